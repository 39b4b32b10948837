/*
 * Stand-in for Google Mobile Ads (not served here, and no ad server to reach): only the members
 * the app calls. Every load answers "no fill" unless a test called MobileAds.fillNextLoad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
