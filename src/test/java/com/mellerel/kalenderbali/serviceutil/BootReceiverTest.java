/*
 * Checks that a boot-completed broadcast, which Robolectric delivers to receivers registered in
 * the manifest, leaves exactly one enqueued request under the worker's tag. TestWorkManager.init
 * must run first so that a WorkManager exists for the receiver to enqueue into.
 */
package com.mellerel.kalenderbali.serviceutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.mellerel.kalenderbali.wm.TestWorkManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    // The boot broadcast reaches the manifest's BootReceiver, which queues the worker again.
    @Test
    public void bootReschedulesTheWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerImpl workManager = TestWorkManager.init(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper is what delivers the broadcast and runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        List<WorkInfo> work = workManager.getWorkInfosByTag("mellerel_tag_OneTimeWork").get();
        // Exactly one entry, so the boot path adds a single request under the tag rather than
        // several.
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }
}
