package com.torlarel.fluffysushi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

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
        AdManager ads = new AdManager(activity);
        AdView banner = activity.findViewById(R.id.adView);

        ads.pauseBanner();
        assertTrue(banner.isPaused());
        ads.resumeBanner();
        assertFalse(banner.isPaused());
        // No interstitial has loaded, so showing ads keeps the banner up and loads one again.
        ads.showAds();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ads.hideBanner();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
        ads.destroyBanner();
        assertTrue(banner.isDestroyed());
    }
}
