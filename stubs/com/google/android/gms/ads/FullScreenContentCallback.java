/*
 * Stand-in for the Google Mobile Ads SDK: it serves no real ads. Only the members that this app
 * calls are here, so that its screens can run.
 */
package com.google.android.gms.ads;

public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
