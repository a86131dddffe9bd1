/*
 * Lets the user pick a sasih, a moon-phase entry and a year, then scans every day of that year on
 * a worker thread for matching Balinese lunar dates and lists them. onSubmitButtonClick builds an
 * OdalanQuery from the spinner positions, and searchOdalan shows the loading view and starts the
 * thread. loadOdalanDates fills resultItems, and postDisplayResults then hands control back to the
 * UI thread, where displayResults renders the dates and collects them into selectedDates.
 * onReminderButtonClick passes resultTitle and selectedDates to an AddReminderDialog, so the
 * reminder always reflects the most recent displayed search.
 */
package com.mellerel.kalenderbali.screen;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.AddReminderViewObject;
import com.mellerel.kalenderbali.object.PuraObject;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.view.AddReminderDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

public class OdalanScreenSasih extends FragmentActivity {

	private String logTag = "OdalanScreenSasih";
	private LinearLayout bdContainer;
	private LinearLayout loadingContainer;
	private LinearLayout dateContainer;
	/* Odalan result vector: title first, then the found dates */
	private Vector<Object> resultItems = new Vector<Object>();
	/**
	 * Set by loadOdalanDates and also stored as the first element of resultItems;
	 * onReminderButtonClick reuses it as the reminder text, so it is null until a search has run.
	 */
	private String resultTitle;
	
	/**
	 * Positions in sasihSpinner and rainanSpinner index directly into sasihNames and
	 * moonPhaseNames, while yearSpinner holds Integer items that are read by value.
	 */
	private Spinner yearSpinner,sasihSpinner,rainanSpinner;
	
	/**
	 * Optional temple from the launch intent; when present, its stored sasih and moon phase
	 * preselect the spinners.
	 */
	private PuraObject pura;
	private Calendar savedCalendar;
	
	/* This is for event handler, post to UI */
	private Handler handler = new Handler();
	
	private Tracker tracker;
	
	/**
	 * Dates of the last displayed result, each set to the start of its day; displayResults
	 * replaces this with a new list on every run, and it is handed to the reminder dialog.
	 */
	ArrayList<Calendar> selectedDates = new ArrayList<Calendar>();
	
	/**
	 * Holder for one search: sasih and rainan are spinner positions, and year is the Gregorian
	 * year to scan.
	 */
	class OdalanQuery {
		int sasih, rainan, year;
		OdalanQuery(int sasih, int rainan, int year) {
			this.sasih = sasih;
			this.rainan = rainan;
			this.year = year;
		}

		public int getRainan() {
			return rainan;
		}

		public int getSasih() {
			return sasih;
		}

		public int getYear() {
			return year;
		}
	}
	
