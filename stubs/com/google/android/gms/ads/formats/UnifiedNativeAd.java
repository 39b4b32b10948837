/*
 * Stand-in for Google Mobile Ads (not served here, and no ad server to reach): only the members
 * the app calls.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.MediaContent;

/** An ad's assets; any of them may be null, as a served ad may lack it. */
public class UnifiedNativeAd {
    public final String headline;
    public final String advertiser;
    public final Image icon;
    public final String callToAction;
    /**
     * Every ad here has media of aspect ratio 1.0, whereas a served ad carries its own.
     */
    public final MediaContent mediaContent = new MediaContent(1.0f);
    public boolean destroyed;

    public UnifiedNativeAd(String headline, String advertiser, Drawable icon, String callToAction) {
        this.headline = headline;
        this.advertiser = advertiser;
        this.icon = icon == null ? null : new Image(icon);
        this.callToAction = callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public Image getIcon() {
        return icon;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public void destroy() {
        destroyed = true;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }

    public static class Image {
        public final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
