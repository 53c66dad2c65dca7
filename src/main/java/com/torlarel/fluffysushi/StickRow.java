package com.torlarel.fluffysushi;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.torlarel.fluffysushi.w.SpriteActor;

/**
 * The StickRow class manages a row of sticks (sprites) that rise from a fixed point.
 *
 * Main features:
 * - Display multiple sticks on screen
 * - Sticks flicker slightly left and right
 * - Sticks rise, grow and fade out
 * - New sticks only start while the status is 1
 */
public class StickRow {

    /**
     * getStatus() is read every frame, so a status change decides on the next frame whether sticks
     * respawn or only fade.
     */
    private PetStatus progress = PetStatus.getInstance(); // Game state info
    private Utils utils = Utils.getInstance();       // Utility for random values
    private SpriteActor[] sticks = new SpriteActor[5];    // Array of 5 sticks

    /**
     * Constructor to create the sticks actor
     *
     * @param group The Group where the sticks will be added.
     */
    public StickRow(Group group) {
        for (int i = 0; i < 5; i++) {
            // Create a new stick actor using a texture from Assets
            sticks[i] = new SpriteActor(400, 810, Assets.getInstance().regions.get(3));
            group.addActor(sticks[i]);

            // Set the origin for rotation to the center of the stick
            sticks[i].setOrigin(sticks[i].getWidth() / 2, sticks[i].getHeight() / 2);

            // Add flickering animation: each stick slowly rotates back and forth
            sticks[i].addAction(
                    Actions.repeat(
                            RepeatAction.FOREVER,
                            Actions.sequence(
                                    Actions.rotateTo(5, utils.randomFloat(0.8f, 1.2f)),
                                    Actions.rotateTo(-5, utils.randomFloat(0.8f, 1.2f))
                            )
                    )
            );
        }
    }

    /**
     * Updates the sticks each frame.
     * - Moves the sticks up.
     * - Resets stick pos.
     * - Fades the sticks based on game state.
     */
    public void updateSticks() {
        for (int i = 0; i < 5; i++) {
            // Check if the stick has risen above the top of the screen
            if (sticks[i].getY() > (MainActivity.viewportHeight + MainActivity.rightOffset) && progress.getStatus() == 1) {
                boolean allReady = true;
                for (int k = 0; k < 5; k++) {
                    // Recycle only when every stick is above the threshold
                    if (sticks[k].getY() < sticks[k].getHeight() + 500 + 15) {
                        allReady = false;
                    }
                }
                if (allReady) {
                    // Reset stick
                    sticks[i].setPosition(utils.randomInt(0, 30) + 350, 500);
                    sticks[i].setScale(0.5f);
                    sticks[i].setColor(1, 1, 1, 1);
                }
            }

            // Move the stick up, grow it and fade it
            if (sticks[i].getY() < (MainActivity.viewportHeight + MainActivity.rightOffset)) {
                sticks[i].setPosition(sticks[i].getX(), sticks[i].getY() + Gdx.graphics.getDeltaTime() * 20);
                sticks[i].setScale(sticks[i].getScaleX() + Gdx.graphics.getDeltaTime() * 0.05f);
                // Alpha falls by 0.1 per second, so a freshly reset stick fades from 1 to 0 in
                // about 10 seconds, while at 20 units per second it climbs only about 200 units.
                sticks[i].setColor(1, 1, 1, sticks[i].getColor().a - Gdx.graphics.getDeltaTime() * 0.1f);
            }

            // Fade the stick while the status is not 1
            if (progress.getStatus() != 1 && sticks[i].getColor().a >= 0) {
                sticks[i].setColor(1, 1, 1, sticks[i].getColor().a - Gdx.graphics.getDeltaTime() * 0.1f);
            }
        }
    }
}
