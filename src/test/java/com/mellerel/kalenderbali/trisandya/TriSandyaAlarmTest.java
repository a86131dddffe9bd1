/*
 * Exercises the Tri Sandya path end to end under Robolectric. TriSandyaAlarmUtils sets an
 * AlarmManager alarm, and firing it starts TriSandyaForegroundService, whose start command posts
 * notification 101 and plays the chant through a MediaPlayer. A close intent taken from the
 * notification then stops both. One test runs TriSandyaIntentService's work on its own thread to
 * show that it blocks until playback ends, and another checks that a late start does nothing.
 * LocalClock sets the local time at each step, and ShadowMediaPlayer's info provider and create
 * listener give the chant a length and capture each created player.
 */
package com.mellerel.kalenderbali.trisandya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;

import com.mellerel.kalenderbali.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TriSandyaAlarmTest {

    @After
    public void tearDown() {
        LocalClock.restore();
    }

    // The alarm set for the next slot, fired at its minute, posts the notification and plays the chant; the
    // notification's close button stops both, also once that minute has passed.
    @Test
    public void alarmAtItsMinuteNotifiesAndPlaysUntilClosed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // At 11:59, with the noon slot stored as 12:00, that slot is still ahead today, so the
        // next alarm is expected at 12:00 today.
        LocalClock.at(11, 59);
        // commit() writes synchronously, so the scheduler called next reads the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("alarm_trisandya_jam_siang", "12:00").commit();
        TriSandyaAlarmUtils.scheduleTrisandyaAlarm();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Returns the earliest scheduled alarm without removing it.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = new GregorianCalendar();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));

        // The clock is moved to the slot's minute before firing, since lateStartStaysSilent shows
        // that a start judged as past the minute plays nothing.
        LocalClock.at(12, 0);
        // The fired PendingIntent reaches the receiver once the looper idles; the service start it
        // makes is only recorded by the shadow, not run.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(TriSandyaForegroundService.class.getName(), start.getComponent().getClassName());

        final List<MediaPlayer> players = new ArrayList<>();
        // Any data source gets a 60000 ms duration, so the chant would play for one minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The recorded intent is handed to a service built by hand with startId 1, because
        // Robolectric does not run started services by itself.
        ServiceController<TriSandyaForegroundService> service = Robolectric.buildService(TriSandyaForegroundService.class, start).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(101);
        assertNotNull(notification);
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

        // 12:02 is two minutes past the slot, which shows that closing still works after the
        // minute a fresh start would refuse.
        LocalClock.at(12, 2);
        // The RemoteViews are inflated into real views so that the close button's click can
        // actually be performed.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        content.findViewById(R.id.notification_button_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent close = shadowOf(app).getNextStartedService();
        // The close intent goes to the same service instance as a second start command, with
        // startId 2.
        service.withIntent(close).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertNull(shadowOf(notifications).getNotification(101));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    // The queued chant holds its work, and so its service, until it has played out.
    @Test
    public void queuedChantHoldsItsWorkUntilItEnds() throws Exception {
        // A copy-on-write list, because the create listener runs on the worker thread while the
        // test thread polls the list.
        final List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // onHandleWork is called directly on a plain thread, so the test can watch whether it
        // blocks.
        final TriSandyaIntentService service = Robolectric.setupService(TriSandyaIntentService.class);
        Thread work = new Thread(() -> service.onHandleWork(new Intent()));
        work.start();
        // Waits at most 100 × 50 ms = 5 s for the player to be created.
        for (int i = 0; i < 100 && players.isEmpty(); i++) {
            Thread.sleep(50);
        }
        work.join(500);
        // Still running 500 ms after the player started, so the work is waiting on playback.
        assertTrue(work.isAlive());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        // Advancing the main looper by 61 s carries the 60000 ms chant past its end, which lets
        // the waiting work return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        work.join(5000);
        assertFalse(work.isAlive());
    }

    // A start that comes after the slot's minute (a late alarm) shows and plays nothing.
    @Test
    public void lateStartStaysSilent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No media info provider is needed here, because the assertion is that no player is
        // created at all.
        LocalClock.at(12, 1);
        final List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // The start action is set by hand, the same intent shape a fired alarm would deliver.
        Intent start = new Intent(app, TriSandyaForegroundService.class).setAction("com.mellerel.kalenderbali.trisandya.action.startforeground");
        ServiceController<TriSandyaForegroundService> service = Robolectric.buildService(TriSandyaForegroundService.class, start).create().startCommand(0, 1);
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101));
        assertEquals(0, players.size());
        // The service stops itself instead of staying in the foreground with nothing to show.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
