/*
 * Stand-in for Google Mobile Ads' AdRequest (an ad service is not rebuilt here): the stand-in
 * InterstitialAd asks nothing of a request, so the test devices are taken and dropped.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
