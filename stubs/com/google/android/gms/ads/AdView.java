/*
 * Stand-in for Google Mobile Ads (not served here, and no ad server to reach): only the members
 * the app calls. Every load answers "no fill" unless a test called MobileAds.fillNextLoad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdView extends FrameLayout {
    public AdSize adSize;
    public String adUnitId;
    public AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * A fill displays nothing here, unlike a real banner.
     */
    public void loadAd(AdRequest request) {
        MobileAds.answer(adUnitId, adListener, new MobileAds.Delivery() {
            @Override
            public void deliver(UnifiedNativeAd nativeAd) {
            }
        });
    }
}
