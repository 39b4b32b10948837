/*
 * Stores a fixed default interval and the current time as the last clean time in the "settings"
 * preferences, then sends an explicit broadcast to alarmSetter, which arms the actual alarm. It
 * does this on each broadcast it receives. getAlarmInterval reads the same "inteval" key back and
 * falls back to the same default when nothing has been saved.
 */
package cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any Exception is printed and any Error is swallowed, so a scheduling failure never
        // escapes onReceive.
        try {
            Log.d("ppp", "boot");
            saveIntervalAndSchedule(context, 12600000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        catch (Error e) {
        }
    }

    public static long getAlarmInterval(Context context) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        long interval = settings.getLong("inteval", 12600000L);
        Log.d("aaa", "getAlarmInteval=" + interval);
        return interval;
    }

    public static void saveIntervalAndSchedule(Context context, long interval) {
        SharedPreferences settings = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("inteval", interval);
        Log.d("aaa", "set inteval=" + interval);
        // apply updates the in-memory preferences at once, so the read below returns this
        // timestamp, and the trigger time becomes now plus interval.
        editor.putLong("lastclean", System.currentTimeMillis());
        editor.apply();
        sendAlarmBroadcast(context, settings.getLong("lastclean", -1) + interval, interval);
    }

    public static void sendAlarmBroadcast(Context context, long triggerTime, long interval) {
        Thread.dumpStack();
        Log.d("aaa", "sendBroadcast");
        Intent i = new Intent("cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti.alarmSetter");
        // Setting the component makes the broadcast explicit, so it is delivered only to the
        // alarmSetter receiver in this package.
        i.setComponent(new ComponentName(context.getPackageName(),"cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti.alarmSetter"));
        context.sendBroadcast(i);
    }
}
