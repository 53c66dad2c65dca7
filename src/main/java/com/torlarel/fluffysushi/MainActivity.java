package com.torlarel.fluffysushi;

import android.os.Bundle;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

/**
 * The app's start: the libGDX view with the pet scene above the ad banner. Its statics are the
 * view and touch values that the scene's parts read.
 */
public class MainActivity extends AndroidApplication {

    // Size of the view in scene units, and its left and bottom edge in the 800-unit scene; set on
    // resize.
    public static int viewportWidth = 480;
    /**
     * These start values are resize's portrait case, which PetScene.create uses before the first
     * resize.
     */
    public static int viewportHeight = 800;
    public static int leftOffset = 160;
    /**
     * Used as the bottom edge: 160 in landscape, 0 in portrait.
     */
    public static int rightOffset = 0;

    // The last touch in scene units and its kind: "down", "move", "up" or "none".
    public static float touchX, touchY;
    /**
     * PetScene.render compares this with equals and resets "up" to "none" after one frame.
     */
    public static String touchAction = "none";

    /**
     * AdManager's status toasts appear only while this is on.
     */
    public static boolean showDebugLabel = false;
    public static boolean isLiveWallpaperMode = false;

    private AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewGroup gameView = findViewById(R.id.gameView);
        gameView.addView(initializeForView(new PetScene(this), new AndroidApplicationConfiguration()));
        adManager = new AdManager(this);
    }

    @Override
    protected void onPause() {
        // The banner pauses before the activity does and resumes after it, so it never runs while
        // the activity is paused.
        adManager.pauseBanner();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resumeBanner();
    }

    @Override
    protected void onDestroy() {
        adManager.destroyBanner();
        super.onDestroy();
    }
}
