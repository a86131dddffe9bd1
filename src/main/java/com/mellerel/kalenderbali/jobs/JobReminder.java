package com.mellerel.kalenderbali.jobs;

import android.content.Context;
import android.content.Intent;

import com.mellerel.kalenderbali.receiver.ReminderService;

/**
 * Takes the daily alarm from MyReceiver and starts ReminderService, which builds the reminder
 * notification and popup for the coming days.
 */
public class JobReminder {
    public static void handleReminderIntent(Context context, Intent intent) {
        context.startService(new Intent(context, ReminderService.class));
    }
}
