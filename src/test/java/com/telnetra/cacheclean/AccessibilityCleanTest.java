/*
 * Tests the clear button's accessibility path and the Service it drives. With the service off, a
 * dialog explains it and opens the accessibility settings, and main starts watching once the
 * service shows up as enabled; with it on, one click starts watching and opens storage settings.
 * Other tests hand Service a settings window with "Cached data" and then one with "OK", and check
 * that main shows the result, and that windows of other packages are left alone. Each test runs at
 * SDK 24 with storage granted and an activity that answers the storage intent.
 */
package com.telnetra.cacheclean;

import static com.telnetra.cacheclean.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.telnetra.cacheclean.lite.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityCleanTest {
    static final String STORAGE_SETTINGS = "android.settings.INTERNAL_STORAGE_SETTINGS";
    final int realSdk = Build.VERSION.SDK_INT;

    @Before
    public void android7WithStorageSettings() {
        // Each test sees SDK 24; realSdk holds the real value so restoreSdk can put it back.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 24);
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "StorageSettings";
        // Registers an activity of the settings package for the storage intent, so that intent
        // resolves when main starts it.
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(STORAGE_SETTINGS), settings);
        grantStorage();
    }

    @After
    public void restoreSdk() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", realSdk);
        // watching is static, so without this reset a test that leaves it set would carry it into
        // the next one.
        Service.watching = false;
    }

    static void setServiceOn() {
        Settings.Secure.putInt(app().getContentResolver(), "accessibility_enabled", 1);
        // This app's component goes after another entry in the colon-separated list, so it has to
        // be found inside the list rather than as the whole value.
        Settings.Secure.putString(app().getContentResolver(), "enabled_accessibility_services",
                "other/Service:" + app().getPackageName() + "/" + Service.class.getName());
    }

    static Intent nextStarted(String action) {
        Intent intent;
        // Takes started intents in order and drops those with another action, so it returns the
        // first match, or null once none are left.
        do {
            intent = shadowOf(app()).getNextStartedActivity();
        } while (intent != null && !action.equals(intent.getAction()));
        return intent;
    }

    @Test
    public void serviceOffTeachesThenWatchesForItAndOpensStorageSettings() throws Exception {
        main activity = scanned();
        activity.findViewById(R.id.clear).performClick();
        // The clear click shows the dialog that explains the service is off.
        Dialog teach = ShadowDialog.getLatestDialog();
        assertEquals(app().getText(R.string.accessibility_off).toString(),
                ((android.widget.TextView) teach.findViewById(R.id.cache_off)).getText().toString());

        // Confirming closes the dialog and opens accessibility settings, and watching stays off
        // until the service is on.
        teach.findViewById(R.id.cache_ok).performClick();
        assertFalse(teach.isShowing());
        assertTrue(nextStarted(Settings.ACTION_ACCESSIBILITY_SETTINGS) != null);
        assertFalse(Service.watching);

        // No second click follows: main notices the enabled service on its own, and waitUntil runs
        // the looper until it watches and opens storage settings.
        setServiceOn();
        waitUntil(() -> Service.watching);
        waitUntil(() -> nextStarted(STORAGE_SETTINGS) != null);
    }

    @Test
    public void serviceOnOpensStorageSettingsAndWatches() throws Exception {
        setServiceOn();
        main activity = scanned();
        activity.findViewById(R.id.clear).performClick();
        // With the service already on, watching is set and storage settings start within the click
        // itself, with no waiting.
        assertTrue(Service.watching);
        assertTrue(nextStarted(STORAGE_SETTINGS) != null);
    }

    /**
     * Builds a root of packageName holding one clickable entry whose child carries the text, so
     * press must climb from the text node to its clickable parent.
     */
    static AccessibilityNodeInfo window(String packageName, String text) {
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain();
        root.setPackageName(packageName);
        AccessibilityNodeInfo entry = AccessibilityNodeInfo.obtain();
        entry.setClickable(true);
        AccessibilityNodeInfo label = AccessibilityNodeInfo.obtain();
        label.setText(text);
        shadowOf(entry).addChild(label);
        shadowOf(root).addChild(entry);
        return root;
    }

    /**
     * The clickable entry, where press lands its click.
     */
    static AccessibilityNodeInfo pressed(AccessibilityNodeInfo root) {
        return root.getChild(0);
    }

    @Test
    public void servicePressesCachedDataThenOkAndMainShowsTheResult() throws Exception {
        ActivityController<main> controller = launch();
        Service service = Robolectric.setupService(Service.class);
        Service.startWatching();

        AccessibilityNodeInfo storage = window("com.android.settings", "Cached data");
        shadowOf(service).setRootInActiveWindow(storage);
        // With cachePressed still false, this event looks for "Cached data" and clicks its entry
        // exactly once.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK),
                shadowOf(pressed(storage)).getPerformedActions());

        AccessibilityNodeInfo confirm = window("com.android.settings", "OK");
        shadowOf(service).setRootInActiveWindow(confirm);
        // cachePressed is now true, so this event looks for "OK" instead, and pressing it ends the
        // watch.
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED));
        assertEquals(Collections.singletonList(AccessibilityNodeInfo.ACTION_CLICK),
                shadowOf(pressed(confirm)).getPerformedActions());
        assertFalse(Service.watching);

        // The intent Service starts carries cleaned=true; handing it to the running main through
        // newIntent makes it show bigfileresult and store autosucc in the "set" preferences.
        Intent back = shadowOf(service).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("cleaned", false));
        controller.newIntent(back);
        final main activity = controller.get();
        waitUntil(() -> activity.findViewById(R.id.bigfileresult).getVisibility() == View.VISIBLE);
        assertTrue(activity.getSharedPreferences("set", 0).getBoolean("autosucc", false));
    }

    @Test
    public void serviceLeavesOtherWindowsAlone() {
        Service service = Robolectric.setupService(Service.class);
        Service.startWatching();
        // The text matches, but the window belongs to another package, so nothing is clicked,
        // watching stays on and no activity starts.
        AccessibilityNodeInfo other = window("com.example.launcher", "Cached data");
        shadowOf(service).setRootInActiveWindow(other);
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED));
        assertTrue(shadowOf(pressed(other)).getPerformedActions().isEmpty());
        assertTrue(Service.watching);
        assertNull(shadowOf(service).getNextStartedActivity());
    }
}
