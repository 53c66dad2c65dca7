package com;

/**
 * Stand-in (stubs/): the call that the ad code makes where the real build loads or shows an ad.
 * The ads are not rebuilt here, so it does nothing.
 */
public class PinkiePie {
    public static void DianePie() {
    }
}
