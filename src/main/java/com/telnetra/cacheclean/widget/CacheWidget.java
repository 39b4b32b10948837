/*
 * Drives a home-screen widget that shows the total size of app caches and how many apps have one.
 * Two paths refresh it. An alarm or a system update starts a background service that measures
 * caches with SizeGetter and pushes new views directly. sendNotifyBroadcast instead hands size and
 * count to the provider, which stores them in the widgetsp preferences and sends itself an update.
 * onUpdate tells the two apart by the stored timestamp: an update within 10 seconds of
 * saveWidgetState draws the stored numbers, and any other update starts a scan and re-arms the
 * alarm.
 */
package com.telnetra.cacheclean.widget;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import cacheclean.CacheUtils;

import com.telnetra.cacheclean.checkpermision;
import com.telnetra.cacheclean.lite.R;

import java.util.Date;

public class CacheWidget extends AppWidgetProvider {

    /**
     * Cancels any pending alarm and sets a fresh one 210 minutes ahead (1000*60*210 = 12,600,000
     * ms). The cancel finds the earlier alarm because the PendingIntent built here is the same on
     * every call: same receiver class and request code 0. The alarm's receiver calls this method
     * again, so one-shot exact alarms chain into a repeating cycle.
     */
    public static void scheduleAlarm(Context context, long time){
        //下一次更新总是安排在当前时间的210分钟后，不使用传入的时间
        AlarmManager am= (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent=new Intent(context,WidgetUpdateAlarm.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        am.cancel(pendingIntent);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) //doze模式下依然能工作
            am.setExactAndAllowWhileIdle(AlarmManager.RTC,System.currentTimeMillis()+1000*60*210,pendingIntent);
        else if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT)
            am.setExact(AlarmManager.RTC,System.currentTimeMillis()+1000*60*210,pendingIntent);
        else
            am.setRepeating(AlarmManager.RTC,System.currentTimeMillis()+1000*60*210,1000*60*210,pendingIntent);
        Log.d("aaa","widget schedule at"+new Date(System.currentTimeMillis()+1000*60*210));
    }

    /**
     * The timestamp has to be written before the broadcast goes out, because onUpdate only draws
     * the stored size and num while lastwidget is less than 10 seconds old. apply() writes to disk
     * asynchronously but changes the in-memory preferences at once, so the read in onUpdate
     * already sees these values.
     */
    public static void saveWidgetState(Context context, long size, int num){
        SharedPreferences.Editor sp=context.getSharedPreferences("widgetsp",Context.MODE_PRIVATE).edit();
        sp.putLong("lastwidget",System.currentTimeMillis());
        sp.putLong("widgetsize",size);
        sp.putInt("widgetnum",num);
        sp.apply();
        sendUpdateBroadcast(context);
    }

