// Stand-in for Google Mobile Ads' AdRequest (no ad network here): a request built by the
// screens and handed to AdView / InterstitialAd, which never load it.
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    /** Code the views report: no ad was available. */
    static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
