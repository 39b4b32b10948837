package com.telnetra.cacheclean;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cacheclean.AppCacheInfo;
import cacheclean.CacheViewBinder;
import cacheclean.MainStoragePermissionHelper;
import core.base.common.RemoteConfig;
import cacheclean.ThemeConfig;

import jobs.base.common.Scheduler;

import app.ads.BannerAd;
import app.ads.Holder;
import app.ads.NativeAdLoader;
import app.filecache.CacheFileUtil;
import app.log.CacheLogger;
import app.util.DisplayUtil;

import cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti.BootReceiver;
import cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti.notifyAlarm;
import cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.bigfile.MyActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.telnetra.cacheclean.lite.R;
import com.telnetra.cacheclean.widget.CacheWidget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

/**
 * Extends MyActivity, from which it uses themeHelper and revealView, and whose initViews,
 * isFullScreen and getLayoutId it overrides; getLayoutId supplies main2 as the content layout.
 */
public class main extends MyActivity {
    /**
     * Grid adapter over displayItems showing icon and size only; refreshGrid replaces it with a
     * new instance, so other methods fetch the current one through gridView.getAdapter() rather
     * than this field.
     */
    public SimpleAdapter gridAdapter;
    /**
     * List adapter with icon, name and size columns; its data is the displayItems object returned
     * by buildItemList, so list and grid share one backing list and one rebuild refreshes both
     * once each adapter is notified.
     */
    public SimpleAdapter listAdapter;

    /**
     * Theme selector: 0 maps to ThemeConfig.lightTheme, 1 to darkTheme, and any other value builds
     * a new ThemeConfig from the index (see applyTheme).
     */
    public int themeIndex;
    /**
     * Active theme. onCreate sets it directly for indexes 0 and 1; for other indexes applyTheme
     * assigns it through applyStyle before styleButton reads styleDrawable, so it is non-null by
     * the end of onCreate.
     */
    public ThemeConfig style;
    /**
     * Preferences file "set", holding scan, clean, style, usage and first-use values.
     */
    public SharedPreferences prefs;
    public PackageManager packageManager;

    /**
     * One editor kept for the whole activity; puts made through it stay pending until a later
     * editor.apply(), so values put in scheduleStartup without an apply are written by whichever
     * apply runs next, such as the ones in startCleanFlow, toggleStyle or showScanResults.
     */
    public SharedPreferences.Editor editor;

    /**
     * Row layouts for grid and list; applyStyle swaps in the theme's own layouts, which take
     * effect the next time refreshGrid or refreshList builds an adapter.
     */
    public int itemLayoutGrid = R.layout.item2;
    public int itemLayoutList = R.layout.item;

    /**
     * Package list fetched once in onCreate; scanAllPackages iterates it and sizes scanLatch from
     * its length, and its size is the progress denominator.
     */
    public List installedPackages;
    public ImageView styleButton;
    /**
     * The three interstitials are tried in the order first, second, third by
     * showInterstitialIfReady, showAdBeforeResults and onBackPressed; the first one that reports
     * isLoaded is shown.
     */
    public InterstitialAd interstitialAdFirst;
    public InterstitialAd interstitialAdSecond;
    public InterstitialAd interstitialAdThird;
    /**
     * False when a clean succeeded within the last five minutes (isCleanedRecently); computed once
     * at startup. While false, neither scan path adds any item, so the result shows no cache.
     */
    public boolean canClean;
    /**
     * Set by loadInterstitialAds unless adsDisabled is set; the two interstitial helpers show
     * nothing while it is false.
     */
    public boolean adRequested;
    /**
     * Limits the screen to one interstitial: once set, the helpers show nothing more and the next
     * back press kills the process at once.
     */
    public boolean interstitialShown;
    public boolean adFailed;
    /**
     * Time of the last accepted clean-button tap, used for a 1000 ms debounce.
     */
    public long lastClickTime;
    public long refreshInterval;
    public AlertDialog progressDialog;

    /**
     * Set after a clean completes or when a scan finds nothing, cleared when a scan finishes;
     * applyStyle skips onStyleChanged while it is set.
     */
    public boolean noCacheFound;
    public boolean cleanStarted;
    /**
     * Set when an interstitial is shown in place of starting the clean; onResume clears it and
     * calls startCleanFlow, so the clean starts once this activity is back in front after the ad.
     */
    public boolean pendingClean = false;
    public int usageCount;
    public long lastScanStart;
    /**
     * Created together with the activity on the main thread, so runnables posted to it from the
     * scan thread and binder callbacks run on the UI thread and may touch views.
     */
    public Handler handler = new Handler();
    /**
     * 0 shows the list, 1 the grid; persisted under the "style" key.
     */
    public int listStyle = 0;
    public NativeAdLoader nativeAdLoader;
    public boolean animationDone;
    /**
     * Reflected getPackageSizeInfo(String, IPackageStatsObserver), resolved in scanAllPackages
     * before any PackageSizeQuery invokes it.
     */
    public Method sizeMethod;
    /**
     * At most one watcher polls at a time: openAccessibilitySettings stops the previous one before
     * starting a new one, and onDestroy stops the current one.
     */
    public ServiceWatcher serviceWatcher;
    public CharSequence emptyMessage = "";
    /**
     * Time of the last progress post from StatsObserver; posts are spaced more than 40 ms apart.
     */
    public long lastUpdateTime;
    /**
     * Running sum of cache bytes added during a scan, reset in CacheScanTask.onPreExecute; shown
     * in the progress panel and in the clean button label.
     */
    public long totalCacheSize;
    public TextView progressNumView;
    public TextView progressNameView;
    public View headerView;
    public long iconLoadTime;
    public long labelLoadTime;
    public long labelTime;
    /**
     * Scan results. The list object also serves as the lock for adding items, for processedCount
     * and for the running total in StatsObserver, because size callbacks can arrive on several
     * threads at once.
     */
    public ArrayList<AppCacheInfo> cacheItems = new ArrayList<>();

    /**
     * Counts every package visited by scanCacheDirs, including ones skipped for missing info, so
     * the last visit equals the list size and forces a final progress update.
     */
    public int scanIndex = 0;
    /**
     * 0 sorts rows by size, largest first; any other value sorts them by name.
     */
    public int sortMode = 0;
    /**
     * 0 shows every scanned app; any other value shows only apps with a size above zero. onCreate
     * sets it to 1.
     */
    public int listMode = 0;

    /**
     * Every row from the last buildItemList call, in sort order.
     */
    public List<Map<String, Object>> sizeSortedItems = new ArrayList<>();
    /**
     * Rows above zero bytes; when it is empty after a scan, updateResultPanel switches to the
     * no-cache screen.
     */
    public List<Map<String, Object>> nonEmptyItems = new ArrayList<>();
    /**
     * Sum of item sizes added by buildItemList, zeroed at the start of each scan path and by
     * freeStorageViaReflection; sent to the widget and stored as "recentv".
     */
    public long totalSize;
    public UnifiedNativeAd nativeAd;
    public GridView gridView;
    /**
     * Same view as pgLayout, assigned in getLoadingPanel; while it is visible isBusy reports true
     * and the clean and style buttons ignore taps.
     */
    public LinearLayout busyPanel;
    public long lastCleanTime;
    /**
     * Counted down once per package, by StatsObserver or by PackageSizeQuery when the reflective
     * call fails; scanAllPackages waits on it.
     */
    public CountDownLatch scanLatch;
    /**
     * When true, loadInterstitialAds creates the first ad object but requests nothing and leaves
     * adRequested false.
     */
    public boolean adsDisabled;
    /**
     * Rows shown by both adapters; refilled from sizeSortedItems or nonEmptyItems according to
     * listMode.
     */
    public List<Map<String, Object>> displayItems = new ArrayList<>();

    /**
     * Picks cleanedDrawable over cleanDrawable for the clean image in applyStyle;
     * updateResultPanel resets it to false.
     */
    public boolean allSelected;

    /**
     * Progress denominator used by updateProgress; set from installedPackages when a scan starts.
     */
    public int totalPackages;
    public ViewGroup pgLayout;
    public TextView loadingNumView;
    public TextView loadingNameView;
    public TextView cacheSizeView;
    /**
     * Time of the last progress post from the directory scan; posts are spaced more than 25 ms
     * apart except for the final package.
     */
    public long lastProgressUpdate;
    public ListView listView;
    /**
     * Number of StatsObserver replies received; incremented under the cacheItems lock and shown as
     * the progress numerator.
     */
    public int processedCount;
    public Dialog accessibilityDialog;
    /**
     * Checked at the end of each StatsObserver reply; the finally block counts the latch down
     * either way.
     */
    public boolean scanCancelled = false;

    public int[] lightColors = {-1114166, -3809537, -3801114, -19499, -15109, -3280129, -2162746, -59, -14866, -5057025, -19787, -1048632};
    public int[] darkColors = {-6107589, -13009459, -11947381, -1366911, -3261497, -12472619, -8540850, -3027089, -3259996, -14122010, -1940629, -4592063};

    public main() {
        new ArrayList<>();
        new GradientHolder(-7994047, -479278, -1609303, -3917441);
        new GradientHolder(-13545588, -7690533, -10125132, -12821602);
        new GradientHolder(-7994047, -479278, -1609303, -3917441);
        new GradientHolder(-13545588, -7690533, -10125132, -12821602);
        new GradientHolder(-7994047, -479278, -1609303, -3917441);
        new GradientHolder(-13545588, -7690533, -10125132, -12821602);
        new GradientHolder(-7994047, -479278, -1609303, -3917441);
        new GradientHolder(-13545588, -7690533, -10125132, -12821602);
        new GradientHolder(-7994047, -479278, -1609303, -3917441);
        new Random();
    }

    public class GradientHolder {

