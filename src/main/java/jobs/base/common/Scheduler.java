package jobs.base.common;

import android.content.Context;

import cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti.BootReceiver;

public class Scheduler {
    /**
     * Re-arms the cache reminder with the stored interval, through the same path as boot.
     */
    public static void scheduleWork(Context context, int workId) {
        // Reads the stored interval and saves it back while arming, so the reminder keeps its
        // current period.
        BootReceiver.saveIntervalAndSchedule(context, BootReceiver.getAlarmInterval(context));
    }
}
