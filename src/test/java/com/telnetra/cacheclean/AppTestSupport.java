package com.telnetra.cacheclean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.telnetra.cacheclean.lite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Installs apps with cache files, starts the app as the device does and waits on its work. */
public class AppTestSupport {
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** An installed app whose internal cache folder holds one file of cacheBytes. */
    public static File installApp(String label, String packageName, int cacheBytes) throws IOException {
        File dataRoot = java.nio.file.Files.createTempDirectory("apps").toFile();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.dataDir = new File(dataRoot, "data/" + packageName).getAbsolutePath();
        shadowOf(app().getPackageManager()).installPackage(info);
        File cache = new File(info.applicationInfo.dataDir, "cache");
        cache.mkdirs();
        if (cacheBytes > 0) {
            try (FileOutputStream out = new FileOutputStream(new File(cache, "blob"))) {
                out.write(new byte[cacheBytes]);
            }
        }
        return cache;
    }

    /**
     * Launches checkpermision, follows it to the main screen it opens and waits for the scan that
     * the granted permission starts, so that no scan runs on into the next test.
     */
    public static ActivityController<main> launch(Intent launchIntent) throws Exception {
        checkpermision launcher = Robolectric.buildActivity(checkpermision.class, launchIntent).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        final ActivityController<main> controller = Robolectric.buildActivity(main.class, next).setup();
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
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            idleFor(20);
        }
    }
}
