/*
 * Lets the user pick a saptawara, pancawara, wuku and year from spinners, then lists every day of
 * that year whose Balinese calendar values match all three. A submit click builds a BirthData from
 * the spinner positions. startSearch checks the year and runs findMatchingDates on a background
 * thread. That search refills the shared results Vector with a summary string followed by each
 * matching BaliDate. The handler then posts displayResults to the UI thread, which writes the
 * summary, adds one TextView per date and swaps the loading row for the result container. The
 * fragment also shows a banner ad and reports a screen view on each resume.
 */
package com.mellerel.kalenderbali.screen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

/**
 * Click handling is registered only on submitButton in setupSpinners, so this listener serves that
 * single button.
 */
public class BirthDateFragment extends Fragment implements View.OnClickListener {
	private Spinner pancawaraSpinner;
	private Spinner yearSpinner;
	private Spinner saptawaraSpinner;
	private Spinner wukuSpinner;
	private Button submitButton;
	private Calendar calendar;
	private LinearLayout contentLayout;
	private LinearLayout loadingContainer;
	private LinearLayout dateResultContainer;
	/**
	 * Used both as the DebugLogger tag and as the analytics screen name sent in onResume.
	 */
	private String logTag = "TanggalLahirScreen";
	private LinearLayout bdResultContainer;
    private Tracker analyticsTracker;
	/**
	 * Filled by the search thread and read by displayResults on the UI thread. Index 0 always
	 * holds the summary String and every later element is a BaliDate, and displayResults relies on
	 * that order when casting.
	 */
	private Vector<Object> results = new Vector<Object>();
	private String birthSummary;
    /**
     * Created while the fragment object is built, so it binds to that thread's Looper, and
     * everything posted through it runs there rather than on the search thread.
     */
    private Handler handler = new Handler();
	private AllRootView rootActivity;
	private RelativeLayout adsWrapper;

