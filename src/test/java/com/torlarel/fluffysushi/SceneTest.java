/*
 * Drives PetScene from its own start through SceneHarness. Each test writes preferences, starts a
 * scene that reads them in create, and sends touches through the scene's input processor. Scene
 * state is changed inside onGdx on the scene's thread, and results are polled with waitFor, which
 * checks once before each frame. @After stops the host after every test. A test that starts twice
 * stops in between, so that the second start reads the stored preferences again.
 */
package com.torlarel.fluffysushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The scene's jobs, each from PetScene's own start, with touches through its input processor. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    // A point on the pet, inside the hit area of its button.
    private static final float PET_X = 300, PET_Y = 260;

    /**
     * JUnit builds one test object per test, so each test gets its own harness.
     */
    private final SceneHarness scene = new SceneHarness();

    @After
    public void stop() throws InterruptedException {
        // Waits for dispose before the next test's start clears the singletons. Calling it after a
        // test's own stop returns at once because app is null.
        scene.stop();
    }

    /** A calm pet: no idle actions and no sleep unless a test asks for them. */
    private void startCalm(Object... prefs) throws Exception {
        // The base preferences come first. A pair given in prefs with the same key is put later,
        // and the editor keeps the last value put.
        android.content.SharedPreferences.Editor editor = scene.prefs().edit()
                .putBoolean("mIdleActions", false).putInt("mSleepingMode", 2);
        for (int i = 0; i < prefs.length; i += 2) {
            // Arguments go name, value, name, value. Any value that is not a Boolean must be an
            // Integer, or the cast throws; an odd count throws on prefs[i + 1].
            if (prefs[i + 1] instanceof Boolean) editor.putBoolean((String) prefs[i], (Boolean) prefs[i + 1]);
            else editor.putInt((String) prefs[i], (Integer) prefs[i + 1]);
        }
        // commit writes synchronously, so create reads these values.
        editor.commit();
        scene.start();
    }

    private GameManager game() {
        return GameManager.getInstance();
    }

    private Actor launchButton() {
        // Relies on the song button being uiGroup's first child.
        return Assets.getInstance().uiGroup.getChild(0);
    }

    private Actor panelIcon() {
        // The last child added to gameLayer.
        return Assets.getInstance().gameLayer.getChildren().peek();
    }

    @Test
    public void showsTheSavedLook() throws Exception {
        startCalm("mCurBackground", 3, "mCurHat", 2, "mCurGlasses", 1, "mCurProp", 0, "mCurGround", 0,
                "mCurPupil", 4, "mfloatingParticles", 0);
        GameManager game = game();
        scene.onGdx(() -> {
            // Only the item at each saved index is visible: background sprite 3, top group 2 for
            // hat 2, bottom group 1 for glasses 1, and pupil 4.
            for (int i = 0; i < 13; i++) assertEquals(i == 3, game.sprites[i].isVisible());
            for (int i = 0; i < 5; i++) assertEquals(i == 2, game.sushiView.topGroup.getChild(i).isVisible());
            for (int i = 0; i < 5; i++) assertEquals(i == 1, game.sushiView.bottomGroup.getChild(i).isVisible());
            assertTrue(game.sushiView.levelSprites.props[0].isVisible());
            assertTrue(game.sushiView.levelSprites.grounds[0].isVisible());
            for (int i = 0; i < 12; i++) assertEquals(i == 4, game.sushiView.petController.leftPupils[i].isVisible());
            assertTrue(GameManager.fishSwarm.fish[0].sprite.isVisible());
            // Particles mode 0 shows the fish swarm and hides the particle field.
            assertFalse(GameManager.particleField.particles[0].actor.isVisible());

            PetSettings.getInstance().hat = -1;
            // particleSetting is 5, so after refresh the particle field shows while the fish swarm
            // and particle system hide.
            PetSettings.getInstance().floatingParticles = Assets.getInstance().particleSetting;
            game.refresh();
            for (int i = 0; i < 5; i++) assertFalse(game.sushiView.topGroup.getChild(i).isVisible());
            assertFalse(GameManager.fishSwarm.fish[0].sprite.isVisible());
            assertTrue(GameManager.particleField.particles[0].actor.isVisible());
            assertFalse(GameManager.particleSystem.particles[0].actor.isVisible());
        });
    }

    @Test
    public void eyesFollowADrag() throws Exception {
        startCalm();
        Actor pupil = game().sushiView.petController.leftPupils[0];
        // A drag at x 620 lies right of the pupil's home x 287; the later move to 170 lies left of
        // it.
        scene.touch("down", 620, 330);
        scene.touch("move", 620, 330);
        scene.frames(2);
        assertTrue(pupil.getX() > 287);
        scene.touch("move", 170, 330);
        scene.frames(2);
        assertTrue(pupil.getX() < 287);
    }

    @Test
    public void withoutADragTheEyesSeekNearbyFishAndParticles() throws Exception {
        startCalm("mfloatingParticles", 2);
        Actor pupil = game().sushiView.petController.leftPupils[0];
        FishSwarm.Fish[] fish = GameManager.fishSwarm.fish;
        scene.onGdx(() -> {
            // Puts every fish at 2000, 2000, outside the 800-unit scene.
            for (FishSwarm.Fish each : fish) each.x = each.y = 2000;
        });
        // With no fish near, the eyes stay home.
        scene.frames(2);
        // False means no frame within 0.5 s moved the pupil off its home at 287, 339.
        assertFalse(scene.waitFor(0.5f, () -> pupil.getX() != 287 || pupil.getY() != 339));
        scene.onGdx(() -> {
            fish[3].x = 420;
            fish[3].y = 380;
        });
        assertTrue(scene.waitFor(1, () -> pupil.getX() > 287));
        // A fish left of the face turns them left, in landscape also down to a fish below them.
        scene.onGdx(() -> fish[3].x = 200);
        assertTrue(scene.waitFor(1, () -> pupil.getX() < 287));
        // In landscape the view shows y 160 to 640, so a fish at y 250 lies below the pupil's home
        // y 339.
        scene.resize(800, 480);
        scene.onGdx(() -> fish[3].y = 250);
        assertTrue(scene.waitFor(1, () -> pupil.getX() < 287 && pupil.getY() < 339));

        ParticleField.Particle[] particles = GameManager.particleField.particles;
        scene.onGdx(() -> {
            PetSettings.getInstance().floatingParticles = Assets.getInstance().particleSetting;
            // Only particle 7 keeps full scale, placed at 420, 380, right of the pupil.
            for (ParticleField.Particle each : particles) each.scale = 0.1f;
            particles[7].scale = 1;
            particles[7].posX = 420;
            particles[7].posY = 380;
        });
        assertTrue(scene.waitFor(1, () -> pupil.getX() > 287));
    }

    @Test
    public void strokingMakesThePetPurrUntilItEnds() throws Exception {
        startCalm();
        scene.resize(800, 480);
        scene.touch("down", PET_X, PET_Y);
        scene.touch("move", PET_X, PET_Y);
        // Status 1 is reached while the finger rests on the pet, with the purr sound.
        assertTrue(scene.waitFor(4, () -> scene.status() == 1));
        assertTrue(scene.played(R.raw.purr_01));
        // In landscape the top of the view is at 640: the sticks start below it and rise.
        Actor stick = Assets.getInstance().gameLayer.getChild(0);
        assertTrue(scene.waitFor(1, () -> stick.getY() < 640));
        float y = stick.getY();
        scene.frames(5);
        // Five frames later the stick is higher, so it is rising.
        assertTrue(stick.getY() > y);

        scene.touch("up", PET_X, PET_Y);
        // Releasing ends the stroke: status falls back to 0.
        assertTrue(scene.waitFor(4, () -> scene.status() == 0));
        // The endless wiggle gives way to one turn back upright.
        assertTrue(scene.waitFor(1.5f, () -> game().sushiView.sushiGroup.getActions().size == 0
                && game().sushiView.sushiGroup.getRotation() == 0));
    }

    @Test
    public void tapsCycleThroughTheTapActions() throws Exception {
        startCalm();
        ObjectiveBanner banner = game().sushiView.objectiveBanner;
        scene.tap(PET_X, PET_Y);
        // The first tap gives status 10, the achoo sound, and a banner that grows to height 88.
        assertTrue(scene.waitFor(1, () -> scene.status() == 10));
        assertTrue(scene.played(R.raw.achoo));
        assertTrue(scene.waitFor(1, () -> banner.banner.getHeight() == 88));
        assertTrue(scene.waitFor(2, () -> scene.status() == 0));
        scene.seconds(0.5f);
        // The pet's right part takes taps too.
        scene.tap(560, PET_Y);
        // The second tap gives status 12 and the jump sound.
        assertTrue(scene.waitFor(1, () -> scene.status() == 12));
        assertTrue(scene.waitFor(1, () -> scene.played(R.raw.jump)));
    }

    @Test
    public void idleActionsComeWhenEnabled() throws Exception {
        startCalm("mIdleActions", true);
        // With idle actions on, status 2 comes within 5 s without a touch.
        assertTrue(scene.waitFor(5, () -> scene.status() == 2));
    }

    @Test
    public void thePetSleepsAfterTheAwakeTimeAndATouchWakesIt() throws Exception {
        startCalm("mSleepingMode", 1, "mAwakeTime", 1);
        scene.tap(PET_X, PET_Y);
        // With mSleepingMode 1 and an awake time of 1, the pet reaches status 3 within 3 s of the
        // tap.
        assertTrue(scene.waitFor(3, () -> scene.status() == 3));
        Actor zzz = Assets.getInstance().gameLayer.getChild(5);
        // gameLayer's sixth child drops below y 800 once the pet sleeps.
        assertTrue(scene.waitFor(1, () -> zzz.getY() < 800));
        // A tap off the pet leaves it asleep, though the last touch ended on the pet.
        scene.tap(620, 700);
        // False means status 3 held for the whole 0.5 s.
        assertFalse(scene.waitFor(0.5f, () -> scene.status() != 3));
        scene.touch("down", PET_X, PET_Y);
        // A down alone wakes it: status 4 with the trill, and then status leaves 4 within 2 s.
        assertTrue(scene.waitFor(1, () -> scene.status() == 4));
        assertTrue(scene.played(R.raw.cat_trill));
        assertTrue(scene.waitFor(2, () -> scene.status() != 4));
    }

    @Test
    public void theButtonStartsTheChosenSong() throws Exception {
        startCalm("curSong", 2, "mShuffle", false);
        Actor button = launchButton();
        assertTrue(button.isVisible());
        // The offset 30, 40 from the button's corner is inside its hit area, as in every button
        // tap here.
        scene.tap(button.getX() + 30, button.getY() + 40);
        assertTrue(scene.waitFor(1, () -> scene.status() == 31));
        assertTrue(scene.played(R.raw.song_sushi_party));
        assertFalse(Assets.getInstance().sushiReady);
        // During the song the pet group shrinks below scale 1.
        assertTrue(scene.waitFor(1, () -> game().sushiView.sushiGroup.getScaleX() < 1));
    }

    @Test
    public void aSushiComesAndATapCollectsIt() throws Exception {
        startCalm();
        SushiChallengeGroup sushi = game().sushiChallenge;
        assertTrue(scene.waitFor(1, () -> sushi.getChild(0).isVisible()));
        // Portrait spots lie between x 180 and 490, inside the view.
        assertTrue(sushi.getX() >= 180 && sushi.getX() <= 490);
        // tap returns after its frames, so the count and the stored values are checked at once.
        scene.tap(sushi.getX() + 5, sushi.getY() + 25);
        assertEquals(1, PetSettings.getInstance().collectedSushiAmount);
        assertEquals(1, scene.prefs().getInt("mCollectedSushiAmount", 0));
        // One collection raises both the stored total and today's count to 1.
        assertEquals(1, scene.prefs().getInt("sushiChallengeDailyLimit", 0));
        assertTrue(scene.played(R.raw.pick_sushi));
        assertTrue(scene.waitFor(1, () -> !sushi.getChild(0).isVisible()));
    }

    @Test
    public void landscapeAndPortraitLayouts() throws Exception {
        startCalm();
        scene.resize(800, 480);
        scene.onGdx(() -> {
            assertTrue(Assets.getInstance().landscape);
            assertEquals(800, MainActivity.viewportWidth);
            assertEquals(0, MainActivity.leftOffset);
            assertEquals(160, MainActivity.rightOffset);
            // Landscape places the button at 730, 450 and the panel icon at 900, 202.
            assertEquals(730, launchButton().getX(), 0);
            assertEquals(450, launchButton().getY(), 0);
            assertEquals(900, panelIcon().getX(), 0);
            assertEquals(202, panelIcon().getY(), 0);
        });
        // Traced through touch and track: screenX is 300 − 0 = 300 and screenY is 480 − (260 −
        // 160) = 380, and the stage maps them back to 300, 260.
        scene.touch("down", PET_X, PET_Y);
        scene.onGdx(() -> {
            assertEquals(PET_X, MainActivity.touchX, 0.5f);
            assertEquals(PET_Y, MainActivity.touchY, 0.5f);
            // The next sushi takes one of the two side spots.
            game().sushiChallenge.getChild(0).setVisible(false);
            // 21 s is past the 20 s wait, so the next frame places a new sushi.
            PetSettings.getInstance().sushiSpawnTimer = 21;
        });
        scene.frames(1);
        scene.onGdx(() -> assertTrue(game().sushiChallenge.getX() == 35 || game().sushiChallenge.getX() == 705));
        scene.resize(480, 800);
        scene.onGdx(() -> {
            assertFalse(Assets.getInstance().landscape);
            assertEquals(160, MainActivity.leftOffset);
            // Back in portrait, leftOffset returns to 160, the button to 570, 600 and the icon to
            // 700, 152.
            assertEquals(570, launchButton().getX(), 0);
            assertEquals(600, launchButton().getY(), 0);
            assertEquals(700, panelIcon().getX(), 0);
            assertEquals(152, panelIcon().getY(), 0);
        });
    }

    @Test
    public void aPlayingSoundIsNotRestartedAndTheSoundSettingMutes() throws Exception {
        startCalm();
        SoundManager sounds = SoundManager.getInstance();
        scene.onGdx(() -> {
            // Two plays in one frame give one playback of meow_02. After 0.4 s a third play is
            // heard, giving 2.
            sounds.play(0);
            sounds.play(0);
        });
        assertEquals(1, scene.playbacks(R.raw.meow_02));
        scene.seconds(0.4f);
        scene.onGdx(() -> sounds.play(0));
        assertEquals(2, scene.playbacks(R.raw.meow_02));
        // Turning the sound off mutes new sounds; leaving the settings then stops the playing ones, so
        // they start again at once.
        scene.onGdx(() -> {
            sounds.play(2);
            PetSettings.getInstance().soundEnabled = false;
            // With sound off, play(1) gives no meow_03 playback.
            sounds.play(1);
            // Stops what is playing, so the second play(2) starts meow_04 again and its count
            // becomes 2.
            DataStore.getInstance().stop();
            PetSettings.getInstance().soundEnabled = true;
            sounds.play(2);
        });
        assertFalse(scene.played(R.raw.meow_03));
        assertEquals(2, scene.playbacks(R.raw.meow_04));
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void tapsTakeOnlyTheEnabledActions() throws Exception {
        // Only the duck action is enabled, so a tap gives status 33, the quack, and the panel icon
        // moves left of x 420.
        startCalm("mAngry", false, "mAchu", false, "mJump", false, "mBlowUp", false, "mMeowing", false,
                "mRoll", false, "mBoo", false, "mDuckAction", true);
        scene.tap(PET_X, PET_Y);
        assertTrue(scene.waitFor(1, () -> scene.status() == 33));
        assertTrue(scene.waitFor(1, () -> panelIcon().getX() < 420));
        assertTrue(scene.waitFor(2, () -> scene.played(R.raw.quack_meow)));
        assertTrue(scene.waitFor(2, () -> scene.status() == 0));

        scene.onGdx(() -> PetSettings.getInstance().duckActionEnabled = false);
        scene.seconds(0.5f);
        scene.tap(PET_X, PET_Y);
        // With duck disabled too, nothing is left to start: status stays 0 for 0.5 s.
        assertFalse(scene.waitFor(0.5f, () -> scene.status() != 0));
        // A tap beside the pet starts nothing either.
        scene.onGdx(() -> PetSettings.getInstance().duckActionEnabled = true);
        scene.seconds(1);
        // 620, 700 lies off the pet; duck is enabled again, yet status stays 0.
        scene.tap(620, 700);
        assertFalse(scene.waitFor(0.5f, () -> scene.status() != 0));
    }

    @Test
    public void shuffleSkipsTheSongsNotYetEarned() throws Exception {
        // With curSong 3 and 50 sushi collected, pressing the button sets song 0 and plays
        // fluffy_twinkle.
        startCalm("curSong", 3, "mCollectedSushiAmount", 50);
        scene.tap(launchButton().getX() + 30, launchButton().getY() + 40);
        assertTrue(scene.waitFor(1, () -> scene.status() == 31));
        assertEquals(0, PetSettings.getInstance().song);
        assertTrue(scene.played(R.raw.song_fluffy_twinkle));
        scene.stop();

        // With 100 sushi collected, song 4 plays instead.
        startCalm("curSong", 3, "mCollectedSushiAmount", 100);
        scene.tap(launchButton().getX() + 30, launchButton().getY() + 40);
        assertTrue(scene.waitFor(1, () -> scene.played(R.raw.song_sushi_baby)));
        assertEquals(4, PetSettings.getInstance().song);
    }

    @Test
    public void theButtonFollowsItsSettings() throws Exception {
        // curSong -1 hides the button until a song is set and refresh runs.
        startCalm("curSong", -1);
        scene.onGdx(() -> {
            assertFalse(launchButton().isVisible());
            PetSettings settings = PetSettings.getInstance();
            settings.song = 1;
            settings.settingsButtonTransparent = true;
            settings.buttonPlacement = -100;
            game().refresh();
            assertTrue(launchButton().isVisible());
            assertEquals(0.3f, launchButton().getColor().a, 0.001f);
            // Transparency gives alpha 0.3, and a placement of -100 moves the button from
            // portrait's y 600 to 500.
            assertEquals(500, launchButton().getY(), 0);
        });
    }

    @Test
    public void theDailySushiLimitHoldsForTodayOnly() throws Exception {
        Calendar now = Calendar.getInstance();
        // The date key is year × 1000 + day of year; today − 1 is always a different key.
        int today = now.get(Calendar.YEAR) * 1000 + now.get(Calendar.DAY_OF_YEAR);
        startCalm("sushiChallengeDailyLimit", 48, "sushiChallengeCurrDate", today);
        scene.frames(5);
        // A limit of 48 stored under today's key keeps the sushi hidden through five frames.
        assertFalse(game().sushiChallenge.getChild(0).isVisible());
        scene.stop();

        startCalm("sushiChallengeDailyLimit", 48, "sushiChallengeCurrDate", today - 1);
        // Under another day's key the stored count is ignored, and a sushi shows within 1 s.
        assertTrue(scene.waitFor(1, () -> game().sushiChallenge.getChild(0).isVisible()));
        // After a collection the next sushi waits 20 s.
        SushiChallengeGroup sushi = game().sushiChallenge;
        scene.tap(sushi.getX() + 5, sushi.getY() + 25);
        assertTrue(scene.waitFor(1, () -> !sushi.getChild(0).isVisible()));
        scene.onGdx(() -> assertTrue(PetSettings.getInstance().sushiSpawnTimer < 1));
        // The timer restarted below 1 after the collection; at 19.9 it passes 20 within the 1 s
        // wait.
        scene.onGdx(() -> PetSettings.getInstance().sushiSpawnTimer = 19.9f);
        assertTrue(scene.waitFor(1, () -> sushi.getChild(0).isVisible()));
    }

    @Test
    public void nightModeSleepsOnlyAtNight() throws Exception {
        startCalm("mSleepingMode", 0, "mAwakeTime", 1);
        // Night mode: at hour 12 the pet stays awake for 1.5 s, and at hour 23 it sleeps within 2
        // s.
        scene.onGdx(() -> Assets.getInstance().timeOfDay = 12);
        assertFalse(scene.waitFor(1.5f, () -> scene.status() == 3));
        scene.onGdx(() -> Assets.getInstance().timeOfDay = 23);
        assertTrue(scene.waitFor(2, () -> scene.status() == 3));
    }
}
