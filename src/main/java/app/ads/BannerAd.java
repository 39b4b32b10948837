/*
 * Loads a banner ad into a view found inside a given container, and retries once with a second,
 * fixed ad unit when the first request fails. loadAd builds an AdView from the stored activity,
 * size and unit id and attaches a listener. On failure, that listener calls loadFallbackAd, which
 * repeats the same steps with its own listener. Both listeners share the adLoaded and adFailed
 * flags: adLoaded lets only the first successful banner replace the container's children, and
 * adFailed stops a second fallback.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAd {
    public Activity activity;
    public String adUnitId; 
    public com.google.android.gms.ads.AdSize adSize;
    /**
     * Reassigned by loadFallbackAd, so after a fallback it refers to the fallback view, not the
     * one created by loadAd.
     */
    public AdView adView;
    public ViewGroup container;
    public int containerId;
    public boolean adLoaded;
    public boolean adFailed;
    
    /**
     * Stores the arguments for later loads; isLocation is not kept.
     */
    public BannerAd(Activity activity, String adUnitId, int containerId, AdSize adSize, ViewGroup container, boolean isLocation) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.containerId = containerId;
        this.adSize = adSize;
		this.container = container;
    }
    
    public void loadAd() {
        adView = new AdView(activity);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorcode) {
                super.onAdFailedToLoad(errorcode);		
                // The guard limits the fallback to one attempt, so a failed fallback cannot chain
                // further requests, and to a banner not yet shown.
                if (!adFailed && !adLoaded) {
                    loadFallbackAd();
                    adFailed = true;
				}
			}
            @Override
            public void onAdLoaded() {
                if (!adLoaded) {
					adLoaded = true;
					// The target is looked up by containerId inside container, not in the
					// activity, and its current children are removed so the banner is its only
					// child.
					ViewGroup cont = (ViewGroup)container.findViewById(containerId);
					cont.removeAllViews();
					cont.addView(adView);
				}
			}
		});
		
        AdRequest adRequest = new AdRequest.Builder()
		.build();
		
        adView.loadAd(adRequest);
	}
    
    public void loadFallbackAd() {
        adView = new AdView(activity);
        adView.setAdSize(adSize);
        // The fallback uses this fixed unit id instead of the adUnitId field; size and activity
        // are the same as in loadAd.
        adView.setAdUnitId("YOUR_FALLBACK_BANNER_AD_UNIT_ID");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorcode) {
                super.onAdFailedToLoad(errorcode);		
                // Only marks the failure; no further request follows, so the container keeps
                // whatever it held.
                adFailed = true;
			}
            @Override
            public void onAdLoaded() {
                if (!adLoaded) {
					adLoaded = true;
					ViewGroup cont = (ViewGroup)container.findViewById(containerId);
					cont.removeAllViews();
					cont.addView(adView);
				}
			}
		});
		
        AdRequest adRequest = new AdRequest.Builder()
		.build();
		
        adView.loadAd(adRequest);
	}
}
