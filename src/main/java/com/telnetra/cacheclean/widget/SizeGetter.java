/*
 * Measures the total cache size of installed apps and counts how many of them have a cache,
 * writing into a caller-supplied SizeResult. collectCacheSize picks the strategy. When
 * CacheUtils.isOreoOrNewer() is false, sumCacheSizesByReflection asks the hidden
 * PackageManager.getPackageSizeInfo about each package, gathers the answers through
 * CacheStatsObserver callbacks and waits on a CountDownLatch sized to the package list. Otherwise
 * sumCacheSizesByStorage measures each app's cache directories itself. In both cases cacheCount
 * grows as packages are found, and the sum is added to totalSize at the end.
 */
package com.telnetra.cacheclean.widget;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import app.filecache.CacheFileUtil;
import app.log.CacheLogger;
import cacheclean.CacheUtils;

import cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti.notifyAlarm;

import com.telnetra.cacheclean.main;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SizeGetter {

    /**
     * Throws NoSuchMethodException before any package is queried if the hidden method is absent.
     * Each PackageSizeTask is invoked through run() rather than start(), so the reflective calls
     * happen one after another on the calling thread. Results arrive through observer callbacks,
     * and latch.await holds until every package has counted down once, either from its callback or
     * from a failed invoke.
     */
    public static long sumCacheSizesByReflection(Context context, SizeResult sizeResult) throws NoSuchMethodException {
        Log.d("aaa","begin get cache ");
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        CountDownLatch latch = new CountDownLatch(infos.size());
        Method getPackageSizeInfoMethod = context
                .getPackageManager().getClass()
                .getMethod("getPackageSizeInfo" , String.class, IPackageStatsObserver.class);
        getPackageSizeInfoMethod.setAccessible(true);
        notifyAlarm.SizeAccumulator handler = new notifyAlarm.SizeAccumulator();
        for (final PackageInfo info : infos) {
            PackageSizeTask task = new PackageSizeTask(info,
                    context.getPackageManager(), latch,
                    getPackageSizeInfoMethod, handler, sizeResult);
            task.run();
        }
        try {
            long startTime = System.currentTimeMillis();
            latch.await();
            long endTime = System.currentTimeMillis();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        infos.clear();

        return handler.total;
    }

    /**
     * Returns 0 unless this app holds READ_EXTERNAL_STORAGE. It skips this app itself, null
     * entries, packages without applicationInfo and any package whose context cannot be created.
     * Each package with more than 0 bytes raises cacheCount by one.
     */
    public final long sumCacheSizesByStorage(Context context, SizeResult sizeResult){
        if  (context.getPackageManager().checkPermission("android.permission.READ_EXTERNAL_STORAGE", context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            return 0;  //没有扫描权限啊
        }
        long totalSize=0;
        List<PackageInfo> pList=context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info:pList){
            long hisCache=0;
            if(info==null)
                continue;
            if(context.getPackageName().equals(info.packageName))
                continue;
            if (info.applicationInfo==null)
                continue;
            Context mContext;
            try {
                 mContext= context.createPackageContext(info.packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            // Without an external cache directory only the internal cache is counted.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && mContext.getExternalCacheDir() != null) {
                CacheLogger.log("cachedir"+mContext.getExternalCacheDir().getAbsolutePath());
                // The external directory is measured first, and the internal cache is added only
                // if the external one came to 0. For example, external 0 and internal 40,000 bytes
                // gives 40,000, while external 5,000 gives 5,000 whatever the internal size is.
                if (main.isAppCache(info.packageName, mContext.getExternalCacheDir())) {
                    hisCache+= CacheFileUtil.getCacheSize(mContext.getExternalCacheDir());
                    if (hisCache==0&&main.isAppCache(info.packageName, mContext.getCacheDir())) {
                        hisCache+= CacheFileUtil.getCacheSize(mContext.getCacheDir());
                    }
                } else if (main.isAppCache(info.packageName, mContext.getCacheDir())) {
                    hisCache+=CacheFileUtil.getCacheSize(mContext.getCacheDir());
                }
            } else {
                if (main.isAppCache(info.packageName, mContext.getCacheDir())) {
                    hisCache+=CacheFileUtil.getCacheSize(mContext.getCacheDir());
                }
            }
            if(hisCache>0)
                sizeResult.cacheCount+=1;
            totalSize+=hisCache;
        }

        return totalSize;
    }

    /**
     * Caller-owned accumulator: totalSize receives the strategy's sum and cacheCount the number of
     * packages with a counted cache. Both paths only add to it, so each scan needs a fresh
     * instance.
     */
    public static class SizeResult {
        public long totalSize;
        public int cacheCount;
    }

    /**
     * On any exception the SizeResult is returned as it stands. totalSize is only added once a sum
     * completes, so it keeps its earlier value, while cacheCount may already hold increments for
     * the packages processed so far.
     */
    public  SizeResult collectCacheSize(Context context, SizeResult sizeResult) {
        try {
            if (!CacheUtils.isOreoOrNewer())
            {
                sizeResult.totalSize += sumCacheSizesByReflection(context, sizeResult);
            } else {
                sizeResult.totalSize+=sumCacheSizesByStorage(context,sizeResult);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return sizeResult;
        } catch (Exception e){
            return sizeResult;
        }
        return sizeResult;
    }

    /**
     * Handles one package's stats callback. It adds to the shared accumulator total and to
     * result.cacheCount, then releases one count of the latch.
     */
    public static class CacheStatsObserver extends IPackageStatsObserver.Stub {
        public notifyAlarm.SizeAccumulator sizeAccumulator;
        public CountDownLatch latch;
        public SizeResult result;
        public CacheStatsObserver(String cacheName,PackageInfo info, String packageName, notifyAlarm.SizeAccumulator sizeAccumulator, CountDownLatch latch, SizeResult result) {
            this.sizeAccumulator=sizeAccumulator;
            this.latch=latch;
            this.result=result;
        }
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
        {
            try {
                long cacheSize=pStats.cacheSize;
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) { //忽略不超过26k的缓存
                    // From API 17 the limit is 26 * 1024 = 26,624 bytes. A 20,000-byte cache
                    // counts as 0 and does not raise cacheCount, while a 30,000-byte cache counts
                    // in full.
                    if (cacheSize<=1024*26)
                        cacheSize=0;
                }
                // Callbacks may arrive on several binder threads at once.
                synchronized (sizeAccumulator) {
                    sizeAccumulator.total += cacheSize;
                    if(cacheSize>0) {
                        result.cacheCount+=1;
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                // countDown sits in finally, so a callback that throws still releases its count of
                // the latch that sumCacheSizesByReflection waits on.
                latch.countDown();
            }
        }
    }

    /**
     * Holds everything one reflective getPackageSizeInfo call needs. sumCacheSizesByReflection
     * calls run() directly, so no separate thread is started.
     */
    public static class PackageSizeTask extends Thread {
        public PackageInfo packageInfo;
        public PackageManager packageManager;
        public CountDownLatch latch;
        public Method sizeInfoMethod;
        public notifyAlarm.SizeAccumulator sizeAccumulator;
        public SizeResult result;

        public PackageSizeTask(PackageInfo packageInfo,
                               PackageManager packageManager,
                               CountDownLatch latch,
                               Method sizeInfoMethod, notifyAlarm.SizeAccumulator sizeAccumulator,
                               SizeResult result) {
            this.packageInfo = packageInfo;
            this.packageManager = packageManager;
            this.latch = latch;
            this.sizeInfoMethod = sizeInfoMethod;
            this.sizeAccumulator = sizeAccumulator;
            this.result = result;
        }

        @Override
        public void run() {
            Object[] args = new Object[] {packageInfo.packageName,
                    new CacheStatsObserver("", packageInfo,
                            packageInfo.applicationInfo.packageName, sizeAccumulator, latch, result)};
            // Each catch counts the latch down itself, so a failed call still counts toward the
            // latch and await can finish.
            try {
                sizeInfoMethod.invoke(packageManager, args);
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
