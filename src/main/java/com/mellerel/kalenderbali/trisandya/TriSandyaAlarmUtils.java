/*
 * Schedules a single pending alarm for the next Tri Sandya time that is still ahead today,
 * delivered as a broadcast to TriSandyaReceiver. scheduleTrisandyaAlarm first reloads the three
 * enabled flags and hour/minute values into static fields on BaliCalendar through
 * loadTrisandyaSettings, then cancels any earlier alarm, then picks a target time from those
 * fields. Scheduling and cancelling build the same PendingIntent (same receiver class and request
 * code), so a cancel matches what was scheduled. If every enabled time has already passed today,
 * or all three are disabled, no new alarm is set.
 */
package com.mellerel.kalenderbali.trisandya;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.mellerel.kalenderbali.App;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;

import java.util.Calendar;
import java.util.GregorianCalendar;


public class TriSandyaAlarmUtils {
    /**
     * Request code used for both the scheduled and the cancelled PendingIntent; the system matches
     * them on this value together with the receiver class, so both methods must keep using the
     * same number.
     */
    private static int requestCode = 120;


    public static void scheduleTrisandyaAlarm() {
        // Settings are re-read on every call, so a time or switch just changed in preferences is
        // used for this scheduling pass.
        loadTrisandyaSettings(App.getInstance().getApplicationContext());
        // Cancelling before any early return means that turning every slot off, or having no slot
        // left today, also removes an alarm set earlier.
        cancelTrisandyaAlarm();

        if(!BaliCalendar.trisandyaMorningEnabled && !BaliCalendar.trisandyaNoonEnabled && !BaliCalendar.trisandyaEveningEnabled)
            return;

        boolean setTimeOk = false;

        GregorianCalendar now = new GregorianCalendar();
        // Taken before `now` is moved to the target time; it is the base for span_time further
        // down.
        long now_time = now.getTimeInMillis();

        DebugLogger.warning("TrisandyaUtils", "now date: " + now.getTime().toString());
        int ctr_now_hour = now.get(Calendar.HOUR_OF_DAY);
        int ctr_now_minute = now.get(Calendar.MINUTE);

        // The checks run evening, then noon, then morning, and each match overwrites `now`. The
        // last match wins, which gives the earliest upcoming time only when the configured times
        // run morning, noon, evening in that order. With the defaults at 10:30, evening sets
        // 18:00, noon overwrites it with 12:00, and morning (hour 6) does not match, so the alarm
        // is 12:00.
        if(BaliCalendar.trisandyaEveningEnabled)
        {
            // An earlier hour always qualifies; within the same hour only a later minute does, so
            // a time equal to the current minute counts as already passed.
            if (ctr_now_hour < BaliCalendar.trisandyaEveningHour) {
                now.set(Calendar.HOUR_OF_DAY, BaliCalendar.trisandyaEveningHour);
                now.set(Calendar.MINUTE, BaliCalendar.trisandyaEveningMinute);
                setTimeOk = true;
            }
            else if (ctr_now_hour == BaliCalendar.trisandyaEveningHour && ctr_now_minute < BaliCalendar.trisandyaEveningMinute) {
                now.set(Calendar.HOUR_OF_DAY, BaliCalendar.trisandyaEveningHour);
                now.set(Calendar.MINUTE, BaliCalendar.trisandyaEveningMinute);
                setTimeOk = true;
            }
        }
        if(BaliCalendar.trisandyaNoonEnabled)
        {
            if (ctr_now_hour < BaliCalendar.trisandyaNoonHour) {
                now.set(Calendar.HOUR_OF_DAY, BaliCalendar.trisandyaNoonHour);
                now.set(Calendar.MINUTE, BaliCalendar.trisandyaNoonMinute);
                setTimeOk = true;
            }
            else if(ctr_now_hour == BaliCalendar.trisandyaNoonHour && ctr_now_minute < BaliCalendar.trisandyaNoonMinute) {
                now.set(Calendar.HOUR_OF_DAY, BaliCalendar.trisandyaNoonHour);
                now.set(Calendar.MINUTE, BaliCalendar.trisandyaNoonMinute);
                setTimeOk = true;
            }
        }
        if(BaliCalendar.trisandyaMorningEnabled)
        {
            if (ctr_now_hour < BaliCalendar.trisandyaMorningHour) {
                now.set(Calendar.HOUR_OF_DAY, BaliCalendar.trisandyaMorningHour);
                now.set(Calendar.MINUTE, BaliCalendar.trisandyaMorningMinute);
                setTimeOk = true;
            }
            else if(ctr_now_hour == BaliCalendar.trisandyaMorningHour && ctr_now_minute < BaliCalendar.trisandyaMorningMinute) {
                now.set(Calendar.HOUR_OF_DAY, BaliCalendar.trisandyaMorningHour);
                now.set(Calendar.MINUTE, BaliCalendar.trisandyaMorningMinute);
                setTimeOk = true;
            }
        }
        // Clears the seconds left over from the current time. When nothing matched, `now` is still
        // the current time, but setTimeOk stays false and the value is not used for an alarm.
        now.set(Calendar.SECOND, 0);

        long next_time = now.getTimeInMillis();
        // Delay in milliseconds from the moment captured above. For example, from 10:30:15 to
        // 12:00:00 it is about 5,385,000 ms. The pre-Marshmallow branches add it to
        // elapsedRealtime, because that clock counts from boot rather than wall time.
        long span_time = next_time - now_time;

        DebugLogger.warning("TrisandyaUtils", "alarm pagi: " + BaliCalendar.trisandyaMorningHour + ":" + BaliCalendar.trisandyaMorningMinute);
        DebugLogger.warning("TrisandyaUtils", "alarm siang: " + BaliCalendar.trisandyaNoonHour + ":" + BaliCalendar.trisandyaNoonMinute);
        DebugLogger.warning("TrisandyaUtils", "alarm sore: " + BaliCalendar.trisandyaEveningHour + ":" + BaliCalendar.trisandyaEveningMinute);

        DebugLogger.warning("TrisandyaUtils", "Set trisandya on: " + now.getTime().toString());
        DebugLogger.warning("TrisandyaUtils", "dari next_time: " + next_time + "|now_time: " + now_time + "|span_time: " + span_time);

        AlarmManager alarmMgr = (AlarmManager)App.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // Nothing is scheduled unless some enabled slot is still ahead today and the alarm service
        // is available.
        if(setTimeOk && alarmMgr != null) {
            Intent alarmIntent = new Intent(App.getInstance().getApplicationContext(), TriSandyaReceiver.class);
            alarmIntent.putExtra("data", "YES");

            // FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and replaces its extras
            // instead of creating a second one.
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(App.getInstance().getApplicationContext(), requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Wakes up the device in Doze Mode
                DebugLogger.warning("TrisandyaUtils", "SETTING FOR setAlarmClock 1: " + now.getTime().toString());

                // Uses the wall-clock time next_time. setAlarmClock registers a user-visible alarm
                // that the system delivers even while the device is idle.
                alarmMgr.setAlarmClock(new AlarmManager.AlarmClockInfo(next_time, alarmPendingIntent), alarmPendingIntent);
            }
            else if (Build.VERSION.SDK_INT >= 21) {
                // Wakes up the device in Idle Mode
                DebugLogger.warning("TrisandyaUtils", "SETTING FOR setAlarmClock 2: " + now.getTime().toString());
                // Exact delivery on the elapsed-realtime clock, waking the device, at the same
                // delay computed above.
                alarmMgr.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, (SystemClock.elapsedRealtime() + span_time), alarmPendingIntent);
            } else {
                DebugLogger.warning("TrisandyaUtils", "SETTING FOR setAlarmClock 3: " + now.getTime().toString());
                // Below API 21, set() with the same delay; the system may deliver it later than
                // requested.
                alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, (SystemClock.elapsedRealtime() + span_time), alarmPendingIntent);
            }
        }

    }

    /**
     * Rebuilds the same receiver, request code and extra used by scheduleTrisandyaAlarm so that
     * AlarmManager.cancel finds the pending alarm. Any exception is only logged, so a scheduling
     * pass that calls this first still goes on.
     */
    public static void cancelTrisandyaAlarm() {
        DebugLogger.warning("TrisandyaUtils", "cancel alarm trisandya");

        try {
            AlarmManager alarmMgr = (AlarmManager) App.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(App.getInstance().getApplicationContext(), TriSandyaReceiver.class);
            alarmIntent.putExtra("data", "YES");
            PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(App.getInstance().getApplicationContext(), requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            if(alarmMgr!= null && alarmPendingIntent != null)
                alarmMgr.cancel(alarmPendingIntent);
        }catch (Exception e)
        {
            DebugLogger.debug("TrisandyaUtils", "cancelTrisandyaAlarm: " + e.toString());
        }
    }

    /**
     * Copies the preference values into BaliCalendar's static fields, using string resources as
     * keys. Missing values default to enabled and to 06:00, 12:00 and 18:00. For example, "06:00"
     * splits into "06" and "00", giving hour 6 and minute 0. A stored value with no colon or with
     * non-digits throws from the array index or Integer.parseInt, and that exception goes to the
     * caller.
     */
    public static void loadTrisandyaSettings(Context mContext)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

        BaliCalendar.trisandyaMorningEnabled = prefs.getBoolean(mContext.getResources().getString(R.string.alarm_trisandya_enabled_pagi), true);
        BaliCalendar.trisandyaNoonEnabled = prefs.getBoolean(mContext.getResources().getString(R.string.alarm_trisandya_enabled_siang), true);
        BaliCalendar.trisandyaEveningEnabled = prefs.getBoolean(mContext.getResources().getString(R.string.alarm_trisandya_enabled_sore), true);

        String jam_pagi = prefs.getString(mContext.getResources().getString(R.string.alarm_trisandya_jam_pagi), "06:00");
        // Only the morning value allows spaces around the colon; noon and evening split on a bare
        // colon.
        String[] pagi = jam_pagi.split("\\s*:\\s*");
        BaliCalendar.trisandyaMorningHour = Integer.parseInt(pagi[0]);
        BaliCalendar.trisandyaMorningMinute = Integer.parseInt(pagi[1]);

        String jam_siang = prefs.getString(mContext.getResources().getString(R.string.alarm_trisandya_jam_siang), "12:00");
        String[] siang = jam_siang.split(":");
        BaliCalendar.trisandyaNoonHour = Integer.parseInt(siang[0]);
        BaliCalendar.trisandyaNoonMinute = Integer.parseInt(siang[1]);

        String jam_sore = prefs.getString(mContext.getResources().getString(R.string.alarm_trisandya_jam_sore), "18:00");
        String[] sore = jam_sore.split(":");
        BaliCalendar.trisandyaEveningHour = Integer.parseInt(sore[0]);
        BaliCalendar.trisandyaEveningMinute = Integer.parseInt(sore[1]);
    }
}
