/*
 * Tests the home-screen widget. Placing a widget through ShadowAppWidgetManager makes
 * MyWidgetProvider schedule job 1000 for UpdateWidgetJobIntentService. The test then hands the
 * service the widget id directly and reads the text views of the rendered widget. Tapping the
 * container starts DetailScreen over AllRootView, and a DetailScreen built from that intent must
 * show the same wuku. A second test sends enabled and disabled broadcasts straight to onReceive
 * and counts the refresh alarms.
 */
package com.mellerel.kalenderbali.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.screen.DetailScreen;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class MyWidgetProviderTest {

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if it is absent from the widget.
     */
    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    // A placed widget queues its update job, which fills in today's Balinese date; a tap opens the home screen
    // with today's day detail on top.
    @Test
    public void widgetShowsTodayAndOpensItsDetail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // getPendingJob returns null when no job has id 1000, so this line fails if the update was
        // never queued.
        assertEquals(UpdateWidgetJobIntentService.class.getName(), jobs.getPendingJob(1000).getService().getClassName());

        // What the job hands the service: the ids onUpdate enqueued.
        Intent work = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id});
        // The shadow scheduler does not run the job, so its work is handed over on the test
        // thread.
        Robolectric.buildService(UpdateWidgetJobIntentService.class).create().get().onHandleWork(work);

        View widget = widgets.getViewFor(id);
        Calendar today = new GregorianCalendar();
        // Only the end of the date text is checked: on the 25th it must end in "25".
        assertTrue(text(widget, R.id.w_tanggal).endsWith("" + today.get(Calendar.DATE)));
        // Names are indexed by DAY_OF_WEEK − 1, so Sunday (1) takes index 0.
        assertEquals(BaliCalendar.saptawaraNames[today.get(Calendar.DAY_OF_WEEK) - 1], text(widget, R.id.w_saptawara));
        int saka = Integer.parseInt(text(widget, R.id.w_caka).replace("Caka: ", ""));
        // Saka runs 78 or 79 years behind the Gregorian year depending on which side of Nyepi
        // today falls, for example 1946 or 1945 in 2024.
        assertTrue(saka == today.get(Calendar.YEAR) - 78 || saka == today.get(Calendar.YEAR) - 79);
        String wuku = text(widget, R.id.w_wuku);
        // The wuku text is kept to compare with the detail screen; here it only has to be
        // non-empty.
        assertTrue(wuku, wuku.length() > 0);

        widget.findViewById(R.id.widget_container).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pair is started together: the home screen under the day detail.
        Intent detail = shadowOf(app).getNextStartedActivity();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailScreen.class.getName(), detail.getComponent().getClassName());
        assertEquals(AllRootView.class.getName(), home.getComponent().getClassName());
        // The extra carries a serialized Calendar; only the day of year is compared, so the time
        // within the day does not matter.
        Calendar day = (Calendar) detail.getSerializableExtra("calendar");
        assertEquals(today.get(Calendar.DAY_OF_YEAR), day.get(Calendar.DAY_OF_YEAR));
        // The detail works that day out off the main thread and shows the widget's wuku.
        DetailScreen screen = Robolectric.buildActivity(DetailScreen.class, detail).setup().get();
        TextView detailWuku = screen.findViewById(R.id.wuku);
        // Polls for up to 50 × 100 ms = 5 s, idling the main looper each round so the result
        // posted from the background work gets applied.
        for (int i = 0; i < 50 && detailWuku.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(wuku, detailWuku.getText().toString());
    }

    // The refresh alarm set from a widget broadcast stops when the last widget is removed.
    @Test
    public void refreshAlarmStopsWithTheLastWidget() {
        Application app = RuntimeEnvironment.getApplication();
        // onReceive is called directly with an explicit component instead of going through the
        // broadcast system.
        new MyWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
                .setComponent(new ComponentName(app, MyWidgetProvider.class)));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Enabling sets exactly one refresh alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        new MyWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
                .setComponent(new ComponentName(app, MyWidgetProvider.class)));
        // Disabling cancels that alarm, bringing the count back to zero.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
