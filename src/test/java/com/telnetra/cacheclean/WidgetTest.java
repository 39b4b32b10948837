/*
 * Exercises the cache widget end to end under Robolectric: a widget is created through the shadow
 * AppWidgetManager, the scan job it queues under id 1000 is run by hand, and the figures it writes
 * are read back from the view built from the last RemoteViews. Alarms are checked through the
 * shadow AlarmManager, and broadcasts are delivered by idling the looper. SizeGetter is measured
 * directly, including a package whose size query is refused.
 */
package com.telnetra.cacheclean;

import static com.telnetra.cacheclean.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.JobIntentService;

import com.telnetra.cacheclean.lite.R;
import com.telnetra.cacheclean.widget.CacheWidget;
import com.telnetra.cacheclean.widget.SizeGetter;
import com.telnetra.cacheclean.widget.WidgetUpdateAlarm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The ProviderUpdates shadow applies to every test; the size test adds RefusingSizes for itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.ProviderUpdates.class)
public class WidgetTest {

    /** As the device does: an update for the provider goes to each of its widgets. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Forwarded to the per-id overload with every id bound to the provider; with none
            // bound, nothing is updated.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /** JobIntentService keeps its job scheduler in a static map: one per process, here one per test. */
    @Before
    public void freshJobScheduler() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    }

    static int addWidget() {
        // Returns the new widget id, whose first view is inflated from widget_word.
        return shadowOf(AppWidgetManager.getInstance(app())).createWidget(CacheWidget.class, R.layout.widget_word);
    }

    static View widget(int id) {
        return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(id);
    }

    static String text(int widgetId, int viewId) {
        // toString drops spans, so a styled title compares by its characters only.
        return ((TextView) widget(widgetId).findViewById(viewId)).getText().toString();
    }

    static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
    }

    /** Takes the scan job the widget queued, if any, and runs it as the job service would. */
    static boolean runQueuedScan() {
        JobScheduler jobs = (JobScheduler) app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job id 1000 is the one the widget queues; no pending job means no scan was asked for,
        // which tests assert through a false result.
        if (jobs.getPendingJob(1000) == null) {
            return false;
        }
        assertEquals(CacheWidget.widget_service_oreo.class.getName(), jobs.getPendingJob(1000).getService().getClassName());
        // Cancelled before running, so a second call without a new request returns false instead
        // of running the same job twice.
        jobs.cancel(1000);
        // Runs the work synchronously on the test thread with an empty intent, so the widget is
        // updated when this returns.
        Robolectric.buildService(CacheWidget.widget_service_oreo.class).create().get().onHandleWork(new Intent());
        return true;
    }

    static void assertAlarmIn210Minutes() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        // Due 210 minutes (12,600,000 ms) from now, give or take one minute for the time spent
        // between arming and checking.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - System.currentTimeMillis() - 210 * 60000L) < 60000L);
        assertEquals(WidgetUpdateAlarm.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void systemUpdateScansInTheJobServiceAndArmsTheAlarm() throws Exception {
        grantStorage();
        installApp("Big App", "com.example.big", 50000);
        int id = addWidget();
        assertAlarmIn210Minutes();
        assertTrue(runQueuedScan());

        // 50000 must read as formatSize renders it with true as second argument, and the first
        // color span must be 0xFFF4511E.
        assertEquals(CacheWidget.formatSize(50000, true), text(id, R.id.word_title));
        Spanned title = (Spanned) ((TextView) widget(id).findViewById(R.id.word_title)).getText();
        assertEquals(0xFFF4511E, title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals("1", text(id, R.id.num));
        assertEquals(R.drawable.clean, shadowOf(((ImageView) widget(id).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void appFiguresUpdateAtOnceWithinTenSecondsOnly() {
        int id = addWidget();
        // Drains the scan queued by adding the widget so later checks see only new jobs.
        runQueuedScan();
        CacheWidget.sendNotifyBroadcast(app(), 123456L, 3);
        idleFor(10);
        assertEquals(CacheWidget.formatSize(123456L, true), text(id, R.id.word_title));
        assertEquals("3", text(id, R.id.num));
        // A notify within the window updates the figures without queuing another scan.
        assertTrue(!runQueuedScan());

        CacheWidget.sendNotifyBroadcast(app(), 0L, 0);
        idleFor(10);
        // Zero figures show a bare 0, hide the count and switch the icon to the cleaned drawable.
        assertEquals("0", text(id, R.id.word_title));
        assertEquals(View.GONE, widget(id).findViewById(R.id.num).getVisibility());
        assertEquals(R.drawable.cleaned, shadowOf(((ImageView) widget(id).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

        // Figures older than 10 seconds: the update counts as the system's and rescans.
        app().getSharedPreferences("widgetsp", 0).edit().putLong("lastwidget", System.currentTimeMillis() - 11000L).commit();
        CacheWidget.sendUpdateBroadcast(app());
        idleFor(10);
        assertTrue(runQueuedScan());
    }

    @Test
    public void tapOpensTheAppFromTheWidget() {
        int id = addWidget();
        CacheWidget.sendNotifyBroadcast(app(), 5000L, 1);
        idleFor(10);
        // Clicking fires the pending intent set on the widget view; it must open checkpermision
        // with from set to widget.
        widget(id).findViewById(R.id.widget).performClick();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(checkpermision.class.getName(), opened.getComponent().getClassName());
        assertEquals("widget", opened.getStringExtra("from"));
    }

    @Test
    @Config(shadows = RefusingSizes.class)
    public void measuringGoesOnPastARefusedSizeQueryAndAMissingExternalCacheFolder() throws Exception {
        grantStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        installApp("Some App", "com.example.some", 5000);
        // With storage mounted, the package passed through withoutExternalCache still measures
        // 5000 and is counted once.
        SizeGetter.SizeResult sizes = new SizeGetter().collectCacheSize(withoutExternalCache("com.example.some"), new SizeGetter.SizeResult());
        assertEquals(5000L, sizes.totalSize);
        assertEquals(1, sizes.cacheCount);

        addStats("Huge App", "com.example.huge", 900000);
        addStats("Refused App", "com.example.refused", 500000);
        refuseSizes("com.example.refused");
        final SizeGetter.SizeResult result = new SizeGetter.SizeResult();
        // Run off the main thread; the sum is 900000 with a count of 1, so the refused package
        // adds neither size nor count.
        assertEquals(900000L, (long) offMainThread(() -> SizeGetter.sumCacheSizesByReflection(app(), result)));
        assertEquals(1, result.cacheCount);
    }

    @Test
    public void alarmRescansAndRearmsAndDisablingCancelsIt() {
        addWidget();
        runQueuedScan();
        // Fires the armed alarm directly; idling delivers its broadcast, which must queue a scan
        // and arm the alarm again.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        idleFor(10);
        assertTrue(runQueuedScan());
        assertAlarmIn210Minutes();

        addWidget();
        // Sent explicitly to the provider after a second widget was added; afterwards no alarm may
        // remain scheduled.
        app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(app(), CacheWidget.class)));
        idleFor(10);
        assertNull(alarms().peekNextScheduledAlarm());
    }
}
