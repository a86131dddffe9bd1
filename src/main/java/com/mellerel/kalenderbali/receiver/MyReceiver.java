/*
 * Handles the app's alarm broadcast: when the intent carries a serializable "data" extra it is
 * passed to JobReminder for processing, and in every case CalendarUtil reschedules the alarm so
 * the next broadcast is queued.
 */
package com.mellerel.kalenderbali.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellerel.kalenderbali.jobs.JobReminder;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.util.CalendarUtil;

public class MyReceiver extends BroadcastReceiver {
    private String tag = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLogger.warning(tag, "MyReceiver executed");

        Object obj = intent.getSerializableExtra("data");
        if (obj != null) {
            JobReminder.handleReminderIntent(context, intent);
        }

        // Runs even when "data" is absent, so every delivery of this broadcast queues the
        // following alarm.
        CalendarUtil.scheduleAlarm();
    }

}
