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

/**
 * Drives one on-screen pet: picks a target point each frame from touch, nearby particles or fish,
 * or a random wander, and applies status-driven sprite effects.
 */
public class PetController {

    private PetSettings session = PetSettings.getInstance();
    private Assets config = Assets.getInstance();
    private PetStatus input = PetStatus.getInstance();
    private Utils effects = Utils.getInstance();

    /**
     * Static, so every instance shares the size of the last constructed pet's first mouth sprite.
     */
    static float spriteWidth, spriteHeight;

    private int offsetX, offsetY;
    private float lockedHandX, lockedHandY, lockedFishX, lockedFishY;
    /**
     * All three are accumulated from frame delta time, in seconds.
     */
    private float idleTimer, blinkTimer, waitTimer;

    private Random random = new Random();

    Group container = new Group();

    public SpriteActor[] pulseSprites = new SpriteActor[1];
    public SpriteActor[] mouthSprites = new SpriteActor[12];
    public SpriteActor[] tailSprites = new SpriteActor[12];

    /**
     * Counts down in seconds; a touch move sets it to 2, and automatic seeking runs only once it
     * drops below zero, so exactly 0 does not count.
     */
    public float cooldown = -1;

    /**
     * Index 0 doubles as "no target", so particle 0 itself can never hold the lock once seeking
     * has restarted.
     */
    public int targetIndex = 0;

    private boolean blinking = false;
    private boolean blinkReady = true;

    private int waitLimit = 3;

    /**
     * Same convention as targetIndex: 0 means search again, so element 0 is never chased.
     */
    int seekIndexA = 0;
    int seekIndexB = 0;

    public SpriteActor baseSprite, alertSprite;

    private SpriteActor cueSprite, markerSprite;

    private float homeX, homeY, targetX, targetY, tailX, tailY;

    private OrbitingGroups pairMover;

    public PetController(Group group) {

        // The pulse sprite goes on the outer group, outside the container, so it is not moved with
        // the pet's sprites.
        group.addActor(pulseSprites[0] = new SpriteActor(268, 322, config.textures.get(12)));

        for (int i = 0; i < 1; i++) {
            effects.scaleActor(pulseSprites[i], 2);
        }

        group.addActor(container);
        // Mouth and tail sprites are added in pairs sharing one texture per slot; session.pupil
        // picks which pair is shown, so it must stay within 0 to 11.
        container.addActor(mouthSprites[0] = new SpriteActor(287, 339, config.textures.get(16)));
        container.addActor(tailSprites[0] = new SpriteActor(421, 339, config.textures.get(16)));
        container.addActor(mouthSprites[1] = new SpriteActor(287, 339, config.textures.get(51)));
        container.addActor(tailSprites[1] = new SpriteActor(421, 339, config.textures.get(51)));
        container.addActor(mouthSprites[2] = new SpriteActor(287, 339, config.textures.get(56)));
        container.addActor(tailSprites[2] = new SpriteActor(421, 339, config.textures.get(56)));
        container.addActor(mouthSprites[3] = new SpriteActor(287, 339, config.textures.get(53)));
        container.addActor(tailSprites[3] = new SpriteActor(421, 339, config.textures.get(53)));
        container.addActor(mouthSprites[4] = new SpriteActor(287, 339, config.textures.get(54)));
        container.addActor(tailSprites[4] = new SpriteActor(421, 339, config.textures.get(54)));
        container.addActor(mouthSprites[5] = new SpriteActor(287, 339, config.textures.get(55)));
        container.addActor(tailSprites[5] = new SpriteActor(421, 339, config.textures.get(55)));
        container.addActor(mouthSprites[6] = new SpriteActor(287, 339, config.textures.get(52)));
        container.addActor(tailSprites[6] = new SpriteActor(421, 339, config.textures.get(52)));
        container.addActor(mouthSprites[7] = new SpriteActor(287, 339, config.textures.get(40)));
        container.addActor(tailSprites[7] = new SpriteActor(421, 339, config.textures.get(40)));
        container.addActor(mouthSprites[8] = new SpriteActor(287, 339, config.textures.get(31)));
        container.addActor(tailSprites[8] = new SpriteActor(421, 339, config.textures.get(31)));
        container.addActor(mouthSprites[9] = new SpriteActor(287, 339, config.textures.get(62)));
        container.addActor(tailSprites[9] = new SpriteActor(421, 339, config.textures.get(62)));
        container.addActor(mouthSprites[10] = new SpriteActor(287, 339, config.textures.get(63)));
        container.addActor(tailSprites[10] = new SpriteActor(421, 339, config.textures.get(63)));
        container.addActor(mouthSprites[11] = new SpriteActor(287, 339, config.textures.get(64)));
        container.addActor(tailSprites[11] = new SpriteActor(421, 339, config.textures.get(64)));

        container.addActor(baseSprite = new SpriteActor(268, 314, config.textures.get(13)));
        container.addActor(new SpriteActor(402, 314, config.textures.get(13)));

        container.addActor(alertSprite = new SpriteActor(261, 319, config.textures.get(11)));
        effects.scaleActor(alertSprite, 1.5f);
        alertSprite.setVisible(false);

        container.addActor(cueSprite = new SpriteActor(259, 374, config.textures.get(10)));
        cueSprite.setVisible(false);

        container.addActor(markerSprite = new SpriteActor(259, 367, config.textures.get(14)));
        markerSprite.setVisible(false);

        // Home is read from slot 0 after construction, so all slots are assumed to share the same
        // start point.
        homeX = mouthSprites[0].getX();
        homeY = mouthSprites[0].getY();

        targetX = homeX;
        targetY = homeY;

        tailX = tailSprites[0].getX();
        tailY = tailSprites[0].getY();

        mouthSprites[0].getHeight();

        spriteWidth = mouthSprites[0].getWidth();
        spriteHeight = mouthSprites[0].getHeight();

        // Only slot 0's pair is given to the orbit mover, whatever pupil is selected.
        pairMover = new OrbitingGroups(container, mouthSprites[0], tailSprites[0]);
    }

