/*
 * Robolectric tests of the clean button on the main activity. Each test grants storage, installs
 * apps with cache folders through the shared test support, gets a scanned activity and taps
 * R.id.clear. It then checks which files are left, which result views show, and the preferences
 * the clean writes. One test fakes an older Android version by rewriting Build.VERSION.SDK_INT,
 * and the after-hook puts the real value back from a field captured when the test instance is
 * built.
 */
package com.telnetra.cacheclean;

import static com.telnetra.cacheclean.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.telnetra.cacheclean.lite.R;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CleanTest {
    /**
     * Read when JUnit builds the test instance, before any test body changes SDK_INT, so it holds
     * the runner's real value.
     */
    final int realSdk = Build.VERSION.SDK_INT;

    @After
    public void restoreSdk() {
        // Runs after every test, including those that never touch SDK_INT, so a faked 22 cannot
        // leak into the next test in the run.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", realSdk);
    }

    /**
     * The result animation becoming visible marks the end of the clean, which has not finished
     * when performClick returns, so waitUntil polls for it.
     */
    static void tapCleanAndWait(final main activity) throws Exception {
        activity.findViewById(R.id.clear).performClick();
        waitUntil(() -> activity.findViewById(R.id.lottieviewresult).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cleanEmptiesListedCacheFoldersAndShowsResult() throws Exception {
        grantStorage();
        File cache = installApp("Big App", "com.example.big", 50000);
        // A nested folder with a file checks that the clean empties subfolders too, not only
        // top-level files.
        new File(cache, "sub").mkdir();
        new File(cache, "sub/more").createNewFile();
        main activity = scanned();

        tapCleanAndWait(activity);

        // The cache folder itself must survive; only its contents go.
        assertTrue(cache.isDirectory());
        assertEquals(0, cache.list().length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bigfileresult).getVisibility());
        // The clean writes lastcleansucc to the activity's "set" preferences and widgetsize to
        // "widgetsp".
        assertTrue(activity.getSharedPreferences("set", 0).getLong("lastcleansucc", -1) > 0);
        assertEquals(0, app().getSharedPreferences("widgetsp", 0).getLong("widgetsize", -1));
    }

    @Test
    public void secondTapWithinOneSecondStartsNoClean() throws Exception {
        grantStorage();
        File cache = installApp("Big App", "com.example.big", 50000);
        main activity = scanned();
        tapCleanAndWait(activity);
        File again = new File(cache, "again");
        again.createNewFile();

        // This tap comes within a second of the first clean, so the file created after it must
        // survive; idleFor plus a 300 ms real sleep would give any clean that did start time to
        // delete it.
        activity.findViewById(R.id.clear).performClick();
        idleFor(100);
        Thread.sleep(300);
        assertTrue(again.exists());

        // After another full second the one-second guard has lapsed, so a tap cleans again, which
        // waitUntil sees as the file disappearing.
        Thread.sleep(1000);
        activity.findViewById(R.id.clear).performClick();
        waitUntil(() -> !again.exists());
    }

    @Test
    public void scanWithinFiveMinutesOfACleanListsNothing() throws Exception {
        grantStorage();
        installApp("Big App", "com.example.big", 50000);
        android.content.SharedPreferences prefs = app().getSharedPreferences("set", Context.MODE_PRIVATE);

        // 299000 ms ago is one second inside the five-minute (300000 ms) window, so the scan shows
        // the success panel; 301000 ms is one second past it, so the panel is gone.
        prefs.edit().putLong("lastcleansucc", System.currentTimeMillis() - 299000L).commit();
        assertEquals(View.VISIBLE, scanned().findViewById(R.id.cleansucclayout).getVisibility());

        prefs.edit().putLong("lastcleansucc", System.currentTimeMillis() - 301000L).commit();
        assertEquals(View.GONE, scanned().findViewById(R.id.cleansucclayout).getVisibility());

        // A success time in the future (the clock was set back) is moved out of the window.
        prefs.edit().putLong("lastcleansucc", System.currentTimeMillis() + 100000L).commit();
        assertEquals(View.GONE, scanned().findViewById(R.id.cleansucclayout).getVisibility());
    }

    @Test
    public void cleanBeforeAndroid6AsksTheFrameworkAndShowsResult() throws Exception {
        // API 22 is Android 5.1, below Android 6 (API 23), so the clean takes its pre-6 route.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        grantStorage();
        main activity = scanned();

        tapCleanAndWait(activity);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.bigfileresult).getVisibility());
        assertTrue(activity.getSharedPreferences("set", 0).getLong("lastcleansucc", -1) > 0);
    }
}
