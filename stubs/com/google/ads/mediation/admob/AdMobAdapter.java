package com.google.ads.mediation.admob;

/**
 * Stand-in (stubs/) for the ad network adapter; AdManager only names its class for the request
 * extras.
 */
public class AdMobAdapter {
}
