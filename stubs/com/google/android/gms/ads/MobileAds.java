/*
 * Stand-in for Google Mobile Ads (not served here, and no ad server to reach): only the members
 * the app calls. Every load answers "no fill" unless a test called MobileAds.fillNextLoad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;
import java.util.Map;

public class MobileAds {
    public static final Map<String, UnifiedNativeAd> fills = new HashMap<>();
    public static final Map<String, Delivery> answered = new HashMap<>();
    public static boolean muted;
    public static float volume = 1.0f;

    /**
     * Completes on the next main-looper turn with an empty status, whereas the real SDK reports
     * each adapter's state.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }

    public static void setAppMuted(boolean appMuted) {
        muted = appMuted;
    }

    public static void setAppVolume(float appVolume) {
        volume = appVolume;
    }

    /** The test's own call: the next load of this unit succeeds (a native one with nativeAd). */
    public static void fillNextLoad(String adUnitId, UnifiedNativeAd nativeAd) {
        fills.put(adUnitId, nativeAd);
    }

    /** The test's own call: an ad for this unit's last load arrives after that load was answered. */
    public static void deliverLate(String adUnitId, UnifiedNativeAd nativeAd) {
        answered.get(adUnitId).deliver(nativeAd);
    }

    public interface Delivery {
        void deliver(UnifiedNativeAd nativeAd);
    }

    /** Answers one load on the main looper: the fill a test set for its unit, else no fill. */
    public static void answer(String adUnitId, final AdListener listener, final Delivery delivery) {
        final boolean filled = fills.containsKey(adUnitId);
        final UnifiedNativeAd nativeAd = fills.remove(adUnitId);
        answered.put(adUnitId, delivery);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (filled) {
                    delivery.deliver(nativeAd);
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
