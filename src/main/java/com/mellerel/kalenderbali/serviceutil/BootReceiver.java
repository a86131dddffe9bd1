/*
 * On any broadcast it receives, the intent's action is ignored and OneTimeWork is asked to
 * reschedule.
 */
package com.mellerel.kalenderbali.serviceutil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mellerel.kalenderbali.wm.OneTimeWork;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        OneTimeWork.reschedule();
    }

}