    private void updateBlink() {

        // The threshold is redrawn every frame (5 to 14 seconds), so the wait before a blink is
        // not one fixed draw.
        if (idleTimer < random.nextInt(10) + 5) {
            idleTimer += Gdx.graphics.getDeltaTime();
        } else {
            blinking = true;
        }
        if (blinking) {
            // Shows the alert sprite for about 0.2 seconds, then the branch below hides it and
            // restarts the idle count.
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

        if (targetIndex == 0) {
            targetX = homeX;
            targetY = homeY;

            // Scans a fixed 35 particles; the last match within 190 units and scale above 0.5
            // wins, not the closest.
            for (int i = 0; i < 35; i++) {

                if (distance(targetX, targetY, GameManager.particleField.particles[i].posX, GameManager.particleField.particles[i].posY) < 190 && GameManager.particleField.particles[i].scale > 0.5f) {

                    targetIndex = i;
                }
            }
        }
        if (targetIndex > 0) {
            float x = GameManager.particleField.particles[targetIndex].posX;
            float y = GameManager.particleField.particles[targetIndex].posY;

            steerToward(homeX, homeY, x - MainActivity.leftOffset, y - MainActivity.rightOffset, 10);

            // Drops the lock past 150 units, which is tighter than the 190 used to acquire, so a
            // target is not reacquired and dropped on the same edge.
            if (distance(targetX, targetY, x, y) > 150) {
                targetIndex = 0;
            }
        }
    }

    public static float distance(float x1, float y1, float x2, float y2) {

        float dx = x1 - x2;
        float dy = y1 - y2;

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private void lockHand() {

        // Orbits only during status 6 and records the group positions that update() then pins the
        // visible pair to.
        if (PetStatus.getInstance().getStatus() == 6) {

            pairMover.orbit(0.6f, 300);

            lockedHandX = pairMover.firstGroup.getX();
            lockedHandY = pairMover.firstGroup.getY();

            lockedFishX = pairMover.secondGroup.getX();
            lockedFishY = pairMover.secondGroup.getY();
        }
    }

    private void flashAlert() {
        if (input.isStatusOf(10)) {
            resetHome();
            alertSprite.setVisible(false);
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

    private void wiggleTails() {
        // The equality test limits the reset to status 32 itself, and the isStatusOf check starts
        // the slide only once; otherwise the moveBy actions would stack every frame and drift the
        // sprites.
        if (input.getStatus() == 32) {
            resetHome();
            if (input.isStatusOf(32)) {
                // Mouth and tail slide apart by 20 each way, hold for 2 seconds, then return;
                // update() skips repositioning during status 32 so this motion is not overwritten.
                mouthSprites[session.pupil].addAction(sequence(delay(0.3f), moveBy(20, 0, 0.5f), delay(2), moveBy(-20, 0, 0.5f)));
                tailSprites[session.pupil].addAction(sequence(delay(0.3f), moveBy(-20, 0, 0.5f), delay(2), moveBy(20, 0, 0.5f)));
            }
            alertSprite.setVisible(false);
        }
    }

    private void hideAlert() {
        if (input.isStatusOf(13)) {
            resetHome();
            alertSprite.setVisible(false);
        }
    }

    private void seekFish() {

        if (seekIndexA == 0) {
            targetX = homeX;
            targetY = homeY;

            // Fixed 15 fish, matching the FishSwarm array size.
            for (int i = 0; i < 15; i++) {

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
                // Starts above at y 426 and slides down to 367 over one second before the alert is
                // shown.
                markerSprite.setPosition(259, 426);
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
            resetHome();
            alertSprite.setVisible(false);
            markerSprite.setVisible(true);

            if (input.isStatusOf(1)) {
                markerSprite.setPosition(259, 426);
                markerSprite.addAction(moveTo(markerSprite.getX(), 367, 2));
            }
        }
        // Runs on the frame status 1 ends, sliding the marker back up to 426.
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
            // Next wait is 0 to 5 seconds; drawing 5 sends the pet home instead of to a random
            // point.
            waitLimit = random.nextInt(6);

            if (waitLimit == 5) {
                targetX = homeX;
                targetY = homeY;
            } else {
                int randomX = random.nextInt(MainActivity.viewportWidth);
                int randomY = random.nextInt(MainActivity.viewportHeight);

                steerToward(homeX, homeY, randomX, randomY, 10);
            }
        }
    }

    // Places the target a fixed step from the start point in the direction of the given point
    public void steerToward(float fromX, float fromY, float toX, float toY, int speed) {

        float dx = (toX - offsetX) - (fromX - 103);
        float dy = (toY - offsetY) - (fromY - 36);

        float length = (float) Math.sqrt(dx * dx + dy * dy);

        dx *= (float) speed / length;
        dy *= (float) speed / length;

        targetX = fromX + dx;
        targetY = fromY + dy;
    }

    public void resetSprites() {

        for (int i = 0; i < 12; i++) {
            mouthSprites[i].setVisible(false);
            tailSprites[i].setVisible(false);
        }
        mouthSprites[session.pupil].setVisible(true);
        tailSprites[session.pupil].setVisible(true);

        alertSprite.setVisible(false);
        cueSprite.setVisible(false);
        markerSprite.setVisible(false);

    }

    public void updateOffsets() {

        if (!config.landscape) {
            offsetX = 0;
            offsetY = 0;
        }
        // Landscape shifts steering end points by 160 right and 160 down.
        if (config.landscape) {
            offsetX = 160;
            offsetY = -160;
        }
    }

    public void update(float touchX, float touchY, String type) {

        // Decrements only while positive, so it settles just below zero and is never reset except
        // by a move.
        if (cooldown > 0) {
            cooldown -= Gdx.graphics.getDeltaTime();
        }
        if (MainActivity.touchAction.equals("move") && input.getStatus() == 0) {
            cooldown = 2;
            steerToward(homeX, homeY, touchX, touchY, 10);
        }
        if (!MainActivity.touchAction.equals("move") && cooldown < 0 && input.getStatus() == 0) {
            if (session.floatingParticles == config.particleSetting) {
                seekTarget();
            } else if (session.floatingParticles == config.floatingParticlesMode) {
                seekBubble();
            } else if ((session.floatingParticles == config.modeFishA || session.floatingParticles == config.modeFishB || session.floatingParticles == config.modeFishC ||
                    session.floatingParticles == config.modeFishD)) {
                seekFish();
            } else {
                wanderRandom();
            }
        }

        if (input.getStatus() == 0) {
            updateBlink();
        }

        // The status handlers below each check their own status, so several can act in one frame;
        // their order sets which visibility change lands last.
        lockHand();



        clearAlertOnShow();

        flashCue();

        flashAlert();

        wiggleTails();

        clearAlert();

        hideAlert();

        raiseMarker();

        dropMarker();

        liftMarker();

        // Outside statuses 6 and 32 the selected pair follows the target, with the tail 134 units
        // to the right.
        if (input.getStatus() != 6) {
            if (input.getStatus() != 32) {
                mouthSprites[session.pupil].setPosition(targetX, targetY);
                tailSprites[session.pupil].setPosition(targetX + 134, targetY);
            }
        }
        if (input.getStatus() == 6) {
            alertSprite.setVisible(false);

            mouthSprites[session.pupil].setPosition(lockedHandX, lockedHandY);
            tailSprites[session.pupil].setPosition(lockedFishX, lockedFishY);
        }
    }
}
