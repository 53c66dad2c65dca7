package com.torlarel.fluffysushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * MainActivity's layout and AdManager, as MainActivity joins them after setContentView. MainActivity
 * itself needs a device: its libGDX view checks for OpenGL ES 2 through native EGL on creation.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    @Test
    public void theBannerInTheLayoutFollowsTheManager() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_main);
        // The manager's status messages show as toasts only with the debug label on.
        MainActivity.showDebugLabel = true;
        AdManager ads = new AdManager(activity);
        AdView banner = activity.findViewById(R.id.adView);
        // A request on the banner means the manager loaded it while being built.
        assertNotNull(banner.getRequest());
        // Here no interstitial loads: the stand-in answers the manager's callback that no ad came.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("onAdFailedToLoad() with error"));

        ads.pauseBanner();
        assertTrue(banner.isPaused());
        ads.resumeBanner();
        assertFalse(banner.isPaused());
        // No interstitial has loaded, so showing ads keeps the banner up and loads one again.
        ads.showAds();
        // Runs whatever is queued on the main looper before visibility is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(3, ShadowToast.shownToastCount());
        // Reset here because the static outlives this test.
        MainActivity.showDebugLabel = false;
        ads.hideBanner();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
        ads.destroyBanner();
        assertTrue(banner.isDestroyed());
    }
}