        public GradientHolder(int i, int i2, int i3, int i4) {
            new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{i3, i4});
        }
    }


    /**
     * Shows the first loaded interstitial when ads were requested and none has been shown yet,
     * returning true if it did and false otherwise. setAdListener replaces the logging listener
     * set in loadInterstitialAds, and the close listener adds nothing, so the caller has to
     * continue by itself; startCleanOrPermission does so through pendingClean.
     */
    public boolean showInterstitialIfReady(boolean z) {

        if (adRequested && !interstitialShown) {
            if (interstitialAdFirst != null && interstitialAdFirst.isLoaded()) {
                interstitialShown = true;
                Holder.placeholder();

                interstitialAdFirst.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }
                });
                interstitialAdFirst.show();
                Holder.value = -2;
                logEvent("admob", "show");
                return true;
            } else if (interstitialAdSecond != null && interstitialAdSecond.isLoaded()) {
                interstitialShown = true;
                Holder.placeholder();

                interstitialAdSecond.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }
                });
                interstitialAdSecond.show();
                Holder.value = -2;
                logEvent("admob", "show");
                return true;
            } else if (interstitialAdThird != null && interstitialAdThird.isLoaded()) {
                interstitialShown = true;
                Holder.placeholder();

                interstitialAdThird.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                    }
                });
                interstitialAdThird.show();
                Holder.value = -2;
                logEvent("admob", "show");
                return true;
            }
        }
        return false;
    }


    /**
     * Adds theme-button handling: each tap reads the index from themeHelper and reapplies the
     * theme with animation; the no-cache OK button is passed to themeHelper for theming.
     */
    @Override
    public void initViews() {
        super.initViews();
        themeHelper.bindThemeButton(R.id.theme22, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                themeIndex = themeHelper.getThemeIndex();
                applyTheme(true);
            }
        });
        themeHelper.applyThemeViews(new int[]{
                R.id.nocache_ok
        });
    }

    /**
     * Applies the style for themeIndex, then rebuilds both adapters and animates only the one on
     * screen; with listStyle 1 the grid animates and the list is rebuilt silently, and otherwise
     * the reverse.
     */
    public void applyTheme(boolean needAnimate) {
        if (themeIndex == 0) {
            applyStyle(ThemeConfig.lightTheme, needAnimate);
        } else if (themeIndex == 1) {
            applyStyle(ThemeConfig.darkTheme, needAnimate);
        } else {
            applyStyle(new ThemeConfig(themeIndex), needAnimate);
        }
        if (listStyle == 1) {
            refreshGrid(true);
            refreshList(false);
        } else {
            refreshGrid(false);
            refreshList(true);
        }
    }

    /**
     * Runs the remaining setup 50 ms after this call, on the main thread; the runnable reads
     * prefs, editor and gridView, so it must be scheduled only after onCreate assigns them, as
     * onCreate does by calling this last.
     */
    public final void scheduleStartup() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Notification cancel and job scheduling are best-effort; any exception is
                    // dropped so the rest of setup continues.
                    notifyAlarm.cancelNoticeZero(main.this);
                } catch (Exception e) {
                }
                try {
                    Scheduler.scheduleWork(main.this, 0);
                } catch (Exception e2) {
                }
                Holder.placeholder();
                // canClean is fixed here for the life of the activity; a scan started later reads
                // it, so after a clean within the last five minutes every scan adds nothing until
                // the activity is recreated.
                main.this.canClean = !main.this.isCleanedRecently();
                MobileAds.initialize(main.this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                // Ads play with the app muted and its ad volume at zero.
                MobileAds.setAppMuted(true);
                MobileAds.setAppVolume(0.0f);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("startdisplay7");
                stringBuilder.append(System.currentTimeMillis());

                CacheLogger.log(stringBuilder.toString());
                warmUpRandom();
                loadAds(main.this);
                // The native ad fills the result area; onCleanCompleted checks whether it loaded
                // to choose the size of the result animation, and a load failure is only logged.
                nativeAdLoader = new NativeAdLoader(main.this, R.id.adviewresult, "YOUR_NATIVE_AD_UNIT_ID", R.layout.nativeadbig, new NativeAdLoader.Callback() {
                    @Override
                    public void onAdFailed() {
                        CacheLogger.log("nativefailed");
                    }
                });
                nativeAdLoader.load();
                BannerAd bannerAd = new BannerAd(main.this, "YOUR_BANNER_AD_UNIT_ID", R.id.adView, AdSize.SMART_BANNER, (ViewGroup) findViewById(R.id.adView).getParent(), false);
                bannerAd.loadAd();
                // The default of 21600000 ms is six hours.
                refreshInterval = prefs.getLong("time", 21600000L);
                // lastCleanTime comes from "last"; when the key is missing (-1) it becomes now.
                // The later setLastCleanTime in this runnable overwrites it with now in any case.
                setLastCleanTime(main.this, prefs.getLong("last", -1L));
                if (getLastCleanTime(main.this) == -1L) {
                    setLastCleanTime(main.this, System.currentTimeMillis());
                }
                // getItemList returns displayItems itself, so this adapter and the grid adapter
                // below share one list object.
                listAdapter = new SimpleAdapter(main.this,
                        getItemList(main.this),
                        itemLayoutList,
                        new String[]{"icon", "name", "size"},
                        new int[]{R.id.icon, R.id.name, R.id.size});
                listAdapter.setViewBinder(new CacheViewBinder());
                getMainListView(main.this).setAdapter(listAdapter);
                setupListAnimation();
                // Options popup with rate and more-apps entries, opened as a dropdown under the
                // pop button; with a background drawable and outside touch enabled, a tap outside
                // dismisses it.
                View contentView = LayoutInflater.from(main.this).inflate(R.layout.optionmenu, null);
                contentView.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records "rate" as done before sending the user to this app's store page.
                        main.this.prefs.edit().putBoolean("rate", true).apply();
                        launchOwnStorePage(main.this);
                    }
                });
                contentView.findViewById(R.id.moreapps).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMoreApps();
                    }
                });

                final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.menushadow)));
                findViewById(R.id.pop).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.showAsDropDown(view);
                    }
                });
                // A tap is ignored while the scan panel is visible or within 1000 ms of the last
                // accepted tap: taps at 0, 600 and 1200 ms start the clean check at 0 and 1200
                // only.
                findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkBusy(main.this)) {
                            return;
                        }
                        if (System.currentTimeMillis() - lastClickTime > 1000L) {
                            lastClickTime = System.currentTimeMillis();
                            Log.d("aaa", "t0");

                            startCleanCheck(main.this);
                        }
                    }
                });

                gridAdapter = new SimpleAdapter(main.this,
                        displayItems,
                        itemLayoutGrid,
                        new String[]{"icon", "size"},
                        new int[]{R.id.icon, R.id.size});
                gridView.setAdapter(gridAdapter);
                gridAdapter.setViewBinder(new CacheViewBinder());
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Map item = (Map) adapterView.getAdapter().getItem(position);
                        if (item == null) {
                            return;
                        }
                        if (item.get("package") == null) {
                            return;
                        }
                        Drawable drawable = (Drawable) item.get("icon");
                        String name = (String) item.get("name");
                        Object canUninstall = item.get("canuninstall");
                        if (canUninstall instanceof Boolean) {
                            ((Boolean) canUninstall).booleanValue();
                        }
                    }
                });
                // Shows the list or grid for listStyle and notifies its adapter so the rows
                // appear.
                refreshListView();
                // Put without apply; written by the next editor.apply() call.
                editor.putLong("last", System.currentTimeMillis());
                setLastCleanTime(main.this, System.currentTimeMillis());
                pushWidgets(main.this);
                // usageCount holds the stored count before this start; the incremented value goes
                // through the shared editor and is written with the next apply.
                usageCount = prefs.getInt("usettt", 0);
                editor.putInt("usettt", usageCount + 1);
                Log.d("p", "endcreate");

                try {
                    notifyAlarm.cancelNoticeZero(main.this);
                } catch (Exception e) {
                }

                // The storage permission request comes before the rate dialog is considered.
                main.this.requestPermissions();
                main.this.showRateDialog();

            }
        }, 50L);
    }


    public void warmUpRandom() {
        new Random().nextBoolean();
        new Random().nextBoolean();
    }


    /**
     * Reports whether "lastcleansucc" lies within the last 300000 ms (five minutes). A stored time
     * in the future, as after the clock is set back, is first rewritten to 2000000 ms before now
     * so it no longer counts as recent. Examples: cleaned 120 s ago gives true, 400 s ago false,
     * never cleaned (-1) false.
     */
    public boolean isCleanedRecently() {
        if (System.currentTimeMillis() < prefs.getLong("lastcleansucc", -1L)) {
            prefs.edit().putLong("lastcleansucc", System.currentTimeMillis() - 2000000L).apply();
            CacheLogger.log("resett");
        }

        if (System.currentTimeMillis() - prefs.getLong("lastcleansucc", -1L) < 300000L) {
            CacheLogger.log("cachetask should not Show");
            return true;
        }

        return false;
    }


    public static void loadAds(main activity) {
        activity.loadInterstitialAds();
    }


    /**
     * Builds the three interstitials in the order first, third, second, each with its own unit id
     * and an identical request carrying the same test-device list. Only the first gets a listener,
     * which logs its events and sets adFailed. With adsDisabled set, the method stops after giving
     * the first ad its unit id, before any request.
     */
    public final void loadInterstitialAds() {

        this.interstitialAdFirst = new InterstitialAd(this);
        logEvent("admob", "request");
        this.interstitialAdFirst.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_1");
        if (this.adsDisabled) {
            Log.d("aaa", "don't load interad");
            return;
        }
        // adRequested is set before any ad loads, so the show helpers check isLoaded on each ad
        // themselves.
        this.adRequested = true;
        this.interstitialAdFirst.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                logEvent("admob", "fail" + errorCode);
                adFailed = true;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                logEvent("admob", "onAdLeftApplication");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                logEvent("admob", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                logEvent("admob", "onAdOpened");
            }
        });
        this.adRequested = true;
        AdRequest build = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("A81ED41CEC8DBDADDA1234D728E0817D").addTestDevice("644F26DB6BCE591972ED63D0E4D19FC9").addTestDevice("B94E57A859820E3D57AA3EAC6D8A73FC").addTestDevice("E5E8046774D1B800DC4F3735BBD17CF6").addTestDevice("35BEEEDB1B3AD0B1A1A692C0032BC6AE").addTestDevice("A81ED41CEC8DBDADDA1234D728E0817D").addTestDevice("644F26DB6BCE591972ED63D0E4D19FC9").addTestDevice("B94E57A859820E3D57AA3EAC6D8A73FC").addTestDevice("E5E8046774D1B800DC4F3735BBD17CF6").addTestDevice("35BEEEDB1B3AD0B1A1A692C0032BC6AE").addTestDevice("11872EE949E6DF75459EEEBDAADAA86F").build();
        this.interstitialAdFirst.loadAd(build);
        System.currentTimeMillis();
        this.interstitialAdThird = new InterstitialAd(this);
        this.interstitialAdThird.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_3");
        build = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("A81ED41CEC8DBDADDA1234D728E0817D").addTestDevice("644F26DB6BCE591972ED63D0E4D19FC9").addTestDevice("B94E57A859820E3D57AA3EAC6D8A73FC").addTestDevice("E5E8046774D1B800DC4F3735BBD17CF6").addTestDevice("35BEEEDB1B3AD0B1A1A692C0032BC6AE").addTestDevice("A81ED41CEC8DBDADDA1234D728E0817D").addTestDevice("644F26DB6BCE591972ED63D0E4D19FC9").addTestDevice("B94E57A859820E3D57AA3EAC6D8A73FC").addTestDevice("E5E8046774D1B800DC4F3735BBD17CF6").addTestDevice("35BEEEDB1B3AD0B1A1A692C0032BC6AE").addTestDevice("11872EE949E6DF75459EEEBDAADAA86F").build();
        this.interstitialAdThird.loadAd(build);

        this.interstitialAdSecond = new InterstitialAd(this);
        this.interstitialAdSecond.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID_2");
        build = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("A81ED41CEC8DBDADDA1234D728E0817D").addTestDevice("644F26DB6BCE591972ED63D0E4D19FC9").addTestDevice("B94E57A859820E3D57AA3EAC6D8A73FC").addTestDevice("E5E8046774D1B800DC4F3735BBD17CF6").addTestDevice("35BEEEDB1B3AD0B1A1A692C0032BC6AE").addTestDevice("A81ED41CEC8DBDADDA1234D728E0817D").addTestDevice("644F26DB6BCE591972ED63D0E4D19FC9").addTestDevice("B94E57A859820E3D57AA3EAC6D8A73FC").addTestDevice("E5E8046774D1B800DC4F3735BBD17CF6").addTestDevice("35BEEEDB1B3AD0B1A1A692C0032BC6AE").addTestDevice("11872EE949E6DF75459EEEBDAADAA86F").build();
        this.interstitialAdSecond.loadAd(build);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.main2;
    }


    /**
     * Opens the store entry for a fixed package id, not this app's. The market: URI needs a store
     * app; when none handles it the thrown exception leads to the web page instead, and a second
     * failure is only printed.
     */
    public final void openRatePage() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.cacheclean")));
        } catch (Exception e) {
            try {
                e.printStackTrace();
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.cacheclean")));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }


    /**
     * Same two-step fallback as openRatePage, for a publisher search in the store.
     */
    public void openMoreApps() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:Example Studio!")));
        } catch (Exception e) {
            try {
                e.printStackTrace();
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=pub:Example Studio!")));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }


    public void restartScan() {

        beginScan();
    }


    /**
     * Offers to quit or open this app's settings page, finishing the activity either way.
     * isDestroyed exists only from JELLY_BEAN_MR1, hence the version check before it; nothing is
     * shown on a finishing or destroyed activity, and an exception from show is dropped.
     */
    public void showHelpDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(R.string.help_content);
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                main.this.finish();
            }
        });
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                main.launchAppSettings(main.this);
                main.this.finish();
            }
        });
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }
        try {
            builder.show();
        } catch (Exception e) {
        }
    }

    /**
     * OK asks for storage permission again through MainStoragePermissionHelper and quit finishes
     * the activity; shown under the same lifecycle guard as showHelpDialog.
     */
    public void showPermissionDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(R.string.needpermission);
        builder.setNegativeButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                main.this.finish();
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                main.this.requestPermissions();
            }
        });
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }
        try {
            builder.show();
        } catch (Exception e) {
        }
    }


    public static void launchAppSettings(main activity) {
        activity.openSettingsPage();
    }


    public static void launchOwnStorePage(main activity) {
        activity.openOwnStorePage();
    }

    /**
     * Opens the system app-details page for this package, addressed as "package:" plus
     * getPackageName().
     */
    public final void openSettingsPage() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");

        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    /**
     * Like openRatePage, but for this app's own package id.
     */
    public final void openOwnStorePage() {
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
        } catch (Exception e) {
            try {
                e.printStackTrace();
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }


    public static InterstitialAd getFirstInterstitial(main activity) {
        return activity.interstitialAdFirst;
    }

    public final void onStyleChanged() {
    }

    /**
     * Delegates to MainStoragePermissionHelper; the outcome returns through
     * onRequestPermissionsResult.
     */
    public void requestPermissions() {
        MainStoragePermissionHelper.requestStoragePermission(this);
    }

    public static boolean checkBusy(main activity) {
        return activity.isBusy();
    }

    /**
     * VISIBLE is 0, so this is true only while the scan panel shows; before getLoadingPanel
     * assigns busyPanel it returns false.
     */
    public final boolean isBusy() {
        LinearLayout linearLayout = this.busyPanel;
        return linearLayout != null && linearLayout.getVisibility() == 0;
    }

    public static void startCleanCheck(main activity) {
        activity.startCleanOrPermission();
    }


    /**
     * pendingClean is cleared before startCleanFlow so a later resume does not start a second
     * clean.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pendingClean) {
            pendingClean = false;
            this.startCleanFlow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static void pushWidgets(main activity) { activity.updateWidgets(); }

    /**
     * Schedules the widget alarm from now, catching Error as well as Exception so a failure there
     * cannot stop startup, then passes 12600000 ms (3.5 hours) to BootReceiver.
     */
    public final void updateWidgets() {
        try {
            CacheWidget.scheduleAlarm(this, System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        getSharedPreferences("settings", MODE_PRIVATE);
        BootReceiver.saveIntervalAndSchedule(this, 12600000L);
    }

    /**
     * The first call looks up and caches the panel views and themes them: theme 0 plays the light
     * scan animation and hides the dark one, any other theme uses a dark background, white text
     * and the dark animation. Later calls only blank the two loading texts. onCreate calls it
     * first, so pgLayout and busyPanel exist before a scan touches them.
     */
    @SuppressLint({"NewApi"})
    public ViewGroup getLoadingPanel() {
        if (pgLayout == null) {
            pgLayout = (ViewGroup) findViewById(R.id.pglayout);
            busyPanel = (LinearLayout) pgLayout;
            loadingNumView = (TextView) pgLayout.findViewById(R.id.loading_num);
            loadingNameView = (TextView) pgLayout.findViewById(R.id.loading_name);
            cacheSizeView = (TextView) pgLayout.findViewById(R.id.cachesize);
            TextView textView = (TextView) pgLayout.findViewById(R.id.cache);

            if (themeHelper.getThemeIndex() == 0) {

                LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.lottiescan2);
                animationView.setSpeed(1.25F);
                animationView.playAnimation();
                ((LottieAnimationView) findViewById(R.id.lottiescan_black)).setVisibility(View.GONE);
            } else {
                pgLayout.setBackgroundColor(-14145496);
                LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.lottiescan_black);
                animationView.setSpeed(1.25F);
                animationView.setVisibility(View.VISIBLE);
                animationView.playAnimation();
                ((LottieAnimationView) findViewById(R.id.lottiescan2)).setVisibility(View.GONE);
                cacheSizeView.setTextColor(Color.WHITE);
                cacheSizeView.setTextColor(Color.WHITE);
                textView.setTextColor(Color.WHITE);
                loadingNumView.setTextColor(Color.WHITE);
                loadingNameView.setTextColor(Color.LTGRAY);
                ((TextView) findViewById(R.id.sc)).setTextColor(Color.WHITE);
            }
        } else {

            loadingNumView.setText("");

            loadingNameView.setText("");
        }
        return pgLayout;
    }


    /**
     * Non-cancelable spinner dialog shown while an interstitial is about to appear. setContentView
     * follows show() because an AlertDialog installs its own layout when first shown, which would
     * replace content set before.
     */
    public void showLoadingDialog() {
        this.progressDialog = new AlertDialog.Builder(this).create();
        this.progressDialog.setCancelable(false);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
        this.progressDialog.setContentView(R.layout.loading_alert);
        // setIndeterminateTintList exists only from LOLLIPOP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ProgressBar progressBar = (ProgressBar) this.progressDialog.findViewById(R.id.progressBar1);
            if (themeHelper.getThemeIndex() == 0) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(-760034));
            } else {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(-760034));
            }
        }
    }

    /**
     * Chooses the clean route by API level. On O and above, and below M, it swaps the clean button
     * for a spinner, records "lastcleansucc" and runs CleanTask on the thread pool. From M up to
     * but not including O it opens storage settings when this app's accessibility service is on,
     * or shows the dialog that leads the user to enable it; no CleanTask runs on that route.
     */
    public final void startCleanFlow() {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.infiniteprogress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(themeHelper.getThemeIndex() == 0 ? themeHelper.darkTint : themeHelper.lightTint));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById(R.id.clear2).setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Recording the time now makes isCleanedRecently true for the next five minutes, even
            // before the task has finished.
            this.editor.putLong("lastcleansucc", System.currentTimeMillis()).apply();
            // The empty list argument fills the varargs parameter; doInBackground does not read
            // it.
            new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{new ArrayList()});
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isAccessibilityEnabled(this, Service.class)) {
                openStorageSettings(false);
            } else {
                onAccessibilityRequested();
            }
        } else {
            findViewById(R.id.clear2).setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            this.editor.putLong("lastcleansucc", System.currentTimeMillis()).apply();
            new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{new ArrayList()});
        }
    }

    /**
     * When an interstitial was shown, the clean is deferred to onResume via pendingClean; with no
     * ad ready it starts at once.
     */
    public final void startCleanOrPermission() {

        if (showInterstitialIfReady(false)) {

            pendingClean = true;
            return;
        }
        startCleanFlow();
    }

    //最后删除缓存
    public class CleanTask extends AsyncTask<ArrayList<String>, Integer, String> {

        public CleanTask() {

        }

        /**
         * Marks the clean as started, on the UI thread, before the background work begins.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            cleanStarted = true;
            List list = nonEmptyItems;
            if (list != null) {
                list.size();
            }
        }

        /**
         * Runs off the UI thread: on O and above it deletes the collected cache directories, below
         * M it asks the system to free storage, and between the two it does nothing. onPostExecute
         * runs afterwards in every case and shows the result.
         */
        @Override
        public String doInBackground(ArrayList<String>... pathLists) {
            Log.d("aaa", "t1");


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                deleteCacheFiles();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                freeStorageViaReflection();
            }
            return "";
        }

        /**
         * Deletes each collected item's cache directory through CacheFileUtil; null items and
         * items with a null path are skipped. The directory scan gives each item its path through
         * setPath, while items made by StatsObserver get no setPath call.
         */
        public final void deleteCacheFiles() {
            if (cacheItems != null) {
                for (AppCacheInfo cacheItem : cacheItems) {
                    if (!(cacheItem == null || cacheItem.getPath() == null)) {

                        CacheFileUtil.deletePath(cacheItem.getPath(), false);

                    }
                }
            }
        }

        /**
         * Calls the hidden PackageManager.freeStorageAndNotify(long, IPackageDataObserver) by
         * reflection. The requested amount is the larger of 1 GB and the whole data partition, so
         * it is never less than the space that could be free; the observer only logs. Any
         * reflective failure, such as the method being absent, is printed and ignored.
         */
        public void freeStorageViaReflection() {
            try {
                // Resets the "fscanretry2" counter and totalSize before the request.
                prefs.edit().putInt("fscanretry2", 0).apply();
                totalSize = 0;

                Method method = Class.forName("android.content.pm.PackageManager").getMethod("freeStorageAndNotify", new Class[]{Long.TYPE, IPackageDataObserver.class});

                long requestedBytes = 1073741824L;

                File dataDirectory = Environment.getDataDirectory();

                if (dataDirectory != null) {

                    String dirPath = dataDirectory.getPath();
                    StatFs statFs = new StatFs(dirPath);
                    // The block count is widened to long before multiplying, or the product would
                    // overflow int: 8,388,608 blocks of 4096 bytes give 34,359,738,368 bytes, far
                    // beyond the int maximum of 2,147,483,647.
                    long blockSize = ((long) statFs.getBlockCount()) * statFs.getBlockSize();
                    // Ask for at least 1 GB, or the whole data partition if larger
                    requestedBytes = Math.max(1024 * 1024 * 1024L, blockSize);

                }

                Object[] args = new Object[]{requestedBytes, new dataListener()};
                method.invoke(getPackageManager(), args);

            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            onCleanCompleted();
        }

        /**
         * Marks the screen as having no cache, stores the success time, tells the widget the cache
         * is now zero, then reveals the result view; when the reveal ends the result animation
         * plays at 1.7x speed, and if no native ad loaded it is centered at 300 by 300 dp.
         */
        public void onCleanCompleted() {
            noCacheFound = true;
            Log.d("aaa", "t4");
            editor.putLong("lastcleansucc", System.currentTimeMillis()).apply();
            try {
                CacheWidget.sendNotifyBroadcast(main.this, 0L, 0);
            } catch (Exception e) {
            }
            revealView(findViewById(R.id.bigfileresult), new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    LottieAnimationView imageView = (LottieAnimationView) findViewById(R.id.lottieviewresult);

                    imageView.setVisibility(View.VISIBLE);
                    boolean nativeAdLoaded;
                    if (nativeAdLoader == null || !nativeAdLoader.isLoaded()) {
                        nativeAdLoaded = false;
                    } else {
                        nativeAdLoaded = true;
                    }
                    if (!nativeAdLoaded) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(300.0f, main.this), DisplayUtil.dpToPx(300.0f, main.this));
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        imageView.setLayoutParams(layoutParams);
                    }
                    imageView.setSpeed(1.7f);
                    imageView.playAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    /**
     * Order matters here: prefs must exist before listStyle is read, and gridView must be found
     * before applyTheme, because applyTheme calls refreshGrid, which sets an adapter on gridView.
     * Non-default themes are applied without animation.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("startdisplay");
        stringBuilder.append(System.currentTimeMillis());
        CacheLogger.log(stringBuilder.toString());

        // Caches the scan panel views first; isBusy and the scan tasks rely on busyPanel and
        // pgLayout.
        getLoadingPanel();
        this.prefs = getSharedPreferences("set", MODE_PRIVATE);
        this.editor = this.prefs.edit();
        this.themeIndex = themeHelper.getThemeIndex();
        if (this.themeIndex == 1) {
            this.style = ThemeConfig.darkTheme;
        } else if (themeIndex == 0) {
            this.style = ThemeConfig.lightTheme;
        }

        this.listStyle = this.prefs.getInt("style", 0);
        this.gridView = (GridView) findViewById(R.id.grid);

        if (this.themeIndex != 0) {
            applyTheme(false);
        }
        this.packageManager = getPackageManager();
        // Fetched once; the reflective scan and the progress totals use this snapshot.
        this.installedPackages = this.packageManager.getInstalledPackages(0);
        Log.d("aaa", "installed" + this.installedPackages.size());
        // The screen stays on while this activity is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Stores the first launch time once; the put is written by the apply further down.
        if (this.prefs.getLong("firstuse", -1L) == -1L) {
            this.editor.putLong("firstuse", System.currentTimeMillis());
        }
        // Rows sort by size, and only apps with cache above zero bytes are shown.
        this.sortMode = 0;
        this.listMode = 1;

        this.listStyle = this.prefs.getInt("style", 0);
        this.styleButton = (ImageView) findViewById(R.id.style);
        // Style toggling is ignored while the scan panel is visible.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (main.checkBusy(main.this)) {
                    return;
                }
                main.this.toggleStyle();
            }
        };

        // The button shows the icon matching the current style.
        if (this.listStyle == 0) {
            this.styleButton.setImageResource(this.style.styleDrawable);
        } else {
            this.styleButton.setImageResource(this.style.style2Drawable);
        }
        findViewById(R.id.layout_style).setOnClickListener(onClickListener);

        this.editor.apply();
        findViewById(R.id.result_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                main.this.onBackPressed();
            }
        });
        findViewById(R.id.nocache_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                main.this.onBackPressed();
            }
        });
        // The pro entry stays hidden while the clock is before a fixed calendar day set here;
        // Calendar.set keeps the current time of day, so the cutoff moves with the hour of launch.
        Calendar instance = Calendar.getInstance();
        instance.set(2020, 6, 30);

        if (System.currentTimeMillis() < instance.getTimeInMillis()) {
            findViewById(R.id.layout_pro).setVisibility(View.GONE);
        }
        findViewById(R.id.layout_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchRatePage(main.this);
            }
        });
        // The remaining setup runs 50 ms later; the closing log marks the end of onCreate itself.
        scheduleStartup();
        stringBuilder = new StringBuilder();
        stringBuilder.append("enddisplay");
        stringBuilder.append(System.currentTimeMillis());
        CacheLogger.log(stringBuilder.toString());
    }


    public static void launchRatePage(main activity) {
        activity.openRatePage();
    }

    /**
     * An intent with "noti" recreates the activity; one with "cleaned" runs CleanTask to show the
     * result screen and records "autosucc".
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("noti", false)) {
            recreate();
        } else if (intent != null && intent.getBooleanExtra("cleaned", false)) {
            new CleanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{new ArrayList()});
            this.prefs.edit().putBoolean("autosucc", true).apply();
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (this.busyPanel != null) {
                // The busy check reports idle once the activity is destroyed.
                this.busyPanel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        try {
            if (this.nativeAd != null) {
                this.nativeAd.destroy();
            }
        } catch (Exception e2) {
        }
        if (this.serviceWatcher != null) {
            // The watcher would otherwise poll on, and may open settings, after the screen is gone.
            this.serviceWatcher.stopRequested = true;
        }
        super.onDestroy();
    }

    /**
     * Counts startups in the "setting" file under "succcount"; from the 11th on, if "rateshowed"
     * is unset, it sets that flag before showing the dialog, so the dialog appears at most once
     * even if showing fails. Nothing is shown on a finishing or destroyed activity.
     */
    public void showRateDialog() {

        if (!isFinishing()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()) {
                SharedPreferences sharedPreferences = getSharedPreferences("setting", MODE_PRIVATE);
                int startCount = sharedPreferences.getInt("succcount", 0);

                startCount++;


                sharedPreferences.edit().putInt("succcount", startCount).apply();

                if (startCount > 10 && !sharedPreferences.getBoolean("rateshowed", false)) {
                    sharedPreferences.edit().putBoolean("rateshowed", true).apply();
                    final Dialog dialog = new Dialog(this, R.style.transparentdialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.cache_rate_us_dialog, null);
                    dialog.setContentView(dialogView);
                    RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.ratingBar);
                    // Five stars with a step of 1 keeps ratings whole, so the exact comparison
                    // with 5.0f below holds for a full rating.
                    ratingBar.setNumStars(5);

                    ratingBar.setStepSize(1.0f);
                    ratingBar.setMax(5);

                    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                            // A five-star rating leads to a thank-you whose OK button opens this
                            // app's store page; any other rating gets a plain thank-you. The
                            // rating dialog is dismissed only if the follow-up shows without an
                            // exception.
                            if (rating == 5.0f) {

                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(main.this, R.style.dialogtheme);
                                builder.setMessage(main.this.getText(R.string.thanksfor5stars) + "\n\n" + main.this.getText(R.string.thanksfor5stars2));
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        launchOwnStorePage(main.this);
                                    }
                                });
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                                    if (!main.this.isFinishing() && !main.this.isDestroyed()) {
                                        try {
                                            builder.show();
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                        }
                                    }
                                } else if (!main.this.isFinishing()) {
                                    try {
                                        builder.show();
                                        dialog.dismiss();
                                    } catch (Exception e2) {
                                    }
                                }
                            } else {

                                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(main.this, R.style.dialogtheme);
                                builder.setMessage(R.string.thanksrate);
                                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                });
                                if (!main.this.isFinishing()) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !main.this.isDestroyed()) {
                                        try {
                                            builder.show();
                                            dialog.dismiss();
                                        } catch (Exception e2) {
                                        }
                                    }
                                }
                            }
                        }
                    });
                    // The rating dialog cannot be dismissed by tapping outside it.
                    if (!isFinishing()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            if (!isDestroyed()) {
                                try {
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                } catch (Exception e) {
                                }
                            }
                        } else {
                            try {
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.show();
                            } catch (Exception e2) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returning from the stopped state cancels the notification again and reschedules work,
     * ignoring failures.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        try {
            notifyAlarm.cancelNoticeZero(this);
        } catch (Exception e) {
        }
        try {
            Scheduler.scheduleWork(this, 0);
        } catch (Exception e2) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        Log.d("p", "Stop");
        super.onStop();
    }

    /**
     * Passes the request code and grant results to MainStoragePermissionHelper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainStoragePermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Exits by killing the process rather than finishing. If an interstitial was already shown it
     * kills at once; otherwise the first loaded ad among first, second and third is shown 400 ms
     * after a loading dialog appears, and closing it hides the dialog, shows the thanks view and
     * kills the process 1500 ms later. With no ad loaded the process is killed at once.
     */
    @Override
    public void onBackPressed() {
        if (this.interstitialShown) {
            Process.killProcess(Process.myPid());
        } else if (this.interstitialAdFirst != null && this.interstitialAdFirst.isLoaded()) {
            Log.d("aaa", "inter1");
            // Set before the ad shows, so another back press while the ad is pending kills the
            // process straight away.
            this.interstitialShown = true;
            showLoadingDialog();
            this.interstitialAdFirst.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    dismissLoadingDialog();
                    findViewById(R.id.thanks).setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Process.killProcess(Process.myPid());
                        }
                    }, 1500L);
                }
            });

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFirstInterstitial(main.this).show();
                }
            }, 400L);
        } else if (this.interstitialAdSecond != null && this.interstitialAdSecond.isLoaded()) {
            Log.d("aaa", "inter2");
            this.interstitialShown = true;
            showLoadingDialog();
            this.interstitialAdSecond.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    dismissLoadingDialog();
                    findViewById(R.id.thanks).setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Process.killProcess(Process.myPid());
                        }
                    }, 1500L);
                }
            });

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    main.getSecondInterstitial(main.this).show();
                }
            }, 400L);
        } else if (this.interstitialAdThird == null || !this.interstitialAdThird.isLoaded()) {

            Process.killProcess(Process.myPid());
        } else {
            Log.d("aaa", "inter2");
            this.interstitialShown = true;
            showLoadingDialog();
            this.interstitialAdThird.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    dismissLoadingDialog();
                    findViewById(R.id.thanks).setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Process.killProcess(Process.myPid());
                        }
                    }, 1500L);
                }
            });

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    main.getThirdInterstitial(main.this).show();
                }
            }, 400L);
        }
    }


    /**
     * Does nothing when no dialog was created or it is no longer showing.
     */
    public void dismissLoadingDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    public static InterstitialAd getSecondInterstitial(main activity) {
        return activity.interstitialAdSecond;
    }

    public static InterstitialAd getThirdInterstitial(main activity) {
        return activity.interstitialAdThird;
    }


    public static void notifyStyleChanged(main activity) {
        activity.onStyleChanged();
    }


    /**
     * Shows the grid container or the list for listStyle, sets up the matching layout animation,
     * notifies that adapter, then recolours the data area for the theme.
     */
    public void refreshListView() {
        if (this.listStyle == 1) {
            getListView().setVisibility(View.GONE);
            findViewById(R.id.gridcontainer).setVisibility(View.VISIBLE);
            setupGridAnimation();
            ((SimpleAdapter) this.gridView.getAdapter()).notifyDataSetChanged();
        } else {
            findViewById(R.id.gridcontainer).setVisibility(View.GONE);
            setupListAnimation();
            if (this.listAdapter != null) {
                this.listAdapter.notifyDataSetChanged();
            }
            getListView().setVisibility(View.VISIBLE);
        }
        applyBackgroundColor();
    }

    /**
     * Rebuilds the grid adapter over displayItems with the current grid row layout, so a layout
     * changed by applyStyle takes effect; the layout animation plays only when asked.
     */
    public void refreshGrid(boolean needAnimate) {
        Thread.dumpStack();
        this.gridAdapter = new SimpleAdapter(this,
                this.displayItems,
                this.itemLayoutGrid,
                new String[]{"icon", "size"},
                new int[]{R.id.icon, R.id.size});
        this.gridView.setAdapter(this.gridAdapter);
        this.gridAdapter.setViewBinder(new CacheViewBinder());
        setupGridAnimation();
        if (needAnimate) {
            this.gridView.startLayoutAnimation();
        }
    }

    /**
     * Rebuilds the list adapter from buildItemList, which refills displayItems from cacheItems,
     * using the current list row layout.
     */
    public void refreshList(boolean needAnimate) {
        this.listAdapter = new SimpleAdapter(this,
                buildItemList(),
                this.itemLayoutList,
                new String[]{"icon", "name", "size"},
                new int[]{R.id.icon, R.id.name, R.id.size});
        this.listAdapter.setViewBinder(new CacheViewBinder());
        getListView().setAdapter(this.listAdapter);
        if (needAnimate) {
            getListView().startLayoutAnimation();
        }
    }

    /**
     * The data area colour depends only on whether the theme index is 0.
     */
    public void applyBackgroundColor() {
        setViewBackgroundColor(R.id.datas, themeHelper.getThemeIndex() == 0 ? -65794 : -14145496);
    }

    public static List getItemList(main activity) {
        return activity.buildItemList();
    }

    public static ListView getMainListView(main activity) {
        return activity.getListView();
    }

    /**
     * Finds the list view once and caches it; synchronized so concurrent first calls do a single
     * lookup.
     */
    public final synchronized ListView getListView() {
        if (this.listView == null) {
            this.listView = (ListView) findViewById(R.id.mylist);
        }
        return this.listView;
    }

    /**
     * Turns cacheItems into rows keyed "name", "icon", "size" (display text) and "sizen" (bytes),
     * adds each size to totalSize, sorts the full list and the list of rows above zero bytes,
     * copies them into sizeSortedItems and nonEmptyItems under each list's lock, then refills
     * displayItems by listMode. It returns displayItems itself, so adapters built on the result
     * share that list.
     */
    public final List<Map<String, Object>> buildItemList() {
        List list = new ArrayList<>();
        List list1 = new ArrayList<>();
        // Held while reading so a StatsObserver reply cannot add an item mid-iteration.
        synchronized (cacheItems) {
            for (AppCacheInfo item : cacheItems) {
                Map map = new HashMap<>();
                map.put("name", item.getAppName());
                map.put("icon", item.getIcon());
                map.put("size", item.getSizeText());
                map.put("sizen", item.getSize());
                list.add(map);
                totalSize += item.getSize();
                // A zero-byte app goes into the full list but not into nonEmptyItems.
                if (item.getSize() > 0L) {
                    list1.add(map);
                }
            }
        }
        if (sortMode == 0) {
            Collections.sort(list, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                    // Negating the sign gives descending size: for 5000 and 2000 bytes,
                    // signum(3000) is 1, negated to -1, so the 5000-byte row sorts first.
                    return -Long.signum((Long) lhs.get("sizen") - (Long) rhs.get("sizen"));
                }
            });
            Collections.sort(list1, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                    return -Long.signum((Long) lhs.get("sizen") - (Long) rhs.get("sizen"));
                }
            });
        } else {
            Collections.sort(list, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                    String name1 = (String) lhs.get("name");
                    String name2 = (String) rhs.get("name");
                    // Null names compare as empty strings and so sort first; the order is
                    // case-sensitive String order.
                    return (name1 == null ? "" : name1).compareTo(name2 == null ? "" : name2);
                }
            });
            Collections.sort(list1, new Comparator<Map<String, Object>>() {
                @Override
                public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                    String name1 = (String) lhs.get("name");
                    String name2 = (String) rhs.get("name");
                    return (name1 == null ? "" : name1).compareTo(name2 == null ? "" : name2);
                }
            });
        }
        synchronized (sizeSortedItems) {
            sizeSortedItems.clear();
            sizeSortedItems.addAll(list);
        }
        synchronized (nonEmptyItems) {
            nonEmptyItems.clear();
            nonEmptyItems.addAll(list1);
        }
        // With listMode 0 every row is shown; otherwise only rows above zero bytes.
        if (listMode == 0) {
            synchronized (displayItems) {
                displayItems.clear();
                displayItems.addAll(sizeSortedItems);
            }
            return displayItems;
        }
        synchronized (displayItems) {
            displayItems.clear();
            displayItems.addAll(nonEmptyItems);
        }
        return displayItems;
    }

    /**
     * Each list row starts its animation half an animation length after the previous one. When the
     * layout animation ends it sets animationDone and calls the onLayoutAnimationEnd hook, which
     * is empty here.
     */
    public void setupListAnimation() {
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.wave_scale3);
        LayoutAnimationController layoutAnimationController = new LayoutAnimationController(loadAnimation, 0.5f);
        final ListView listView = getListView();
        listView.setLayoutAnimation(layoutAnimationController);
        listView.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationDone = true;
                onLayoutAnimationEnd();
                Log.d("aaa", "animation end");
            }
        });
    }

    /**
     * Grid counterpart of setupListAnimation, using wave_scale with the default grid delays and
     * the same end handling.
     */
    public void setupGridAnimation() {
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.wave_scale);
        LayoutAnimationController gridLayoutAnimationController = new GridLayoutAnimationController(loadAnimation);
        this.gridView.setLayoutAnimation(gridLayoutAnimationController);
        this.gridView.setLayoutAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationDone = true;
                onLayoutAnimationEnd();
            }
        });
    }

    /**
     * Switches between list (0) and grid (1), shows the matching container with its layout
     * animation, recolours the data area, persists "style" through the shared editor, and fades
     * the style button to the other icon; the listeners passed to animateImageSwap do nothing.
     */
    public void toggleStyle() {
        if (this.listStyle == 0) {
            this.listStyle = 1;

            getListView().setVisibility(View.GONE);
            findViewById(R.id.gridcontainer).setVisibility(View.VISIBLE);
            setupGridAnimation();
            this.gridView.startLayoutAnimation();
            onStyleChanged();
            applyBackgroundColor();
            this.editor.putInt("style", this.listStyle);
            this.editor.apply();
            animateImageSwap(this.styleButton, this.style.style2Drawable, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            return;
        }
        this.listStyle = 0;
        findViewById(R.id.gridcontainer).setVisibility(View.GONE);
        setupListAnimation();
        if (this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }
        onStyleChanged();

        getListView().setVisibility(View.VISIBLE);
        applyBackgroundColor();
        this.editor.putInt("style", this.listStyle);
        this.editor.apply();
        animateImageSwap(this.styleButton, this.style.styleDrawable, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    // Fades the image out, swaps the resource, then fades it back in
    public final void animateImageSwap(final ImageView imageView, final int resId, final Animation.AnimationListener listener) {
        // Animations are loaded with the application context; the caller's listener is attached to
        // the fade-in only, so it hears no events from the fade-out.
        Animation dismissAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.dismiss);
        final Animation showAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.show);
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setImageResource(resId);
                showAnimation.setAnimationListener(listener);
                imageView.startAnimation(showAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        imageView.startAnimation(dismissAnimation);
    }

    public void onLayoutAnimationEnd() {
    }

    /**
     * Hides the results section and seeds the progress text with "1 / N", N being the package
     * count read now, before the scan task starts.
     */
    public void beginScan() {
        findViewById(R.id.all).setVisibility(View.GONE);
        int size = getPackageManager().getInstalledPackages(0).size();
        setLoadingText("1 / " + size, "");
        startScanTask(true);
    }

    /**
     * Shows the scroll area and runs a new CacheScanTask through execute, which uses AsyncTask's
     * serial executor.
     */
    @SuppressLint("NewApi")
    public void startScanTask(boolean animate) {
        Thread.dumpStack();

        Thread.dumpStack();
        this.packageManager = getPackageManager();

        findViewById(R.id.scrollv).setVisibility(View.VISIBLE);
        new CacheScanTask(true).execute(new String[]{""});
    }

    /**
     * Finds the two loading texts on first use and sets both.
     */
    public void setLoadingText(String num, String name) {
        if (progressNumView == null) {
            progressNumView = (TextView) findViewById(R.id.loading_num);
            progressNameView = (TextView) findViewById(R.id.loading_name);
        }
        progressNumView.setText(num);
        progressNameView.setText(name);
    }

    public class CacheScanTask extends AsyncTask<String, Integer, String> {

        /**
         * Resets the shared counters when the task is created, on the creating thread, before
         * onPreExecute.
         */
        public CacheScanTask(boolean refresh) {
            processedCount = 0;
            iconLoadTime = 0;
            labelLoadTime = 0;
        }

        // 异步加载cache
        @Override
        public String doInBackground(String... params) {
            // Runs off the UI thread at maximum priority. When RemoteConfig.isDisabled() is false
            // the reflective size-query path is used, otherwise the directory walk; exceptions
            // from the reflective setup are printed and the scan ends with what was collected.
            // getItemList then builds the display lists here, before onPostExecute notifies the
            // adapters.
            Log.d("aaa", "get cache");
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            if (!RemoteConfig.isDisabled()) {
                try {
                    scanAllPackages();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                } catch (NoSuchMethodException e3) {
                    e3.printStackTrace();
                }
            } else {
                scanCacheDirs(false);
            }
            Log.d("aaa", "finish get cache");
            getItemList(main.this);
            Log.d("aaa", "finish get data");
            return "";
        }

        /**
         * Walks every installed package and measures one cache directory per app: with external
         * storage mounted, the external cache if it belongs to the package, falling back to the
         * internal cache when that is empty; otherwise the internal cache. Packages whose context
         * has no external cache dir are skipped entirely, progress included.
         */
        public final void scanCacheDirs(boolean scanFallbackDirs) {

            synchronized (cacheItems) {
                cacheItems.clear();
            }
            System.currentTimeMillis();
            totalSize = 0;

            totalPackages = installedPackages.size();
            cacheItems.ensureCapacity(totalPackages);

            synchronized (displayItems) {
                Collections.sort(displayItems, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        long difference = ((Long) a.get("sizen")) - ((Long) b.get("sizen"));
                        return -Long.signum(difference);
                    }
                });
            }
            // scanIndex counts every package, including ones skipped below, so scanOrder equals
            // size on the final package.
            scanIndex = 0;
            PackageManager manager = getPackageManager();
            List<PackageInfo> packageList = manager.getInstalledPackages(0);
            final int size = packageList.size();
            Iterator<PackageInfo> iterator = packageList.iterator();
            while (iterator.hasNext()) {
                final int scanOrder = ++scanIndex;
                final PackageInfo packageInfo = iterator.next();

                if (packageInfo == null || packageInfo.applicationInfo == null) {
                    continue;
                }

                Context packageContext;
                // A package removed since the list was read throws NameNotFoundException and is
                // skipped.
                try {
                    // CONTEXT_IGNORE_SECURITY is needed to obtain another package's context just to
                    // read its cache directory paths.
                    packageContext = createPackageContext(packageInfo.packageName, CONTEXT_IGNORE_SECURITY);
                } catch (PackageManager.NameNotFoundException e2) {
                    e2.printStackTrace();
                    continue;
                }

                if (packageContext != null && packageContext.getExternalCacheDir() != null
                        && packageContext.getExternalCacheDir().getAbsolutePath() != null) {
                    String cacheDir = "";
                    long cacheSize = 0;
                    if ("mounted".equals(Environment.getExternalStorageState())) {
                        CacheLogger.log("cachedir" + packageContext.getExternalCacheDir().getAbsolutePath());
                        if (isAppCache(packageInfo.packageName, packageContext.getExternalCacheDir())) {
                            cacheDir = packageContext.getExternalCacheDir().getAbsolutePath();
                            cacheSize = CacheFileUtil.getCacheSize(packageContext.getExternalCacheDir()) + 0L;

                            // Example: external cache 0 bytes and internal cache 20480 bytes gives
                            // the internal path with 20480 bytes; external 0 and no matching
                            // internal cache keeps the external path with 0 bytes.
                            if (cacheSize == 0 && isAppCache(packageInfo.packageName, packageContext.getCacheDir())) {
                                cacheDir = packageContext.getCacheDir().getAbsolutePath();
                                cacheSize += CacheFileUtil.getCacheSize(packageContext.getCacheDir());
                            }
                        } else if (isAppCache(packageInfo.packageName, packageContext.getCacheDir())) {
                            cacheDir = packageContext.getCacheDir().getAbsolutePath();
                            cacheSize = CacheFileUtil.getCacheSize(packageContext.getCacheDir()) + 0L;
                        }
                    } else if (isAppCache(packageInfo.packageName, packageContext.getCacheDir())) {
                        cacheDir = packageContext.getCacheDir().getAbsolutePath();
                        cacheSize = CacheFileUtil.getCacheSize(packageContext.getCacheDir()) + 0L;
                    }
                    String appLabel = "";
                    try {
                        appLabel = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                    } catch (Exception e4) {
                    }

                    // Caches under 1024 bytes are left out: 800 bytes skips the app, 4096 bytes
                    // adds it with its path, icon and label. Nothing is added while canClean is
                    // false.
                    if (cacheSize > 0 && cacheSize >= 1024) {
                        if (canClean) {
                            synchronized (cacheItems) {
                                totalCacheSize += cacheSize;
                                Drawable appIcon = packageInfo.applicationInfo.loadIcon(getPackageManager());
                                AppCacheInfo item = new AppCacheInfo(main.this, packageInfo.packageName, cacheSize, appIcon, appLabel, packageInfo.applicationInfo);
                                item.setPath(cacheDir);

                                cacheItems.add(item);
                                CacheLogger.log("cache3" + cacheSize);
                            }
                        }
                    }
                    // Progress is posted when more than 25 ms have passed since the last post, or
                    // for the final package so the display reaches 100%. The posted runnable loads
                    // the label again on the UI thread.
                    if (System.currentTimeMillis() - lastProgressUpdate > 25 || scanOrder == size) {
                        Log.d("p", "" + scanOrder);
                        lastProgressUpdate = System.currentTimeMillis();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                String label = "";
                                try {
                                    label = (String) packageInfo.applicationInfo.loadLabel(packageManager);
                                } catch (Exception e) {
                                }
                                updateProgress(scanOrder, size, label, totalCacheSize);
                            }
                        });
                    }
                }
            }
        }

        /**
         * On the UI thread before the scan: zeroes the total, empties cacheItems and displayItems,
         * notifies both adapters so old rows vanish, hides the result panels, removes any list
         * header and shows the scan panel, which makes isBusy true.
         */
        @Override
        public void onPreExecute() {
            totalCacheSize = 0;
            synchronized (cacheItems) {
                cacheItems.clear();
            }

            findViewById(R.id.nativec_grid).setVisibility(View.GONE);

            synchronized (displayItems) {
                displayItems.clear();
            }
            long currentTimeMillis = System.currentTimeMillis();
            Log.d("aaa", "installed size=" + installedPackages.size());
            Log.d("aaa", "get list t1=" + (currentTimeMillis - System.currentTimeMillis()));
            totalPackages = installedPackages.size();
            findViewById(R.id.cleansucclayout).setVisibility(View.GONE);
            findViewById(R.id.resultpadding).setVisibility(View.GONE);
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            }
            if (headerView != null) {
                getMainListView(main.this).removeHeaderView(headerView);
            }
            ((SimpleAdapter) gridView.getAdapter()).notifyDataSetChanged();
            currentTimeMillis = System.currentTimeMillis();
            Log.d("aaa", "create loading t=" + (System.currentTimeMillis() - currentTimeMillis));
            pgLayout.setVisibility(View.VISIBLE);
            System.currentTimeMillis();
            Log.d("aaa", "loading show ");
        }

        /**
         * Puts the total found into the clean button text, as the clean label followed by the size
         * from Formatter.formatFileSize in parentheses, tells the widget the size and row count,
         * then shows the results either after an interstitial or directly.
         */
        @Override
        public void onPostExecute(String result) {
            noCacheFound = false;
            TextView cleantext = (TextView) findViewById(R.id.cleartext);

            cleantext.setText(" " + getText(R.string.clean) + " (" + Formatter.formatFileSize(main.this, totalCacheSize) + ")");

            try {
                CacheWidget.sendNotifyBroadcast(main.this, totalSize, displayItems.size());
            } catch (Exception e) {
            }
            if (!showAdBeforeResults()) {
                showScanResults();
            }
        }

        /**
         * Same ad choice as showInterstitialIfReady, but the close listener calls showScanResults,
         * and the data area is revealed and the scan panel hidden at once, so isBusy turns false
         * while the ad is up. Returns false when nothing was shown so the caller shows results
         * itself.
         */
        public boolean showAdBeforeResults() {
            if (adRequested && !interstitialShown) {
                if (getFirstInterstitial(main.this) != null && getFirstInterstitial(main.this).isLoaded()) {
                    interstitialShown = true;
                    Holder.placeholder();
                    getFirstInterstitial(main.this).setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            showScanResults();
                        }
                    });
                    getFirstInterstitial(main.this).show();
                    findViewById(R.id.datas).setVisibility(View.VISIBLE);
                    pgLayout.setVisibility(View.GONE);
                    Holder.value = -2;
                    logEvent("admob", "show");
                    return true;
                } else if (getSecondInterstitial(main.this) != null && getSecondInterstitial(main.this).isLoaded()) {
                    interstitialShown = true;
                    Holder.placeholder();
                    getSecondInterstitial(main.this).setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            showScanResults();
                        }
                    });
                    getSecondInterstitial(main.this).show();
                    findViewById(R.id.datas).setVisibility(View.VISIBLE);
                    pgLayout.setVisibility(View.GONE);
                    Holder.value = -2;
                    logEvent("admob", "show");
                    return true;
                } else if (getThirdInterstitial(main.this) != null && getThirdInterstitial(main.this).isLoaded()) {
                    interstitialShown = true;
                    Holder.placeholder();
                    getThirdInterstitial(main.this).setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            showScanResults();
                        }
                    });
                    getThirdInterstitial(main.this).show();
                    findViewById(R.id.datas).setVisibility(View.VISIBLE);
                    pgLayout.setVisibility(View.GONE);
                    Holder.value = -2;
                    logEvent("admob", "show");
                    return true;
                }
            }
            return false;
        }

        /**
         * Reveals the data area and, when rows exist, notifies both adapters and plays both layout
         * animations; with no rows it hides the banner. It then hides the scan panel, updates the
         * result panel, shows the "all" section and stores the scan time and total; that apply
         * also writes any puts still pending in the shared editor.
         */
        public void showScanResults() {
            try {
                findViewById(R.id.datas).setVisibility(View.VISIBLE);
                if (displayItems.size() > 0) {
                    setupGridAnimation();
                    setupListAnimation();
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    ((SimpleAdapter) gridView.getAdapter()).notifyDataSetChanged();
                    getMainListView(main.this).startLayoutAnimation();
                    gridView.startLayoutAnimation();
                } else {
                    findViewById(R.id.adView).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            pgLayout.setVisibility(View.GONE);

            Log.d("aaa", "total load icon t=" + iconLoadTime);
            Log.d("aaa", "total load label t=" + labelLoadTime);
            try {
                updateResultPanel();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            findViewById(R.id.all).setVisibility(View.VISIBLE);
            setLastScanStart(main.this, System.currentTimeMillis());
            try {
                editor.putLong("recentt", System.currentTimeMillis());
                editor.putLong("recentv", totalSize);
                editor.apply();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            Log.d("aaa", "all done");

        }

        /**
         * With no rows above zero bytes it switches to the no-cache screen: hides the data area,
         * sets the empty message, grows the success layout from half size with an overshoot over
         * 500 ms, and themes its views. Otherwise it shows the data area and sets the clean image
         * from the theme.
         */
        @SuppressLint({"NewApi"})
        public final void updateResultPanel() {
            notifyStyleChanged(main.this);
            if (nonEmptyItems.size() == 0) {
                noCacheFound = true;
                findViewById(R.id.datas).setVisibility(View.GONE);
                findViewById(R.id.info).setVisibility(View.VISIBLE);
                findViewById(R.id.scrollv).setVisibility(View.VISIBLE);
                setEmptyMessage(main.this, getText(R.string.nocacheneedclean));
                findViewById(R.id.datas).setVisibility(View.GONE);
                findViewById(R.id.cleansucclayout).setVisibility(View.VISIBLE);
                findViewById(R.id.cp).setVisibility(View.GONE);
                findViewById(R.id.datas).setVisibility(View.GONE);
                findViewById(R.id.bu).setVisibility(View.GONE);

                PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", new float[]{0.5f, 1.0f});
                PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", new float[]{0.5f, 1.0f});
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(findViewById(R.id.cleansucclayout), new PropertyValuesHolder[]{scaleXHolder, scaleYHolder});
                animator.setInterpolator(new OvershootInterpolator(3.0f));
                animator.setDuration(500).start();
                ((TextView) findViewById(R.id.cleansucctext2)).setText(getEmptyMessage(main.this));
                themeHelper.applyThemeViews(new int[]{
                        R.id.cleansucctext2
                });
                themeHelper.applyThemeViews(new int[]{
                        R.id.scrollv
                });
                themeHelper.applyThemeViews(new int[]{
                        R.id.cleansucclayout
                });
                findViewById(R.id.datas).setVisibility(View.GONE);
                findViewById(R.id.overlaylayout).setVisibility(View.INVISIBLE);
                findViewById(R.id.overlay2).setVisibility(View.INVISIBLE);
                return;
            }

            findViewById(R.id.datas).setVisibility(View.VISIBLE);
            findViewById(R.id.overlaylayout).setVisibility(View.INVISIBLE);
            findViewById(R.id.info).setVisibility(View.GONE);
            "".equals(getText(R.string.therenew));
            ((ImageView) findViewById(R.id.clearimg)).setImageResource(style.cleanDrawable);
            allSelected = false;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
        }


        /**
         * Resolves getPackageSizeInfo on the runtime PackageManager class and issues one query per
         * package in installedPackages. Each PackageSizeQuery.run() is called directly, so the
         * queries go out one after another on this background thread while StatsObserver replies
         * arrive on binder threads. Interruption of the wait is printed and the scan carries on.
         */
        public void scanAllPackages() throws NoSuchMethodException {
            Log.d("aaa", "begin get cache ");
            synchronized (cacheItems) {
                cacheItems.clear();
            }
            long startTime = System.currentTimeMillis();

            totalSize = 0;
            totalPackages = installedPackages.size();
            cacheItems.ensureCapacity(totalPackages);

            // The latch starts at one count per installed package. Every query must produce
            // exactly one onGetStatsCompleted callback, or count down itself when the query
            // throws, for await to return.
            scanLatch = new CountDownLatch(totalPackages);
            Class<? extends PackageManager> packageManagerClass = packageManager.getClass();
            Class[] methodParameters = {
                    String.class, IPackageStatsObserver.class};
            // A NoSuchMethodException here propagates to doInBackground, which prints it and
            // continues with no items.
            sizeMethod = packageManagerClass.getMethod("getPackageSizeInfo", methodParameters);
            sizeMethod.setAccessible(true);
            for (PackageInfo packageInfo : (List<PackageInfo>) installedPackages) {

                PackageSizeQuery query = new PackageSizeQuery(packageInfo);
                query.run();
            }

            try {
                long startTimeMillis = System.currentTimeMillis();
                Log.d("aaa", "begin wait");
                scanLatch.await();
                Log.d("aaa", "end wait t=" + (System.currentTimeMillis() - startTimeMillis));
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
            Log.d("p", "get list t=" + (System.currentTimeMillis() - startTime));

            synchronized (displayItems) {
                Collections.sort(displayItems, new Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {

                        long ret = ((Long) lhs.get("sizen")) - ((Long) rhs.get("sizen"));
                        return -Long.signum(ret);
                    }
                });
            }
        }

        public class PackageSizeQuery extends Thread {


            public PackageInfo packageInfo;

            public PackageSizeQuery(PackageInfo packageInfo) {
                this.packageInfo = packageInfo;
            }

            /**
             * StatsObserver counts the latch down when the system replies; when the reflective
             * call itself fails no reply comes, so each catch counts down in its place to keep the
             * count matched to the packages.
             */
            @Override
            public void run() {

                Object args[] = new Object[2];
                String label = "";
                args[0] = packageInfo.packageName;
                args[1] = new StatsObserver(label, packageInfo, packageInfo.applicationInfo.packageName);
                try {
                    sizeMethod.invoke(packageManager, args);
                } catch (IllegalArgumentException e1) {

                    e1.printStackTrace();
                    scanLatch.countDown();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                    scanLatch.countDown();
                } catch (InvocationTargetException e1) {
                    e1.printStackTrace();
                    scanLatch.countDown();
                }
            }
        }

    }

    /**
     * Receives one package's sizes from the system. It adds an item when the reported cache passes
     * the threshold and cleaning is allowed, keeps timing totals, posts throttled progress to the
     * UI thread, and counts scanLatch down in finally on every path, exceptions included.
     */
    public class StatsObserver extends IPackageStatsObserver.Stub {

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succ) {

            if (Thread.currentThread().getPriority() != Thread.MAX_PRIORITY) {
                Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            }
            try {
                // Callbacks may arrive on several binder threads at once.
                synchronized (cacheItems) {
                    // Several replies can arrive at once, so the lock keeps the count exact.
                    processedCount++;
                }
                lastProgressUpdate = System.currentTimeMillis();
                long startTime = System.currentTimeMillis();
                long cacheSize = pStats.cacheSize;
                // From JELLY_BEAN_MR1 on, reported caches of 29696 bytes or less count as zero:
                // 20000 bytes adds nothing, while 50000 bytes adds an item when canClean is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && cacheSize <= 29696L) {
                    cacheSize = 0;
                }
                if (cacheSize > 0 && canClean) {
                    long iconStart = System.currentTimeMillis();
                    icon = packageInfo.applicationInfo.loadIcon(getPackageManager());
                    iconLoadTime += System.currentTimeMillis() - iconStart;
                    long labelStart = System.currentTimeMillis();
                    // The item and the running total are added under the list lock because other
                    // replies and buildItemList use them concurrently.
                    synchronized (cacheItems) {
                        long labelEnd = System.currentTimeMillis();
                        try {
                            label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                        } catch (Exception e6) {
                        }
                        labelTime += labelEnd - labelStart;
                        cacheItems.add(new AppCacheInfo(main.this, packageName, cacheSize, icon, label, packageInfo.applicationInfo));
                        totalCacheSize += cacheSize;
                    }
                }
                labelLoadTime += System.currentTimeMillis() - startTime;
                // Progress is posted at most once per 40 ms; the runnable fills in an empty label
                // on the UI thread and reads processedCount and totalCacheSize as they stand when
                // it runs.
                if (System.currentTimeMillis() - lastUpdateTime > 40) {
                    lastUpdateTime = System.currentTimeMillis();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.isEmpty(label)) {
                                try {
                                    label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                                } catch (Exception e) {
                                }
                            }
                            updateProgress(processedCount, totalPackages, label, totalCacheSize);
                        }
                    });
                }

                // The finally block below still runs on this return.
                if (scanCancelled) {
                    return;
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            } finally {

                scanLatch.countDown();
            }
        }

        /**
         * label and icon are written by the reply and read by the runnable it posts.
         */
        public String label;
        public Drawable icon;
        public PackageInfo packageInfo;
        public String packageName;

        public StatsObserver(String label, PackageInfo packageInfo, String packageName) {
            this.label = label;
            this.packageInfo = packageInfo;
            this.packageName = packageName;
        }
    }

    public static long setLastScanStart(main activity, long value) {
        activity.lastScanStart = value;
        return value;
    }

    public static long setLastCleanTime(main activity, long value) {
        activity.lastCleanTime = value;
        return value;
    }


    public void onAccessibilityRequested() {
        this.showAccessibilityDialog();
    }

    /**
     * Polls every 300 ms for up to 300000 ms (five minutes) until this app's accessibility service
     * is enabled, then sets stopRequested and opens storage settings once. Ends early when
     * stopRequested is set from outside.
     */
    public class ServiceWatcher extends Thread {
        public boolean stopRequested;
        public long startTime = System.currentTimeMillis();

        @Override
        public void run() {
            super.run();
            while (!this.stopRequested && System.currentTimeMillis() - this.startTime <= 300000L) {
                if (isAccessibilityEnabled(main.this, Service.class)) {
                    this.stopRequested = true;
                    openStorageSettings(false);
                }
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Builds the guide dialog; RemoteConfig strings replace the default off and on texts only when
     * non-empty. Its OK button opens accessibility settings, starts the watcher and dismisses the
     * dialog.
     */
    public void showAccessibilityDialog() {
        this.accessibilityDialog = new Dialog(this, R.style.myBackgroundStyle);
        this.accessibilityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.cache_teach_permission, null);
        this.accessibilityDialog.setContentView(contentView);
        String offText = RemoteConfig.getString(this, "accessibility_feature_state_off");
        String onText = RemoteConfig.getString(this, "accessibility_feature_state_on");
        TextView offView = (TextView) contentView.findViewById(R.id.cache_off);
        if (!TextUtils.isEmpty(offText)) {
            offView.setText(offText);
        }
        TextView onView = (TextView) contentView.findViewById(R.id.cache_on);
        if (!TextUtils.isEmpty(onText)) {
            onView.setText(onText);
        }
        contentView.findViewById(R.id.cache_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openAccessibilitySettings();
                accessibilityDialog.dismiss();
            }
        });
        this.accessibilityDialog.show();
    }

    /**
     * Any running watcher is told to stop before the new one starts, so only one polls.
     */
    public void openAccessibilitySettings() {
        startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
        if (this.serviceWatcher != null) {
            this.serviceWatcher.stopRequested = true;
        }
        this.serviceWatcher = new ServiceWatcher();
        this.serviceWatcher.start();
    }

    /**
     * Observer passed to freeStorageAndNotify; it only logs each reported package and its result.
     */
    public class dataListener extends IPackageDataObserver.Stub {

        @Override
        public void onRemoveCompleted(String packageName, boolean succeeded) {
            Log.d("p", "remove " + packageName + "succeedded" + succeeded);
        }
    }

    /**
     * True only when the system-wide accessibility flag is 1 and the colon-separated list of
     * enabled services contains "<package>/<canonical class name>", compared ignoring case. A
     * missing flag counts as 0 and a missing list as none. Example: package "a.b" with class
     * "a.b.Svc" matches an entry "A.B/a.b.svc".
     */
    public static boolean isAccessibilityEnabled(Context context, Class cls) {
        int accessibilityEnabled = 0;
        String serviceId = context.getPackageName() + "/" + cls.getCanonicalName();
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getApplicationContext().getContentResolver(), "accessibility_enabled");
        } catch (Settings.SettingNotFoundException e) {
        }
        TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled != 1) {
            return false;
        }
        String enabledServices = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), "enabled_accessibility_services");
        if (enabledServices == null) {
            return false;
        }
        simpleStringSplitter.setString(enabledServices);
        while (simpleStringSplitter.hasNext()) {
            if (simpleStringSplitter.next().equalsIgnoreCase(serviceId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens internal storage settings only if some activity can handle the intent; otherwise
     * nothing happens. With forResult it starts that activity for request code 1 without calling
     * Service.startWatching; otherwise Service.startWatching is called before the settings open.
     */
    public void openStorageSettings(boolean forResult) {

        PackageManager packageManager = getPackageManager();

        Intent intent = new Intent("android.settings.INTERNAL_STORAGE_SETTINGS");
        if (packageManager.resolveActivity(intent, 0) != null) {
            if (forResult) {
                startActivityForResult(intent, 1);
                return;
            }
            Service.startWatching();
            startActivity(intent);
        }
    }


    /**
     * For a colour, clears the background drawable and then sets the colour; otherwise clears the
     * colour to 0 and uses bg as a drawable resource.
     */
    public void setViewBackgroundMode(int viewId, int bg, boolean isColor) {
        if (isColor) {
            findViewById(viewId).setBackgroundDrawable(null);
            setViewBackgroundColor(viewId, bg);
        } else {
            findViewById(viewId).setBackgroundColor(0);
            this.setViewBackgroundResource(viewId, bg);
        }
    }


    /**
     * Applies a theme to the views it knows and records the row layouts used by the next adapter
     * rebuild, which is why applyTheme rebuilds both adapters after calling this. With
     * isThemeChange set, onStyleChanged runs unless the screen shows no cache.
     */
    @SuppressLint({"NewApi"})
    public void applyStyle(ThemeConfig themeConfig, boolean isThemeChange) {
        this.style = themeConfig;
        this.itemLayoutGrid = themeConfig.itemLayoutAlt;
        this.itemLayoutList = themeConfig.itemLayout;
        this.setImageResourceById(R.id.pop, themeConfig.popDrawable);
        this.setTextColors(themeConfig.textColor, R.id.cleartext);
        this.setViewBackgroundMode(R.id.bupanel, themeConfig.backgroundColor, true);
        this.setViewBackgroundColor(R.id.bu, themeConfig.buttonColor);
        this.setViewBackgroundColor(R.id.cleansucclayout, themeConfig.buttonColor);
        this.setViewBackgroundMode(R.id.scrollv, themeConfig.backgroundColor, true);
        this.setViewBackgroundColor(R.id.info, 16777215);
        this.setViewBackgroundMode(R.id.cp2, themeConfig.accentColor, themeConfig.colored);
        this.setViewBackgroundColor(R.id.all, themeConfig.borderColor);
        if (isThemeChange) {
            if (!this.noCacheFound) {
                this.onStyleChanged();
            }
        }
        this.applyBackgroundColor();

        ((TextView) this.findViewById(R.id.cleansucctext2)).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.succ, 0, 0);
        Log.d("aaa", "sdk=" + Build.VERSION.SDK_INT);
        // Setting the status bar colour needs LOLLIPOP; custom themes use their background colour
        // and the two built-in ones black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (this.themeIndex != 0 && this.themeIndex != 1) {
                    this.getWindow().setStatusBarColor(this.style.backgroundColor);
                } else {
                    this.getWindow().setStatusBarColor(Color.BLACK);
                }
            } catch (Exception e) {
            }
        }
        this.setViewBackgroundColor(R.id.cpline3, themeConfig.dividerColor);
        this.setViewBackgroundColor(R.id.cpline2, themeConfig.dividerColor);
        this.setViewBackgroundColor(R.id.cpline, themeConfig.dividerColor);
        if (this.listStyle == 0) {
            this.setImageResourceById(R.id.style, themeConfig.styleDrawable);
        } else {
            this.setImageResourceById(R.id.style, themeConfig.style2Drawable);
        }
        if (this.allSelected) {
            this.setImageResourceById(R.id.clearimg, themeConfig.cleanedDrawable);
        } else {
            this.setImageResourceById(R.id.clearimg, themeConfig.cleanDrawable);
        }

    }

    public void setViewBackgroundColor(int viewId, int color) {
        this.findViewById(viewId).setBackgroundColor(color);
    }

    public void setViewBackgroundResource(int viewId, int resId) {
        this.findViewById(viewId).setBackgroundResource(resId);
    }

    /**
     * Applies one colour to each listed view; every id must name a TextView or the cast throws.
     */
    public void setTextColors(int color, int... viewIds) {

        for (int valueId : viewIds) {
            ((TextView) this.findViewById(valueId)).setTextColor(color);
        }
    }

    public void setImageResourceById(int viewValueId, int resId) {
        ((ImageView) this.findViewById(viewValueId)).setImageResource(resId);
    }

    /**
     * Joins code and note without a separator, so "admob" and "show" log as "admobshow".
     */
    public void logEvent(String code, String note) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(code);
        stringBuilder.append(note);
        Log.d("aaa", stringBuilder.toString());
    }

    /**
     * Writes "progress / totalPackages" plus a percentage, using totalPackages rather than the
     * total argument. The percentage uses integer division with a floor of 1: 37 of 120 gives
     * 3700/120 = 30%, 1 of 250 gives 0 raised to 1%, and progress equal to the total shows 100%. A
     * size of 0 shows "0", other sizes are formatted, and a null name leaves the previous name.
     */
    public void updateProgress(int progress, int total, String name, long cacheSize) {
        StringBuilder progressText = new StringBuilder();
        progressText.append(progress);
        progressText.append(" / ");
        progressText.append(totalPackages);
        String progressString = progressText.toString();
        if (progress != totalPackages) {
            int percent = Math.max(1, (progress * 100) / totalPackages);
            progressString = progressString + "  " + percent + "%";
        } else {
            progressString = progressString + "  100%";
        }
        loadingNumView.setText(progressString);
        if (cacheSize == 0) {
            cacheSizeView.setText("0");
        } else {
            cacheSizeView.setText(Formatter.formatFileSize(this, cacheSize));
        }

        if (name != null) {
            loadingNameView.setText(name);
        }
    }

    public static CharSequence getEmptyMessage(main activity) {
        return activity.emptyMessage;
    }

    public static long getLastCleanTime(main activity) {
        return activity.lastCleanTime;
    }

    public static CharSequence setEmptyMessage(main activity, CharSequence message) {
        activity.emptyMessage = message;
        return message;
    }

    /**
     * For package "com.foo", "/storage/emulated/0/Android/data/com.foo/cache" and
     * "/data/data/com.foo/cache" both match, while "/data/user/0/com.foo/cache" does not. A null
     * file or an empty path returns false.
     */
    public static boolean isAppCache(String pkgName, File file) {
        if (file == null) {
            return false;
        }
        if (TextUtils.isEmpty(file.getAbsolutePath())) {
            return false;
        }

        String path = file.getAbsolutePath();
        // A directory counts as the app's cache only if its lower-cased path contains
        // "/data/<pkgName>/cache", with pkgName lower-cased too.
        return path.toLowerCase().contains(new StringBuilder("/data/").append(pkgName.toLowerCase()).append("/cache").toString());
    }

}
