package com.mellerel.kalenderbali.trisandya;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mellerel.kalenderbali.logging.DebugLogger;

import java.io.Serializable;

/**
 * TriSandyaReceiver receives the Intent broadcast by the alarm and starts
 * TriSandyaForegroundService when the intent carries data.
 */
public class TriSandyaReceiver extends BroadcastReceiver {

	private String logTag="TriSandyaReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {

		DebugLogger.warning(logTag, "MyReceiver executed");
		
		// Retrieve the extra data from this intent
		Serializable myObj = intent.getSerializableExtra("data");
		// Only alarms that carry a "data" extra start the service; any other broadcast is ignored.
		if (myObj != null) {

			Intent i=new Intent(context, TriSandyaForegroundService.class);
			i.setAction("com.mellerel.kalenderbali.trisandya.action.startforeground");
			// From O on, a background app has to use startForegroundService, and the service then
			// calls startForeground in onCreate.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				context.startForegroundService(i);
			} else {
				context.startService(i);
			}

		}

	}

}
