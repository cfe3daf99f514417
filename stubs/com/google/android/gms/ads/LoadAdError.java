/*
 * Stand-in for the Google Mobile Ads SDK: it serves no real ads. Only the members that this app
 * calls are here, so that its screens can run.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
