// Stand-in for Google Mobile Ads' InterstitialAd. No ad is ever served, so none loads:
// isLoaded stays false and show is never reached by the app.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here; the real class returns true once an ad loads.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
