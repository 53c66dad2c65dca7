package com.google.android.gms.ads.initialization;

/** Stand-in (stubs/) for the status handed to an initialization listener. */
public interface InitializationStatus {
}