	/**
	 * Starts at 1 January of the query year and checks each day until the calendar rolls into the
	 * next year, so 365 or 366 days are computed. It runs on the worker thread started by
	 * searchOdalan.
	 */
	private void loadOdalanDates(OdalanQuery query) {
		Calendar date = new GregorianCalendar(query.getYear(),Calendar.JANUARY,1);
		// Fully qualified because the imported BaliCalendar is the name-table class in the parent
		// package; this one performs the date computations.
		com.mellerel.kalenderbali.util.BaliCalendar calculator = new com.mellerel.kalenderbali.util.BaliCalendar();
		int currentYear = query.getYear();
		// Clearing first keeps a new search from appending to the previous result set.
		resultItems.removeAllElements();
		resultTitle = com.mellerel.kalenderbali.BaliCalendar.moonPhaseNames[query.getRainan()] + " - " + 
					  BaliCalendar.sasihNames[query.getSasih()] + " - " +
					  query.getYear();
		
		DebugLogger.debug(logTag, resultTitle);
		
		resultItems.addElement(resultTitle);
		
		// Rainan position 0 is searched as moonPhase 1 and every other position as moonPhase 0, so
		// only these two phase values are ever matched.
		int searchRainan=0;
		if (query.getRainan()==0){
			searchRainan = 1;
		}
		while (currentYear==query.getYear()) {
			// Each day goes through wuku, lunar and holiday computation in that order, and each
			// step takes the BaliDate returned by the previous one.
			BaliDate balidate = calculator.computeWuku(new BaliDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE)));
			balidate = calculator.computeLunar(balidate);
			balidate = calculator.computeHolidays(balidate);
			// BaliDate.sasih is one higher than the spinner position: choosing position 0 matches
			// days whose sasih is 1.
			if (balidate.moonPhase == searchRainan && (balidate.sasih -1) == query.getSasih() ) {
				resultItems.addElement(balidate);
			}
			date.add(Calendar.DATE, 1);
			// Reading the year after the increment is what ends the loop, since adding a day to 31
			// December gives 1 January of the next year.
			currentYear = date.get(Calendar.YEAR);
		}
	}
	
	/**
	 * Handle query button
	 * @param view
	 */
	public void onSubmitButtonClick(View view) {
		// The year spinner holds Integer items, so the value itself is used; the other two use
		// getSelectedItemId, which for an ArrayAdapter is the item position.
		int queryYear = (Integer) yearSpinner.getSelectedItem();
		int querySasih = (int) sasihSpinner.getSelectedItemId();
		int queryRainan = (int) rainanSpinner.getSelectedItemId();
		DebugLogger.warning(logTag, "TAHUN: "+queryYear+"|SASIH: "+querySasih+"|RAINAN: "+queryRainan);
		searchOdalan(new OdalanQuery(querySasih, queryRainan,queryYear));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.odalan_sasih_layout);
		
		bdContainer = (LinearLayout) findViewById(R.id.result_bd_container);
		loadingContainer = (LinearLayout) findViewById(R.id.container_loading);
		dateContainer = (LinearLayout) findViewById(R.id.result_date_container);
		Bundle extras = getIntent().getExtras();
		if(extras !=null)
		{
			// pura must be read before initSpinners, which uses it to preselect values.
			pura = (PuraObject) extras.getSerializable("puraobject");
		}
		
		initSpinners();
		
		/* Google Analytics Tracker*/
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		tracker = application.getDefaultTracker();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (tracker != null){
			tracker.setScreenName(logTag);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	@Override
	public void onBackPressed() {
		// Back is forwarded to the activity this screen is embedded in, so it acts on the tab
		// container rather than on this tab alone.
		getParent().onBackPressed();
	}

	private void initSpinners() {
		/* SASIH */
		sasihSpinner = (Spinner)findViewById(R.id.spinner_sasih);
		List<String> list = new ArrayList<String>();
		for (int i=0; i<BaliCalendar.sasihNames.length; i++) {
			list.add(BaliCalendar.sasihNames[i]);
		}
		ArrayAdapter<String> adp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		sasihSpinner.setAdapter(adp);
		if(pura!=null){
			// The temple's stored sasih is used directly as a spinner position, while its
			// moon-phase value below is one-based and shifted down by one.
			sasihSpinner.setSelection(pura.getOda_sasih());
		}
		
		/* RERAINAN */
		rainanSpinner = (Spinner)findViewById(R.id.spinner_rerainan);
		list = new ArrayList<String>();
		for (int i=0; i<com.mellerel.kalenderbali.BaliCalendar.moonPhaseNames.length; i++) {
			list.add(com.mellerel.kalenderbali.BaliCalendar.moonPhaseNames[i]);
		}
		adp = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
		adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
		rainanSpinner.setAdapter(adp);
		if(pura!=null){
			// A stored value of 1 selects position 0, and 2 selects position 1.
			rainanSpinner.setSelection(pura.getOda_purnama_tilem()-1);
		}
		/* TAHUN */
		yearSpinner = (Spinner) findViewById(R.id.spinner_tahun);
		Calendar calendar = new GregorianCalendar();
		// Offers seven years, from last year through five years ahead; position 1 makes the
		// current year the default.
		int startYear = calendar.get(Calendar.YEAR) - 1;
		int endYear = startYear + 6;
		List<Integer> years = new ArrayList<Integer>();
		for (int i=startYear; i<=endYear; i++){
			years.add(i);
		}
		ArrayAdapter<Integer> dataAdapterYear = new ArrayAdapter<Integer>(this,
				android.R.layout.simple_spinner_item, years);
		dataAdapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(dataAdapterYear);
		yearSpinner.setSelection(1);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		DebugLogger.warning(logTag, "EXECUTE onSaveInstanceState");
		outState.putSerializable("saved_calendar", savedCalendar);
		// The result Vector is saved whole, with the title and the BaliDates together under one
		// key.
		outState.putSerializable("saved_otonan_data", resultItems);
	}

	/**
	 * Handle reminder button
	 * @param view
	 */
	public void onReminderButtonClick(View view) {
		AddReminderDialog d = new AddReminderDialog();
		// Uses resultTitle and selectedDates from the last displayed search; selectedDates holds
		// one calendar per listed date.
		d.setReminderData(new AddReminderViewObject("Reminder Odalan","[ODALAN]","["+resultTitle+"]",selectedDates));
        d.show(getSupportFragmentManager(), logTag);
	}
	
	
	private void postDisplayResults() {
		// handler was created on the main thread along with this activity, so the Runnable runs
		// there, where views may be changed.
		handler.post(new Runnable() {
			@Override
			public void run() {
				displayResults();
			}
		});
	}
	
	private void searchOdalan(final OdalanQuery query) {
		// A submit while a search still runs is ignored, as two threads would refill the shared
		// results together.
		if (loadingContainer.getVisibility() == View.VISIBLE) return;
		// The visibility of the loading view also serves as the busy flag tested just above.
		loadingContainer.setVisibility(View.VISIBLE);
		bdContainer.setVisibility(View.GONE);
		// Old date rows are removed before the thread starts, so the rows added by displayResults
		// do not stack below them.
		dateContainer.removeAllViews();
		Thread workerThread = new Thread() {
			public void run() {
				try {
					loadOdalanDates(query);
				} catch (Exception e) {
					DebugLogger.warning(logTag, "Error thread: "+e.toString());
					loadingContainer.setVisibility(View.GONE);
				}
				// This runs after a failure as well, so the display shows whatever resultItems
				// holds at that point.
				postDisplayResults();
			}
		};
		workerThread.start();
	}
	
	public void displayResults() {
		/* Empty selection data for AddReminderDialog */
		selectedDates = new ArrayList<Calendar>();
		DebugLogger.warning(logTag, "d_otonan size: "+resultItems.size());
		int counter = 0;
		if (resultItems.size() > 0) {
			Enumeration<Object> e = resultItems.elements();
			while (e.hasMoreElements()) {
				// The first element is the title String and the rest are BaliDates, in the order
				// loadOdalanDates adds them; the casts depend on this.
				if (counter==0) {
					String title = (String)e.nextElement();
					DebugLogger.warning(logTag, "Hasil: "+title);
					TextView resultText = (TextView) findViewById(R.id.result_text_otonan);
					resultText.setText(title);
				} else {
					BaliDate date = (BaliDate)e.nextElement();
					// Add to selection for AddReminder
					GregorianCalendar selection = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
					selectedDates.add(selection);
					int day = date.get(Calendar.DATE);
					int year = date.get(Calendar.YEAR);
					int month = date.get(Calendar.MONTH);
					// Calendar months are zero-based, so month indexes monthNames directly; for
					// example, a March date gives 2.
					String dateString = " - "+day+" "+com.mellerel.kalenderbali.BaliCalendar.monthNames[month]+" "+year;
					DebugLogger.warning(logTag, "Tanggal: "+dateString);
					TextView textView = new TextView(this);
					textView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
					textView.setText(dateString);
					dateContainer.addView(textView);
				}
				counter++;
			}
		}
		loadingContainer.setVisibility(View.GONE);
		bdContainer.setVisibility(View.VISIBLE);
		/* Means only found result date title, so no results */
		if (counter == 1) {
			// A counter of 1 means the title was read but no date followed, so the reminder button
			// is hidden because there is nothing to remind.
			bdContainer.findViewById(R.id.add_to_reminder_button).setVisibility(View.INVISIBLE);
			TextView textView = new TextView(this);
			textView.setTextAppearance(this, android.R.style.TextAppearance_Medium);
			textView.setText("Odalan tidak ditemukan.");
			textView.setTextColor(Color.parseColor("red"));
			dateContainer.addView(textView);
		}else{
			// Shown again here because an earlier empty search may have hidden it.
			bdContainer.findViewById(R.id.add_to_reminder_button).setVisibility(View.VISIBLE);
		}
		
	}

}
