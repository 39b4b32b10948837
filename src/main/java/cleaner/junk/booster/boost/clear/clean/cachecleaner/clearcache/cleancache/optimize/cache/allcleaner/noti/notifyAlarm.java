package cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.Formatter;

import app.notify.CleanNotifier;

/**
 * The reminder alarm: re-arms the next alarm, measures the installed apps' cache off the main
 * thread and, when there is any, posts the notice with its size and the number of apps.
 */
public class notifyAlarm extends BroadcastReceiver {

    public static class SizeAccumulator {
        public long total;
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // alarmSetter also clears the notices, so it runs before the new notice is posted.
        new alarmSetter().onReceive(context, intent);
        // goAsync keeps the broadcast alive after onReceive returns, so the scan can run on its
        // own thread.
        final PendingResult result = goAsync();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long size = new SizeGetter().getCacheSize(context);
                    // Posts nothing when the cache is empty or unmeasured.
                    if (size > 0) {
                        new CleanNotifier(context).showNotification(
                                Formatter.formatFileSize(context, size), false, SizeGetter.cachedPackageCount);
                    }
                } finally {
                    // Runs even when the scan throws, so the broadcast is always released.
                    result.finish();
                }
            }
        }).start();
    }

    /**
     * Cancels the notice posted with id 0; the next method cancels id 1.
     */
    public static void cancelNoticeZero(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
    }

    public static void cancelNoticeOne(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
    }
}
