/*
 * Popup that shows one calendar cell's summary, taken from a CellDay passed in the "data" extra.
 * onCreate wires the close and detail buttons, shows a banner ad, plays the default alarm ringtone
 * on reminder launches, then passes the cell's pipe-delimited popup string to populateRows. The
 * detail button opens DetailScreen with the cell's DayDetailObject and closes the popup.
 */
package com.mellerel.kalenderbali.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.listener.TouchFeedbackListener;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.CellDay;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DetailPopupScreen extends Activity implements View.OnClickListener{

	private String tag="DetailPopupScreen", screenName = "DetailPopupScreen";
	private String popupData = null;
	private LinearLayout row;
	private LinearLayout rowContainer;
	private LayoutInflater inflater;
	private ImageView closeButton,detailButton;
	private CellDay cellDay = null;
	private RelativeLayout adsWrapper;
	private Context context;
	private Ringtone ringtone;

	/**
	 * popupData has the form "title|entry|entry"; the split uses the class [|] because a bare |
	 * means alternation in a regex. An entry with a colon, such as "Wuku:Sinta", becomes a
	 * two-column popup_row, and one without, such as "Purnama", becomes a one-line popup_row_2;
	 * only the first two colon parts are shown. A null string, left when the extra is missing or
	 * unreadable, adds no rows and leaves the title unchanged.
	 */
	private void populateRows(){
		if(popupData==null) return;


		String data[] = popupData.split("[|]");
		String strValues[];

		((TextView) findViewById(R.id.title)).setText(data[0]);

		for(int i=1;i<data.length;i++){
			strValues = data[i].split("[:]");

			if(strValues.length>1){
				 row =(LinearLayout) inflater.inflate(R.layout.popup_row, null);
				((TextView) row.findViewById(R.id.text_left)).setText( strValues[0]);
				((TextView) row.findViewById(R.id.text_right)).setText( strValues[1]);
				rowContainer.addView(row);
			}else{
				row =(LinearLayout) inflater.inflate(R.layout.popup_row_2, null);
				((TextView) row.findViewById(R.id.title_bottom)).setText( strValues[0]);
				rowContainer.addView(row);
			}
		}
	}

	/**
	 * Stops the ringtone only on reminder launches, where onCreate started it; any error is
	 * ignored so the popup still closes.
	 */
	public void cancelActivity(View v){
		if(getIntent().getBooleanExtra("is_reminder", false)){
			try{
				ringtone.stop();
			}catch(Exception e){}	
		}
		
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the detail button is registered with this listener; the close button gets a touch
		// listener alone.
		// Without a readable cell there is no day to open.
		if (v==detailButton && cellDay != null) {
				DayDetailObject dayObject = cellDay.getDayObject();
				DebugLogger.warning(screenName, "DayObject: "+BaliCalendar.wukuNames[dayObject.getTgl().wuku-1]);
				Intent i = new Intent(this, DetailScreen.class);
				i.putExtra("dayobject", dayObject);
				// The popup finishes right after starting DetailScreen, so going back from the
				// detail screen does not return to it.
				startActivity(i);

				// close popup
				finish();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getIntent().getBooleanExtra("isfullscreen",true);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_detail);
        this.context = this;
        
		adsWrapper = (RelativeLayout) findViewById(R.id.adsWrapper);
		CommonViews.showAdMobBanner(this.context,adsWrapper);

		closeButton = (ImageView) findViewById(R.id.btn_close);
		closeButton.setOnTouchListener(new TouchFeedbackListener(this));
		detailButton = (ImageView) findViewById(R.id.btn_detail);
		detailButton.setOnTouchListener(new TouchFeedbackListener(this));
        detailButton.setOnClickListener(this);

        rowContainer = (LinearLayout) findViewById(R.id.row_container);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Plays the system default alarm sound once; any failure is ignored and leaves ringtone
        // null, which cancelActivity's catch tolerates.
        if(getIntent().getBooleanExtra("is_reminder", false)){
        	try
    		{
		    	Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		    	ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
		    	ringtone.play();		    	
    		}catch(Exception e){}	
        }
        
        // A missing or wrong-typed extra is logged and leaves popupData null, so populateRows
        // returns early.
        try{
        	 cellDay = (CellDay) getIntent().getSerializableExtra("data");
        	 popupData = cellDay.getStrPopup();
        	 DebugLogger.warning(screenName, "di dalam popup: "+popupData);
        }catch(Exception e){
        	DebugLogger.debug(tag, e.toString());
        }
       

		populateRows();

	
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		tracker = application.getDefaultTracker();
    }


    
	@Override
	protected void onDestroy() {
		DebugLogger.warning(tag, "On destroyed receivedddddd");

		// The banner ad view is removed before the activity is torn down, and a reminder's ringtone
		// stops however the popup was left.
		CommonViews.removeAdView(this,adsWrapper);
		if (ringtone != null) ringtone.stop();
		super.onDestroy();
	}


	private Tracker tracker;

	@Override
	protected void onResume() {
		super.onResume();
		if (tracker != null) {
			tracker.setScreenName(screenName);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
	
	
	
}
