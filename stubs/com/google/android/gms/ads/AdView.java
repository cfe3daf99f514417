/*
 * Stand-in for the Google Mobile Ads SDK: it serves no real ads. Only the members that this app
 * calls are here, so that its screens can run.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

/** The banner: once loaded it shows a plain grey placeholder. */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only paints grey; the real SDK fetches an ad.
     */
    public void loadAd(AdRequest adRequest) {
        setBackgroundColor(Color.LTGRAY);
    }
}
