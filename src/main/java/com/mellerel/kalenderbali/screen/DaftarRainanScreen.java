/*
 * Shows the days of one month that have rainan entries, as a list. onCreate takes the month from
 * the "themonth" extra, titles the action bar with its name and year, and then calls
 * loadRainanList. That method scans BaliCalendar.wukuTable for CellDay cells in that month whose
 * popup text passes hasBareEntry, and hands the matches to a RainanAdapter. Tapping a row opens
 * DetailScreen with that day's DayDetailObject. The rainanDays list is shared by the scan, the
 * adapter and the click handler.
 */
package com.mellerel.kalenderbali.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.adapter.RainanAdapter;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.CellDay;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DaftarRainanScreen extends AppCompatActivity {
	private Context context;
	private ActionBar actionBar;
	public static String TAG = "DaftarRainanScreen";
	private RelativeLayout adsLayout;
	/**
	 * Starts as the current date. It is replaced by the "themonth" extra whenever extras exist,
	 * which sets it to null if that key is absent.
	 */
	private Calendar month = new GregorianCalendar();
	private ArrayList<CellDay> rainanDays = new ArrayList<CellDay>();
    private RecyclerView recyclerView;
    private RainanAdapter adapter;

	/**
	 * After loadRainanList runs, this holds the table that was scanned.
	 */
	private Object[][] cells = null;
	int startIndex = 0;
	int maxCells = 15;
	boolean loading = false;
    private Tracker tracker;

	private void closeScreen() {
		finish();
	}

	/**
	 * True when an entry after the first one in the popup text has no ":" part.
	 */
	private boolean hasBareEntry(String strPopup) {
		// Index 0 is skipped. For "a|b:c|d" the parts are "a", "b:c" and "d", and "d" has no
		// colon, so the result is true. For "a|b:c" it is false. A trailing "|" adds no part,
		// because split drops trailing empty strings.
		String[] odalanlist = strPopup.split("[|]");
		boolean adadata = false;
		for (int i = 1; i < odalanlist.length; i++) {
			if (odalanlist[i].split("[:]").length == 1) {
				adadata = true;
			}
		}
		return adadata;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		DebugLogger.warning(TAG, "ON CREATE DETECTEDDDDDDDDDD");
		setContentView(R.layout.rainan_layout);

		//ENABLE THE BACK BUTTON ON ACTION BAR
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);

        CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));

		adsLayout = (RelativeLayout) findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(this, adsLayout);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			month = (Calendar) extras.getSerializable("themonth");
		}

		String tanggal = "";
		if (month != null) {

			// Calendar.MONTH is zero-based, so January reads index 0 of monthNames.
			tanggal = BaliCalendar.monthNames[month.get(Calendar.MONTH)]
					.toUpperCase(Locale.ENGLISH)
					+ " " + month.get(Calendar.YEAR);
		}

		// When month is null the title is only a single space.
		actionBar.setTitle(" " + tanggal.toUpperCase(Locale.ENGLISH));
		if (savedInstanceState != null) {
			if (savedInstanceState.getSerializable("data") != null) {
				rainanDays = (ArrayList<CellDay>) savedInstanceState
						.getSerializable("data");

			}

		}

		// This runs after the restore above. It clears rainanDays before rescanning whenever both
		// the table and the month exist.
		loadRainanList();

        // The tracker is fetched last. onResume guards against it still being null.
        tracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
    }

    /**
     * Collects the days of this month that have rainan from the wuku table and shows them in the list.
     */
    private void loadRainanList() {

        cells = BaliCalendar.wukuTable;
        // Without a table or a month there is nothing to list, and the list stays empty.
        if (cells == null || month == null) return;

        rainanDays.clear();
        // Only rows 0 to 6 and columns 0 to 7 are read, so the table must be at least 7 by 8.
        // Cells that are not CellDay are skipped.
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 8; j++) {
                if (cells[i][j] instanceof CellDay) {
                    CellDay cd = (CellDay) cells[i][j];
                    DebugLogger.warning(TAG, "cd getmonth: " + (cd.getDayObject().getTgl().get(Calendar.MONTH))+ "|cal getmonth: " + month.get(Calendar.MONTH));
                    // Only the month is compared, not the year.
                    if ((cd.getDayObject().getTgl().get(Calendar.MONTH)) == month.get(Calendar.MONTH)) {
                        String strPopup = cd.getStrPopup();

                        DebugLogger.warning(TAG, "Strpopup: "+ strPopup);
                        // The list keeps the table's row-by-row order.
                        if(hasBareEntry(strPopup))rainanDays.add(cd);
                    }
                }
            }
        }

        recyclerView = findViewById(R.id.listViewData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RainanAdapter(rainanDays);
        recyclerView.setAdapter(adapter);

        // The position indexes rainanDays directly, since the adapter was built on that same list.
        adapter.setOnItemClickListener((view, position) -> {
            DayDetailObject item = rainanDays.get(position).getDayObject();
            Intent intent = new Intent(context, DetailScreen.class);
            intent.putExtra("dayobject", item);
            context.startActivity(intent);
        });

    }

    @Override
	protected void onDestroy() {
		DebugLogger.warning(TAG, "On destroyed receivedddddd");
        // The banner is removed from adsLayout before the activity's own teardown.
        CommonViews.removeAdView(this, adsLayout);
		super.onDestroy();
	}

	public void onMenuButtonClick(View v) {

		closeScreen();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// action bar home button clicked; go back
			super.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        if (tracker != null) {
            tracker.setScreenName(TAG);
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
	}

	/**
	 * Moves the view down by its own height over 2000 ms. Fill-after keeps it at the end position.
	 */
	public void slideToBottom(View view) {
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0,
				view.getHeight());
		animate.setDuration(2000);
		animate.setFillAfter(true);
		view.startAnimation(animate);
	}

	public void slideToTop(View view) {
		TranslateAnimation animate = new TranslateAnimation(0, 0, 0,
				-view.getHeight());
		animate.setDuration(500);
		animate.setFillAfter(true);
		view.startAnimation(animate);
		// Visibility is set to GONE right after starting the 500 ms upward slide, without waiting
		// for the slide to finish.
		view.setVisibility(View.GONE);
	}

}
