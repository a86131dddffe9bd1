package com.mellerel.kalenderbali.wm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.mellerel.kalenderbali.receiver.MyReceiver;
import com.mellerel.kalenderbali.trisandya.LocalClock;
import com.mellerel.kalenderbali.trisandya.TriSandyaReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class OneTimeWorkTest {
    static final String TAG = "mellerel_tag_OneTimeWork";

    /** The ids of the worker's requests still waiting to run. */
    static List<UUID> enqueued(WorkManagerImpl workManager) throws Exception {
        List<UUID> ids = new ArrayList<>();
        for (WorkInfo info : workManager.getWorkInfosByTag(TAG).get()) {
            if (info.getState() == WorkInfo.State.ENQUEUED) ids.add(info.getId());
        }
        return ids;
    }

    @After
    public void tearDown() {
        LocalClock.restore();
    }

    // Once the 240 s after reschedule() are up the worker runs, sets the Tri Sandya and the daily alarm, and enqueues itself again.
    @Test
    public void workerSetsBothAlarmsAndRequeuesItself() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerImpl workManager = TestWorkManager.init(app);
        LocalClock.at(8, 0);
        OneTimeWork.reschedule();
        List<UUID> first = enqueued(workManager);
        assertEquals(1, first.size());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(0, alarmsFor(alarms, TriSandyaReceiver.class) + alarmsFor(alarms, MyReceiver.class));

        // The request waits 240 s; WorkManager measures that on the wall clock, which Robolectric does not move, so the
        // delay is declared met, as work-testing's TestDriver.setInitialDelayMet does.
        assertEquals(240000, workManager.getWorkDatabase().workSpecDao().getWorkSpec(first.get(0).toString()).initialDelay);
        workManager.startWork(first.get(0).toString());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, alarmsFor(alarms, TriSandyaReceiver.class));
        assertEquals(1, alarmsFor(alarms, MyReceiver.class));
        List<UUID> next = enqueued(workManager);
        assertEquals(1, next.size());
        assertNotEquals(first.get(0), next.get(0));
    }

    private static int alarmsFor(ShadowAlarmManager alarms, Class<?> receiver) {
        int n = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) n++;
        }
        return n;
    }
}
