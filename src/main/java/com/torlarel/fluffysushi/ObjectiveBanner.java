package com.torlarel.fluffysushi;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.torlarel.fluffysushi.w.SpriteActor;

/**
 * The ObjectiveBanner class manages the game's objective banner.
 * It handles different stages of the game, including displaying hints and playing audio.
 */
public class ObjectiveBanner {

    // Flags to control banner behavior
    private PetSettings settings = PetSettings.getInstance();
    /**
     * pending means a sequence is waiting out its start delay, and running means its show and hide
     * times are being checked. The two are never true together after imageChanger returns.
     */
    boolean running = false, pending = false;
    private Utils utils = Utils.getInstance();
    private PetStatus progress = PetStatus.getInstance();
    private Assets assets = Assets.getInstance();
    SpriteActor banner;

    // Timers for tracking animation and action steps
    long startTime, holdStart;
    int completedSteps;
    int stepIndex;

    /**
     * Constructor: Initializes the banner and adds it to the provided group.
     *
     * @param group The group to which the banner actor is added.
     */
    public ObjectiveBanner(Group group) {
        banner = new SpriteActor(337, 226, assets.regions.get(50));
        group.addActor(banner);
    }

    /**
     * Handles the logic for stage 10.
     */
    private void updateStage10() {
        if (progress.getStatus() == 10) {
            // isStatusOf is used as a one-time entry check, so the sound plays once when the
            // status begins rather than every frame.
            if (progress.isStatusOf(10)) SoundManager.getInstance().play(7);

            imageChanger(30, 0, false, new int[]{450}, new int[]{600});
        }
    }

    /**
     * Handles the logic for stage 5.
     */
    private void updateStage5() {
        if (progress.getStatus() == 5) {
            if (progress.isStatusOf(5)) {
                // The sound is scheduled on the banner's own actions, so clearing the banner's
                // actions would also cancel it.
                banner.addAction(Actions.sequence(Actions.delay(0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundManager.getInstance().play(5);
                    }
                })));
            }

