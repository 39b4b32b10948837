package com.telnetra.cacheclean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Looper;
import android.view.View;

import com.telnetra.cacheclean.lite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/** Installs apps with cache files, starts the app as the device does and waits on its work. */
public class AppTestSupport {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Read and write are both granted, so the launcher does not stop at a permission prompt.
     */
    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** An installed app whose internal cache folder holds one file of cacheBytes. */
    public static File installApp(String label, String packageName, int cacheBytes) throws IOException {
        // Each app gets its own temporary root, so tests never share cache files.
        File dataRoot = java.nio.file.Files.createTempDirectory("apps").toFile();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // The app's internal cache folder is dataDir/cache, made just below.
        info.applicationInfo.dataDir = new File(dataRoot, "data/" + packageName).getAbsolutePath();
        shadowOf(app().getPackageManager()).installPackage(info);
        File cache = new File(info.applicationInfo.dataDir, "cache");
        cache.mkdirs();
        // With 0 bytes the cache folder still exists but is empty.
        if (cacheBytes > 0) {
            try (FileOutputStream out = new FileOutputStream(new File(cache, "blob"))) {
                out.write(new byte[cacheBytes]);
            }
        }
        return cache;
    }

    /** An installed app that the package stats report with this cache size. */
    public static void addStats(String label, String packageName, long cacheSize) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Marked installed; its stats are registered with the package together.
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        PackageStats stats = new PackageStats(packageName);
        stats.cacheSize = cacheSize;
        shadowOf(app().getPackageManager()).addPackage(info, stats);
    }

    /** As a platform may refuse any size query: here for the packages named last. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class RefusingSizes extends ShadowApplicationPackageManager {
        /**
         * Static, so the set outlives a test until refuseSizes replaces it.
         */
        static final Set<String> refused = new HashSet<>();

        @Implementation
        protected void getPackageSizeInfoAsUser(String packageName, int userId, Object observer) {
            if (refused.contains(packageName)) {
                // Refused sizes surface as a SecurityException instead of a callback.
                throw new SecurityException("size of " + packageName + " refused");
            }
            super.getPackageSizeInfoAsUser(packageName, userId, observer);
        }
    }

    public static void refuseSizes(String... packageNames) {
        // Replaces rather than adds, so each call names the full refused set; calling with no
        // names refuses none.
        RefusingSizes.refused.clear();
        RefusingSizes.refused.addAll(Arrays.asList(packageNames));
    }

    /** The app's context, in which the named app has no external cache folder, as when it can't be made. */
    public static Context withoutExternalCache(final String packageName) {
        return new ContextWrapper(app()) {
            @Override
            public Context createPackageContext(String name, int flags) throws PackageManager.NameNotFoundException {
                Context context = super.createPackageContext(name, flags);
                // Only the named package loses its external cache dir; every other package gets
                // the real context.
                return !name.equals(packageName) ? context : new ContextWrapper(context) {
                    @Override
                    public File getExternalCacheDir() {
                        return null;
                    }
                };
            }
        };
    }

    /** Runs a measure that waits on stats callbacks, which the main looper delivers meanwhile. */
    public static <T> T offMainThread(final Callable<T> measure) throws Exception {
        // A list lets the lambda hand back a value; the thread adds at most one.
        final List<T> answer = new ArrayList<>();
        Thread thread = new Thread(() -> {
            try {
                answer.add(measure.call());
            } catch (Exception e) {
                // A failing measure ends the thread without an answer, so get(0) below then
                // throws.
                throw new RuntimeException(e);
            }
        });
        thread.start();
        // Keeps turning the main looper while the thread waits. The stats callbacks it needs are
        // delivered there, so a plain join would hang.
        waitUntil(() -> !thread.isAlive());
        return answer.get(0);
    }

    /**
     * Launches checkpermision, follows it to the main screen it opens and waits for the scan that
     * the granted permission starts, so that no scan runs on into the next test.
     */
    public static ActivityController<main> launch(Intent launchIntent) throws Exception {
        checkpermision launcher = Robolectric.buildActivity(checkpermision.class, launchIntent).setup().get();
        // The launcher's started intent carries its extras on to main.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        final ActivityController<main> controller = Robolectric.buildActivity(main.class, next).setup();
        // Gives main 100 ms of looper time before waiting for the scan.
        idleFor(100);
        waitUntil(() -> controller.get().findViewById(R.id.all).getVisibility() == View.VISIBLE);
        return controller;
    }

    public static ActivityController<main> launch() throws Exception {
        return launch(new Intent(app(), checkpermision.class));
    }

    /** Launches the app and returns main once it shows the scan's result. */
    public static main scanned() throws Exception {
        return launch().get();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for background work that posts back. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Fails after ten seconds of wall time. Each round sleeps 5 ms for background threads,
        // then advances the main looper 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            idleFor(20);
        }
    }
}
