/*
 * Builds the pet scene: an enlarged hero sprite, plus a tappable button, an objective banner and
 * two layer groups inside sushiGroup. It animates the scene with scene2d action sequences. Each
 * update() call stores the touch state, passes the shifted touch position to the pet controller,
 * then runs every animation handler. Each handler checks one status code on the shared PetStatus
 * singleton and, on a match, queues tweens on sushiGroup and sometimes heroSprite. Many one-shot
 * sequences end by calling finishStatus(). The looping ones keep running until hasEndedStatusOf
 * reports their status over, and reset() snaps the group back to scale 1, rotation 0 and position
 * (0, 0).
 */
package com.torlarel.fluffysushi;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.torlarel.fluffysushi.w.ClickableSprite;
import com.torlarel.fluffysushi.w.SpriteActor;

public class SushiView {
    private PetSettings settings;
    private Assets assets;
    private PetStatus triggers;
    private Utils utils;
    private float baseScale;
    /**
     * scaleY is a running counter, used only while animateByState builds the stair-step sequences
     * for songs 4 and 5. scaleStep sets the size of each step and scaleDuration the time of each
     * tween.
     */
    private float scaleY;
    private float scaleStep;
    private float scaleDuration;
    private SpriteActor heroSprite;
    public Group sushiGroup;
    public PetController petController;
    private ClickableSprite button;
    public ObjectiveBanner objectiveBanner;
    public Group topGroup;
    public Group bottomGroup;
    public LevelSprites levelSprites;

    public SushiView() {
        settings = PetSettings.getInstance();
        assets = Assets.getInstance();
        triggers = PetStatus.getInstance();
        utils = Utils.getInstance();
        baseScale = 1.0f;
        scaleY = 1.0f;
        scaleStep = 0.015f;
        scaleDuration = 0.05f;
        heroSprite = new SpriteActor(196.0f, 145.0f, assets.textures.get(28));
        assets.rootGroup.addActor(heroSprite);
        // The origin is taken from the unscaled size, before setSize triples it. The pivot
        // therefore ends up one third of the way across and up the final sprite, not at its
        // top-right corner.
        heroSprite.setOrigin(heroSprite.getWidth(), heroSprite.getHeight());
        heroSprite.setSize(heroSprite.getWidth() * 3.0f, heroSprite.getHeight() * 3.0f);
        baseScale = 1.0f;
        heroSprite.setScale(1.0f);
        // sushiGroup is assigned inside this call, so it is already non-null when PetController
        // and the widgets below are built on it.
        assets.hudGroup.addActor(sushiGroup = new Group());
        petController = new PetController(sushiGroup);
        // Releasing a touch on the button only raises assets.pressed; nothing in this class lowers
        // it again.
        button = new ClickableSprite(151.0f, 193.0f, assets.textures.get(9)) {
            @Override
            public void onTouchUp() {
                assets.pressed = true;
            }
        };
        sushiGroup.addActor(button);
        objectiveBanner = new ObjectiveBanner(sushiGroup);
        // Later children of a scene2d Group draw over earlier ones, so topGroup and bottomGroup
        // render above the button.
        sushiGroup.addActor(topGroup = new Group());
        sushiGroup.addActor(bottomGroup = new Group());
        levelSprites = new LevelSprites(topGroup, bottomGroup, assets.rootGroup, assets.overlayGroup);
    }

