// Stand-in for Google Mobile Ads' AdRequest, which no registry here serves: an empty request
// that the AdView and InterstitialAd stand-ins accept. No ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * Only build here; the real Builder also takes keywords and test devices.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
