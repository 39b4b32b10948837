/*
 * Robolectric tests of the cache reminder: BootReceiver stores an interval and arms an alarm for
 * notifyAlarm. Firing it measures installed apps' cache through SizeGetter and posts a
 * CleanNotifier notice, and main clears notices and re-arms. assertReminderArmed picks the alarm
 * aimed at notifyAlarm and checks it is set 3.5 hours ahead, and armAndFire drives one full cycle
 * for a given cache size.
 */
package com.telnetra.cacheclean;

import static com.telnetra.cacheclean.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.FrameLayout;
import android.view.View;
import android.widget.TextView;

import app.notify.CleanNotifier;
import cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti.BootReceiver;
import cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti.SizeGetter;
import cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti.notifyAlarm;

import com.telnetra.cacheclean.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    static NotificationManager notices() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The reminder alarm is armed for 3.5 hours from now. */
    static ShadowAlarmManager.ScheduledAlarm assertReminderArmed() {
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm each : alarms().getScheduledAlarms()) {
            // Alarms are matched by the component class of the saved intent behind each
            // PendingIntent, so other alarms are skipped; the last match is kept.
            if (notifyAlarm.class.getName().equals(shadowOf(each.operation).getSavedIntent().getComponent().getClassName())) {
                alarm = each;
            }
        }
        // 12600000 ms is 3.5 hours; a minute of slack covers the time the test takes between
        // arming and checking.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - 12600000L) < 60000L);
        return alarm;
    }

    /** Arms the reminder for an installed app with this much cache, then fires it. */
    static void armAndFire(int cacheBytes) throws Exception {
        grantStorage();
        installApp("Some App", "com.example.some", cacheBytes);
        // 12600000 ms is the interval stored for the reminder.
        BootReceiver.saveIntervalAndSchedule(app(), 12600000L);
        idleFor(10);
        alarms().fireAlarm(assertReminderArmed());
        // The receiver measures on its own thread, which may post to the main looper.
        for (int i = 0; i < 100; i++) {
            idleFor(10);
            Thread.sleep(10);
        }
    }

    @Test
    public void bootStoresTheIntervalArmsTheReminderAndClearsNotices() {
        // Notices are posted with both boolean values, so the check shows boot clears both kinds.
        new CleanNotifier(app()).showNotification("1 MB", false, 1);
        new CleanNotifier(app()).showNotification("1 MB", true, 1);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setComponent(new ComponentName(app(), BootReceiver.class)));
        idleFor(10);
        // The interval is stored under the key "inteval" in "settings", beside a last-clean time.
        assertEquals(12600000L, app().getSharedPreferences("settings", 0).getLong("inteval", 0));
        assertTrue(app().getSharedPreferences("settings", 0).getLong("lastclean", 0) > 0);
        assertReminderArmed();
        assertEquals(0, shadowOf(notices()).size());
    }

    @Test
    public void alarmPostsTheNoticeWithSizeAndCountAndTapOpensTheApp() throws Exception {
        armAndFire(50000);

        Notification notice = shadowOf(notices()).getNotification(0);
        // A FLAG_AUTO_CANCEL notice goes away when tapped.
        assertEquals("1", notice.getChannelId());
        assertTrue((notice.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The notice uses RemoteViews; applying them to a parent gives real views from which the
        // size and the app count, here one app, can be read.
        View content = notice.contentView.apply(app(), new FrameLayout(app()));
        assertEquals(android.text.format.Formatter.formatFileSize(app(), 50000),
                ((TextView) content.findViewById(R.id.size)).getText().toString());
        assertEquals("1", ((TextView) content.findViewById(R.id.num)).getText().toString());
        // The alarm re-arms itself after firing.
        assertReminderArmed();

        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(checkpermision.class.getName(), tap.getComponent().getClassName());
        // The tap opens checkpermision, which passes the noti extra through to main.
        assertTrue(launch(tap).get().getIntent().getBooleanExtra("noti", false));
    }

    @Test
    public void alarmWithoutCachePostsNothingButRearms() throws Exception {
        armAndFire(0);
        assertEquals(0, shadowOf(notices()).size());
        assertReminderArmed();
    }

    @Test
    @Config(shadows = RefusingSizes.class)
    public void measuringGoesOnPastARefusedSizeQueryAndAMissingExternalCacheFolder() throws Exception {
        grantStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        installApp("Some App", "com.example.some", 5000);
        // The app's external cache folder is missing, yet its 5000 bytes are still measured and it
        // counts as one package with cache.
        assertEquals(5000L, new SizeGetter().getCacheSize(withoutExternalCache("com.example.some")));
        assertEquals(1, SizeGetter.cachedPackageCount);

        addStats("Huge App", "com.example.huge", 900000);
        addStats("Refused App", "com.example.refused", 500000);
        refuseSizes("com.example.refused");
        // The refused app's 500000 bytes are left out while the huge app's 900000 remain, so one
        // refused query does not stop the rest.
        assertEquals(900000L, (long) offMainThread(() -> SizeGetter.queryAllPackageSizes(app())));
    }

    @Test
    public void mainClearsTheNoticeAndRearmsAtStartAndRestart() throws Exception {
        grantStorage();
        new CleanNotifier(app()).showNotification("1 MB", false, 1);
        ActivityController<main> controller = launch();
        assertNull(shadowOf(notices()).getNotification(0));
        assertReminderArmed();

        new CleanNotifier(app()).showNotification("1 MB", false, 1);
        // Clearing the scheduled alarms makes the next check prove that the restart re-arms, not
        // the earlier start.
        alarms().getScheduledAlarms().clear();
        controller.pause().stop().restart();
        idleFor(10);
        assertNull(shadowOf(notices()).getNotification(0));
        assertReminderArmed();
    }
}
