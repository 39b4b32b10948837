/*
 * Shows and cancels a custom-layout notification whose text fields hold a size text and a count,
 * and whose tap opens checkpermision with the extra noti set to true. The constructor gets the
 * NotificationManager. On Android O and later it first creates the high-importance channel "1"
 * that every notification here is built for, so it must run before showNotification. A persistent
 * notification is posted as ongoing under id 1. Otherwise the id 0 notification is cancelled and
 * reposted as auto-cancel, and cancelNotification clears only id 0.
 */
package app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.telnetra.cacheclean.checkpermision;
import com.telnetra.cacheclean.lite.R;

public class CleanNotifier {
    public Context context;
    public NotificationManager notificationManager;

    public CleanNotifier(Context context) {
        this.context = context;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("1", "Reminder", importance);
            notificationChannel.setDescription("Reminder");
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
            this.notificationManager = notificationManager;
        }else{
            this.notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }
    public void showNotification(CharSequence text, boolean persistent, int num){
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.cache_noti);
        Intent intent = new Intent(context, checkpermision.class);
        intent.putExtra("noti", true);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        contentView.setTextViewText(R.id.size, text);
        // The count is shown as text, e.g. 12 becomes "12".
        contentView.setTextViewText(R.id.num, num + "");
        NotificationCompat.Builder r = new NotificationCompat.Builder(
            context, "1");
        r.setSmallIcon(R.drawable.cache_noti_icon);
        // A persistent notification stays after a tap and cannot be swiped away; a transient one
        // is dismissed when tapped.
        r.setAutoCancel(!persistent);
        r.setOngoing(persistent);
        r.setContent(contentView);
        r.setContentIntent(contentIntent);
        if (persistent) {
            notificationManager.notify(1, r.build());
        } else {
            // Removes the previous id 0 notification before the new one is posted; an id 1
            // notification is never cancelled here.
            cancelNotification();
            notificationManager.notify(0, r.build());
        }
    }
    public void cancelNotification(){
        notificationManager.cancel(0);
    }
}
