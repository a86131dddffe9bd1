/*
 * Full-screen reminder popup that wakes the device, sounds an alarm when launched as a reminder,
 * and lists today's and the coming days' events. onCreate reads two serialized lists of
 * ReminderReceiverObject from the intent, starts playback, then calls showReminders to build rows
 * inside row_container. Each list item is either a calendar day (type 0, wrapping a
 * DayDetailObject) or a user reminder (any other type, wrapping a ReminderObject). A single
 * MediaPlayer is created in onCreate, replayed through playSound's completion callback, and
 * released by stopSound when the popup is closed or destroyed.
 */
package com.mellerel.kalenderbali.screen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.listener.TouchFeedbackListener;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.object.Ingkel;
import com.mellerel.kalenderbali.object.ObjectRainan;
import com.mellerel.kalenderbali.object.ReminderObject;
import com.mellerel.kalenderbali.object.ReminderReceiverObject;
import com.mellerel.kalenderbali.object.Wuku;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Vector;

@SuppressWarnings("deprecation")
public class DetailPopupReminderScreen extends Activity {

	Context context;
	private String tag = "DetailPopupReminderScreen";
	private Vector<ObjectRainan> rainanList;
	private String extraData = null;
	private LinearLayout detailContainer;
	private LinearLayout rowView;
	private LinearLayout rowContainer;
	private LinearLayout reminderContainer;
	private LayoutInflater inflater;
	private SharedPreferences preferences;
	private MediaPlayer mediaPlayer;
	private Uri soundUri;
	private ImageView closeButton;
	/**
	 * Counts playSound calls and is compared with maxRepeat to end the repeat chain; onCreate
	 * resets it to 0.
	 */
	private int playCount=0;
	private int maxRepeat=10;
	private Ringtone ringtone;
	/**
	 * Both lists come from the "todays" and "nextdays" intent extras and are read only by
	 * showReminders.
	 */
	private ArrayList<ReminderReceiverObject> todayReminders,nextDayReminders;

