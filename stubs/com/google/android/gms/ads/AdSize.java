/*
 * Stand-in for Google Mobile Ads (not served here, and no ad server to reach): only the members
 * the app calls. Every load answers "no fill" unless a test called MobileAds.fillNextLoad.
 */
package com.google.android.gms.ads;

public class AdSize {
    /** Full screen width; -2 is the height that fits it. */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
