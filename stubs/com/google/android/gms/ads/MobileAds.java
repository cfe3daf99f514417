/*
 * Stand-in for the Google Mobile Ads SDK: it serves no real ads. Only the members that this app
 * calls are here, so that its screens can run.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    /**
     * Calls back synchronously; real SDK initialization is asynchronous.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus());
    }
}
