package com.mellerel.kalenderbali.trisandya;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.core.app.JobIntentService;

import com.mellerel.kalenderbali.logging.DebugLogger;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * Plays the Tri Sandya chant as queued work, with no notification.
 */
public class TriSandyaIntentService extends JobIntentService implements
		MediaPlayer.OnCompletionListener {
		
	private static String logTag = "TriSandyaIntentService";
	
	/**
	 * Counted down when the chant ends or cannot start; the work waits on it.
	 */
	private CountDownLatch playback;
	
	@Override
	protected void onHandleWork(Intent intent) {
        		playback = new CountDownLatch(1);
        		
        		//play Tri Sandya sound alarm
        		playTriSandyaSound();
		
		// The work, and with it the service, lasts until the chant has finished.
		try {
			playback.await();
		} catch (InterruptedException e) {
			DebugLogger.warning(logTag, "Error: "+e.toString());
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer player) {
		
		// Called when the chant finishes.
		playback.countDown();
		stopSelf();

	}
	
	private void playTriSandyaSound() {

		DebugLogger.warning(logTag, "playTrisandya");
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);

		//play Tri Sandya music
		try {

			AssetFileDescriptor afd;
			// This loads the .ogg asset, while the foreground service plays the .mp3 one.
			afd = getAssets().openFd("sounds/" + "trisandya" + ".ogg");

			long start = afd.getStartOffset();
			long end = afd.getLength();

			mediaPlayer.setDataSource(afd.getFileDescriptor(), start, end);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch (IOException e) {
			DebugLogger.warning(logTag, "Error: "+e.toString());
			playback.countDown();
		}

	}
	
	
}
