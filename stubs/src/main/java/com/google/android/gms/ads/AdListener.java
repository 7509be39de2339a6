// Stand-in for Google Mobile Ads' AdListener (no ad network here).
// Screens extend it and call super in both callbacks, so both do nothing here.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
