/*
 * Hosts the pawukon-based and sasih-based odalan search screens as two tabs, each an activity
 * embedded through a LocalActivityManager. An optional temple from the launch intent is forwarded
 * to both tabs, and it also titles the action bar and picks the opening tab. The embedded
 * activities get no lifecycle calls of their own, so this activity forwards its create, pause,
 * resume and destroy callbacks to the manager.
 */
package com.mellerel.kalenderbali.screen;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.object.PuraObject;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class OdalanScreenTabbed extends AppCompatActivity {

    private TabHost tabHost;
	private LocalActivityManager activityManager;
	private RelativeLayout adsWrapper;
	private ActionBar actionBar;
	private TextView titleView;
	private Tracker tracker;
	private PuraObject pura;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_odalan_container);

        /* Setup Action Bar */
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Odalan");

		/* Start Tab */
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		activityManager = new LocalActivityManager(this, false);
		// Dispatching create before setup gives the saved state to the manager before the tab host
		// starts any tab activity.
		activityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(activityManager);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			/* Get puraobject data passed in the intent */
			pura = (PuraObject) extras.getSerializable("puraobject");
			// override action bar title with Pura's name
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(R.layout.actionbar_title_multiline_layout);
			titleView = (TextView)findViewById(R.id.action_bar_title);
			// Replaces the plain title set above with the temple's name, shown in the custom
			// multiline title layout.
			titleView.setText("Odalan "+pura.getP_name());
			
		}

		TabHost.TabSpec pawukonTab = tabHost.newTabSpec("First");
		pawukonTab.setIndicator("Berdasarkan Pawukon");
		Intent pawukonIntent = new Intent(this, OdalanScreenPawukon.class);
		if (pura!=null){
			// OdalanScreenSasih reads the temple under this same key to preselect its spinners.
			pawukonIntent.putExtra("puraobject", pura);
		}
		pawukonTab.setContent(pawukonIntent);

		TabHost.TabSpec sasihTab = tabHost.newTabSpec("Second");
		sasihTab.setIndicator("Berdasarkan Sasih");
		Intent sasihIntent = new Intent(this, OdalanScreenSasih.class);
		if (pura!=null){
			sasihIntent.putExtra("puraobject", pura);
		}
		sasihTab.setContent(sasihIntent);

		/** Add the tabs to the TabHost to display. */
		tabHost.addTab(pawukonTab);
		tabHost.addTab(sasihTab);
		
		if (pura!=null) {
			// An odalan type of 2 opens the sasih tab at index 1, and any other type opens the
			// pawukon tab. Without a temple, the tab host keeps its default tab.
			if(pura.getOda_type() == 2){
				tabHost.setCurrentTab(1);
			}else{
				tabHost.setCurrentTab(0);
			}
		}

		// The wrapper is kept in a field so onDestroy can remove the ad view.
		CommonViews.showAdMobBanner(this, adsWrapper = (RelativeLayout)findViewById(R.id.adsWrapper));
		
		/* Google Analytics Tracker */
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		tracker = application.getDefaultTracker();
		
		// Set Status BAR Color
		CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));
	}

	@Override
	protected void onDestroy() {
		CommonViews.removeAdView(this, adsWrapper);
		// isFinishing tells the manager whether the embedded activities are being finished for
		// good.
		activityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Pause and resume are forwarded so the visible tab activity pauses and resumes together
		// with this one.
		activityManager.dispatchPause(isFinishing());
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		activityManager.dispatchResume();
		
		if (tracker != null){
			tracker.setScreenName(getClass().getSimpleName());
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		final int itemId = menuItem.getItemId();
		switch (itemId) {
		case android.R.id.home:
			// The up arrow behaves like the back key.
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
