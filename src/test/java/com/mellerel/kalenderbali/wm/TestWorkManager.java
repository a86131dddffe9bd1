package com.mellerel.kalenderbali.wm;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import java.util.concurrent.Executor;

/**
 * Robolectric runs no content providers, so the manifest's androidx.startup InitializationProvider never initialises
 * WorkManager in tests. This stands a fresh WorkManager in for it (in-memory database, work run on the calling thread;
 * delayed work still waits on the main looper's clock), as work-testing's WorkManagerTestInitHelper would. A fresh one
 * per test, since WorkManager's instance is static and outlives each test's Application.
 */
public class TestWorkManager {

    public static WorkManagerImpl init(Context context) {
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        // Robolectric leaves ApplicationInfo.processName null (a device has the package name there), so WorkManager is
        // told the default process by name, or it would take this one for a secondary process and run no work.
        Configuration configuration = new Configuration.Builder().setDefaultProcessName(context.getPackageName())
                .setExecutor(direct).setTaskExecutor(direct).build();
        WorkManagerImpl workManager = new WorkManagerImpl(context.getApplicationContext(), configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor()), true);
        WorkManagerImpl.setDelegate(workManager);
        return workManager;
    }
}