    private void bounceIn() {
        if (triggers.isStatusOf(10)) {
            // (400, 200) is the pivot for the scale tweens. It must be set before they start, or
            // they would pivot around whatever origin the last handler left, such as (435, 400)
            // from slideIn.
            sushiGroup.setOrigin(400.0f, 200.0f);
            // After a 0.45 s wait the group stretches 5% taller in 0.1 s and settles in 0.2 s, so
            // finishStatus() runs about 0.75 s after the status is seen.
            sushiGroup.addAction(Actions.sequence(Actions.delay(0.45f), Actions.scaleTo(1.0f, 1.05f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    triggers.finishStatus();
                }
            })));
        }
    }

    private void pulseSmall() {
        if (triggers.isStatusOf(5)) {
            sushiGroup.setOrigin(400.0f, 200.0f);
            // Grows 5% both ways over 0.3 s after a 0.1 s wait, holds 0.3 s, then shrinks back in
            // 0.2 s, finishing at 0.9 s.
            sushiGroup.addAction(Actions.sequence(Actions.delay(0.1f), Actions.scaleTo(1.05f, 1.05f, 0.3f), Actions.delay(0.3f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    triggers.finishStatus();
                }
            })));
        }
    }

    private void fallAway() {
        if (triggers.isStatusOf(32)) {
            sushiGroup.setOrigin(400.0f, 200.0f);
            // Timeline for the hero: it shrinks to nothing from 1.4 s to 2.9 s, stays hidden 0.5
            // s, and pops back to full size by 3.4 s.
            heroSprite.addAction(Actions.sequence(Actions.delay(1.4f), Actions.scaleTo(0.0f, 0.0f, 1.5f), Actions.delay(0.5f), Actions.scaleTo(1.0f, 1.0f, 0.2f)));
            // The group's sequence runs in step with the hero's. Sound 9 plays at 0.1 s, the group
            // grows to 1.3 until 1.4 s, then accelerates up to y = 800 until 2.9 s, exactly while
            // the hero shrinks. Sound 10 plays at 2.9 s, the group squashes until 3.4 s, drops
            // home by 3.6 s and eases to scale 1 by 4.4 s.
            sushiGroup.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    SoundManager.getInstance().play(9);
                }
            }), Actions.scaleTo(1.3f, 1.3f, 1.3f), Actions.moveTo(0.0f, 800.0f, 1.5f, Interpolation.exp5In), Actions.run(new Runnable() {
                @Override
                public void run() {
                    SoundManager.getInstance().play(10);
                }
            }), Actions.scaleTo(1.0f, 0.9f, 0.5f), Actions.moveTo(0.0f, 0.0f, 0.2f), Actions.scaleTo(1.0f, 1.0f, 0.8f, Interpolation.exp5Out)));
        }
    }

    private void squash() {
        if (triggers.isStatusOf(13)) {
            sushiGroup.setOrigin(400.0f, 200.0f);
            // Stretches to 1.3 wide by 1.5 tall in 0.1 s, holds 0.2 s, and eases back in 0.3 s;
            // finishStatus() runs at 0.6 s.
            sushiGroup.addAction(Actions.sequence(Actions.scaleTo(1.3f, 1.5f, 0.1f), Actions.delay(0.2f), Actions.scaleTo(1.0f, 1.0f, 0.3f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    triggers.finishStatus();
                }
            })));
        }
    }

    private void hopUp() {
        if (triggers.isStatusOf(12)) {
            sushiGroup.setOrigin(400.0f, 200.0f);
            // The hero waits 0.4 s and then shrinks to 0.8 and back over 0.7 s. This matches the
            // group's rise to y = 150 and fall to 0 below, which also spans 0.4 s to 1.1 s.
            heroSprite.addAction(Actions.sequence(Actions.delay(0.4f), Actions.scaleTo(0.8f, 0.8f, 0.35f, Interpolation.exp5Out), Actions.scaleTo(1.0f, 1.0f, 0.35f, Interpolation.exp5In)));
            // The group crouches to 0.9 height and springs back (0.4 s), plays sound 8, hops and
            // lands (0.7 s), then does a short squash (0.2 s), so it finishes at 1.3 s.
            sushiGroup.addAction(Actions.sequence(Actions.scaleTo(1.0f, 0.9f, 0.3f), Actions.scaleTo(1.0f, 1.0f, 0.1f, Interpolation.exp10Out), Actions.run(new Runnable() {
                @Override
                public void run() {
                    SoundManager.getInstance().play(8);
                }
            }), Actions.moveTo(0.0f, 150.0f, 0.35f, Interpolation.exp5Out), Actions.moveTo(0.0f, 0.0f, 0.35f, Interpolation.exp5In), Actions.scaleTo(1.0f, 0.9f, 0.1f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    triggers.finishStatus();
                }
            })));
        }
    }

    private void wobble() {
        if (triggers.isStatusOf(7)) {
            sushiGroup.setOrigin(400.0f, 200.0f);
            // A 5% vertical stretch and release taking 0.35 s in total, then finishStatus().
            sushiGroup.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.05f, 0.15f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    triggers.finishStatus();
                }
            })));
        }
    }

    private void breathe() {
        if (triggers.isStatusOf(2)) {
            sushiGroup.setOrigin(400.0f, 200.0f);
            // Same 0.35 s stretch as wobble() and shake(), here keyed to status 2.
            sushiGroup.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.05f, 0.15f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    triggers.finishStatus();
                }
            })));
        }
    }

    private void wiggle() {
        if (triggers.isStatusOf(1)) {
            // Clearing first keeps leftover scale or move tweens from running alongside the swing.
            sushiGroup.clearActions();
            sushiGroup.setOrigin(400.0f, 200.0f);
            // repeat(-1, ...) loops forever. After easing to -3 degrees in 0.5 s, the group swings
            // to +3 and back, taking 2 s per cycle.
            sushiGroup.addAction(Actions.sequence(Actions.delay(0.2f), Actions.rotateTo(-3.0f, 0.5f), Actions.repeat(-1, Actions.sequence(Actions.rotateTo(3.0f, 1.0f), Actions.rotateTo(-3.0f, 1.0f)))));
        }
        // Only clearActions() stops the endless swing. The group then eases from whatever angle it
        // has reached back to 0 over 1 s.
        if (triggers.hasEndedStatusOf(1)) {
            sushiGroup.clearActions();
            sushiGroup.addAction(Actions.rotateTo(0.0f, 1.0f, Interpolation.exp5Out));
        }
    }

    private void slideIn() {
        if (triggers.isStatusOf(6)) {
            // This pivot differs from the (400, 200) the other handlers set, which is why each of
            // them sets its own origin before scaling or rotating.
            sushiGroup.setOrigin(435.0f, 400.0f);
            // The hero follows the same path as the group, offset by its home x of 196. It exits
            // left to -600, jumps off the right edge at 650, overshoots to 146 and settles back at
            // 196, for 3.5 s in total.
            heroSprite.addAction(Actions.sequence(Actions.moveTo(-600.0f, heroSprite.getY(), 1.5f, Interpolation.smooth), Actions.moveTo(650.0f, heroSprite.getY(), 0.0f), Actions.moveTo(146.0f, heroSprite.getY(), 1.5f, Interpolation.smooth), Actions.moveTo(196.0f, heroSprite.getY(), 0.5f)));
            sushiGroup.addAction(Actions.sequence(Actions.moveTo(-600.0f, sushiGroup.getY(), 1.5f, Interpolation.smooth), Actions.moveTo(650.0f, sushiGroup.getY(), 0.0f), Actions.moveTo(-50.0f, sushiGroup.getY(), 1.5f, Interpolation.smooth), Actions.moveTo(0.0f, sushiGroup.getY(), 0.5f)));
            // The spin runs alongside the slide: 360 degrees out, a snap to 0, 380 degrees in,
            // then back to 360. It ends 1 s after the slide settles, at 4.5 s.
            sushiGroup.addAction(Actions.sequence(Actions.rotateTo(360.0f, 1.5f, Interpolation.smooth), Actions.rotateTo(0.0f, 0.0f), Actions.rotateTo(380.0f, 1.5f, Interpolation.smooth), Actions.rotateTo(360.0f, 0.5f), Actions.delay(1.0f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    // 360 and 0 look the same, but resetting to 0 makes later rotateTo tweens,
                    // such as wiggle's ±3 degrees, start from 0 instead of unwinding a full turn.
                    sushiGroup.setRotation(0.0f);
                    triggers.finishStatus();
                }
            })));
        }
    }

    /**
     * Cancels every tween queued on sushiGroup, including the endless loops, and snaps its
     * transform back. A reset mid-slide, with the group at x = -600, therefore does not leave it
     * off-screen.
     */
    public void reset() {
        levelSprites.updateVisibility();
        petController.resetSprites();
        objectiveBanner.resetImage();
        sushiGroup.clearActions();
        sushiGroup.setScale(1.0f);
        sushiGroup.setRotation(0.0f);
        sushiGroup.setPosition(0.0f, 0.0f);
    }

    public void updateOffsets() {
        if (petController != null) {
            petController.updateOffsets();
        }
    }

    private void animateByState() {
        // Status 31 picks a routine by settings.song (0 to 5); any other song value queues
        // nothing.
        if (triggers.isStatusOf(31) && settings.song == 0) {
            sushiGroup.setOrigin(400.0f, 200.0f);
            // Song 0: after easing to +3 degrees, the group rocks between ±3 every 0.75 s forever,
            // until status 31 ends.
            sushiGroup.addAction(Actions.sequence(Actions.delay(0.1f), Actions.rotateTo(3.0f, 0.5f, Interpolation.exp5Out), Actions.repeat(-1, Actions.sequence(Actions.rotateTo(-3.0f, 0.75f, Interpolation.exp5Out), Actions.rotateTo(3.0f, 0.75f, Interpolation.exp5Out)))));
        }
        if (triggers.isStatusOf(31) && settings.song == 1) {
            sushiGroup.setOrigin(400.0f, 200.0f);
            // Song 1 runs this scale sequence (7.1 s long) and the rotation below as two
            // concurrent actions on the group; the sway starts at 3.7 s and ends at 5.3 s.
            sushiGroup.addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(1.0f, 1.02f, 0.2f), Actions.delay(0.4f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.delay(0.7f), Actions.scaleTo(1.0f, 1.05f, 0.2f), Actions.delay(0.6f), Actions.scaleTo(1.0f, 1.0f, 0.5f), Actions.delay(1.0f), Actions.scaleTo(1.0f, 1.07f, 0.1f), Actions.delay(0.4f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.delay(0.3f), Actions.scaleTo(1.0f, 1.07f, 0.1f), Actions.delay(0.5f), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.delay(0.3f), Actions.scaleTo(1.0f, 1.07f, 0.3f), Actions.delay(0.6f), Actions.scaleTo(1.0f, 1.0f, 0.3f)));
            sushiGroup.addAction(Actions.sequence(Actions.delay(3.7f), Actions.rotateTo(3.0f, 0.5f, Interpolation.exp5Out), Actions.delay(0.1f), Actions.rotateTo(-3.0f, 0.5f, Interpolation.exp5Out), Actions.rotateTo(0.0f, 0.5f, Interpolation.exp5Out)));
        }
        if (triggers.isStatusOf(31) && settings.song == 2) {
            sushiGroup.setOrigin(400.0f, 200.0f);
            // Song 2: an endless squeeze to 0.97 wide by 1.025 tall, with each 0.5 s cycle
            // repeating until status 31 ends.
            sushiGroup.addAction(Actions.sequence(Actions.delay(0.1f), Actions.repeat(-1, Actions.sequence(Actions.scaleTo(0.97f, 1.025f, 0.2f), Actions.delay(0.1f), Actions.scaleTo(1.0f, 1.0f, 0.2f)))));
        }
        if (triggers.isStatusOf(31) && settings.song == 3) {
            sushiGroup.setOrigin(400.0f, 200.0f);
            // Song 3 combines an endless ±3 degree sway, 1.5 s per leg, with a separate one-off
            // pair of 5% vertical pulses.
            sushiGroup.addAction(Actions.sequence(Actions.delay(0.2f), Actions.rotateTo(3.0f, 0.7f, Interpolation.exp5), Actions.repeat(-1, Actions.sequence(Actions.rotateTo(-3.0f, 1.5f, Interpolation.exp5), Actions.rotateTo(3.0f, 1.5f, Interpolation.exp5)))));
            sushiGroup.addAction(Actions.sequence(Actions.delay(0.5f), Actions.scaleTo(1.0f, 1.05f, 0.3f), Actions.delay(0.6f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.delay(0.2f), Actions.scaleTo(1.0f, 1.05f, 0.3f), Actions.delay(0.6f), Actions.scaleTo(1.0f, 1.0f, 0.2f)));
        }
        if (triggers.isStatusOf(31) && settings.song == 4) {
            // scaleY must restart at 1 on every build. The += and -= expressions below are
            // evaluated once, while the sequence is constructed, and they would otherwise continue
            // from the previous run's total.
            scaleY = 1.0f;
            scaleStep = 0.015f;
            sushiGroup.setOrigin(400.0f, 200.0f);
            // Each pair steps up by 0.03 and down by 0.015, a net gain of 0.015. The seven pairs
            // give targets of 1.03, 1.015, 1.045 and so on up to 1.12 and 1.105, and then scale
            // returns to 1. The routine is wrapped in five 0.46 s hops before and after.
            sushiGroup.addAction(Actions.sequence(Actions.delay(0.1f), Actions.repeat(5, Actions.sequence(Actions.scaleTo(1.0f, 0.95f, 0.05f), Actions.scaleTo(1.0f, 1.0f, 0.05f), Actions.moveTo(0.0f, 20.0f, 0.18f), Actions.moveTo(0.0f, 0.0f, 0.18f))), Actions.delay(0.2f), Actions.scaleTo(1.0f, scaleY += scaleStep * 2.0f, scaleDuration), Actions.scaleTo(1.0f, scaleY -= scaleStep, scaleDuration), Actions.scaleTo(1.0f, scaleY += scaleStep * 2.0f, scaleDuration), Actions.scaleTo(1.0f, scaleY -= scaleStep, scaleDuration), Actions.scaleTo(1.0f, scaleY += scaleStep * 2.0f, scaleDuration), Actions.scaleTo(1.0f, scaleY -= scaleStep, scaleDuration), Actions.scaleTo(1.0f, scaleY += scaleStep * 2.0f, scaleDuration), Actions.scaleTo(1.0f, scaleY -= scaleStep, scaleDuration), Actions.scaleTo(1.0f, scaleY += scaleStep * 2.0f, scaleDuration), Actions.scaleTo(1.0f, scaleY -= scaleStep, scaleDuration), Actions.scaleTo(1.0f, scaleY += scaleStep * 2.0f, scaleDuration), Actions.scaleTo(1.0f, scaleY -= scaleStep, scaleDuration), Actions.scaleTo(1.0f, scaleY += scaleStep * 2.0f, scaleDuration), Actions.scaleTo(1.0f, scaleY -= scaleStep, scaleDuration), Actions.scaleTo(1.0f, 1.0f, 0.1f), Actions.repeat(5, Actions.sequence(Actions.scaleTo(1.0f, 0.95f, 0.05f), Actions.scaleTo(1.0f, 1.0f, 0.05f), Actions.moveTo(0.0f, 20.0f, 0.18f), Actions.moveTo(0.0f, 0.0f, 0.18f)))));
        }
        if (triggers.isStatusOf(31) && settings.song == 5) {
            scaleY = 1.0f;
            scaleStep = 0.015f;
            sushiGroup.setOrigin(400.0f, 200.0f);
            // Song 5 has a single hop and a ±5 degree sway, then five stair-step pairs (1.03,
            // 1.015 … 1.09, 1.075). It settles to scale 1 over 0.5 s and does not loop.
            sushiGroup.addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(1.0f, 0.95f, 0.05f), Actions.scaleTo(1.0f, 1.0f, 0.05f), Actions.moveTo(0.0f, 30.0f, 0.15f), Actions.moveTo(0.0f, 0.0f, 0.15f), Actions.delay(0.1f), Actions.rotateTo(5.0f, 0.5f, Interpolation.exp5Out), Actions.repeat(2, Actions.sequence(Actions.rotateTo(-5.0f, 0.6f, Interpolation.exp5Out), Actions.rotateTo(5.0f, 0.6f, Interpolation.exp5Out))), Actions.rotateTo(0.0f, 0.5f, Interpolation.exp5Out), Actions.delay(0.3f), Actions.scaleTo(1.0f, scaleY += scaleStep * 2.0f, scaleDuration), Actions.scaleTo(1.0f, scaleY -= scaleStep, scaleDuration), Actions.scaleTo(1.0f, scaleY += scaleStep * 2.0f, scaleDuration), Actions.scaleTo(1.0f, scaleY -= scaleStep, scaleDuration), Actions.scaleTo(1.0f, scaleY += scaleStep * 2.0f, scaleDuration), Actions.scaleTo(1.0f, scaleY -= scaleStep, scaleDuration), Actions.scaleTo(1.0f, scaleY += scaleStep * 2.0f, scaleDuration), Actions.scaleTo(1.0f, scaleY -= scaleStep, scaleDuration), Actions.scaleTo(1.0f, scaleY += scaleStep * 2.0f, scaleDuration), Actions.scaleTo(1.0f, scaleY -= scaleStep, scaleDuration), Actions.scaleTo(1.0f, 1.0f, 0.5f)));
        }
        // Stops any song loop, then eases rotation and scale back together over 0.5 s as two
        // parallel actions.
        if (triggers.hasEndedStatusOf(31)) {
            sushiGroup.clearActions();
            sushiGroup.addAction(Actions.rotateTo(0.0f, 0.5f, Interpolation.exp5Out));
            sushiGroup.addAction(Actions.scaleTo(1.0f, 1.0f, 0.5f, Interpolation.exp5Out));
        }
    }

    private void loopPulse() {
        if (triggers.isStatusOf(3)) {
            sushiGroup.setOrigin(400.0f, 200.0f);
            // The endless pulse loop runs until status 3 ends, or until another handler or reset()
            // clears sushiGroup's actions.
            sushiGroup.addAction(Actions.sequence(Actions.delay(1.0f), Actions.repeat(-1, Actions.sequence(Actions.scaleTo(1.0f, 1.03f, 0.8f), Actions.scaleTo(1.0f, 1.0f, 0.8f)))));
        }
        if (triggers.hasEndedStatusOf(3)) {
            // Clears the endless pulse once status 3 ends.
            sushiGroup.addAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    // Clearing from inside a run action removes the endless pulse along with every
                    // other action on the group, including this one.
                    sushiGroup.clearActions();
                }
            }));
        }
    }

    private void popOut() {
        if (triggers.isStatusOf(33)) {
            sushiGroup.setOrigin(400.0f, 200.0f);
            // Waits 1.5 s, gives one 8% vertical pop, waits 1 s more, and calls finishStatus() at
            // about 2.85 s.
            sushiGroup.addAction(Actions.sequence(Actions.delay(1.5f), Actions.scaleTo(1.0f, 1.08f, 0.15f, Interpolation.exp5Out), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.delay(1.0f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    triggers.finishStatus();
                }
            })));
        }
    }

    private void shake() {
        if (triggers.isStatusOf(4)) {
            // Clearing first cuts off whatever sequence was running, so the stretch below starts
            // from a fresh action list.
            sushiGroup.clearActions();
            sushiGroup.setOrigin(400.0f, 200.0f);
            sushiGroup.addAction(Actions.sequence(Actions.scaleTo(1.0f, 1.05f, 0.15f), Actions.scaleTo(1.0f, 1.0f, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    triggers.finishStatus();
                }
            })));
        }
    }

    /**
     * Handlers run in this order on each call. shake() and wiggle() clear the group's actions, so
     * any tweens queued on sushiGroup by handlers above them in the same call would be dropped if
     * their statuses held at the same time.
     */
    public void update() {
        // The hit test runs every frame, so assets.touchReady always reflects the current touch.
        assets.touchReady = utils.hitTest(button);
        objectiveBanner.update();
        // The touch position is shifted by the stored offsets before it reaches the pet controller.
        petController.update(MainActivity.touchX - MainActivity.leftOffset, MainActivity.touchY - MainActivity.rightOffset, MainActivity.touchAction);
        popOut();
        pulseSmall();
        wobble();
        bounceIn();
        hopUp();
        squash();
        fallAway();
        slideIn();
        breathe();
        loopPulse();
        shake();
        wiggle();
        animateByState();
        levelSprites.clear();
    }
}
