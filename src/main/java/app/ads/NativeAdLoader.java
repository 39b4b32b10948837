/*
 * Loads a unified native ad into a view group of MyActivity, inflating a layout and binding the
 * ad's headline, advertiser, icon, media and call to action into it. load starts loadPrimaryAd
 * with the given unit id. When that request fails, its listener sets primaryFailed, notifies the
 * Callback and starts loadSecondaryAd with a fixed unit id, whose own failure only sets
 * secondaryFailed and notifies again. Both load listeners share adShown, loaded and nativeAd, so
 * the first ad to arrive is shown and later ones are dropped. populateAdView wires the views and
 * applies the activity's theme tints before handing the ad to the view.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.bigfile.MyActivity;

import app.log.CacheLogger;
import app.theme.ThemeHelper;

import com.telnetra.cacheclean.lite.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdLoader {
    public MyActivity activity;
    /**
     * The ad currently displayed; set only by a load listener just before it is shown.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Set together with loaded, and checked by both load listeners so that a second delivered ad
     * never replaces the first.
     */
    public boolean adShown;
	public boolean loaded;
    public String adUnitId;
    public int layoutId;
    public int containerId;
    public Callback callback;
	/**
	 * Once true, a primary ad delivered late is ignored, because the secondary request has already
	 * been started.
	 */
	public boolean primaryFailed;
	public boolean secondaryFailed;


    public NativeAdLoader(MyActivity activity,  int containerId, String adUnitId, int layoutId, Callback callback)
	{
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.layoutId = layoutId;
        this.containerId = containerId;
        this.callback = callback;
	}

	  public final void loadPrimaryAd() {
        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
				 
				
				    if (primaryFailed){
					
						return;}
					if (adShown){
						return;
					}
					loaded = true;
					adShown = true;
					NativeAdLoader.this.nativeAd = nativeAd;
					// The container is looked up in the activity by id, and the layout is inflated
					// without a parent; the ad is bound before the container's children are
					// replaced.
					ViewGroup container = (ViewGroup)activity.findViewById(containerId);
					UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView)activity.getLayoutInflater().inflate(layoutId, null);
					populateAdView(nativeAd, unifiedNativeAdView);
					container.removeAllViews();
					container.addView(unifiedNativeAdView);
				}
			});
        // Video ads start muted; these options apply to this loader only.
        VideoOptions videoOptions = new VideoOptions.Builder()
		.setStartMuted(true)
		.build();
		
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
		.setVideoOptions(videoOptions)
		.build();
		
        builder.withNativeAdOptions(adOptions);
		
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorcode) {
				CacheLogger.log("nativeadfailed"+errorcode);
			    primaryFailed = true;
				// The callback is told about the primary failure even though a secondary request
				// follows, so a Callback can receive onAdFailed twice, once per unit.
				if (callback != null)
					callback.onAdFailed();
				// fall back to the secondary ad unit
				loadSecondaryAd();
			}	
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
				CacheLogger.log("onAdLoadednative");
            }
		};
		
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(adListener)
		.build();
		
        AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("YOUR_TEST_DEVICE_ID")
		.build();
		
        adLoader.loadAd(adRequest);
	}
	
	
	public final void loadSecondaryAd() {
        // A fixed unit id replaces adUnitId here; layout, container and options are the same as
        // for the primary request.
        AdLoader.Builder builder = new AdLoader.Builder(activity, "YOUR_FALLBACK_NATIVE_AD_UNIT_ID");

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
					// Mirrors the primary guard: an ad arriving after this unit's failure callback
					// is dropped.
					if (secondaryFailed) {
						return;
					}
					if (adShown){
						return;
					}
					loaded = true;
					adShown = true;
					NativeAdLoader.this.nativeAd = nativeAd;
					ViewGroup container = (ViewGroup)activity.findViewById(containerId);
					UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView)activity.getLayoutInflater().inflate(layoutId, null);
				    populateAdView(nativeAd, unifiedNativeAdView);
					container.removeAllViews();
					container.addView(unifiedNativeAdView);
					adShown = true;
				}
			});
        VideoOptions videoOptions = new VideoOptions.Builder()
		.setStartMuted(true)
		.build();
		
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
		.setVideoOptions(videoOptions)
		.build();
		
        builder.withNativeAdOptions(adOptions);
		
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorcode) {
				CacheLogger.log("nativeadfailed"+errorcode);
				// No further fallback follows, so after both failures the container keeps whatever
				// it held and isLoaded stays false.
				secondaryFailed = true;
				if (callback != null)
					callback.onAdFailed();
			}
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
				CacheLogger.log("onAdLoadednative");
            }
		};
		
        com.google.android.gms.ads.AdLoader adLoader = builder.withAdListener(adListener)
		.build();
		
        AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice("YOUR_TEST_DEVICE_ID")
		.build();
		
        adLoader.loadAd(adRequest);

	}
	
    /**
     * Entry point; the secondary unit is requested only from the primary failure listener.
     */
    public void load() {
        loadPrimaryAd();
    }

    /**
     * True once an ad from either unit has been displayed; false while requests are pending or
     * after both have failed.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The inflated layout must contain views under these ids; the casts assume the headline,
     * advertiser and call-to-action views are TextViews and the media view is a MediaView.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setAdvertiserView(adView.findViewById(R.id.advertisername));
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        // A missing text asset hides its view instead of leaving the layout's default content
        // visible.
        if (nativeAd.getHeadline() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		} else {
            adView.getHeadlineView().setVisibility(View.GONE);
		}
        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
		} else {
            adView.getAdvertiserView().setVisibility(View.GONE);
		}
		CacheLogger.log("icon="+adView.getIconView());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
		} else {
            // The icon drawable is set only when the view is an ImageView; any other view type
            // stays visible with its layout content.
            if (adView.getIconView() instanceof ImageView) {
				((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			}
		}
		
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
		} else {
            // Set visible explicitly, so a call-to-action view hidden in the layout still shows
            // when the ad has one.
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(
			nativeAd.getCallToAction());
		}
		// Tinting runs only when the activity holds a ThemeHelper; the three calls pass the
		// constant values and view-id lists shown, whose meaning lies in ThemeHelper.
		ThemeHelper helper = activity.themeHelper;
		if (helper != null) {
			helper.applyTint(adView, 0xFFFAFAFA, 0xFF252525);
			helper.applyTint(adView, new int[]{R.id.ad_headline, R.id.adcard, R.id.advertisername});
			helper.applyTint(adView, 0xFFAAAAAA, 0xFFAAAAAA, new int[]{R.id.ad_label});
		}
		// Called last, after every asset view has been registered and filled.
		adView.setNativeAd(nativeAd);
	}
	
	
    /**
     * Notified once for each failed request, primary or secondary.
     */
    public interface Callback{
	    public void onAdFailed();	
	}
	
}
