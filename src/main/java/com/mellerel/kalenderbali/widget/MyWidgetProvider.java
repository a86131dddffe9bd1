/*
 * App widget provider for the calendar widget. onUpdate pushes a layout whose tap opens the root
 * screen with today's detail screen on top, and it hands the widget ids to
 * UpdateWidgetJobIntentService, which fills in the day's values. onReceive runs for every
 * broadcast: it reschedules OneTimeWork, then either sends the service an alarmAction request or
 * arms a one-shot alarm fifteen minutes ahead that re-sends the broadcast it received. onDisabled
 * cancels those alarms. Every alarm uses request code 10.
 */
package com.mellerel.kalenderbali.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.screen.DetailScreen;
import com.mellerel.kalenderbali.wm.OneTimeWork;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MyWidgetProvider extends AppWidgetProvider {
    /**
     * alarmAction is the one action that onReceive handles as a refresh request carrying widget
     * ids.
     */
    private String tag = "MyWidgetProvider",
            alarmAction = "ALARM_ACTION_REC1";

    @Override
    public void onAppWidgetOptionsChanged(
            Context context, AppWidgetManager appWidgetManager,
            int appWidgetId,
            Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDisabled(Context context) {
        DebugLogger.warning("MyWidgetProvider", "onDisabled called");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MyWidgetProvider.class);
        // Cancel the alarm that targets this provider
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 10, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (alarmManager != null)
            alarmManager.cancel(pendingIntent);
        // onReceive schedules the alarm with the action of the widget broadcast it came from, so
        // the alarm of each such action is cancelled too.
        for (String action : new String[] {AppWidgetManager.ACTION_APPWIDGET_ENABLED, AppWidgetManager.ACTION_APPWIDGET_UPDATE,
                AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED, AppWidgetManager.ACTION_APPWIDGET_DELETED}) {
            // FLAG_NO_CREATE only looks up a matching pending intent and returns null when there
            // is none, so nothing is created just to be cancelled.
            PendingIntent scheduled = PendingIntent.getBroadcast(context, 10, new Intent(intent).setAction(action), PendingIntent.FLAG_NO_CREATE);
            if (alarmManager != null && scheduled != null)
                alarmManager.cancel(scheduled);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        DebugLogger.warning(tag, "onReceive inten getAction() " + intent.getAction());
        try {
            // This runs for every broadcast, and any exception it throws is swallowed so that the
            // widget handling below still runs.
            OneTimeWork.reschedule();
        } catch (Exception ignored) {
        }

        if (intent.getAction() != null && intent.getAction().equals(alarmAction)) {
            // An alarmAction broadcast must carry EXTRA_APPWIDGET_IDS, since the next line reads
            // the array's length.
            int[] allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

            DebugLogger.warning(tag, "onReceive => allWidgetIds len: " + allWidgetIds.length);

            Intent widgetIntent = new Intent();
            widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);
            UpdateWidgetJobIntentService.enqueueWork(context.getApplicationContext(), widgetIntent);
        } else {
            // Schedule a new alarm only when none is pending yet
            boolean alarmUp = (PendingIntent.getBroadcast(context, 10,
                    new Intent(context, MyWidgetProvider.class),
                    PendingIntent.FLAG_NO_CREATE) != null);

            if (!alarmUp) {
                // The alarm re-delivers the intent just received, action and extras included, and
                // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with the
                // new ones.
                PendingIntent pendingIntentAlarmRec1 = PendingIntent.getBroadcast(
                        context,
                        10,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                scheduleAlarm(context, pendingIntentAlarmRec1);
            }
        }
    }

    /**
     * @noinspection deprecation
     */
    private void scheduleAlarm(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 15 * 60 * 1000 gives 900000 ms.
        long fifteenMinutes = 15 * 60 * 1000L;

        if (alarmManager != null) {
//            set alarm manager for 15 minutes interval to update widget
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 the alarm is set as an alarm clock on wall-clock time, which the
                // system delivers even in Doze. The same broadcast is given as the intent for
                // showing the alarm. Every branch fires once and does not repeat.
                AlarmManager.AlarmClockInfo alarmClockInfo =
                        new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + fifteenMinutes, pendingIntent);
                alarmManager.setAlarmClock(alarmClockInfo, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // API 19 to 22 uses setExact on elapsed realtime, which keeps counting during
                // sleep and wakes the device.
                alarmManager.setExact(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + fifteenMinutes,
                        pendingIntent);
            } else {
                // Below API 19, set is already exact.
                alarmManager.set(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + fifteenMinutes,
                        pendingIntent);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        DebugLogger.warning(tag, "onUpdate on: " +  new Date().toString());

        Calendar nextDate = new GregorianCalendar();
        nextDate.set(GregorianCalendar.MINUTE, 0);
        nextDate.set(GregorianCalendar.SECOND, 0);
        nextDate.set(GregorianCalendar.MILLISECOND, 0);

        Intent intent = new Intent();
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        UpdateWidgetJobIntentService.enqueueWork(context, intent);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

        Intent homeIntent = new Intent(context, AllRootView.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent todayIntent = new Intent(context, DetailScreen.class);
        // The Calendar goes in as a Serializable extra holding the moment onUpdate ran, not the
        // moment of the tap.
        todayIntent.putExtra("calendar", Calendar.getInstance());
        todayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // getActivities starts both activities as one back stack with todayIntent on top, so Back
        // from the detail screen leads to AllRootView. FLAG_CANCEL_CURRENT replaces any earlier
        // intent with code 2, so the new calendar extra is used.
        PendingIntent pendingIntentWidgetClick = PendingIntent.getActivities(context, 2, new Intent[] {homeIntent, todayIntent}, PendingIntent.FLAG_CANCEL_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_container, pendingIntentWidgetClick);

        manager.updateAppWidget(ids, views);
    }
}
