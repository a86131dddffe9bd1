/*
 * Runs the Tri Sandya alert as a foreground service with notification id 101. A start action
 * proceeds only when the current minute matches an enabled morning, noon or evening time. It then
 * posts an ongoing notification with a close button, and either plays the chant asset or, on a
 * silent phone, vibrates and stops after 30 seconds. For playback on a silent phone, the ringer is
 * switched to normal, and the silentMode field lets restoreRingerMode put it back to silent. The
 * stop action, playback completion and the delay task each end the service.
 */
package com.mellerel.kalenderbali.trisandya;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.App;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.util.CommonUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class TriSandyaForegroundService extends Service implements MediaPlayer.OnCompletionListener {

	private MediaPlayer mediaPlayer;
	private StopDelayTask stopDelayTask;
	/**
	 * Set by playTriSandyaSound when the phone was silent before playback and read by
	 * restoreRingerMode afterwards. It stays false on the vibrate-only path.
	 */
	private boolean silentMode = false;
	private boolean alarmFlag=false;

	/**
	 * The same channel id is used by onCreate and onStartCommand. On Android O and later both
	 * notifications go to this one channel.
	 */
	public static String channelId="com.mellerel.kalenderbali.TriSandyaForegroundService_Channelid";
		
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, not bound.
		return null;
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		
		// The player is released and the ringer restored before the service stops, so a phone that
		// was silent goes back to silent once the chant ends.
		stopPlayback();
		restoreRingerMode();
		cancelNotification(TriSandyaForegroundService.this, 101);
		stopForeground(true);
		stopSelf();

	}
	

	@Override
	public void onCreate() {
		super.onCreate();

		DebugLogger.warning("TriSandyaForegroundService", "onCreate = "+1);

		// On Android O and later, a service started with startForegroundService must call
		// startForeground quickly. Doing it in onCreate meets that before onStartCommand runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			DebugLogger.warning("TriSandyaForegroundService", "onCreate = "+2);

			NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			//create notification channel
			createNotificationChannel(mNotificationManager);
			Notification notification = new NotificationCompat.Builder(this, channelId).setSmallIcon(R.drawable.ic_stat_notification_icon).build();
			// Start foreground service.
			startForeground(101, notification);
		}else{
			// if OS < O then use a plain notification
			startForeground(101, new Notification());
		}


	}

	@Override
	public void onDestroy (){
		super.onDestroy();
		DebugLogger.warning("TriSandyaForegroundService", "onDestroy");
	}

	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		 //cek if currently within range time of Tri Sandya (only to start; the close button works at any time)
			if (intent.getAction().equals("com.mellerel.kalenderbali.trisandya.action.startforeground") && !isTriSandyaTime()) {

				DebugLogger.warning("TriSandyaForegroundService", "not in time==========");

				// A start request outside an enabled minute stops the service at once and leaves
				// no notification behind.
				stopForeground(true);
				stopSelf();

				return START_NOT_STICKY;
			}

			// intent.getAction() is used without a null check, so an intent with no action throws
			// above.
			if (intent.getAction().equals("com.mellerel.kalenderbali.trisandya.action.startforeground")) {
				DebugLogger.warning("TriSandyaForegroundService", "STARTFOREGROUND_ACTION");
				
				// Tapping the notification opens AllRootView in a fresh task with this action.
				Intent notificationIntent = new Intent(this, AllRootView.class);
				notificationIntent.setAction("com.mellerel.kalenderbali.trisandya.action.main");
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				        notificationIntent, 0);



				RemoteViews notificationView = new RemoteViews(getPackageName(),
						R.layout.notification_trisandya);

				//click close button from notification
				Intent exitIntent = new Intent(this, TriSandyaForegroundService.class);
				exitIntent.setAction("com.mellerel.kalenderbali.trisandya.action.stopforeground");
				PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
						exitIntent, 0);
				notificationView.setOnClickPendingIntent(R.id.notification_button_close, pcloseIntent);

				 Bitmap icon = BitmapFactory.decodeResource(getResources(),
				 R.mipmap.ic_launcher);

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this,channelId)
						.setContentTitle("TRI SANDYA")
						.setTicker("Waktu Tri Sandya").setContentText("Kalender Bali")
						.setSmallIcon(R.drawable.ic_stat_notification_icon)
				        .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
				        .setContentIntent(pendingIntent)
						.setOngoing(true)
						.setCustomContentView(notificationView);

			    NotificationManager notifyManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					NotificationChannel notificationChannel = new NotificationChannel(channelId, "Tri Sandya", NotificationManager.IMPORTANCE_HIGH);
					notificationChannel.setDescription("Notifications Tri Sandya");
					notificationChannel.enableLights(true);
					notificationChannel.setLightColor(Color.RED);
					notifyManager.createNotificationChannel(notificationChannel);
				}

				// Id 101 matches the startForeground notification, so this richer notification
				// replaces the placeholder from onCreate.
				notifyManager.notify(101, mBuilder.build());
				
				
				// Sound plays when the phone is not silent, or when the user enabled the alarm on
				// silent. Only a silent phone with that setting off takes the vibrate path.
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
				boolean silentModeValue = sharedPref.getBoolean(getString(R.string.alarm_trisandya_enabled_on_silent), false);

				if((!CommonUtils.isSilentMode(this) || silentModeValue)){
					playTriSandyaSound();
				}else{
						DebugLogger.warning("TriSandyaForegroundService", "is silent");
					// There is no player on this path, so StopDelayTask is the only thing that
					// ends the service: after 30 seconds it removes the notification and stops.
					vibrate();
						stopDelayTask = new StopDelayTask();
					stopDelayTask.execute();
				}
				
			} else if (intent.getAction().equals(
					"com.mellerel.kalenderbali.trisandya.action.stopforeground")) {
				DebugLogger.warning("TriSandyaForegroundService", "STOPFOREGROUND_ACTION");
				// The stop action cleans up whichever path is running. It releases the player,
				// restores silent mode if it was changed, removes the notification and cancels a
				// pending delay task.
				stopPlayback();
				
				//set actual ringer mode
				restoreRingerMode();

				stopForeground(true);

				cancelNotification(TriSandyaForegroundService.this, 101);

				if (stopDelayTask!=null) stopDelayTask.cancel(true);
				stopSelf();

			}

			//reset alarm
				TriSandyaAlarmUtils.cancelTrisandyaAlarm();

		// START_NOT_STICKY keeps the system from restarting the service with a null intent after
		// it is killed.
		return START_NOT_STICKY;
	}

	private void restoreRingerMode() {
		// Only acts if playTriSandyaSound found the phone silent. From Android M on, changing the
		// ringer mode needs notification policy access, so without it the ringer is left as it is.
		if (silentMode) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                {
                    NotificationManager notificationManager =
							(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Check if the notification policy access has been granted for the app.
                    if (notificationManager != null &&
							notificationManager.isNotificationPolicyAccessGranted()) {
                        AudioManager am =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    }
                }
            }
            else
            {
                AudioManager am =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
                am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }
        }
	}
	
	private void playTriSandyaSound() {

		//temporarily leave silent mode so the sound can be heard
        if (silentMode = CommonUtils.isSilentMode(this)) {
            // The same access check applies when leaving silent mode. Without access the ringer
            // stays silent, but the chant is still started below on the music stream.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                {
                    NotificationManager notificationManager =
							(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Check if the notification policy access has been granted for the app.
                    if (notificationManager != null &&
							notificationManager.isNotificationPolicyAccessGranted()) {
                        AudioManager am =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // The music volume is read before the ringer change and written back right
                        // after it, so switching to normal mode does not leave a different music
                        // level.
                        int volume_level= am.getStreamVolume(AudioManager.STREAM_MUSIC);
                        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume_level, 8);
                    }
                }
            }
            else
            {
                AudioManager am =(AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int volume_level= am.getStreamVolume(AudioManager.STREAM_MUSIC);
                am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                am.setStreamVolume(AudioManager.STREAM_MUSIC, volume_level, 8);
            }

		}

		DebugLogger.warning("TriSandyaForegroundService", "playTrisandya");
		// A new player is created for each start. onCompletion is set before playback so the end
		// of the chant triggers the full cleanup.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);

		//play Tri Sandya music
		try {

			AssetFileDescriptor afd;
			// openFd gives an offset and length inside the APK. Passing both limits playback to
			// this one asset instead of the whole package file.
			afd = getAssets().openFd("sounds/" + "trisandya" + ".mp3");

			long start = afd.getStartOffset();
			long end = afd.getLength();
			mediaPlayer.setDataSource(afd.getFileDescriptor(), start, end);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch (IOException e) {
			DebugLogger.warning("TriSandyaForegroundService", "Error: "+e.toString());
		}

	}

	/**
	 * stop and release run together. The field is not cleared, so a second call hits a released
	 * player, and any exception it throws is swallowed here.
	 */
	private void stopPlayback(){
		try {
			if(mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
		} catch (Exception e) {

		}
	}
	
	/**
	 * Limits the vibrate-only alert to about 30 seconds. doInBackground sleeps off the main
	 * thread, and onPostExecute then ends the service on the main thread.
	 */
	class StopDelayTask extends AsyncTask<Void,Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
				DebugLogger.warning("TriSandyaForegroundService", "doInBackground sleep");
			try {
				// 1000*30 milliseconds is 30 seconds. The stop action cancels the task with
				// interrupt, so onPostExecute does not run in that case.
				Thread.sleep(1000*30);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			stopPlayback();
			stopForeground(true);
			cancelNotification(TriSandyaForegroundService.this, 101);
			
			stopSelf();
		}
		
	}

	/**
	 * check if the current time matches one of the enabled Tri Sandya times
	 */
	private boolean isTriSandyaTime(){
		
		//load settings first
		TriSandyaAlarmUtils.loadTrisandyaSettings(App.getInstance());
		
		// A match needs the exact hour and minute of an enabled time. For example, a morning time
		// of 6:00 matches only from 6:00:00 through 6:00:59.
		Calendar now = new GregorianCalendar();
		int hourOfDay = now.get(Calendar.HOUR_OF_DAY);
		int minute = now.get(Calendar.MINUTE);

		if (BaliCalendar.trisandyaMorningEnabled && hourOfDay == BaliCalendar.trisandyaMorningHour
				&& minute == BaliCalendar.trisandyaMorningMinute) {

			// Tri Sandya
			return true;

		} else if (BaliCalendar.trisandyaNoonEnabled && hourOfDay == BaliCalendar.trisandyaNoonHour
				&& minute == BaliCalendar.trisandyaNoonMinute) {

			// Tri Sandya
			return true;

		} else if (BaliCalendar.trisandyaEveningEnabled && hourOfDay == BaliCalendar.trisandyaEveningHour
				&& minute == BaliCalendar.trisandyaEveningMinute) {
			// Tri Sandya
			return true;
		}
		
		return false;
	}
	
	/**
	 * Removes the notification by id. A null NotificationManager is skipped without error.
	 */
	private void cancelNotification(Context ctx, int notifyId) {
	    String ns = Context.NOTIFICATION_SERVICE;
	    NotificationManager nMgr = (NotificationManager) ctx.getSystemService(ns);
	    if(nMgr!=null) nMgr.cancel(notifyId);
	}

	/**
	 * vibrate briefly
	 */
	private void vibrate(){

		//create different vibrate method
		//depend on current SDK version
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(300, VibrationEffect.DEFAULT_AMPLITUDE));
		} else {
			//deprecated in API 26
			((Vibrator)getSystemService(VIBRATOR_SERVICE)).vibrate(300);
		}
		
	}

	/**
	 * Called only from onCreate behind the SDK check, since NotificationChannel exists only from
	 * API 26.
	 */
	@TargetApi(26)
	private void createNotificationChannel(NotificationManager mNotificationManager) {
		int importance = NotificationManager.IMPORTANCE_DEFAULT;
		NotificationChannel mChannel = new NotificationChannel(channelId, "Kalender Bali", importance);
		mChannel.setDescription("Tri Sandya");
		mNotificationManager.createNotificationChannel(mChannel);
	}

	
}
