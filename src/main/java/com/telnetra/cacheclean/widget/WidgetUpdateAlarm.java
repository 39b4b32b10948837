/*
 * Receives the refresh alarm, starts the cache scan through the JobIntentService on Oreo and newer
 * or through the IntentService otherwise, then re-arms the alarm, which scheduleAlarm always sets
 * 210 minutes from now.
 */
package com.telnetra.cacheclean.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cacheclean.CacheUtils;

public class WidgetUpdateAlarm extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("aaa"," widget update by alarm");
        if(CacheUtils.isOreoOrNewer()) {
            CacheWidget.widget_service_oreo.startWork(context,new Intent(context, CacheWidget.widget_service_oreo.class));
        } else {
        context.startService(new Intent(context, CacheWidget.widget_service.class));
        }
        CacheWidget.scheduleAlarm(context,System.currentTimeMillis()+1000*60*15);
    }
}