            imageChanger(30, 0, false, new int[]{100}, new int[]{900});
        }
    }

    /**
     * Handles the logic for stage 32.
     */
    private void updateStage32() {
        // This sequence is driven only by banner actions and does not check getStatus(). When it
        // finishes, it calls finishStatus itself.
        if (progress.isStatusOf(32)) {

            setImageState(50);

            banner.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    setImageState(24);
                    // The origin is set after swapping to state 24 so the scale-up from 0.7 to 1
                    // grows from the centre of the larger image.
                    banner.setOrigin(banner.getWidth() / 2, banner.getHeight() / 2);
                    banner.setScale(0.7f);
                }
            }), Actions.scaleTo(1f, 1f, 0.7f), Actions.delay(2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    setImageState(50);
                    banner.setScale(1);
                }
            }), Actions.delay(0.7f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    SoundManager.getInstance().play(0);
                    setImageState(30);
                }
            }), Actions.delay(0.45f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    setImageState(50);
                    progress.finishStatus();
                }
            })));
        }
    }

    /**
     * Handles the logic for stage 13.
     */
    private void updateStage13() {
        if (progress.getStatus() == 13) {
            if (progress.isStatusOf(13)) SoundManager.getInstance().play(2);
            imageChanger(30, 0, false, new int[]{0}, new int[]{300});
        }
    }

    /**
     * Shows hints for stage 12.
     */
    private void showHints12() {
        if (progress.isStatusOf(12)) setImageState(22);
        if (progress.hasEndedStatusOf(12)) setImageState(50);
    }

    /**
     * Handles the logic for stage 7.
     */
    private void updateStage7() {
        if (progress.getStatus() == 7) {
            if (progress.isStatusOf(7)) SoundManager.getInstance().play(utils.randomInt(0, 2));
            imageChanger(30, 0, false, new int[]{100}, new int[]{300});
        }
    }

    /**
     * Handles the logic for stage 2.
     */
    private void updateStage2() {
        if (progress.getStatus() == 2) {
            if (progress.isStatusOf(2)) SoundManager.getInstance().play(utils.randomInt(0, 2));
            imageChanger(30, 0, false, new int[]{100}, new int[]{300});
        }
    }

    /**
     * Shows hints for stage 1.
     */
    private void showHints1() {
        if (progress.isStatusOf(1)) setImageState(22);
        if (progress.hasEndedStatusOf(1)) setImageState(50);
    }

    /**
     * Handles the logic for stage 6.
     */
    private void updateStage6() {
        if (progress.getStatus() == 6) {
            if (progress.isStatusOf(6)) SoundManager.getInstance().play(17);
            // Three show and hide pairs make the banner flash three times, for example showing 250
            // to 900 ms after the start.
            imageChanger(30, 0, false, new int[]{250, 2000, 2600}, new int[]{900, 2400, 3300});
        }
    }

    /**
     * Handles the logic for stage 31.
     */
    private void updateStage31() {
        if (progress.getStatus() == 31) {
            // A song value other than 0 to 5 runs no sequence, so stage 31 is never finished from
            // here.
            switch (settings.song) {
                case 0:
                    imageStopper(30, new int[]{100, 500, 850, 1250, 1650, 2050, 2500, 3270, 3700, 4100, 4500, 4950, 5350, 5750},
                            new int[]{400, 700, 1150, 1500, 1900, 2300, 2900, 3500, 3900, 4300, 4750, 5150, 5600, 6000});
                    break;

                case 1:
                    imageStopper(30, new int[]{200, 1350, 3680, 4570, 5550},
                            new int[]{1080, 2950, 4400, 5350, 7000});
                    break;

                case 2:
                    imageStopper(30, new int[]{100, 1300, 2050, 2280, 2500, 2750, 3250},
                            new int[]{1000, 1700, 2180, 2350, 2520, 3100, 3550});
                    break;

                case 3:
                    imageStopper(30, new int[]{200, 750, 1700, 3300, 3750, 4550},
                            new int[]{650, 1600, 2900, 3640, 4400, 5700});
                    break;

                case 4:
                    imageStopper(30, new int[]{150, 580, 1050, 1470, 1730, 2170, 2670, 3940, 4180, 4450, 4640, 4880, 5360, 5620},
                            new int[]{330, 770, 1260, 1570, 1930, 2400, 3600, 4030, 4250, 4480, 4700, 5220, 5440, 6400});
                    break;

                case 5:
                    imageStopper(30, new int[]{140, 790, 1450, 2110, 2430, 3260, 3600, 4050, 4170, 4540},
                            new int[]{400, 1390, 1900, 2270, 2750, 3370, 3800, 4100, 4320, 5200});
                    break;
            }
        }
    }

    /**
     * Updates the image state based on a timed sequence.
     *
     * @param imageState The image state to show during each step.
     * @param delay Initial delay before the sequence starts.
     * @param finish Whether to finish the current status after the sequence completes.
     * @param showTimes Array of times to show the image state.
     * @param hideTimes Array of times to switch back to the idle image.
     */
    private void imageChanger(int imageState, int delay, boolean finish, int[] showTimes, int[] hideTimes) {
        // While the status is still active, the hold timer restarts every frame, so the delay
        // counts from the last active frame.
        if (progress.isStatusActive()) {
            holdStart = System.currentTimeMillis();
            pending = true;
            stepIndex = 0;
        }
        if (pending) {
            if (System.currentTimeMillis() - holdStart > delay) {
                setImageState(50);
                completedSteps = 0;
                startTime = System.currentTimeMillis();
                running = true;
                pending = false;
                stepIndex = 0;
            }
        }
        if (running) {
            // stepIndex is clamped to the last pair, so once all steps are done the final times
            // are checked again without reading past the arrays.
            if (stepIndex > showTimes.length - 1) stepIndex = showTimes.length - 1;
            if (stepIndex < showTimes.length) {
                if (System.currentTimeMillis() - startTime > showTimes[stepIndex]) setImageState(imageState);
            }
            if (stepIndex > hideTimes.length - 1) stepIndex = hideTimes.length - 1;
            // A hide time that is not above its show time hides the step in the same frame it
            // shows, so each hide time should be larger than its show time.
            if (System.currentTimeMillis() - startTime > hideTimes[stepIndex]) {
                setImageState(50);
                completedSteps++;
                stepIndex++;
            }
            // The sequence ends after as many hides as there are show times. Extra hide times are
            // ignored, and too few hide times would throw when indexed.
            if (completedSteps >= showTimes.length) {
                running = false;
                if (finish) progress.finishStatus();
                setImageState(50);
            }
        }
    }

    /**
     * Plays a timed sequence and finishes the current status afterwards.
     *
     * @param imageState The image state to show during each step.
     * @param showTimes Array of times to show the image state.
     * @param hideTimes Array of times to switch back to the idle image.
     */
    private void imageStopper(int imageState, int[] showTimes, int[] hideTimes) {

        imageChanger(imageState, 0, true, showTimes, hideTimes);

    }

    /**
     * Handles the logic for stage 33.
     */
    private void updateStage33() {
        if (progress.getStatus() == 33) {
            if (progress.isStatusOf(33)) {
                banner.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        SoundManager.getInstance().play(11);
                    }
                })));
            }

            // The 1500 ms start delay matches the 1.5 s sound delay above, so the flashes start
            // together with the sound.
            imageChanger(30, 1500, false, new int[]{110, 540}, new int[]{300, 750});
        }
    }

    /**
     * Plays a sound for stage 4.
     */
    private void showHint4() {
        if (progress.isStatusOf(4)) SoundManager.getInstance().play(15);
    }

    /**
     * Resets the image to its default state.
     */
    public void resetImage() {
        setImageState(50);
    }

    /**
     * Sets the banner's visual state based on predefined coordinates and sizes.
     *
     * @param state The state to set the banner to.
     */
    public void setImageState(int state) {
        // Unlisted states leave the banner unchanged. State 50 is the idle image that every
        // sequence returns to.
        switch (state) {
            case 22:
                banner.setRegion(assets.regions.get(22));
                banner.setPosition(331, 244);
                banner.setSize(90, 70);
                break;
            case 50:
                banner.setRegion(assets.regions.get(50));
                banner.setPosition(353, 456);
                banner.setSize(77, 24);
                break;
            case 30:
                banner.setRegion(assets.regions.get(30));
                banner.setPosition(337, 226);
                banner.setSize(80, 88);
                break;
            case 24:
                banner.setRegion(assets.regions.get(24));
                banner.setPosition(184, 193);
                banner.setSize(401, 190);
                break;
            case 27:
                banner.setRegion(assets.regions.get(27));
                banner.setPosition(365, 431);
                banner.setSize(51, 57);
                break;
        }
    }

    /**
     * Updates the banner's state by calling various update methods.
     */
    public void update() {

        // Any status that has ended resets the banner to idle before the stage handlers run, so a
        // handler that sets an image later in this frame takes priority.
        if (progress.hasEndedStatus()) setImageState(50);

        updateStage33();
        updateStage5();
        updateStage7();
        updateStage10();
        updateStage13();
        showHints12();
        updateStage32();

        updateStage6();
        updateStage2();
        showHints1();
        showHint4();

        // Stage 31 runs last, so its image state overrides any other handler's in the same frame.
        updateStage31();
    }
}
