/*
 * Totals the cache size of every installed package, with a strategy chosen by platform version.
 * Before Oreo, queryAllPackageSizes calls PackageManager's getPackageSizeInfo through reflection
 * once per package. Each StatsObserver callback adds its cacheSize to a shared accumulator and
 * counts down a latch the caller waits on. From Oreo on, getStorageCacheSize opens a Context for
 * each package and sums the sizes of its cache directories. getCacheSize resets the package
 * counters before either path runs, so the counters reflect only the latest scan.
 */
package cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.util.Log;

import app.filecache.CacheFileUtil;

import app.log.CacheLogger;
import cacheclean.CacheUtils;

import com.telnetra.cacheclean.main;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SizeGetter {

    /**
     * Static count of packages with a nonzero cache, increased by both strategies; getCacheSize
     * zeroes it at the start of each scan.
     */
    public static int cachedPackageCount = 0;
    /**
     * Per-instance counterpart, increased only by getStorageCacheSize.
     */
    public int cachedAppCount = 0;

    public static long queryAllPackageSizes(Context context)
            throws NoSuchMethodException {
        List<PackageInfo> packageInfos;
        CountDownLatch latch;
        Method method;
        notifyAlarm.SizeAccumulator accumulator = new notifyAlarm.SizeAccumulator();
        Log.d("aaa", "begin get cache ");
        packageInfos = context.getPackageManager().getInstalledPackages(0);
        int size = packageInfos.size();
        // One count per package. Each package must count down, either in the observer's finally
        // block or in a reflection failure inside PackageSizeThread.run, or the await below keeps
        // blocking.
        latch = new CountDownLatch(size);
        method = context
                .getPackageManager()
                .getClass()
                .getMethod("getPackageSizeInfo", String.class,
                        IPackageStatsObserver.class);
        method.setAccessible(true);

        for (final PackageInfo packageInfo : packageInfos) {
            PackageSizeThread ps = new PackageSizeThread(packageInfo, context.getPackageManager(), latch, method, accumulator);
            // run is called directly, so the size requests are issued one after another on the
            // calling thread; only the callbacks arrive on other threads.
            ps.run();

        }

        try {
            System.currentTimeMillis();
            // An interrupt ends the wait early, and the returned total then holds only the
            // callbacks counted so far.
            latch.await();
            System.currentTimeMillis();
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        packageInfos.clear();
        return accumulator.total;
    }

    public final long getStorageCacheSize(Context context) {
        long v = 0;
        PackageManager pm = context.getPackageManager();
        // Without read access to external storage the scan is skipped, zero is returned, and the
        // counters are left untouched.
        boolean granted = pm.checkPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            return 0;
        }

        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (PackageInfo info : packageInfoList) {
            if (info == null || info.applicationInfo == null) {
                continue;
            }
            //取info.packageName所在Context，可以用来创建操作其他Package的Context，注意是包名
            Context packageContext = null;
            try {
                // A package that can no longer be found, for instance one removed since the
                // listing, is printed and skipped.
                packageContext = context.createPackageContext(info.packageName,
                        Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            long sPackageCacheSize = 0L;
            // Without an external cache directory only the internal cache is counted.
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState()) && packageContext.getExternalCacheDir() != null) {
                CacheLogger.log("cachedir" + packageContext.getExternalCacheDir().getAbsolutePath());
                if (main.isAppCache(info.packageName, packageContext.getExternalCacheDir())) {
                    sPackageCacheSize += CacheFileUtil
                            .getCacheSize(packageContext.getExternalCacheDir());
                }
                // The internal cache directory is a fallback, used only when the external one
                // contributed nothing, so a package is never summed from both. Example: external 0
                // and internal 4096 gives 4096; external 2048 gives 2048 without checking the
                // internal directory.
                if (sPackageCacheSize == 0) {
                    if (main.isAppCache(info.packageName, packageContext.getCacheDir())) {
                        sPackageCacheSize += CacheFileUtil
                                .getCacheSize(packageContext.getCacheDir());
                    }
                }
            } else {
                if (main.isAppCache(info.packageName, packageContext.getCacheDir())) {
                    sPackageCacheSize += CacheFileUtil
                            .getCacheSize(packageContext.getCacheDir());
                }
            }
            if (sPackageCacheSize > 0) {
                cachedPackageCount++;
                cachedAppCount++;
            }
            v += sPackageCacheSize;
        }
        return v;
    }

    /**
     * Receives one package's stats from getPackageSizeInfo and folds its cache size into the
     * accumulator shared by all packages of the scan.
     */
    public static class StatsObserver extends android.content.pm.IPackageStatsObserver.Stub {

        public notifyAlarm.SizeAccumulator accumulator;
        public CountDownLatch latch;

        public StatsObserver(String prefix, PackageInfo packageInfo,
                             String packageName, notifyAlarm.SizeAccumulator accumulator, CountDownLatch latch) {
            this.accumulator = accumulator;
            this.latch = latch;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {

            try {
                long cacheSize;
                cacheSize = pStats.cacheSize;
                // On API 17 and up, a cache of 26 * 1024 = 26624 bytes or less counts as empty. A
                // package reporting 20000 bytes therefore adds nothing and is not counted.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1
                        && cacheSize <= 26 * 1024) {
                    cacheSize = 0;
                }
                // Callbacks may arrive on several binder threads at once.
                synchronized (accumulator) {
                    accumulator.total += cacheSize;
                    if (cacheSize > 0) {
                        SizeGetter.cachedPackageCount++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Counting down in finally releases the waiting caller even when reading the stats
                // throws, for instance on a null pStats.
                latch.countDown();
            }

        }

    }

    /**
     * Returns the total from the strategy for this platform, or 0 when that strategy throws.
     * NoSuchMethodException is printed; any other Exception is dropped silently.
     */
    public long getCacheSize(Context context) {

        long s = 0;
        cachedPackageCount = 0;
        cachedAppCount = 0;
        try {
            long sMemCache = 0;
            if (!CacheUtils.isOreoOrNewer()) {
                sMemCache = queryAllPackageSizes(context);
            } else {
                sMemCache = getStorageCacheSize(context);
            }
            s += sMemCache;
            CacheLogger.log("cache=" + s);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }
        return s;
    }

    /**
     * Carries everything needed for one reflective size request, so the observer and the caller
     * share the same latch and accumulator.
     */
    public static class PackageSizeThread extends Thread {
        public PackageInfo packageInfo;
        public PackageManager packageManager;
        public CountDownLatch latch;
        public Method method;
        public notifyAlarm.SizeAccumulator accumulator;

        public PackageSizeThread(PackageInfo packageInfo, PackageManager packageManager, CountDownLatch latch, Method method, notifyAlarm.SizeAccumulator accumulator) {
            this.packageInfo = packageInfo;
            this.packageManager = packageManager;
            this.latch = latch;
            this.method = method;
            this.accumulator = accumulator;
        }

        @Override
        public void run() {
            Object[] args = new Object[]{
                    packageInfo.packageName,
                    new StatsObserver("",
                            packageInfo,
                            packageInfo.applicationInfo.packageName, accumulator, latch)};
            try {
                // When the call itself fails no callback will come, so each catch counts down here
                // to keep the latch balanced.
                this.method.invoke(packageManager, args);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                latch.countDown();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                latch.countDown();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                latch.countDown();
            }

        }
    }

}
