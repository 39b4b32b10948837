/*
 * Tests how the ad loaders fall back and when the interstitials show. A banner whose unit gets no
 * fill retries once on the fallback unit, and its slot stays empty when both get none. The native
 * loader likewise tries its unit and then the fallback; it fills the layout from the ad's fields
 * and stops after the second failure, and an ad that arrives after its unit failed is dropped.
 * Interstitial tests check that a loaded ad shows once before the scan results, and that a clean
 * waits for the ad to close.
 */
package com.telnetra.cacheclean;

import static com.telnetra.cacheclean.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ads.BannerAd;
import app.ads.NativeAdLoader;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.telnetra.cacheclean.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    static final String NATIVE = "native-unit";
    static final String NATIVE_FALLBACK = "YOUR_FALLBACK_NATIVE_AD_UNIT_ID";

    /**
     * A container holding an empty FrameLayout with id adView, the slot BannerAd finds by id in
     * the container.
     */
    static ViewGroup bannerSlot(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        FrameLayout slot = new FrameLayout(activity);
        slot.setId(R.id.adView);
        container.addView(slot);
        return container;
    }

    @Test
    public void bannerRetriesOnceOnTheFallbackUnit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup container = bannerSlot(activity);
        new BannerAd(activity, "banner-unit", R.id.adView, AdSize.SMART_BANNER, container, false).loadAd();
        // Both loads run out before any fill is queued, so the fills below come too late and the
        // slot stays empty.
        idleFor(10);
        idleFor(10);
        MobileAds.fillNextLoad("banner-unit", null);
        MobileAds.fillNextLoad("YOUR_FALLBACK_BANNER_AD_UNIT_ID", null);
        idleFor(10);
        assertEquals(0, ((ViewGroup) container.findViewById(R.id.adView)).getChildCount());

        // Removes the fills the first part left unused, so they can't serve the second banner.
        MobileAds.fills.clear();
        container = bannerSlot(activity);
        BannerAd banner = new BannerAd(activity, "banner-unit", R.id.adView, AdSize.SMART_BANNER, container, false);
        // Only the fallback unit gets a fill, so the first unit fails and the retry puts an AdView
        // for the fallback unit in the slot.
        MobileAds.fillNextLoad("YOUR_FALLBACK_BANNER_AD_UNIT_ID", null);
        banner.loadAd();
        idleFor(10);
        idleFor(10);
        ViewGroup slot = container.findViewById(R.id.adView);
        assertEquals(1, slot.getChildCount());
        assertEquals("YOUR_FALLBACK_BANNER_AD_UNIT_ID", ((AdView) slot.getChildAt(0)).adUnitId);
    }

    /**
     * A one-element array, so the lambda passed as the failure callback can count; nativeLoader
     * resets it for each loader.
     */
    static int[] failures = new int[1];

    static NativeAdLoader nativeLoader(main activity) {
        failures[0] = 0;
        return new NativeAdLoader(activity, R.id.adviewresult, NATIVE, R.layout.nativeadbig, () -> failures[0]++);
    }

    @Test
    public void nativeAdFallsBackOnceAndFillsTheLayout() {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        NativeAdLoader loader = nativeLoader(activity);
        // Only the fallback unit is filled, so after one idle the first failure has been counted,
        // and the next idle fills the layout.
        MobileAds.fillNextLoad(NATIVE_FALLBACK, new UnifiedNativeAd("Headline", null, new ColorDrawable(0xff00ff00), "Install"));
        loader.load();
        idleFor(10);
        assertEquals(1, failures[0]);
        idleFor(10);

        assertTrue(loader.isLoaded());
        UnifiedNativeAdView ad = (UnifiedNativeAdView) ((ViewGroup) activity.findViewById(R.id.adviewresult)).getChildAt(0);
        assertEquals("Headline", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        // The ad has no advertiser, so that field is hidden, while the headline, icon and call to
        // action are shown.
        assertEquals(View.GONE, ad.findViewById(R.id.advertisername).getVisibility());
        assertTrue(((ImageView) ad.findViewById(R.id.ad_app_icon)).getDrawable() instanceof ColorDrawable);
        assertEquals("Install", ((TextView) ad.findViewById(R.id.ad_call_to_action)).getText().toString());

        // The secondary failing as well ends the chain.
        loader = nativeLoader(activity);
        // No fill is queued, so both units fail; the third idle shows that the count stays at two
        // and no further attempt follows.
        loader.load();
        idleFor(10);
        idleFor(10);
        idleFor(10);
        assertEquals(2, failures[0]);
        assertFalse(loader.isLoaded());
    }

    @Test
    public void nativeAdArrivingAfterItsUnitFailedIsDropped() {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        NativeAdLoader loader = nativeLoader(activity);
        loader.load();
        idleFor(10);
        idleFor(10);
        // An ad for NATIVE that arrives after that unit failed leaves the loader unloaded and the
        // container empty.
        MobileAds.deliverLate(NATIVE, new UnifiedNativeAd("Late", "Shop", null, null));
        assertFalse(loader.isLoaded());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adviewresult)).getChildCount());
    }

    @Test
    public void loadedInterstitialShowsOnceBeforeTheResults() throws Exception {
        // One installed app with a 50000-byte cache, so the scan finds one row; unit 2 is filled,
        // so its interstitial is ready.
        grantStorage();
        installApp("Big App", "com.example.big", 50000);
        MobileAds.fillNextLoad("YOUR_INTERSTITIAL_AD_UNIT_ID_2", null);
        main activity = scanned();
        assertTrue(activity.interstitialShown);
        // Showing the interstitial uses it up, and the results replace the progress layout with
        // the one-row list.
        assertFalse(activity.interstitialAdSecond.isLoaded());
        assertEquals(View.GONE, activity.findViewById(R.id.pglayout).getVisibility());
        assertEquals(1, ((android.widget.ListView) activity.findViewById(R.id.mylist)).getAdapter().getCount());
    }

    @Test
    public void cleanWaitsForALoadedInterstitialToClose() {
        // Unit 1 is filled, and idleFor gives it time to load before the click.
        MobileAds.fillNextLoad("YOUR_INTERSTITIAL_AD_UNIT_ID_1", null);
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        idleFor(100);
        main activity = controller.get();
        activity.findViewById(R.id.clear).performClick();
        // With an interstitial loaded, the click only marks the clean as pending and records no
        // success time.
        assertTrue(activity.pendingClean);
        assertEquals(-1L, activity.prefs.getLong("lastcleansucc", -1L));

        // Pausing and resuming, as when the ad closes, runs the pending clean and stores
        // lastcleansucc.
        controller.pause().resume();
        assertFalse(activity.pendingClean);
        assertTrue(activity.prefs.getLong("lastcleansucc", -1L) > 0);
    }
}