	public BirthDateFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The hosting context must be an AllRootView; any other activity makes this cast throw.
		// rootActivity is later used as the Context for adapters, dialogs and the result TextViews.
		this.rootActivity = (AllRootView) context;
	}

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
			onSubmitButtonClick(v);
		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object must be an AnalyticsApplication, otherwise this cast throws
        // before any view exists.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        analyticsTracker = application.getDefaultTracker();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.layout_container, container, false);
		adsWrapper = rootView.findViewById(R.id.adsWrapper);
		CommonViews.showAdMobBanner(getActivity(), adsWrapper);
		
		ScrollView scrollContainer = rootView.findViewById(R.id.scroll_container);
		// The form is inflated without a parent and then added by hand, so it scrolls inside the
		// shared container layout that also holds the ad wrapper.
		contentLayout = (LinearLayout) inflater.inflate(R.layout.tanggal_lahir_layout, null);
		scrollContainer.addView(contentLayout);

		bdResultContainer = contentLayout.findViewById(R.id.result_bd_container);

		loadingContainer = contentLayout.findViewById(R.id.container_loading);
		dateResultContainer = contentLayout.findViewById(R.id.result_date_container);

		setupSpinners();

		return rootView;

	}

	@Override
	public void onDestroy() {
//			hide ads
		CommonViews.removeAdView(rootActivity, adsWrapper);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The tracker can be null if the application returned none, in which case no screen view
		// is sent.
		if (analyticsTracker != null) {
            analyticsTracker.setScreenName(logTag);
            analyticsTracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
		}
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLogger.warning(logTag, "EXECUTE onSaveInstanceState");
        // Save our own state now
        outState.putSerializable("saved_calendar", calendar);
        // Both values are stored as Serializable. The Vector's elements are Strings and BaliDate
        // objects, which are GregorianCalendar instances and therefore serializable.
        outState.putSerializable("saved_otonan_data", results);
    }

    /**
	 * start quering selected dates after user select feature from menus
	 */
	private void startSearch(final BirthData data) {
		
		// The chosen year is compared with the current calendar year. For example, picking a year
		// after the current one shows the alert and starts no thread.
		Calendar cal = new GregorianCalendar();
		int nowYear = cal.get(Calendar.YEAR);
		DebugLogger.warning(logTag, "tahun compare: "
						+ "now: "+nowYear+"|data year: "+data.getYear());
		if (nowYear < data.getYear()) {
            CommonViews.showAlertDialog(this.rootActivity, "Tahun lahir tidak boleh lebih dari tahun hari ini.", "TUTUP", null);
            return;
        }
		// The loading row shows while a search runs; another submit then waits for its results,
		// as two threads would refill the shared results Vector together.
		if (loadingContainer.getVisibility() == View.VISIBLE) return;
		
		// The loading row is shown, the old result block is hidden and the earlier date rows are
		// cleared, so each search starts from an empty list.
		loadingContainer.setVisibility(View.VISIBLE);
		bdResultContainer.setVisibility(View.GONE);
		dateResultContainer.removeAllViews();
		
		//run in background thread
		Thread thread = new Thread() {
			@Override
			public void run() {

				try {
					// Any exception is only logged here. postResultsToUi still runs afterwards, so
					// displayResults shows whatever results holds at that point.
					findMatchingDates(data);
				} catch (Exception e) {
					DebugLogger.warning(logTag, "Error thread: " + e.toString());
					loadingContainer.setVisibility(View.GONE);
				}

				//set results on UI
				postResultsToUi();
			}
		};
		thread.start();
	}

    /**
	 * issue Runnable displayResults on the UI side
	 */
    private void postResultsToUi() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                displayResults();
            }
        });
    }

    /**
     * Static data from birth date
     */
    class BirthData {
        int saptawaraIndex;
        int pancawaraIndex;
        int wukuIndex;
        int year;

        BirthData(int saptawaraIndex, int pancawaraIndex, int wukuIndex, int year) {
            this.saptawaraIndex = saptawaraIndex;
            this.pancawaraIndex = pancawaraIndex;
            this.wukuIndex = wukuIndex;
            this.year = year;

        }

        public int getPancawara() {
            return pancawaraIndex;
        }

        public int getSaptawara() {
            return saptawaraIndex;
        }

        public int getYear() {
            return year;
        }

        public int getWuku() {
            return wukuIndex;
        }
    }

	/**
	 * find date matching our criteria 
	 * @param data selected saptawara, pancawara, wuku and year
	 */
	private void findMatchingDates(BirthData data) {
		
		// The scan starts on 1 January of the chosen year and walks forward one day at a time.
		Calendar cal = new GregorianCalendar(data.getYear(), Calendar.JANUARY, 1);
		com.mellerel.kalenderbali.util.BaliCalendar baliCalendar = new com.mellerel.kalenderbali.util.BaliCalendar();
		int initYear = data.getYear();
		// The Vector is cleared here so that entries from a previous search do not appear again in
		// the output.
		results.removeAllElements();

		// The summary is built from the same name arrays the spinners show and is stored first, so
		// displayResults can treat element 0 as text.
		birthSummary = BaliCalendar.saptawaraNames[data.getSaptawara()]+" - "+BaliCalendar.pancawaraNames[data.getPancawara()] +" - " + BaliCalendar.wukuNames[data.getWuku()] +" - "+ data.getYear();
		results.addElement(birthSummary);
		
		// initYear is refreshed from cal after each step, so the loop stops on the first day of
		// the next year. That gives 365 or 366 iterations.
		while (initYear <= data.getYear()) {
			BaliDate d = baliCalendar.computeWuku(new BaliDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE)));

			// BaliDate's wuku and pancawara are compared after subtracting one, while saptawara is
			// compared as is. A wuku of 1 therefore matches spinner position 0.
			if (d.wuku - 1 == data.getWuku()) {

				if (d.saptawara == data.getSaptawara() && d.pancawara - 1 == data.getPancawara())
				{
					DebugLogger.warning(logTag, "tgl: "+cal.getTime().toString()+"|wuku: "+BaliCalendar.wukuNames[d.wuku - 1]);
					results.addElement(d);
				}

			}

		    //move to next date
			cal.add(Calendar.DATE, 1);
            initYear = cal.get(Calendar.YEAR);
		}
	}

	/**
	 * setup dropdown menu
	 */
	private void setupSpinners() {
		// pancawara spinner
		pancawaraSpinner = contentLayout.findViewById(R.id.spinner_pancawara);
		List<String> pancawaraList = new ArrayList<String>();
		// Each list is copied in array order, so spinner position i shows the name at index i.
		for (int i = 0; i < BaliCalendar.pancawaraNames.length; ++i) {
			pancawaraList.add(BaliCalendar.pancawaraNames[i]);
		}

		ArrayAdapter<String> pancawaraAdapter = new ArrayAdapter<String>(rootActivity, android.R.layout.simple_spinner_item, pancawaraList);

		pancawaraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		pancawaraSpinner.setAdapter(pancawaraAdapter);

		// saptawara spinner
		saptawaraSpinner = contentLayout.findViewById(R.id.spinner_saptawara);
		List<String> saptawaraList = new ArrayList<String>();
		for (int i = 0; i < BaliCalendar.saptawaraNames.length; ++i) {
			saptawaraList.add(BaliCalendar.saptawaraNames[i]);
		}

		ArrayAdapter<String> saptawaraAdapter = new ArrayAdapter<String>(rootActivity, android.R.layout.simple_spinner_item, saptawaraList);

		saptawaraAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		saptawaraSpinner.setAdapter(saptawaraAdapter);

		// wuku spinner
		wukuSpinner = contentLayout.findViewById(R.id.spinner_wuku);
		List<String> wukuList = new ArrayList<String>();
		for (int i = 0; i < BaliCalendar.wukuNames.length; ++i) {
			wukuList.add(BaliCalendar.wukuNames[i]);
		}

		ArrayAdapter<String> wukuAdapter = new ArrayAdapter<String>(rootActivity, android.R.layout.simple_spinner_item, wukuList);

		wukuAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		wukuSpinner.setAdapter(wukuAdapter);

		// year spinner
		yearSpinner = contentLayout.findViewById(R.id.spinner_tahun);

		// create a year list ranging from 110 years ago to current year
		Calendar cal = new GregorianCalendar();
		// This covers 111 years, from 110 years ago up to the current year. With current year Y,
		// position 0 is Y-110 and the last position is Y.
		int startYear = cal.get(Calendar.YEAR) - 110;
		int endYear = cal.get(Calendar.YEAR);

		List<Integer> yearList = new ArrayList<Integer>();
		while (startYear <= endYear) {
			yearList.add(startYear++);
		}
		ArrayAdapter<Integer> yearAdapter = new ArrayAdapter<Integer>(rootActivity, android.R.layout.simple_spinner_item, yearList);

		yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		yearSpinner.setAdapter(yearAdapter);
		// Position 80 preselects the year Y-30.
		yearSpinner.setSelection(80);

		submitButton = contentLayout.findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);

	}

	/**
	 * called when we clicked "Submit" button
	 * 
	 * @param view
	 */
    public void onSubmitButtonClick(View view) {
	 // For an ArrayAdapter, getSelectedItemId returns the position, so these ids are the indices
	 // into the name arrays. The year instead comes from the Integer item itself.
	 int year = (Integer) yearSpinner.getSelectedItem();
	 int pancawaraIndex = (int) pancawaraSpinner.getSelectedItemId();
	 int saptawaraIndex = (int) saptawaraSpinner.getSelectedItemId();
	 int wukuIndex = (int) wukuSpinner.getSelectedItemId();

	 BirthData data = new BirthData(saptawaraIndex, pancawaraIndex, wukuIndex, year);

	 startSearch(data);

	}

	/**
	 * begin displaying results
	 */
	public void displayResults() {

		DebugLogger.warning(logTag, "d_otonan size: " + results.size());

		// The Vector is empty only if the search failed before the summary was added. In that case
		// nothing is written, but the loading row still hides below.
		if (results.size() > 0) {
			Enumeration<Object> e = results.elements();

			// print date matching our criteria like (1 Jan 2000, ...etc)
			int i = 0;
			while (e.hasMoreElements()) {
				GregorianCalendar gc;

				// The first element is the summary String and goes into the fixed otonan TextView.
				// Every later element becomes a new TextView row.
				if (i == 0) {
					String str = (String) e.nextElement();

					DebugLogger.warning(logTag, "Hasil: " + str);

					TextView otonan = contentLayout.findViewById(R.id.result_text_otonan);
					otonan.setText(str);
				} else {

					// The cast works because BaliDate is a GregorianCalendar, so the standard
					// Calendar fields give the Gregorian date.
					gc = (BaliDate) e.nextElement();

					int date = gc.get(Calendar.DAY_OF_MONTH);
					int year = gc.get(Calendar.YEAR);
					int month = gc.get(Calendar.MONTH);

					// Calendar.MONTH counts from 0, so monthNames is indexed from 0 for January.
					String displayString = " - " + date + " " + BaliCalendar.monthNames[month] + " " + year;

					DebugLogger.warning(logTag, "Tanggal: " + displayString);

					TextView tv = new TextView(rootActivity);
					tv.setTextAppearance(rootActivity, android.R.style.TextAppearance_Medium);
					tv.setText(displayString);
					dateResultContainer.addView(tv);
				}
				i++;

			} // end while (e.hasMoreElement())

			// update message according date found number
			// when empty found, we display error message
			TextView otonan_info = bdResultContainer.findViewById(R.id.tanggal_lahir_result_info);
			// A size of 1 means only the summary was found and no matching day, so the error text
			// is shown instead.
			if (results.size() > 1) {
				otonan_info.setText(R.string.tgl_lahir_info);
			} else {
				otonan_info.setText(R.string.tgl_lahir_info_error);
			}
			
		} // end if results.size()

      // This runs even for an empty Vector, so the loading row never stays visible after a search
      // ends.
      loadingContainer.setVisibility(View.GONE);
	 bdResultContainer.setVisibility(View.VISIBLE);
	}

}
