/*
 * Sets up child-directed, G-rated ad requests, loads a banner from the activity's layout and an
 * interstitial, and shows the interstitial on demand. The constructor runs initAds, which applies
 * the request configuration and then starts both loads. showAds moves to the UI thread, hides the
 * banner only if an interstitial is ready, and then either shows it or starts a new load. The
 * interstitialAd field is the shared state between these steps: a successful load sets it, and a
 * dismissal, a failed show or a failed load clears it, so the next call loads again. Debug toasts
 * appear only when MainActivity.showDebugLabel is true.
 */
package com.torlarel.fluffysushi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdManager {
    /**
     * Null until loadBanner runs, so the pause, resume, destroy and hide methods check for null
     * and do nothing before then.
     */
    private AdView bannerAd = null;
    /**
     * Holds an ad that is loaded and not yet dismissed; null means nothing is ready to show.
     */
    private InterstitialAd interstitialAd = null;
    Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
        initAds();
    }

    /**
     * Runs inside showAds' UI-thread runnable. When no ad is ready, this call shows nothing and
     * only starts a load, so an ad can appear on a later call.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            showToast("Show Interstitial ad", Toast.LENGTH_SHORT);
            interstitialAd.show(activity);
        } else {
            showToast("Interstitial ad not loaded, load again", Toast.LENGTH_SHORT);
            loadInterstitial();
        }
    }

    /**
     * Posts to the UI thread so the ad callbacks can call it from any thread; exceptions are
     * swallowed so a debug toast never interrupts the ad flow.
     */
    private void showToast(final CharSequence text, final int duration) {
        if (!MainActivity.showDebugLabel) return;
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(activity, text, duration);
                    toast.show();
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * GONE also removes the banner's space from the layout, not just its drawing.
     */
    public void hideBanner() {
        if (bannerAd != null) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bannerAd.setEnabled(false);
                        bannerAd.setVisibility(View.GONE);
                    }
                });
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * The configuration is set before either load, so both the banner and interstitial requests
     * carry the child-directed tag and the G rating.
     */
    public void initAds() {

        RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration()
                .toBuilder()
                .setTagForChildDirectedTreatment(RequestConfiguration
                        .TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);

        // The listener is created but never registered.
        new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        };

        loadBanner();
        loadInterstitial();
    }

    public void loadBanner() {
        // The activity must already have a layout containing R.id.adView; if findViewById returns
        // null, the loadAd call below throws NullPointerException.
        bannerAd = this.activity.findViewById(R.id.adView);

        Bundle extras = new Bundle();
        // The npa extra set to "1" asks AdMob for non-personalized ads; the interstitial request
        // sets the same extra.
        extras.putString("npa", "1");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        bannerAd.loadAd(adRequest);
    }

    public void loadInterstitial() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();
        String adUnitId = activity.getString(R.string.admob_interstitial_id);
        // Loading is asynchronous: this returns at once, and interstitialAd stays unchanged until
        // one of the callbacks runs.
        InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        showToast("Interstitial onAdLoaded()", Toast.LENGTH_SHORT);
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Clearing on dismissal means the next showInterstitial starts a
                                // fresh load rather than reusing this ad.
                                interstitialAd = null;
                                showToast("The ad was dismissed", Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialAd = null;
                                showToast("The ad failed to show", Toast.LENGTH_SHORT);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                showToast("The Interstitial ad was shown", Toast.LENGTH_SHORT);
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The failure is written through Utils' log whether or not the debug flag
                        // is on, while the toast shows only with the flag.
                        interstitialAd = null;
                        String error = String.format("domain: %s, code: %d, message: %s",
                                loadAdError.getDomain(), loadAdError.getCode(),
                                loadAdError.getMessage());
                        showToast("onAdFailedToLoad() with error: " +
                                        error,
                                Toast.LENGTH_LONG);
                        Utils.getInstance().log("onAdFailedToLoad() with error: " + error);
                    }
                });
    }

    /**
     * Forwards the activity's lifecycle to the banner; each of these three methods does nothing if
     * no banner was loaded.
     */
    public void destroyBanner() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
    }

    public void pauseBanner() {
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    public void resumeBanner() {
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * The banner is hidden only when an ad will actually show, so it stays visible when this call
     * just starts a reload.
     */
    public void showAds() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAd != null) {
                        hideBanner();
                    }
                    showInterstitial();
                }
            });
        } catch (Exception ignored) {
        }
    }
}