    /**
     * Explicit broadcast to this provider that carries size and num under the custom action;
     * onReceive turns it into saveWidgetState. The ids of all current instances are attached too.
     */
    public static void sendNotifyBroadcast(Context context, long size, int num){
        Intent intent = new Intent(context, getWidgetClass());
        intent.setAction("notify.widget.action");
        intent.putExtra("size",size);
        intent.putExtra("num",num);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, getWidgetClass());
        int[] appWidgetIds = widgetManager.getAppWidgetIds(thisWidget);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(intent);
    }

    /**
     * Runs when the last widget instance is removed. It ends the refresh chain by cancelling the
     * alarm through a PendingIntent identical to the one in scheduleAlarm.
     */
    @Override
    public void onDisabled(Context context) {
        try {
            AlarmManager am= (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            Intent intent=new Intent(context,WidgetUpdateAlarm.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            am.cancel(pendingIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        // The custom action is handled first; super.onReceive then dispatches the standard widget
        // actions, which is how the ACTION_APPWIDGET_UPDATE sent by saveWidgetState reaches
        // onUpdate.
        if (intent.getAction().equals("notify.widget.action")) {
            if (intent!=null) {
                saveWidgetState(context,intent.getLongExtra("size",0),intent.getIntExtra("num",0));
            }
        }
        super.onReceive(context, intent);
    }

    /**
     * Example: saveWidgetState runs at time T and the update arrives at T+300 ms; 300 is less than
     * 10,000, so the stored numbers are drawn. If nothing was ever saved, lastwidget defaults to
     * -1, the difference is about the current epoch time, and the scan path runs instead.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        SharedPreferences sp=context.getSharedPreferences("widgetsp",Context.MODE_PRIVATE);
        if (System.currentTimeMillis()-sp.getLong("lastwidget",-1)<1000*10) { //判断是否是我们自己触发的更新
            long  size=sp.getLong("widgetsize",0);
            int num=sp.getInt("widgetnum",0);
            try {
                RemoteViews rv = buildViews(context, size, num);
                ComponentName thisWidget = new ComponentName(context, getWidgetClass());
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                // Updates every instance through the ComponentName. The ids passed in appWidgetIds are
                // not used.
                manager.updateAppWidget(thisWidget, rv);
            } catch (Exception e){
                try {
                    e.printStackTrace();
                } catch (Exception e1){
                    e1.printStackTrace();
                }
            }
        } else { //非软件触发的更新
            Log.d("aaa","widget update by system");
            // The scan only changes the widget when the service ends with a positive total; either
            // way the alarm is re-armed here.
            if(CacheUtils.isOreoOrNewer()) {
                widget_service_oreo.startWork(context,new Intent(context, widget_service_oreo.class));
            } else {
                context.startService(new Intent(context, widget_service.class));
            }
            scheduleAlarm(context,System.currentTimeMillis());
        }
    }

    /**
     * Scanner used below Oreo. It runs on the IntentService worker thread, measures caches into a
     * fresh SizeResult and redraws every widget instance.
     */
    public static class widget_service extends IntentService {
        public widget_service(){
            super("myservice");
        }

        @Override
        public void onHandleIntent(Intent intent) {

            try {
                SizeGetter sizeGetter = new SizeGetter();
                SizeGetter.SizeResult result = new SizeGetter.SizeResult();
                sizeGetter.collectCacheSize(widget_service.this, result);
                if (result.totalSize < 0)
                    result.totalSize = 0;
                // A total of 0 skips the redraw, so the widget keeps whatever it showed before.
                if (result.totalSize > 0) {
                    try {
                        RemoteViews rv = buildViews(widget_service.this, result.totalSize,result.cacheCount);
                        ComponentName thisWidget = new ComponentName(widget_service.this, getWidgetClass());
                        AppWidgetManager manager = AppWidgetManager.getInstance(widget_service.this);
                        manager.updateAppWidget(thisWidget, rv);
                    } catch (Exception e){
                        try {
                            e.printStackTrace();
                        } catch (Exception e1){
                            e1.printStackTrace();
                        }
                    }
                }
                try {
                    System.gc();
                    stopSelf();
                } catch (Exception | Error e){
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Counterpart of widget_service for Oreo and newer; it does the same work but queued through
     * JobIntentService.
     */
    public static class widget_service_oreo extends JobIntentService {
        public widget_service_oreo(){
            new Handler();
        }
/**
 * Job id 1000 must stay the same for every enqueue of this class, because JobIntentService binds
 * one job id to one service class.
 */
public static void startWork(Context context, Intent work) {
    enqueueWork(context, widget_service_oreo.class, 1000, work);
}

        @Override
        public void onDestroy() {
            super.onDestroy();
        }



        /**
         * Same steps as widget_service.onHandleIntent: measure, clamp, and redraw only on a
         * positive total.
         */
        @Override
        public void onHandleWork(Intent intent) {

            try {
                SizeGetter sizeGetter = new SizeGetter();
                SizeGetter.SizeResult result = new SizeGetter.SizeResult();
                sizeGetter.collectCacheSize(widget_service_oreo.this, result);
                if (result.totalSize < 0)
                    result.totalSize = 0;
                if (result.totalSize > 0) {
                    try {
                        RemoteViews rv = buildViews(widget_service_oreo.this, result.totalSize,result.cacheCount);
                        ComponentName thisWidget = new ComponentName(widget_service_oreo.this, getWidgetClass());
                        AppWidgetManager manager = AppWidgetManager.getInstance(widget_service_oreo.this);
                        manager.updateAppWidget(thisWidget, rv);
                    } catch (Exception e){
                        try {
                            e.printStackTrace();
                        } catch (Exception e1){
                            e1.printStackTrace();
                        }
                    }
                }
                try {
                    System.gc();
                    stopSelf();
                } catch (Exception | Error e){
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Single source of the provider class for the explicit intents and ComponentNames in this
     * file.
     */
    public static Class getWidgetClass() {
        return CacheWidget.class;
    }

    /**
     * Turns a byte count into a short label. Below 1024 it returns "0" with no unit. Otherwise it
     * divides by 1024 once for KB, then again while the value is above 900, first for MB and then
     * for GB. Example: 5,000,000 gives 4882.8 KB, then 4.77 MB, printed as "5MB" when noPointIfMB
     * is true or "4.77MB" when it is false. 1,000,000 gives 976.6 KB, then 0.95 MB, which takes
     * the below-1 branch and reads "0.95MB".
     */
    public static String formatSize(long size,boolean noPointIfMB) {
        float value = size;
        String suffix = "KB";
        if(value<1024)
            return "0";
        if(value > 9.0E2F)
            value /= 1024;
        if(value > 9.0E2F) {
            suffix = "MB";
            value /= 1024;
        }
        if(value > 9.0E2F) {
            suffix = "GB";
            value /= 1024;
        }

        String resultBuffer;

        if (value < 1) {
            resultBuffer = String.format("%.2f", value);
        } else {
            String result = "";
            if (suffix.equals("KB"))
                result = String.format("%.0f", value);
            if (suffix.equals("GB"))
                result = String.format("%.2f", value);
            if (suffix.equals("MB"))
                result = String.format(noPointIfMB?"%.0f":"%.2f", value);

            resultBuffer = result;
        }
        // Strips ".00" so whole values such as 2.00 GB read "2GB".
        return resultBuffer.replace(".00","") + suffix;
    }

    /**
     * Wraps the text in an HTML font tag for Html.fromHtml; a positive size gets one color, and
     * zero or less gets another.
     */
    public static String colorize(long size,String string) {
        return "<font color='"+ (size>0?"#f4511e":"#333333")+"'>"+string+"</font>";
    }

    /**
     * Builds one RemoteViews that is applied to every instance. The title always shows the size
     * with MB values rounded to whole numbers. With a positive size the icon is clean and the num
     * view shows the count. Otherwise the icon is cleaned, num is hidden and the size view is set
     * to "0". A tap on the widget opens checkpermision with the extra from=widget.
     */
    public static RemoteViews buildViews(Context context,long size,int num) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_word);
        remoteViews.setViewVisibility(R.id.word_title, View.VISIBLE);
        remoteViews.setTextViewText(R.id.word_title, Html.fromHtml(colorize(size,formatSize(size,true))));
        if(size >0) {
            remoteViews.setImageViewResource(R.id.icon, R.drawable.clean);
            remoteViews.setViewVisibility(R.id.num,View.VISIBLE);
            remoteViews.setTextViewText(R.id.num, ""+num);
        } else {
            remoteViews.setImageViewResource(R.id.icon, R.drawable.cleaned);
            remoteViews.setViewVisibility(R.id.num,View.GONE);
            remoteViews.setTextViewText(R.id.size, "0");
        }
        Intent intent=new Intent(context, checkpermision.class).putExtra("from","widget");
        PendingIntent pi=PendingIntent.getActivity(context,0,intent,0);
        remoteViews.setOnClickPendingIntent(R.id.widget,pi);
        return remoteViews;
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE to this provider with every current instance id; the base
     * class turns it into an onUpdate call.
     */
    public static void sendUpdateBroadcast(Context context){
        Intent intent = new Intent(context, getWidgetClass());
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, getWidgetClass());
        int[] appWidgetIds = widgetManager.getAppWidgetIds(thisWidget);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(intent);
    }
}
