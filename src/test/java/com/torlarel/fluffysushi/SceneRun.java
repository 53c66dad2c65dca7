/*
 * Starts a fresh scene through SceneHarness and narrates it on standard output, each line stamped
 * with the seconds since start. It first prints the saved look and whether the song button and
 * sushi are visible. It then strokes the pet, taps it and presses the song button. Between steps,
 * watch polls the status and every raw sound's playback count before each frame and prints only
 * what changed. The run ends after the requested seconds or after the last step, whichever is
 * later, and stops the host.
 */
package com.torlarel.fluffysushi;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * README's second command, not part of the test run: starts the scene under the headless host for
 * a few seconds (-Dscene.seconds), touches it as a person would, and prints what it shows and does.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRun {
    private final SceneHarness scene = new SceneHarness();
    /**
     * Raw sound id to the playback count last printed, so a sound is named once per new playback.
     */
    private final Map<Integer, Integer> heard = new HashMap<>();
    private long start;
    /**
     * Starts at -1, so the first status read is printed as a change unless getStatus itself
     * returns -1.
     */
    private int status = -1;

    @Test
    public void run() throws Exception {
        // A value that is not a number throws NumberFormatException before the scene starts.
        float seconds = Float.parseFloat(System.getProperty("scene.seconds", "8"));
        scene.start();
        start = System.nanoTime();
        GameManager game = GameManager.getInstance();
        PetSettings settings = PetSettings.getInstance();
        scene.onGdx(() -> {
            say("portrait " + MainActivity.viewportWidth + "x" + MainActivity.viewportHeight
                    + ", background " + settings.background + ", hat " + settings.hat + ", glasses " + settings.glasses
                    + ", prop " + settings.prop + ", ground " + settings.ground + ", eyes " + settings.pupil
                    + ", particles mode " + settings.floatingParticles);
            say("song button " + (Assets.getInstance().uiGroup.getChild(0).isVisible() ? "shown" : "hidden")
                    + ", sushi " + (game.sushiChallenge.getChild(0).isVisible() ? "shown" : "hidden"));
        });
        say("stroking the pet");
        scene.touch("down", 300, 260);
        scene.touch("move", 300, 260);
        watch(2.5f);
        scene.touch("up", 300, 260);
        watch(2.5f);
        say("tapping the pet");
        scene.tap(300, 260);
        watch(1.5f);
        Actor button = Assets.getInstance().uiGroup.getChild(0);
        say("pressing the song button");
        scene.tap(button.getX() + 30, button.getY() + 40);
        // Runs out the rest of the total; once the steps have used it up, max gives 0 and waitFor
        // runs no frame.
        watch(Math.max(0, seconds - elapsed()));
        scene.stop();
    }

    private void watch(float seconds) {
        scene.waitFor(seconds, () -> {
            int now = PetStatus.getInstance().getStatus();
            if (now != status) say("status " + (status = now));
            // Reads every field of R.raw by reflection, so each raw sound is watched without a
            // list of names.
            for (Field sound : R.raw.class.getFields()) {
                try {
                    int id = sound.getInt(null), count = scene.playbacks(id);
                    if (count > heard.getOrDefault(id, 0)) say("sound " + sound.getName());
                    heard.put(id, count);
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            }
            // Never true, so waitFor always runs until its seconds are up.
            return false;
        });
    }

    private float elapsed() {
        return (System.nanoTime() - start) / 1e9f;
    }

    private void say(String text) {
        // Prints a line such as "[scene  2.50s] status 1".
        System.out.printf("[scene %5.2fs] %s%n", elapsed(), text);
    }
}
