/*
 * Drives a pet's eyes: a pulse sprite, twelve pupil pairs of which settings.pupil selects one, two
 * base sprites, and alert, cue and marker overlays. Each frame update chooses a target for the
 * selected left pupil, from a touch drag, from a nearby particle, bubble or fish depending on
 * settings.floatingParticles, or from a random wander. It then runs one reaction per PetStatus
 * code, which resets the target, toggles overlays or starts scene2d action sequences. targetX and
 * targetY are the shared state: steerToward, resetHome and the seek methods write them, and the
 * end of update places the pupils there, except in status 6, when the orbit positions are used,
 * and status 32, when actions move the pupils.
 */
package com.torlarel.fluffysushi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.torlarel.fluffysushi.w.SpriteActor;

import java.util.Random;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class PetController {

    private PetSettings settings = PetSettings.getInstance();
    private Assets assets = Assets.getInstance();
    private PetStatus input = PetStatus.getInstance();
    private Utils utils = Utils.getInstance();

    /**
     * Static, so every instance shares the size of the last constructed pet's first left pupil.
     */
    static float spriteWidth, spriteHeight;

    /**
     * Set only by updateOffsets and subtracted from the end point in steerToward.
     */
    private int offsetX, offsetY;
    /**
     * Orbit positions copied from pairMover during status 6 and applied to the selected pupils at
     * the end of update.
     */
    private float lockedLeftX, lockedLeftY, lockedRightX, lockedRightY;
    /**
     * Seconds summed from frame deltas: idle time before a blink, length of the current blink, and
     * time since the last wander step.
     */
    private float idleTimer, blinkTimer, waitTimer;

    private Random random = new Random();

    /**
     * Holds the pupils, base sprites and overlays, while the pulse sprite goes in the outer group;
     * children added later draw over earlier ones, so the two texture-13 sprites cover the pupils.
     */
    Group container = new Group();

    public SpriteActor[] pulseSprites = new SpriteActor[1];
    public SpriteActor[] leftPupils = new SpriteActor[12];
    public SpriteActor[] rightPupils = new SpriteActor[12];

    /**
     * Starts below zero so seeking runs at once; a touch drag sets it to 2, and seeking resumes
     * only once it has counted below zero again.
     */
    public float cooldown = -1;

    /**
     * Index of the chased particle in particleField; 0 means a new one is searched for.
     */
    public int targetIndex = 0;

    private boolean blinking = false;
    private boolean blinkReady = true;

    /**
     * Seconds to wait before the next wander step; redrawn as 0 to 5 after each step.
     */
    private int waitLimit = 3;

    /**
     * Same convention as targetIndex: 0 means search again, so element 0 is never chased.
     */
    int seekIndexA = 0;
    int seekIndexB = 0;

    public SpriteActor baseSprite, alertSprite;

    private SpriteActor cueSprite, markerSprite;

    /**
     * Home is the first left pupil's starting position; every steering call starts from it with a
     * step of 10, so the target never gets more than 10 from home.
     */
    private float homeX, homeY, targetX, targetY, rightHomeX, rightHomeY;

    private OrbitingGroups pairMover;

    public PetController(Group group) {

        // The single pulse sprite is scaled by 2 and sits outside container.
        group.addActor(pulseSprites[0] = new SpriteActor(268, 322, assets.textures.get(12)));

        for (int i = 0; i < 1; i++) {
            utils.scaleActor(pulseSprites[i], 2);
        }

        group.addActor(container);
        // Left and right pupils are added in pairs sharing one texture per slot; settings.pupil
        // picks which pair is shown, so it must stay within 0 to 11.
        container.addActor(leftPupils[0] = new SpriteActor(287, 339, assets.textures.get(16)));
        container.addActor(rightPupils[0] = new SpriteActor(421, 339, assets.textures.get(16)));
        container.addActor(leftPupils[1] = new SpriteActor(287, 339, assets.textures.get(51)));
        container.addActor(rightPupils[1] = new SpriteActor(421, 339, assets.textures.get(51)));
        container.addActor(leftPupils[2] = new SpriteActor(287, 339, assets.textures.get(56)));
        container.addActor(rightPupils[2] = new SpriteActor(421, 339, assets.textures.get(56)));
        container.addActor(leftPupils[3] = new SpriteActor(287, 339, assets.textures.get(53)));
        container.addActor(rightPupils[3] = new SpriteActor(421, 339, assets.textures.get(53)));
        container.addActor(leftPupils[4] = new SpriteActor(287, 339, assets.textures.get(54)));
        container.addActor(rightPupils[4] = new SpriteActor(421, 339, assets.textures.get(54)));
        container.addActor(leftPupils[5] = new SpriteActor(287, 339, assets.textures.get(55)));
        container.addActor(rightPupils[5] = new SpriteActor(421, 339, assets.textures.get(55)));
        container.addActor(leftPupils[6] = new SpriteActor(287, 339, assets.textures.get(52)));
        container.addActor(rightPupils[6] = new SpriteActor(421, 339, assets.textures.get(52)));
        container.addActor(leftPupils[7] = new SpriteActor(287, 339, assets.textures.get(40)));
        container.addActor(rightPupils[7] = new SpriteActor(421, 339, assets.textures.get(40)));
        container.addActor(leftPupils[8] = new SpriteActor(287, 339, assets.textures.get(31)));
        container.addActor(rightPupils[8] = new SpriteActor(421, 339, assets.textures.get(31)));
        container.addActor(leftPupils[9] = new SpriteActor(287, 339, assets.textures.get(62)));
        container.addActor(rightPupils[9] = new SpriteActor(421, 339, assets.textures.get(62)));
        container.addActor(leftPupils[10] = new SpriteActor(287, 339, assets.textures.get(63)));
        container.addActor(rightPupils[10] = new SpriteActor(421, 339, assets.textures.get(63)));
        container.addActor(leftPupils[11] = new SpriteActor(287, 339, assets.textures.get(64)));
        container.addActor(rightPupils[11] = new SpriteActor(421, 339, assets.textures.get(64)));

        container.addActor(baseSprite = new SpriteActor(268, 314, assets.textures.get(13)));
        // The second base sprite is 134 to the right of the first, the same gap update keeps
        // between the left and right pupils.
        container.addActor(new SpriteActor(402, 314, assets.textures.get(13)));

        container.addActor(alertSprite = new SpriteActor(261, 319, assets.textures.get(11)));
        utils.scaleActor(alertSprite, 1.5f);
        alertSprite.setVisible(false);

        container.addActor(cueSprite = new SpriteActor(259, 374, assets.textures.get(10)));
        cueSprite.setVisible(false);

        container.addActor(markerSprite = new SpriteActor(259, 367, assets.textures.get(14)));
        markerSprite.setVisible(false);

        // Home, the sprite size and the orbit mover all come from pair 0 even when another pair is
        // selected; every pair is built at the same coordinates.
        homeX = leftPupils[0].getX();
        homeY = leftPupils[0].getY();

        targetX = homeX;
        targetY = homeY;

        rightHomeX = rightPupils[0].getX();
        rightHomeY = rightPupils[0].getY();

        spriteWidth = leftPupils[0].getWidth();
        spriteHeight = leftPupils[0].getHeight();

        pairMover = new OrbitingGroups(container, leftPupils[0], rightPupils[0]);
    }

    private void updateBlink() {

        // The threshold is redrawn every frame as 5 to 14 seconds, so the blink starts on the
        // first frame where the summed idle time reaches that frame's draw.
        if (idleTimer < random.nextInt(10) + 5) {
            idleTimer += Gdx.graphics.getDeltaTime();
        } else {
            blinking = true;
        }
        if (blinking) {
            // The alert shows for about 0.2 seconds; the frame that crosses the limit takes the
            // else branch, and the block below then hides it and resets every blink value in that
            // same frame, so the next idle wait begins.
            if (blinkReady && blinkTimer < 0.2) {
                alertSprite.setVisible(true);
                blinkTimer += Gdx.graphics.getDeltaTime();
            } else {
                blinkReady = false;
                blinkTimer = 0;
            }
            if (!blinkReady) {
                alertSprite.setVisible(false);
                blinkReady = true;
                blinking = false;
                idleTimer = 0;
            }
        }
    }

    private void seekTarget() {

        // The search measures from home and keeps the last of the 35 particles that lies within
        // 190 and has a scale above 0.5.
        if (targetIndex == 0) {
            targetX = homeX;
            targetY = homeY;

            for (int i = 0; i < 35; i++) {

                if (distance(targetX, targetY, GameManager.particleField.particles[i].posX, GameManager.particleField.particles[i].posY) < 190 && GameManager.particleField.particles[i].scale > 0.5f) {

                    targetIndex = i;
                }
            }
        }
        if (targetIndex > 0) {
            float x = GameManager.particleField.particles[targetIndex].posX;
            float y = GameManager.particleField.particles[targetIndex].posY;

            // Offsets are subtracted for steering, but the drop test below compares raw particle
            // coordinates with the new target.
            steerToward(homeX, homeY, x - MainActivity.leftOffset, y - MainActivity.rightOffset, 10);

            // A particle is picked within 190 of home but dropped beyond 150 of a target at most
            // 10 from home, so one farther than 160 from home is released in the same frame it was
            // picked.
            if (distance(targetX, targetY, x, y) > 150) {
                targetIndex = 0;
            }
        }
    }

    /**
     * Straight-line distance; for (0,0) and (3,4) it returns 5.
     */
    public static float distance(float x1, float y1, float x2, float y2) {

        float dx = x1 - x2;
        float dy = y1 - y2;

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void orbitPupils() {

        // While status 6 holds, pairMover moves the pair each frame and the resulting group
        // positions are stored for update to apply.
        if (input.getStatus() == 6) {

            pairMover.orbit(0.6f, 300);

            lockedLeftX = pairMover.firstGroup.getX();
            lockedLeftY = pairMover.firstGroup.getY();

            lockedRightX = pairMover.secondGroup.getX();
            lockedRightY = pairMover.secondGroup.getY();
        }
    }

    private void flashAlert() {
        if (input.isStatusOf(10)) {
            resetHome();
            alertSprite.setVisible(false);
            // The sequence is attached to baseSprite and advances as that actor acts: the alert
            // appears 0.45 seconds in and hides 0.25 seconds later.
            baseSprite.addAction(sequence(delay(0.45f), run(new Runnable() {
                @Override
                public void run() {
                    alertSprite.setVisible(true);
                }
            }), delay(0.25f), run(new Runnable() {
                @Override
                public void run() {
                    alertSprite.setVisible(false);
                }
            })));
        }
    }

    private void flashCue() {
        if (input.isStatusOf(5)) {
            resetHome();
            alertSprite.setVisible(false);
            // The cue appears after 0.1 seconds and hides 0.8 seconds later.
            baseSprite.addAction(sequence(delay(0.1f), run(new Runnable() {
                @Override
                public void run() {
                    cueSprite.setVisible(true);
                }
            }), delay(0.8f), run(new Runnable() {
                @Override
                public void run() {
                    cueSprite.setVisible(false);
                }
            })));
        }
    }

    private void spreadPupils() {
        if (input.getStatus() == 32) {
            // resetHome runs on every frame of status 32, but the slide sequences start only when
            // isStatusOf(32) holds.
            resetHome();
            if (input.isStatusOf(32)) {
                // The two pupils slide 20 toward each other, hold for 2 seconds, then return;
                // update() skips repositioning during status 32 so this motion is not overwritten.
                leftPupils[settings.pupil].addAction(sequence(delay(0.3f), moveBy(20, 0, 0.5f), delay(2), moveBy(-20, 0, 0.5f)));
                rightPupils[settings.pupil].addAction(sequence(delay(0.3f), moveBy(-20, 0, 0.5f), delay(2), moveBy(20, 0, 0.5f)));
            }
            alertSprite.setVisible(false);
        }
    }

    private void hideAlert() {
        // Statuses 13, 31 and 33 each have a method with this same effect: the target returns home
        // and the alert is hidden.
        if (input.isStatusOf(13)) {
            resetHome();
            alertSprite.setVisible(false);
        }
    }

    private void seekFish() {

        if (seekIndexA == 0) {
            targetX = homeX;
            targetY = homeY;

            for (int i = 0; i < 15; i++) {

                // No size filter here: any of the 15 fish within 190 of home qualifies, the last
                // one found wins, and fish 0 is never chased.
                if (distance(targetX, targetY, GameManager.fishSwarm.fish[i].x, GameManager.fishSwarm.fish[i].y) < 190 ) {

                    seekIndexA = i;
                }
            }
        }
        if (seekIndexA > 0) {
            float x = GameManager.fishSwarm.fish[seekIndexA].x;
            float y = GameManager.fishSwarm.fish[seekIndexA].y;

            steerToward(homeX, homeY, x - MainActivity.leftOffset, y - MainActivity.rightOffset, 10);

            if (distance(targetX, targetY, x, y) > 150) {
                seekIndexA = 0;
            }
        }
    }

    private void seekBubble() {

        if (seekIndexB == 0) {
            targetX = homeX;
            targetY = homeY;

            // Loop bound comes from ParticleSystem.particleCount, so the particleSystem particle
            // array must be at least that long.
            for (int i = 0; i < ParticleSystem.particleCount; i++) {

                // Bubbles must be larger than 0.75 to be chosen, a stricter cut than the 0.5 used
                // for particleField.
                if (distance(targetX, targetY, GameManager.particleSystem.particles[i].x, GameManager.particleSystem.particles[i].y) < 190 && GameManager.particleSystem.particles[i].scale > 0.75f) {

                    seekIndexB = i;
                }
            }
        }
        if (seekIndexB > 0) {
            float x = GameManager.particleSystem.particles[seekIndexB].x;
            float y = GameManager.particleSystem.particles[seekIndexB].y;

            steerToward(homeX, homeY, x - MainActivity.leftOffset, y - MainActivity.rightOffset, 10);

            if (distance(targetX, targetY, x, y) > 150) {
                seekIndexB = 0;
            }
        }
    }


    private void dropMarker() {

        if (input.getStatus() == 3) {
            if (input.isStatusOf(3)) {
                markerSprite.setVisible(true);
                markerSprite.setPosition(259, 426);
                // The marker starts at y 426 and slides down to 367 over one second; on arrival
                // the alert is shown and the marker hidden.
                markerSprite.addAction(sequence(moveTo(markerSprite.getX(), 367, 1), run(new Runnable() {
                    @Override
                    public void run() {
                        alertSprite.setVisible(true);
                        alertSprite.setVisible(true);
                        markerSprite.setVisible(false);
                    }
                })));
            }
        }
    }

    private void raiseMarker() {

        if (input.getStatus() == 1) {
            // During status 1 the target, the alert and the marker's visibility are reset every
            // frame; the two-second slide from 426 down to 367 starts only when isStatusOf(1)
            // holds.
            resetHome();
            alertSprite.setVisible(false);
            markerSprite.setVisible(true);

            if (input.isStatusOf(1)) {
                markerSprite.setPosition(259, 426);
                markerSprite.addAction(moveTo(markerSprite.getX(), 367, 2));
            }
        }
        // When status 1 ends, the marker slides back up to 426 in half a second and stays visible.
        if(input.hasEndedStatusOf(1)) {
            markerSprite.addAction(moveTo(markerSprite.getX(), 426, 0.5f));
        }
    }

    private void clearAlert() {
        if (input.isStatusOf(31)) {
            resetHome();
            alertSprite.setVisible(false);
        }
    }

    private void clearAlertOnShow() {
        if (input.isStatusOf(33)) {
            resetHome();
            alertSprite.setVisible(false);
        }
    }

    private void liftMarker() {
        if (input.isStatusOf(4)) {
            resetHome();
            markerSprite.setVisible(true);
            alertSprite.setVisible(false);
            // Slides from wherever the marker is to y 426 in half a second, leaving it visible.
            markerSprite.addAction(moveTo(markerSprite.getX(), 426, 0.5f));
        }
    }

    private void resetHome() {
        targetX = homeX;
        targetY = homeY;
    }

    private void wanderRandom() {

        if (waitTimer < waitLimit) {
            waitTimer += Gdx.graphics.getDeltaTime();
        } else {
            waitTimer = 0;
            // nextInt(6) gives 0 to 5 seconds of waiting; a draw of 5 also sends the target home,
            // and a draw of 0 makes the very next frame step again.
            waitLimit = random.nextInt(6);

            if (waitLimit == 5) {
                targetX = homeX;
                targetY = homeY;
            } else {
                int randomX = random.nextInt(MainActivity.viewportWidth);
                int randomY = random.nextInt(MainActivity.viewportHeight);

                // Random points span the whole viewport, but the target moves only 10 from home
                // toward them.
                steerToward(homeX, homeY, randomX, randomY, 10);
            }
        }
    }

    // Places the target a fixed step from the start point in the direction of the given point
    public void steerToward(float fromX, float fromY, float toX, float toY, int speed) {

        // The direction runs from the start point shifted 103 left and 36 down to the end point
        // shifted by the landscape offsets; the step is then added to the unshifted start.
        float dx = (toX - offsetX) - (fromX - 103);
        float dy = (toY - offsetY) - (fromY - 36);

        float length = (float) Math.sqrt(dx * dx + dy * dy);

        // Example with offsets 0, from (287,339) to (500,339): dx 316, dy 36, length about 318.04,
        // a step of about (9.94, 1.13) and a target of about (296.94, 340.13); an end point equal
        // to the shifted start gives length 0 and NaN coordinates.
        dx *= (float) speed / length;
        dy *= (float) speed / length;

        targetX = fromX + dx;
        targetY = fromY + dy;
    }

    public void resetSprites() {

        // A settings.pupil outside 0 to 11 throws ArrayIndexOutOfBoundsException below.
        for (int i = 0; i < 12; i++) {
            leftPupils[i].setVisible(false);
            rightPupils[i].setVisible(false);
        }
        leftPupils[settings.pupil].setVisible(true);
        rightPupils[settings.pupil].setVisible(true);

        alertSprite.setVisible(false);
        cueSprite.setVisible(false);
        markerSprite.setVisible(false);

    }

    public void updateOffsets() {

        // Portrait clears both offsets, so steering end points are used as given.
        if (!assets.landscape) {
            offsetX = 0;
            offsetY = 0;
        }
        // Landscape shifts steering end points by 160 right and 160 down.
        if (assets.landscape) {
            offsetX = 160;
            offsetY = -160;
        }
    }

    public void update(float touchX, float touchY, String type) {

        // Counts down by frame time only while positive.
        if (cooldown > 0) {
            cooldown -= Gdx.graphics.getDeltaTime();
        }
        // A drag while idle (status 0) aims the pupils at the touch point and restarts the
        // 2-second cooldown on every frame it continues.
        if (MainActivity.touchAction.equals("move") && input.getStatus() == 0) {
            cooldown = 2;
            steerToward(homeX, homeY, touchX, touchY, 10);
        }
        if (!MainActivity.touchAction.equals("move") && cooldown < 0 && input.getStatus() == 0) {
            // The floating-particle setting picks what the pupils seek; any other mode falls back
            // to random wandering.
            if (settings.floatingParticles == assets.particleSetting) {
                seekTarget();
            } else if (settings.floatingParticles == assets.floatingParticlesMode) {
                seekBubble();
            } else if ((settings.floatingParticles == assets.modeFishA || settings.floatingParticles == assets.modeFishB || settings.floatingParticles == assets.modeFishC ||
                    settings.floatingParticles == assets.modeFishD)) {
                seekFish();
            } else {
                wanderRandom();
            }
        }

        if (input.getStatus() == 0) {
            updateBlink();
        }

        orbitPupils();



        // The status reactions run in this fixed order each frame, and several call resetHome, so
        // they override the target chosen above before the pupils are placed.
        clearAlertOnShow();

        flashCue();

        flashAlert();

        spreadPupils();

        clearAlert();

        hideAlert();

        raiseMarker();

        dropMarker();

        liftMarker();

        // Outside statuses 6 and 32 the selected pair follows the target, with the right pupil 134
        // units to the right.
        if (input.getStatus() != 6) {
            if (input.getStatus() != 32) {
                leftPupils[settings.pupil].setPosition(targetX, targetY);
                rightPupils[settings.pupil].setPosition(targetX + 134, targetY);
            }
        }
        // In status 6 the selected pair takes the orbit positions that orbitPupils stored earlier
        // in this frame.
        if (input.getStatus() == 6) {
            alertSprite.setVisible(false);

            leftPupils[settings.pupil].setPosition(lockedLeftX, lockedLeftY);
            rightPupils[settings.pupil].setPosition(lockedRightX, lockedRightY);
        }
    }
}