	/**
	 * Plays alert on the alarm stream and, when the alarm_repeat preference is on (default true),
	 * chains itself through the completion listener so the tone loops. playCount rises on every
	 * call and a listener is attached only while it is at most maxRepeat, so with maxRepeat 10 the
	 * tone sounds 11 times: calls 1 to 10 each attach a listener, and call 11 clears it and plays
	 * once more. It relies on preferences and mediaPlayer having been set in onCreate.
	 */
	private void playSound(Context context, Uri alert) {
		// reset returns the player to the idle state; setDataSource below throws if the player
		// still holds the previous source, so every replay must reset first.
		mediaPlayer.reset();
		
	    DebugLogger.warning(tag, "PLAY SOUND "+alert.toString());
	    playCount++;
	    boolean repeat  = preferences.getBoolean(getResources().getString(R.string.alarm_repeat),true);
		if(repeat){
			try{
				// Clears the listener left by the previous call so that, once the limit is passed,
				// the last playback ends without scheduling another.
				mediaPlayer.setOnCompletionListener(null);
			}catch(Exception e){
				DebugLogger.debug(tag, e.toString());
			}
			
			if(playCount<=maxRepeat){
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			    	@Override
			    	public void onCompletion(MediaPlayer mp) {
			    		// Replays soundUri rather than the alert argument; when started from
			    		// onCreate both hold the same URI.
			    		playSound(getApplicationContext(),soundUri);
			    	}
		    	});	
			}
	    	
		}
	    
	    try {
	        mediaPlayer.setDataSource(context, alert);
	        final AudioManager audioManager = (AudioManager) context
	                        .getSystemService(Context.AUDIO_SERVICE);
	        // When the alarm volume is muted the player is never prepared or started, so no
	        // completion fires and the repeat chain stops here.
	        if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
	            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
	            mediaPlayer.prepare();
	            mediaPlayer.start();
	        }
	    } catch (Exception ex) {
	    	// A bad URI or prepare failure is only logged; no playback starts, so the chain also
	    	// ends.
	    	DebugLogger.warning(tag, ex.toString());
	    }
	}

	private Tracker tracker;

	/**
	 * Builds the popup body in two parts. All of today's entries share one container titled with
	 * the date: a calendar-day entry adds rows for triwara, saptawara, pancawara, wuku, sasih,
	 * ingkel and saka year plus banners for moon phase, Siwaratri, Nyepi and each rainan, and a
	 * user reminder adds one title/description row. Next-day entries are grouped under one "N hari
	 * lagi" header per distinct dayTo and shown as dash-prefixed single lines. Both lists must be
	 * non-null.
	 */
	private void showReminders(){
		// Scratch text for the moon-phase banner, reset before each use.
		String fill="";
		reminderContainer = (LinearLayout) findViewById(R.id.row_container);
	
		
		DebugLogger.warning(tag, "Total today reminder:  "+todayReminders.size());
		
		// show today reminder
		if(todayReminders.size()>0){
			// One container holds all of today's entries; it is attached to the screen only once,
			// after the loop.
			rowContainer = (LinearLayout) inflater.inflate(R.layout.popup_row_reminder_container_day, null);
			for (int i = 0; i < todayReminders.size(); i++) {
				ReminderReceiverObject obj = todayReminders.get(i);
				
				// Type 0 holds a DayDetailObject; every other type is cast to ReminderObject in
				// the else branch.
				if(obj.getType() == 0){
					DayDetailObject day = (DayDetailObject) obj.getObj();
					// The title set next uses the Gregorian fields of this date, indexing
					// monthNames with the zero-based Calendar.MONTH (month 0 picks monthNames[0]);
					// a later type 0 entry overwrites it.
					BaliDate tgl = day.getTgl();
					
					((TextView) rowContainer.findViewById(R.id.title)).setText ( tgl.get(Calendar.DAY_OF_MONTH)+" "+BaliCalendar.monthNames[tgl.get(Calendar.MONTH)].toUpperCase() +" "+tgl.get(Calendar.YEAR) );
					// row tanggal
					detailContainer = (LinearLayout) rowContainer.findViewById(R.id.row_container_detail);
					 
					// Every row is a fresh inflation because a view can have only one parent;
					// adding the same instance twice would throw.
					rowView =(LinearLayout) inflater.inflate(R.layout.popup_row, null);
					
					((TextView) rowView.findViewById(R.id.text_left)).setText( "Triwara" );
					((TextView) rowView.findViewById(R.id.text_right)).setText( tgl.triwaraName );
					detailContainer.addView(rowView);
					
					rowView =(LinearLayout) inflater.inflate(R.layout.popup_row, null);
					
					((TextView) rowView.findViewById(R.id.text_left)).setText( "Saptawara" );
					((TextView) rowView.findViewById(R.id.text_right)).setText( tgl.saptawaraName );
					detailContainer.addView(rowView);
	
					rowView =(LinearLayout) inflater.inflate(R.layout.popup_row, null);
					
					((TextView) rowView.findViewById(R.id.text_left)).setText( "Pancawara" );
					((TextView) rowView.findViewById(R.id.text_right)).setText( tgl.pancawaraName );
					detailContainer.addView(rowView);
	
					rowView =(LinearLayout) inflater.inflate(R.layout.popup_row, null);
					
					((TextView) rowView.findViewById(R.id.text_left)).setText( "Wuku" );
					((TextView) rowView.findViewById(R.id.text_right)).setText( new Wuku(tgl).getName() );
					detailContainer.addView(rowView);
	
					rowView =(LinearLayout) inflater.inflate(R.layout.popup_row, null);
					
					((TextView) rowView.findViewById(R.id.text_left)).setText( "Sasih" );
					((TextView) rowView.findViewById(R.id.text_right)).setText( tgl.sasihName );
					detailContainer.addView(rowView);
	
					rowView =(LinearLayout) inflater.inflate(R.layout.popup_row, null);
					
					((TextView) rowView.findViewById(R.id.text_left)).setText( "Ingkel" );
					((TextView) rowView.findViewById(R.id.text_right)).setText( new Ingkel(tgl).getName() );
					detailContainer.addView(rowView);
	
					rowView =(LinearLayout) inflater.inflate(R.layout.popup_row, null);
					
					((TextView) rowView.findViewById(R.id.text_left)).setText( "Tahun Saka" );
					((TextView) rowView.findViewById(R.id.text_right)).setText( ""+tgl.sakaYear);
					detailContainer.addView(rowView);
	
					// row tilem (0), purnama (1)
					if(tgl.moonPhase == 0 || tgl.moonPhase == 1)
					{
						// moonPhase 0 yields a Tilem banner and 1 a Purnama banner, each followed
						// by the sasih name; other phases add nothing.
						fill = "";
						if(tgl.moonPhase == 0)fill = "Tilem "+tgl.sasihName;
			        	else fill = "Purnama "+tgl.sasihName;
										
						LinearLayout popup=(LinearLayout) inflater.inflate(R.layout.popup_row_2, null);
						((TextView) popup.findViewById(R.id.title_bottom)).setText(fill);
				    	detailContainer.addView(popup);
					}
	
					// row siwaratri
					if(tgl.siwaratri){		        	
				    	LinearLayout popup=(LinearLayout) inflater.inflate(R.layout.popup_row_2, null);
						((TextView) popup.findViewById(R.id.title_bottom)).setText("HARI RAYA SIWARATRI");
				    	detailContainer.addView(popup);
			        }
	
					// row nyepi
					if(tgl.nyepi){		        	
				    	LinearLayout popup=(LinearLayout) inflater.inflate(R.layout.popup_row_2, null);
						((TextView) popup.findViewById(R.id.title_bottom)).setText("HARI RAYA NYEPI");
				    	detailContainer.addView(popup);
			        }
					
					
					// rainan
					rainanList = day.getObjRainan();
					
					LinearLayout layout;
					
					DebugLogger.warning(tag, "STR GETRAINAN() "+rainanList.size());
					
					if(rainanList.size()>0){
						// Each rainan of the day becomes its own banner row, in list order.
						for(Enumeration<ObjectRainan> e=rainanList.elements(); e.hasMoreElements();){
							ObjectRainan rainan = e.nextElement();
							
							layout = (LinearLayout) inflater.inflate(R.layout.popup_row_2, null);
							
							((TextView) layout.findViewById(R.id.title_bottom)).setText(""+rainan.getRainan());
							
							detailContainer.addView(layout);
							
						}		
					}
					
	
				}else{
					ReminderObject reminder = (ReminderObject) obj.getObj();
					// A user reminder sets the title only when it is the first entry of the day,
					// so one that follows a calendar-day entry keeps that entry's title.
					if(i==0){
						Calendar calendar = new GregorianCalendar();
						calendar.setTime( reminder.getDate() );
						((TextView) rowContainer.findViewById(R.id.title)).setText ( calendar.get(Calendar.DAY_OF_MONTH)+" "+BaliCalendar.monthNames[calendar.get(Calendar.MONTH)].toUpperCase() +" "+calendar.get(Calendar.YEAR) );
					}
					
					// Looked up here too because a reminder listed first would otherwise have no
					// detailContainer to add to.
					detailContainer = (LinearLayout) rowContainer.findViewById(R.id.row_container_detail);
					
					rowView =(LinearLayout) inflater.inflate(R.layout.popup_row_custom_reminder, null);
					
					((TextView) rowView.findViewById(R.id.text_left)).setText( ""+reminder.getJudul() );
					((TextView) rowView.findViewById(R.id.text_right)).setText( ""+reminder.getDesc() );
					detailContainer.addView(rowView);
				}
			}
			// Added once after the loop, so the whole day appears as a single block.
			reminderContainer.addView(rowContainer);
		}
		
		
		
		DebugLogger.warning(tag, "Total next today reminder:  "+nextDayReminders.size());
		
		// show next day reminder	
		if(nextDayReminders.size()>0){
			// Holds the dayTo of the current group; starting at 0 means the first entry opens a
			// group only when its dayTo is nonzero, so entries are expected to carry a dayTo of at
			// least 1.
			int prevDay = 0;
			
			for (int i = 0; i < nextDayReminders.size(); i++) {
				ReminderReceiverObject obj = nextDayReminders.get(i);
	
				int dayTo = obj.getDayTo();
				
				DebugLogger.warning(tag, "day to => "+dayTo+"|i:"+i);
	
				// A new header opens whenever dayTo changes, so entries with the same dayTo must
				// be adjacent; an order of 1, 2, 1 produces two separate "1 hari lagi" groups.
				if(dayTo != prevDay){
					prevDay  = dayTo;
					rowContainer = (LinearLayout) inflater.inflate(R.layout.popup_row_reminder_container_next_day, null);
					((TextView) rowContainer.findViewById(R.id.title)).setText(dayTo+" hari lagi");
					detailContainer = (LinearLayout) rowContainer.findViewById(R.id.row_container_detail);
					// Unlike today's block, each group is attached at once and filled afterwards
					// through detailContainer.
					reminderContainer.addView(rowContainer);
				}
				
				
				
				// Future calendar days show only the moon-phase, festival and rainan banners, not
				// the full wuku breakdown.
				if(obj.getType() == 0){
					
					DayDetailObject day = (DayDetailObject) obj.getObj();
					BaliDate tgl = day.getTgl();
					//row tilem (0), purnama (1)
					if(tgl.moonPhase == 0 || tgl.moonPhase == 1)
					{
						fill = "";
						if(tgl.moonPhase == 0)fill = "- Tilem "+tgl.sasihName;
			        	else fill = "- Purnama "+tgl.sasihName;
										
						LinearLayout popup=(LinearLayout) inflater.inflate(R.layout.popup_row_next_2, null);
						((TextView) popup.findViewById(R.id.title_bottom)).setText(fill);
				    	detailContainer.addView(popup);
					}
	
					// row siwaratri
					if(tgl.siwaratri){		        	
				    	LinearLayout popup=(LinearLayout) inflater.inflate(R.layout.popup_row_next_2, null);
						((TextView) popup.findViewById(R.id.title_bottom)).setText("- HARI RAYA SIWARATRI");
				    	detailContainer.addView(popup);
			        }
	
					// row nyepi
					if(tgl.nyepi){		        	
				    	LinearLayout popup=(LinearLayout) inflater.inflate(R.layout.popup_row_next_2, null);
						((TextView) popup.findViewById(R.id.title_bottom)).setText("- HARI RAYA NYEPI");
				    	detailContainer.addView(popup);
			        }
					
					rainanList = day.getObjRainan();
					
					if(rainanList.size()>0){
						for(Enumeration<ObjectRainan> e=rainanList.elements(); e.hasMoreElements();){
							ObjectRainan rainan = e.nextElement();
							
							LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.popup_row_next_2, null);
							
							((TextView) layout.findViewById(R.id.title_bottom)).setText("- "+rainan.getRainan());
							
							detailContainer.addView(layout);
							
						}		
					}
	
	
				}else{
					ReminderObject reminder = (ReminderObject) obj.getObj();
					
					// For a future day only the reminder's title is shown; its description is left
					// out.
					String reminderTitle = reminder.getJudul();
					
					DebugLogger.warning(tag, "nextday 1: "+dayTo+" => "+reminderTitle);
					
					LinearLayout popup=(LinearLayout) inflater.inflate(R.layout.popup_row_next_2, null);
					((TextView) popup.findViewById(R.id.title_bottom)).setText("- "+reminderTitle);
					detailContainer.addView(popup);
				}
			}
		}
	
	}
	
	
	/**
	 * Stops and releases the player and, for reminder launches, stops ringtone. Exceptions are
	 * swallowed because this runs from cancelActivity and again from onDestroy, when the player is
	 * already released.
	 */
	private void stopSound(){
		try{
			if(mediaPlayer!=null){
				mediaPlayer.stop();
				mediaPlayer.release();	
			}	
		}catch(Exception e){}
		if(getIntent().getBooleanExtra("is_reminder", false)){
			try{
				ringtone.stop();
			}catch(Exception e){}	
		}
			
		
	}

	/**
	 * Its public (View) signature matches what a layout onClick attribute requires; playback stops
	 * before finish so the alarm ends at once instead of waiting for onDestroy.
	 */
	public void cancelActivity(View v){
		stopSound();
		finish();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_detail_reminder);
        this.context = this;
        
        CommonUtils.setupUrlAndVersion(this);
        
		// turn screen on and show the popup over the lock screen
        Window w = this.getWindow();
		w.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				);


		closeButton = (ImageView) findViewById(R.id.btn_close);
		closeButton.setOnTouchListener(new TouchFeedbackListener(this));
	
        
        // Reset so every new popup gets the full number of repeats.
        playCount=0;
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Unchecked casts of the serialized lists; showReminders later reads their sizes directly.
        todayReminders = (ArrayList<ReminderReceiverObject>) getIntent().getSerializableExtra("todays");
        nextDayReminders = (ArrayList<ReminderReceiverObject>) getIntent().getSerializableExtra("nextdays");

		// Sound plays only on is_reminder launches; otherwise preferences and mediaPlayer stay
		// null and stopSound's null check skips the player.
		if(getIntent().getBooleanExtra("is_reminder", false)){
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
	        String ringTone=preferences.getString(getResources().getString(R.string.alarm_tone), null);
			
	        
	        mediaPlayer=new MediaPlayer();
	    	// A saved alarm_tone URI goes through playSound with its repeat and mute handling;
	    	// without one, the bundled sounds/alarm.mp3 asset plays once with no completion
	    	// listener and no volume check.
	    	if(ringTone!=null ){
	    		soundUri=Uri.parse(ringTone);
	    		playSound(this, soundUri);		
	    	}else{
	    		try {
					AssetFileDescriptor fileDescriptor = getAssets().openFd("sounds/alarm.mp3");
				    // The asset lives inside the package, so the player is given the shared file
				    // descriptor plus this asset's start offset and length rather than a path.
				    final long start = fileDescriptor.getStartOffset();
		            final long length = fileDescriptor.getLength();
		            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),start,length);
		           	mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		            mediaPlayer.prepare();
		            mediaPlayer.start();

				} catch (IOException e) {
					DebugLogger.warning(tag, "Error: "+e.toString());
				}
	    	}	
		}
		
        

        DebugLogger.warning(tag, "data: "+extraData);
		
		// Runs after playback starts, so the alarm begins before the rows are built.
		showReminders();
		

		
		// The tracker is read only in onResume, and only when it is non-null.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		tracker = application.getDefaultTracker();

    }





	@Override
	protected void onDestroy() {
		stopSound();
		super.onDestroy();
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (tracker != null) {
			tracker.setScreenName(tag);
			tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		}
	}
	
	
	
}
