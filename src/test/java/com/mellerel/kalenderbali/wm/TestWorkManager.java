package com.mellerel.kalenderbali.wm;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Executor;

/**
 * Robolectric runs no content providers, so the manifest's androidx.startup InitializationProvider never initialises
 * WorkManager in tests. This stands a fresh WorkManager in for it (in-memory database, work run on the calling thread;
 * delayed work still waits on the main looper's clock), as work-testing's WorkManagerTestInitHelper would. A fresh one
 * per test, since WorkManager's instance is static and outlives each test's Application.
 */
public class TestWorkManager {

    public static WorkManagerImpl init(Context context) {
        // As on a device, the app runs in the process named after its package (WorkManager's in-process scheduler
        // only runs there).
        ShadowApplication.setProcessName(context.getPackageName());
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        Configuration configuration = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build();
        WorkManagerImpl workManager = new WorkManagerImpl(context.getApplicationContext(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true);
        WorkManagerImpl.setDelegate(workManager);
        return workManager;
    }
}
