/*
 * Drives the settings screen under Robolectric with the local time pinned at 08:00. setUp builds
 * and resumes SettingActivity and picks out its preference fragment. setTime clicks a time
 * preference and confirms its picker dialog, and alarmFor reads back the trigger time the shadow
 * AlarmManager holds for a given receiver. The tests check the stored preference strings and
 * summaries, the alarms set once the activity is torn down, the ringtone picker round trip and the
 * reset of Tri Sandya times outside their windows. LocalClock shifts the default time zone, so
 * tearDown must put it back.
 */
package com.mellerel.kalenderbali.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mellerel.kalenderbali.receiver.MyReceiver;
import com.mellerel.kalenderbali.trisandya.LocalClock;
import com.mellerel.kalenderbali.trisandya.TriSandyaReceiver;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Application app;
    private SharedPreferences prefs;
    private ActivityController<SettingActivity> controller;
    private SettingActivity.SettingFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Runs before the activity exists, so every wall-clock reading in the test sees 08:00
        // local time, including the alarms computed when the activity is destroyed.
        LocalClock.at(8, 0);
        app = RuntimeEnvironment.getApplication();
        // Assertions read stored values back from the application's default shared preferences, so
        // the fragment's writes must land in this store for them to pass.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The drawer's menu_setting starts it with this plain Intent.
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // setup() has already taken the activity through create, start and resume, so the fragment
        // transaction has committed and the tag lookup can find it; a missing tag leaves fragment
        // null and every test fails on its first use.
        fragment = (SettingActivity.SettingFragment) controller.get().getSupportFragmentManager().findFragmentByTag("PreferenceBro");
    }

    @After
    public void tearDown() {
        // The shifted zone is process-wide, so without this every later test in the same JVM would
        // read the pinned time.
        LocalClock.restore();
    }

    /** Taps the time preference, sets the picker and presses OK. */
    private void setTime(String key, int hour, int minute) {
        // The click only asks for the dialog; the dialog fragment is added once the main looper
        // runs, which is why the idle comes before the lookup.
        fragment.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment sits in the fragment manager that holds the preference fragment,
        // under the preference library's dialog tag.
        DialogFragment dialogFragment = (DialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        // The picker is reached by walking the dialog's view tree rather than by an id.
        TimePicker picker = find(dialog.getWindow().getDecorView());
        picker.setHour(hour);
        picker.setMinute(minute);
        // Only the positive button commits the picked time; the following idle lets whatever this
        // posts to the main thread finish before the caller asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first TimePicker found, or null; a null here makes
     * setTime fail at setHour.
     */
    private static TimePicker find(View v) {
        if (v instanceof TimePicker) return (TimePicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TimePicker found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Matches each scheduled alarm by the class name in its PendingIntent's saved intent and
     * returns the first match's trigger time as a Calendar in the shifted default zone, or null
     * when no alarm targets that receiver.
     */
    private static Calendar alarmFor(Class<?> receiver) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                Calendar at = new GregorianCalendar();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                return at;
            }
        }
        return null;
    }

    // New times are stored, shown, and leaving the screen sets both alarms at them.
    @Test
    public void changedTimesAreStoredAndRescheduledOnLeave() {
        // Both kinds of time are changed first so that leaving the screen has one alarm of each
        // kind to reschedule.
        setTime("alarm_jam", 7, 30);
        setTime("alarm_trisandya_jam_siang", 11, 45);
        assertEquals("07:30", prefs.getString("alarm_jam", null));
        assertEquals("11:45", prefs.getString("alarm_trisandya_jam_siang", null));
        assertEquals("11:45", fragment.findPreference("alarm_trisandya_jam_siang").getSummary());

        // The alarms are checked only after the full pause, stop and destroy sequence has run.
        controller.pause().stop().destroy();

        // Local time is 08:00: the reminder goes tomorrow at 07:30, Tri Sandya today at 11:45 (06:00 is past).
        Calendar today = new GregorianCalendar();
        Calendar reminder = alarmFor(MyReceiver.class);
        assertNotNull(reminder);
        assertEquals(7, reminder.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, reminder.get(Calendar.MINUTE));
        // Tomorrow's day of year, with the modulo wrapping the year end: on day 100 this gives
        // 101, and on day 365 of a 365-day year it gives 365 % 365 + 1 = 1.
        assertEquals((today.get(Calendar.DAY_OF_YEAR) % today.getActualMaximum(Calendar.DAY_OF_YEAR)) + 1,
                reminder.get(Calendar.DAY_OF_YEAR));
        Calendar trisandya = alarmFor(TriSandyaReceiver.class);
        assertNotNull(trisandya);
        // Same day as today, because 11:45 still lies ahead of the pinned 08:00.
        assertEquals(today.get(Calendar.DAY_OF_YEAR), trisandya.get(Calendar.DAY_OF_YEAR));
        assertEquals(11, trisandya.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, trisandya.get(Calendar.MINUTE));
    }

    // The tone preference opens the ringtone picker, and the tone picked there is stored.
    @Test
    public void pickedToneIsStored() {
        fragment.findPreference("alarm_tone").performClick();
        // The click starts the picker for a result, which the shadow activity records instead of
        // launching it.
        ShadowActivity.IntentForResult picker = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
        // Set before the result arrives, so any MediaPlayer handed a data source while the result
        // is handled gets a 1000 ms, zero-delay media description.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Uri tone = Uri.parse("file:///system/media/audio/alarms/Bell.ogg");
        // The result is delivered against the recorded request intent so it reaches the pending
        // request.
        shadowOf(controller.get()).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals(tone.toString(), prefs.getString("alarm_tone", null));
        // The summary shows only the Uri's last path segment, while the full Uri string is what is
        // stored.
        assertEquals("Bell.ogg", fragment.findPreference("alarm_tone").getSummary());
    }

    // A noon time outside 11:30-12:30 is put back to 12:00 with an alert; an evening time outside 17:30-18:30 to 18:00.
    @Test
    public void triSandyaTimesOutsideTheirWindowsAreReset() {
        // 12:31 is one minute past the 12:30 upper bound, so it is replaced by 12:00.
        setTime("alarm_trisandya_jam_siang", 12, 31);
        assertEquals("12:00", prefs.getString("alarm_trisandya_jam_siang", null));
        assertEquals("12:00", fragment.findPreference("alarm_trisandya_jam_siang").getSummary());
        // The alert is the most recently shown dialog; its standard message view must name the
        // allowed window.
        TextView alert = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(alert.getText().toString().contains("11:30 - 12:30"));

        // 17:29 is one minute before the 17:30 lower bound, so 18:00 is stored instead.
        setTime("alarm_trisandya_jam_sore", 17, 29);
        assertEquals("18:00", prefs.getString("alarm_trisandya_jam_sore", null));

        // 11:30 is the lower bound itself and is kept, so the window includes this end.
        setTime("alarm_trisandya_jam_siang", 11, 30);
        assertEquals("11:30", prefs.getString("alarm_trisandya_jam_siang", null));
    }
}
