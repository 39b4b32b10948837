/*
 * Robolectric tests of the app's entry points: the checkpermision launcher, main's
 * storage-permission dialogs, the options popup and pro banner that open store pages, the rate
 * dialog shown by start count, and the back-press exit with or without a loaded interstitial.
 * Helpers read the latest dialog, press its buttons and idle the looper briefly. nextStarted
 * drains Robolectric's started-activity queue past the framework's permission-request intents, so
 * assertions see only activities the app started. Denials are simulated by calling
 * onRequestPermissionsResult directly with -1, the value of PERMISSION_DENIED.
 */
package com.telnetra.cacheclean;

import static com.telnetra.cacheclean.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.MobileAds;
import com.telnetra.cacheclean.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Rationale is set only for STORAGE[0], the read permission.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The next activity the app started, past the system's permission requests. */
    static Intent nextStarted() {
        // Returns null once the queue is empty, so callers can assert that nothing was started.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(app()).getNextStartedActivity();
        }
        return intent;
    }

    static String nextStartedUri() {
        // Fails the test by throwing if nothing was started or the intent carries no data URI.
        return nextStarted().getData().toString();
    }

    static void press(int button) {
        latestAlert().getButton(button).performClick();
        // The short idle lets work posted by the click, such as starting an activity, run before
        // the caller checks.
        idleFor(10);
    }

    @Test
    public void grantedLauncherOpensMainWithItsExtras() throws Exception {
        grantStorage();
        // The launcher intent goes in and main comes out, so the extra must be passed through from
        // checkpermision to main.
        main activity = launch(new Intent(app(), checkpermision.class).putExtra("from", "widget")).get();
        assertEquals("widget", activity.getIntent().getStringExtra("from"));
    }

    @Test
    public void deniedLauncherOpensMainWhileAskableElseShowsItsDialog() {
        checkpermision launcher = Robolectric.buildActivity(checkpermision.class).setup().get();
        // With rationale allowed, the denial is one the user can still answer, so the launcher
        // goes on to main.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        launcher.onRequestPermissionsResult(3, STORAGE, new int[]{-1, -1});
        assertEquals(main.class.getName(), nextStarted().getComponent().getClassName());

        launcher = Robolectric.buildActivity(checkpermision.class).setup().get();
        // Without rationale the denial is treated as permanent: nothing starts, the help dialog
        // shows, and its positive button opens the app's settings page by its package: URI and
        // finishes the launcher.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        launcher.onRequestPermissionsResult(3, STORAGE, new int[]{-1, -1});
        assertNull(nextStarted());
        assertEquals(app().getString(R.string.help_content), message(latestAlert()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("package:" + app().getPackageName(), nextStartedUri());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void mainAsksAgainWithItsPermissionAndHelpDialogs() throws Exception {
        final main activity = Robolectric.buildActivity(main.class).setup().get();
        idleFor(100);
        // 4 is main's own request code, unlike the launcher's 3.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        activity.onRequestPermissionsResult(4, STORAGE, new int[]{-1, -1});
        assertEquals(app().getString(R.string.needpermission), message(latestAlert()));
        // Granting before pressing lets the retry started by the positive button succeed, so the
        // scan completes and R.id.all appears.
        grantStorage();
        press(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> activity.findViewById(R.id.all).getVisibility() == View.VISIBLE);

        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        activity.onRequestPermissionsResult(4, STORAGE, new int[]{-1, -1});
        assertEquals(app().getString(R.string.help_content), message(latestAlert()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("package:" + app().getPackageName(), nextStartedUri());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionsOpenTheStorePages() {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        idleFor(100);
        activity.findViewById(R.id.pop).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();

        popup.getContentView().findViewById(R.id.rate).performClick();
        // Tapping rate also records it under "rate" in the "set" preferences.
        assertTrue(activity.getSharedPreferences("set", 0).getBoolean("rate", false));
        assertEquals("market://details?id=" + app().getPackageName(), nextStartedUri());
        popup.getContentView().findViewById(R.id.moreapps).performClick();
        assertTrue(nextStartedUri().startsWith("market://search?q=pub:"));
        activity.findViewById(R.id.layout_pro).performClick();
        assertTrue(nextStartedUri().startsWith("market://details?id="));

        // With no store app, the web page opens instead.
        shadowOf(app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app().getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        popup.getContentView().findViewById(R.id.rate).performClick();
        assertEquals(web.getData().toString(), nextStartedUri());
    }

    @Test
    public void rateDialogShowsOnceAtTheEleventhStart() {
        // succcount lives in the "setting" preferences; from 9, this start is the tenth and shows
        // nothing, and the next is the eleventh and shows the rate dialog.
        app().getSharedPreferences("setting", 0).edit().putInt("succcount", 9).commit();
        Robolectric.buildActivity(main.class).setup();
        idleFor(100);
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(main.class).setup();
        idleFor(100);
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(5f);
        assertFalse(rate.isShowing());
        assertTrue(message(latestAlert()).startsWith(app().getString(R.string.thanksfor5stars)));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app().getPackageName(), nextStartedUri());

        AlertDialog thanks = latestAlert();
        // A later start must not show the rate dialog again, so the latest dialog is still the
        // same thanks alert.
        Robolectric.buildActivity(main.class).setup();
        idleFor(100);
        assertSame(thanks, ShadowDialog.getLatestDialog());

        // Fewer than five stars: thanks, and no store page.
        app().getSharedPreferences("setting", 0).edit().putBoolean("rateshowed", false).commit();
        Robolectric.buildActivity(main.class).setup();
        idleFor(100);
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar)).setRating(3f);
        assertEquals(app().getString(R.string.thanksrate), message(latestAlert()));
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(nextStarted());
    }

    @Test
    public void backWithoutALoadedAdEndsTheProcess() {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        idleFor(100);
        // Without a loaded interstitial, back ends the process at once.
        activity.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backShowsALoadedInterstitialThenThanksThenEnds() {
        // The fill is prepared before launch so the ad that main loads is ready when back is
        // pressed.
        MobileAds.fillNextLoad("YOUR_INTERSTITIAL_AD_UNIT_ID_1", null);
        main activity = Robolectric.buildActivity(main.class).setup().get();
        idleFor(100);
        activity.onBackPressed();
        // With an ad loaded, back first shows the progress dialog and keeps the process alive;
        // after 400 ms the thanks view is visible, and only 1500 ms later is the process killed.
        assertTrue(activity.progressDialog.isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        idleFor(400);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.thanks).getVisibility());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        idleFor(1500);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
