/*
 * Lets the user pick a wuku from one spinner and a year from a hundred-year spinner, then lists
 * the dates found for that pair, grouped by month, under a description of the chosen wuku. The
 * submit button and every result row share onClick. The button reads both spinners into
 * selectedYear and selectedAad and calls runSearch, which hands them to AyuningDewasaFinder; when
 * its listener fires, showResults renders the dates. Tapping a date row opens DetailScreen with
 * that row's Calendar. onCreateView must run before any click, because it binds every view these
 * methods touch.
 */
package com.mellerel.kalenderbali.screen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.BalineseWukuData;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.listener.TouchFeedbackListener;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.util.AyuningDewasaFinder;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class AlaAyuningDewasaFragment extends Fragment implements View.OnClickListener {
	private String logTag = "AlaAyuningDewasaFragment";
	/**
	 * Set in onAttach and used as the context for adapters, inflation and starting activities, and
	 * for the action bar and drawer state.
	 */
	private AllRootView rootActivity;
	private int selectedYear;
	/**
	 * Index into the BalineseWukuData arrays; it lines up with wukuDescriptions because the
	 * spinner lists wukuNames in array order.
	 */
	private int selectedAad;
	private Button submitButton;
	private Spinner aadSpinner;
	private Spinner yearSpinner;
	private LinearLayout resultContainer;
	private TextView detailText;
	private CardView detailCard;
	private ProgressBar progressBar;
	private RelativeLayout adsWrapper;

	private Tracker tracker;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity is not an AllRootView.
		rootActivity = (AllRootView) activity;
		// Needed so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
		setHasOptionsMenu(true);
	}
	
	private void showDetail() {
		// Indexes wukuDescriptions with the spinner position, which assumes it has the same order
		// and length as wukuNames.
		detailText.setText(BalineseWukuData.wukuDescriptions[selectedAad]);
		detailCard.setVisibility(View.VISIBLE);
	}
	
	private void setupSpinners(View rootView){
		aadSpinner = (Spinner) rootView.findViewById(R.id.aad_spinner);
		List<String> wukuList = new ArrayList<String>();
		DebugLogger.debug(logTag, "total aad: " + BalineseWukuData.wukuNames.length);
		// Names are copied in order, so spinner position i is wuku index i.
		for (int i = 0; i < BalineseWukuData.wukuNames.length; i++) {
			wukuList.add(BalineseWukuData.wukuNames[i]);
		}
		ArrayAdapter<String> aadAdapter = new ArrayAdapter<String>(rootActivity,
		        android.R.layout.simple_spinner_item, wukuList);
		// Specify the layout to use when the list of choices appears
		aadAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		aadSpinner.setAdapter(aadAdapter);
		
		yearSpinner = (Spinner) rootView.findViewById(R.id.tahun_spinner);
		Calendar c = new GregorianCalendar();
		// With current year Y, the list runs from Y-50 to Y+50 inclusive, 101 entries, and index 0
		// is Y-50.
		int ys = c.get(Calendar.YEAR) - 50;
		int ye = (c.get(Calendar.YEAR) + 50);
		List<Integer> yearList = new ArrayList<Integer>();
		for (int i = ys; i <= ye; i++) {
			yearList.add(i);
		}
		ArrayAdapter<Integer> yearAdapter = new ArrayAdapter<Integer>(rootActivity,
		        android.R.layout.simple_spinner_item, yearList);
		// Specify the layout to use when the list of choices appears
		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(yearAdapter);
		// Index 50 is the current year, because the list starts 50 years earlier.
		yearSpinner.setSelection(50);
		
		submitButton = (Button) rootView.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
	}
	
	public void onSubmitButtonClick (View view) {
		// The adapter holds Integer items, so the selected item unboxes straight to the year.
		selectedYear = (Integer) yearSpinner.getSelectedItem();
		// For an ArrayAdapter the item id equals the position, so this is the wuku index.
		selectedAad = (int) aadSpinner.getSelectedItemId();
		runSearch();
	}
	
	private void runSearch () {
		// Old result cards and the detail card are cleared before each search, and the progress
		// bar stays up until the listener reports back.
		resultContainer.setVisibility(View.GONE);
		resultContainer.removeAllViews();
		detailCard.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		AyuningDewasaFinder adf = new AyuningDewasaFinder(rootActivity);
		adf.setYear(selectedYear);
		adf.setHariIndex(selectedAad);
		adf.setCalendarListener(new AyuningDewasaFinder.CalendarResultListener() {
			@Override
			public void onDatesFound(ArrayList<Calendar> items) {
				DebugLogger.debug(logTag, "JUMLAH HASIL HARI: " + items.size());
				// The progress bar is hidden only here, so it stays visible until the finder calls
				// back.
				progressBar.setVisibility(View.GONE);
				showResults(items);
			}
		});
		// Called last, after year, index and listener are all set on the finder.
		adf.findCalendarDates();
	}
	
	public void showResults (ArrayList<Calendar> items) {
		showDetail();
		LinearLayout divisionContainer = null;
		// 99 is never a Calendar month (0 to 11), so the first date always opens a new month card.
		int lastM = 99;
		DebugLogger.warning(logTag, "size: " + items.size());
		// For an empty result the container stays GONE, but the wuku description is still shown.
		if (items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				Calendar cal = items.get(i);
				int month = cal.get(GregorianCalendar.MONTH);
				DebugLogger.debug(logTag, "No: " + i + " ==> " + cal.getTime().toString());
				// A new card starts whenever the month differs from the previous date's month;
				// months 0, 0, 2 give two cards, and a month that returns after another would get
				// a second card.
				if (month != lastM) {
					CardView cv = (CardView) LayoutInflater.from(rootActivity).inflate(R.layout.ala_ayuning_card_row, null);
					divisionContainer = (LinearLayout) cv.findViewById(R.id.date_container);
					TextView monthText = (TextView) cv.findViewById(R.id.tv_bulan);
					monthText.setText(BaliCalendar.monthNames[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR));
					resultContainer.addView(cv);
				}
				if (divisionContainer != null) {
					String  ad = cal.get(Calendar.DAY_OF_MONTH)
							        + " " + BaliCalendar.monthNames[month]
									+ " " + cal.get(Calendar.YEAR);
					TextView tv = new TextView(rootActivity);
					int pd = CommonUtils.pxToDp(rootActivity, 20);
					tv.setPadding(pd, pd, pd, pd);
					tv.setText(ad);
					tv.setClickable(true);
					// The row keeps its Calendar as its tag so onClick can pass it to
					// DetailScreen.
					tv.setTag(cal);
					tv.setTypeface(Typeface.DEFAULT_BOLD);
					tv.setTextAppearance(rootActivity, R.style.TextAppearance_AppCompat_Medium);
					tv.setOnTouchListener(new TouchFeedbackListener(rootActivity));
					tv.setOnClickListener(this);
					divisionContainer.addView(tv);
				}
				lastM = month;
			}
			resultContainer.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View view) {
		// Button is a TextView subclass, so the submit check must come before the instanceof
		// branch or the button would be read as a date row.
		if (view == submitButton) onSubmitButtonClick(view);
        else if (view instanceof TextView) {
			TextView tv = (TextView) view;
			Calendar cal = (Calendar) tv.getTag();
			Intent intent = new Intent(rootActivity, DetailScreen.class);
			// Calendar is Serializable, so it travels as a serializable extra.
			intent.putExtra("calendar", cal);
			rootActivity.startActivity(intent);
        } 
		
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Every view field is bound before setupSpinners, and all of them before any search can
		// run.
		View rootView = inflater.inflate(R.layout.pencarian_ala_ayuning_dewasa, container, false);
		adsWrapper = (RelativeLayout) rootView.findViewById(R.id.adsWrapper);
		CommonViews.showAdMobBanner(this.getActivity(), adsWrapper);
		resultContainer = (LinearLayout) rootView.findViewById(R.id.result_aad_container);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		rootActivity.getSupportActionBar().setTitle("ALA AYUNING DEWASA");
		detailText = (TextView) rootView.findViewById(R.id.tv_detail);
		detailCard = (CardView) rootView.findViewById(R.id.card_view_detail);
		setupSpinners(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		// Removes the banner added in onCreateView from the same wrapper.
		CommonViews.removeAdView(rootActivity, adsWrapper);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The tracker is obtained in onCreate; the null check skips tracking if none was returned.
		if (tracker != null) {
			tracker.setScreenName(logTag);
			tracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}
	
	@Override 
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		DebugLogger.warning(logTag, "EXECUTE onSaveInstanceState");
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException unless the application is an AnalyticsApplication.
		AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
		tracker = application.getDefaultTracker();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.aad_daftar_menu, menu);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu){
		super.onPrepareOptionsMenu(menu);
		// Hide menu items if the drawer is open
		boolean drawerOpen = rootActivity.isDrawerOpen();
		// The list menu item is hidden while the navigation drawer is open.
		menu.findItem(R.id.menu_list_aad).setVisible(!drawerOpen);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_list_aad:
				// Opens the list screen as a separate activity rather than replacing this
				// fragment.
				Intent ladIntent = new Intent(rootActivity, AlaAyuningDewasaListScreen.class);
				rootActivity.startActivity(ladIntent);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
