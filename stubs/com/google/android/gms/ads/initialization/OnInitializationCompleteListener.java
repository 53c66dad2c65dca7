package com.google.android.gms.ads.initialization;

/** Stand-in (stubs/) for the listener told when the ads are initialized. */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
