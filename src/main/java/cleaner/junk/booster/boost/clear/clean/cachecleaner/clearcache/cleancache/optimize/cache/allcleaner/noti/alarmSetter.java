/*
 * Re-arms the notifyAlarm broadcast for a fixed 12600000 ms from now, then calls notifyAlarm's two
 * notice-cancelling methods.
 */
package cleaner.junk.booster.boost.clear.clean.cachecleaner.clearcache.cleancache.optimize.cache.allcleaner.noti;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import java.util.Date;

public class alarmSetter extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent1 = new Intent(context, notifyAlarm.class);
        // An equal intent with request code 0 matches any alarm set earlier here, so cancel
        // removes it and only one such alarm stays pending.
        PendingIntent pendingIntentOneTime = PendingIntent.getBroadcast(context, 0, intent1, 0);
        alarmManager.cancel(pendingIntentOneTime);
        // API 23 and up fires exactly even while idle, API 19 to 22 uses setExact, and older
        // versions repeat at the same period. The first two fire only once, so a further alarm
        // exists only when this receiver runs again.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12600000L, pendingIntentOneTime);
        }else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12600000L, pendingIntentOneTime);
        }else{
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 12600000L,12600000L, pendingIntentOneTime);
        }
        Log.d("aaa", "scheduleAlarm at" + new Date(System.currentTimeMillis() + 12600000L).toString());
        notifyAlarm.cancelNoticeOne(context);
        notifyAlarm.cancelNoticeZero(context);
    }
}
