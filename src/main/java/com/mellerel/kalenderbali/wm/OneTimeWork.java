/*
 * A WorkManager worker that refreshes the app's alarms and then enqueues another copy of itself,
 * giving a repeating chain of one-time jobs about four minutes apart. doWork schedules the
 * Trisandya alarm, cancels and re-schedules the calendar alarm, then calls reschedule, which
 * clears requests carrying this class's tag before enqueuing a new delayed one.
 */
package com.mellerel.kalenderbali.wm;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.trisandya.TriSandyaAlarmUtils;
import com.mellerel.kalenderbali.util.CalendarUtil;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class OneTimeWork extends Worker {
    private static String logTag = "OneTimeWork";
    public OneTimeWork(Context context,
                       WorkerParameters workerParams) {
        super(context, workerParams);
    }

    private void runCalendarUpdates()
    {
        try {
            // Cancel runs before schedule; an exception from either is only logged at debug level,
            // and doWork still reports success.
            CalendarUtil.cancelAlarm();
            CalendarUtil.scheduleAlarm();
        } catch (Exception e) {
            DebugLogger.debug(logTag,"Error: "+e.toString());
        }
    }

    /**
     * Static, so it can start the chain without a running worker.
     */
    public static void reschedule()
    {
        DebugLogger.warning(logTag, "rescheduleWorker: " + new Date());
        WorkManager.getInstance().cancelAllWorkByTag("mellerel_tag_"+ OneTimeWork.class.getSimpleName());
        androidx.work.Constraints workerConstraints = new androidx.work.Constraints.Builder().setRequiredNetworkType(NetworkType.NOT_REQUIRED).build();
        // 240 seconds delay with no network requirement.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(OneTimeWork.class).addTag("mellerel_tag_"+ OneTimeWork.class.getSimpleName()).setConstraints(workerConstraints).setInitialDelay(240, TimeUnit.SECONDS).build();
        WorkManager.getInstance().enqueue(workRequest);
    }

    private void runTrisandya()
    {
        TriSandyaAlarmUtils.scheduleTrisandyaAlarm();
    }

    @Override
    public ListenableWorker.Result doWork() {
        DebugLogger.warning(logTag, "doWork() "+ new Date());

        // Trisandya first, then calendar alarms, then the next run is queued.
        runTrisandya();
        runCalendarUpdates();
        reschedule();
        return ListenableWorker.Result.success();
    }
}
