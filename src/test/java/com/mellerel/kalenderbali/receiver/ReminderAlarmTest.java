/*
 * Exercises the reminder path under Robolectric. CalendarUtil.scheduleAlarm arms an alarm at the
 * alarm_jam time, but only while alarm_enabled is on. Firing that alarm starts ReminderService,
 * which posts a notification for today and starts DetailPopupReminderScreen to list the coming
 * items. Reminders are written straight into the app's events table through DatabaseHelper, whose
 * static instance is cleared before each test so the test's fresh application gets its own helper.
 * A separate test calls CommonViews.showReminderNotification directly, to check that notifications
 * for different dates keep separate content intents.
 */
package com.mellerel.kalenderbali.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.db.DatabaseHelper;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.screen.DetailPopupReminderScreen;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.util.CalendarUtil;
import com.mellerel.kalenderbali.util.CommonViews;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {
    /**
     * The application Robolectric created for the current test, read in setUp after the helper
     * reset.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The helper's singleton lives in a static field that outlives Robolectric's per-test
        // application. Setting it to null makes getInstance build a new helper on this test's
        // context instead of reusing one bound to an earlier test.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void dailyAlarmStartsTheReminderServiceAndRearms() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // With the alarm switched off, scheduleAlarm must leave nothing armed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("alarm_enabled", false).commit();
        CalendarUtil.scheduleAlarm();
        assertNull(alarms.peekNextScheduledAlarm());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("alarm_enabled", true)
                .putString("alarm_jam", "06:15").commit();
        // now, taken before scheduling, bounds the trigger: strictly after now and at most 24
        // hours ahead. For example, at 07:00 the trigger is 06:15 the next day, 23 h 15 min ahead;
        // at 05:00 it is 06:15 the same day.
        long now = System.currentTimeMillis();
        CalendarUtil.scheduleAlarm();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = new GregorianCalendar();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        assertTrue(at.getTimeInMillis() > now && at.getTimeInMillis() <= now + 24 * 3600 * 1000L);

        // fireAlarm sends the alarm's PendingIntent. The idle runs the delivery queued on the main
        // looper before the started service is read.
        alarms.fireAlarm(alarm);
        shadowOf(app.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ReminderService.class.getName(), started.getComponent().getClassName());
        // One alarm is still scheduled after the firing, so the alarm was armed again rather than
        // dropped or doubled.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void serviceNotifiesAndOpensThePopupWithTheComingItems() {
        // alarm_hari sets the look-ahead. Fifteen days plus today gives the sixteen days that the
        // purnama/tilem assertion relies on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("alarm_hari", "15").commit();
        insertReminder("Piodalan", "di pura", 0);
        // One reminder falls today and one two days out. The later one is shown with its day count
        // and its title prefixed by "- ".
        insertReminder("Arisan", "-", 2);

        // create is followed by startCommand (flags 0, startId 1). The notification and the popup
        // intent are read straight afterwards.
        Robolectric.buildService(ReminderService.class).create().startCommand(0, 1);

        Calendar today = new GregorianCalendar();
        // The id is derived from today's date as month index × 100 + day + 1. For 5 March that is
        // 2 × 100 + 5 + 1 = 206, the id the last test reads.
        int id = today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) + 1;
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
        assertNotNull(notification);
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString().endsWith(" - Reminder"));
        // Each inbox line has the form "title - desc", so the reminder for today appears as
        // "Piodalan - di pura".
        assertTrue(Arrays.asList(notification.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)).toString()
                .contains("Piodalan - di pura"));

        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailPopupReminderScreen.class.getName(), popup.getComponent().getClassName());
        // Gives every media source a 1000 ms duration and no preparation delay, so the popup's
        // player can prepare under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        DetailPopupReminderScreen screen = Robolectric.buildActivity(DetailPopupReminderScreen.class, popup).setup().get();
        // Collecting every text under the row container keeps the assertions independent of which
        // row layout holds each string.
        List<String> shown = texts(screen.findViewById(R.id.row_container), new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("Piodalan") && shown.contains("di pura"));
        assertTrue(shown.toString(), shown.contains("2 hari lagi") && shown.contains("- Arisan"));
        // Sixteen days always hold a purnama or a tilem.
        assertTrue(shown.toString(), shown.toString().contains("Purnama ") || shown.toString().contains("Tilem "));
    }

    // Notifications for two dates each open their own day.
    @Test
    public void eachDateNotificationOpensItsOwnDay() {
        List<String> lines = Arrays.asList("Rapat - -");
        CommonViews.showReminderNotification(app, "5 MARET 2027", new DayDetailObject(new BaliDate(2027, Calendar.MARCH, 5)), lines);
        CommonViews.showReminderNotification(app, "7 MARET 2027", new DayDetailObject(new BaliDate(2027, Calendar.MARCH, 7)), lines);
        // 7 March would get id 208, so both posts stay. Reading day 5 from the first one checks
        // that the second post did not overwrite its PendingIntent extras.
        Notification first = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(206);
        // Index 1 of the saved intents is the day detail, launched on top of the first intent.
        Intent detail = shadowOf(first.contentIntent).getSavedIntents()[1];
        assertEquals(5, ((DayDetailObject) detail.getSerializableExtra("dayobject")).getTgl().get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Inserts a type 9 row for the date fromToday days ahead. The date is stored split into
     * tgl/bln/thn, with bln 1-based because Calendar.MONTH is 0-based, and again as a midnight
     * date_time string such as "2027-03-05 00:00:00".
     */
    private void insertReminder(String title, String desc, int fromToday) {
        Calendar c = new GregorianCalendar();
        c.add(Calendar.DATE, fromToday);
        ContentValues values = new ContentValues();
        values.put("type", 9);
        values.put("tgl", c.get(Calendar.DAY_OF_MONTH));
        values.put("bln", c.get(Calendar.MONTH) + 1);
        values.put("thn", c.get(Calendar.YEAR));
        values.put("judul", title);
        values.put("desc", desc);
        values.put("date_time", String.format("%04d-%02d-%02d 00:00:00", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
        SQLiteDatabase db = DatabaseHelper.getInstance(app).openDatabase();
        db.insert("events", null, values);
        db.close();
    }

    /**
     * Depth-first, it appends the text of every TextView, including subclasses such as buttons, in
     * child order. It returns the same list so calls can nest.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
