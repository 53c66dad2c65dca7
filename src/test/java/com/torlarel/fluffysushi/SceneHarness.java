package com.torlarel.fluffysushi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.SoundPool;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Hosts PetScene the way MainActivity hands it to libGDX, under libGDX's headless backend with the
 * GL stand-in, inside Robolectric's Android. Touches go to the scene's own input processor in
 * screen pixels of a view the size of the viewport.
 */
class SceneHarness {
    final Context context = RuntimeEnvironment.getApplication();
    private HeadlessApplication app;
    private PetScene scene;
    private InputProcessor input;
    private int width, height;
    private CountDownLatch disposed;

    SharedPreferences prefs() {
        return context.getSharedPreferences(context.getString(R.string.app_package), Context.MODE_PRIVATE);
    }

    /** Starts a fresh scene, as a new process would, with the preferences stored so far. */
    void start() throws Exception {
        // Clears every singleton the scene uses, so each start begins like a new process.
        for (Class<?> type : new Class<?>[]{Assets.class, PetSettings.class, PetStatus.class, GameManager.class,
                SoundManager.class, Utils.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // These statics also survive a start, so they are reset by hand.
        PetStatus.moodTimer = 0;
        MainActivity.touchAction = "none";
        // Every media source reports a 300 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        // GL calls need a target before create builds textures, which HeadlessGL provides.
        Gdx.gl = Gdx.gl20 = HeadlessGL.create();
        scene = new PetScene(context);
        disposed = new CountDownLatch(1);
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // The host runs its loop on its own thread at this rate.
        config.updatesPerSecond = 60;
        app = new HeadlessApplication(new ApplicationListener() {
            @Override
            public void create() {
                // The host's view: its size in pixels, and the touches it passes on.
                MockGraphics graphics = new MockGraphics() {
                    @Override
                    public int getWidth() {
                        return width;
                    }

                    @Override
                    public int getHeight() {
                        return height;
                    }
                };
                graphics.setForegroundFPS(config.updatesPerSecond);
                try {
                    // Replaces the host's own graphics field, so the host and Gdx.graphics use
                    // this one view; the field name must match libGDX's.
                    Field hostGraphics = HeadlessApplication.class.getDeclaredField("graphics");
                    hostGraphics.setAccessible(true);
                    hostGraphics.set(Gdx.app, graphics);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
                Gdx.graphics = graphics;
                // Keeps the processor that PetScene.create installs, so touch can call it
                // directly.
                Gdx.input = new MockInput() {
                    @Override
                    public void setInputProcessor(InputProcessor processor) {
                        input = processor;
                    }
                };
                // Runs on the host thread, as MainActivity's view would.
                scene.create();
            }

            @Override
            public void resize(int width, int height) {
                scene.resize(width, height);
            }

            @Override
            public void render() {
                scene.render();
            }

            @Override
            public void pause() {
                scene.pause();
            }

            @Override
            public void resume() {
                scene.resume();
            }

            @Override
            public void dispose() {
                scene.dispose();
                disposed.countDown();
            }
        }, config);
        // A start ends on a portrait 480×800 view.
        resize(480, 800);
    }

    /** The host's view changes to this size in pixels. */
    void resize(int width, int height) {
        this.width = width;
        this.height = height;
        // Size fields are set first, so getWidth and getHeight already match when the scene
        // resizes.
        onGdx(() -> scene.resize(width, height));
    }

    /** Ends the scene and waits until its thread is done with the shared parts. */
    void stop() throws InterruptedException {
        if (app == null) return;
        app.exit();
        // The wait result is ignored. Clearing app lets a second stop return at once.
        disposed.await(10, TimeUnit.SECONDS);
        app = null;
    }

    /** Runs the code on the scene's thread before its next frame, and waits for it. */
    void onGdx(Runnable code) {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Runs before the next frame's render. A failure is rethrown on the test thread, so
        // asserts inside code fail the test.
        app.postRunnable(() -> {
            try {
                code.run();
            } catch (Throwable t) {
                failure.set(t);
            } finally {
                done.countDown();
            }
        });
        try {
            assertTrue("the scene stopped answering", done.await(10, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure.get() != null) throw new AssertionError(failure.get());
    }

    void frames(int count) {
        // Each empty post returns after the loop's next pass, so count calls step about count
        // frames.
        for (int i = 0; i < count; i++) onGdx(() -> {});
    }

    /** Checks the condition before each frame, for up to the given seconds. */
    boolean waitFor(float seconds, BooleanSupplier condition) {
        long end = System.nanoTime() + (long) (seconds * 1e9);
        AtomicBoolean met = new AtomicBoolean();
        while (!met.get() && System.nanoTime() < end) onGdx(() -> met.set(condition.getAsBoolean()));
        return met.get();
    }

    /** Sends a touch at the scene point (x, y): "down", "move" or "up". */
    void touch(String action, float x, float y) {
        // The inverse of PetScene.track for a view whose pixels equal scene units. Portrait (300,
        // 260) gives screen (140, 540); landscape gives (300, 380).
        int screenX = Math.round(x - MainActivity.leftOffset);
        int screenY = Math.round(MainActivity.viewportHeight - (y - MainActivity.rightOffset));
        onGdx(() -> {
            if (action.equals("down")) input.touchDown(screenX, screenY, 0, 0);
            if (action.equals("move")) input.touchDragged(screenX, screenY, 0);
            if (action.equals("up")) input.touchUp(screenX, screenY, 0, 0);
        });
    }

    void tap(float x, float y) {
        touch("down", x, y);
        // Held for two frames, so the scene sees the press before the release.
        frames(2);
        touch("up", x, y);
        frames(1);
    }

    void seconds(float seconds) {
        // A condition that never holds waits the full time.
        waitFor(seconds, () -> false);
    }

    /** How often SoundManager's pool has played the raw sound. */
    int playbacks(int rawId) {
        try {
            // SoundManager's private field; the name must match.
            Field pool = SoundManager.class.getDeclaredField("soundPool");
            pool.setAccessible(true);
            // Counts every play of that resource since the pool was made.
            return shadowOf((SoundPool) pool.get(SoundManager.getInstance())).getResourcePlaybacks(rawId).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    boolean played(int rawId) {
        return playbacks(rawId) > 0;
    }

    int status() {
        return PetStatus.getInstance().getStatus();
    }
}
