/*
 * Finds otonan dates for a birth date: the birth date's saptawara, pancawara and wuku are
 * computed, then later days are scanned one at a time for the same three values. The date label
 * and submit button set the date and start the search; searchOtonan runs searchByPawukon or
 * searchBySasih on a worker thread, chosen by the spinner, and both refill the shared d_otonan
 * vector with a header string followed by BaliDate matches. displayResults then draws them on the
 * Handler's thread and collects the dates handed to the reminder dialog. selectedDate and d_otonan
 * go into saved state, so a recreated view redraws results without searching again.
 */
package com.mellerel.kalenderbali.screen;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.AddReminderViewObject;
import com.mellerel.kalenderbali.object.Wuku;
import com.mellerel.kalenderbali.util.BaliCalendar;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.util.CalendarUtil;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.AddReminderDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

public class OtonanFragment extends Fragment implements View.OnClickListener {
    /**
     * Birth date the search starts from, set from arguments, the picker or saved state; it is also
     * the reference point for the otonan number shown on each row.
     */
    private Calendar selectedDate;

    private AllRootView activity;
    private Spinner spinner;
    private ArrayAdapter<String> spAdapter;


    // Resultview
    private LinearLayout resultLayout;

    private LinearLayout resultContainer;
    private LinearLayout resultDateContainer;
    private LinearLayout loadingContainer;

    private TextView d_date;
    private Button bt_submit;
    private Button btReminder;

    private RelativeLayout adsWrapper;

    private Tracker tracker;
    private String screenName = "OtonanScreen";

    // d_otonan data
    private Vector<Object> d_otonan = new Vector<Object>();

    // result header
    private String hasil_otonan;

    //Handler
    private Handler handler = new Handler();

    //Posisi spinner_ke yang dipilih
    private int spinner_ke = 0;


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Cast host is used as the Context for views and dialogs and supplies the fragment manager
        // for the reminder dialog.
        this.activity = (AllRootView) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Get tracker.
        tracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_container, container, false);

        ScrollView scroll_container = (ScrollView) rootView.findViewById(R.id.scroll_container);

        //resultLayout otonan
        resultLayout = (LinearLayout) inflater.inflate(R.layout.otonan_layout, null);
        scroll_container.addView(resultLayout);


        resultContainer = (LinearLayout) resultLayout.findViewById(R.id.result_otonan_container);

        d_date = (TextView) resultLayout.findViewById(R.id.otonan_date);
        d_date.setOnClickListener(this);

        bt_submit = (Button) resultLayout.findViewById(R.id.bt_submit);
        bt_submit.setVisibility(View.VISIBLE);
        bt_submit.setOnClickListener(this);

        btReminder = (Button) resultLayout.findViewById(R.id.add_to_reminder_button);
        btReminder.setVisibility(View.GONE);
        btReminder.setOnClickListener(this);

        spinner = (Spinner) resultLayout.findViewById(R.id.spinner_ke);
        List<String> list = new ArrayList<>();

        //populate list
        int i_tmp = 0;
        // Builds 201 items, "Pilih" at position 0 and then "1" to "200", so a position equals the
        // otonan number it displays.
        while (i_tmp <= 200) {
            if (i_tmp == 0)
                list.add("Pilih");
            else
                list.add(i_tmp + "");
            i_tmp++;
        }

        spAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, list);
        spAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spAdapter);

        loadingContainer = (LinearLayout) resultLayout.findViewById(R.id.container_loading);

        resultDateContainer = (LinearLayout) resultLayout.findViewById(R.id.result_date_container);

        DebugLogger.warning(screenName, "OTONANSCREEN ON CREATEDDDDDDDDDDDDDDDDDDDD");

        // restore hasil jika device berotasi/orientation changes
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable("saved_calendar") != null) {
                DebugLogger.warning(screenName, "OTONANSCREEN ON CREATEDDDDDDDDDDDDDDDDDDDD savedInstanceState != null");
                this.selectedDate = (Calendar) savedInstanceState.getSerializable("saved_calendar");

                this.d_otonan = (Vector<Object>) savedInstanceState.getSerializable("saved_otonan_data");

                hideLoadingAndShowResults();
                CommonViews.showAdMobBanner(getActivity(), (RelativeLayout) rootView.findViewById(R.id.adsWrapper));

                return rootView; // termasuk rotated scene
            }
        }


        Bundle bundle = this.getArguments();
        // Defaults to now; only a "thedate" argument replaces it and starts a search at once,
        // otherwise the screen waits for the user.
        selectedDate = new GregorianCalendar();
        if (bundle != null && bundle.getSerializable("thedate") != null) {
            selectedDate = (Calendar) bundle.getSerializable("thedate");
            DebugLogger.warning(screenName, "OTONANSCREEN ON CREATEDDDDDDDDDDDDDDDDDDDD bundle != null, " + selectedDate.getTime().toString());
            searchOtonan(selectedDate);
        }

        // Label is the day, the short month name from monthShortNames indexed by the zero-based
        // Calendar month, then the year.
        String str_today = selectedDate.get(Calendar.DAY_OF_MONTH) + " "
                + com.mellerel.kalenderbali.BaliCalendar.monthShortNames[selectedDate.get(Calendar.MONTH)]
                + " " + selectedDate.get(Calendar.YEAR);
        d_date.setText(str_today);

        // load iklan
        adsWrapper = (RelativeLayout) rootView.findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(getActivity(), adsWrapper);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        DebugLogger.warning(screenName, "EXECUTE onSaveInstanceState");
        // Saving the computed list with its date is what lets the restore branch in onCreateView
        // skip the search.
        outState.putSerializable("saved_calendar", selectedDate);
        outState.putSerializable("saved_otonan_data", d_otonan);
    }


    @Override
    public void onDestroy() {
        CommonViews.removeAdView(activity, adsWrapper);
        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();

        // GA Change screen name.
        if (tracker != null) {
            tracker.setScreenName(screenName);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; picking a date only updates selectedDate and the label,
        // and a search runs only from bt_submit.
        if (v == d_date) {
            showDatePicker(v);
        } else if (v == bt_submit) {
            searchOtonan(selectedDate);

        } else if (v == btReminder) {
            onReminderButtonClick(v);
        }

    }

    //Show DatePickerDialog with style DialogPicker
    public void showDatePicker(View v) {
        int year, month, day;
        year = selectedDate.get(Calendar.YEAR);
        month = selectedDate.get(Calendar.MONTH);
        day = selectedDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(activity, R.style.DialogPicker,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // The new calendar is at midnight of the chosen day, so searchOtonan's
                        // future-date test, which compares against the current time, accepts
                        // today.
                        selectedDate = new GregorianCalendar(year, monthOfYear, dayOfMonth);

                        String str_today = dayOfMonth + " "
                                + com.mellerel.kalenderbali.BaliCalendar.monthShortNames[monthOfYear]
                                + " " + year;

                        d_date.setText(str_today);
                    }
                }, year, month, day);

        // Caps the picker at the current moment, so no later birth date can be picked here.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.show();
    }


    // View otonan result in resultContainer
    public void displayResults() {
        // untuk add to reminder button
        otonanDates = new ArrayList<>();

        DebugLogger.warning(screenName, "d_otonan size: " + d_otonan.size());

        // adding otonan result to container
        if (d_otonan.size() > 0) {

            // iterating otonan result.
            // elemen pertama: header (String)
            // selebihnya: tanggal otonan (BaliDate)
            Enumeration<Object> theresult = d_otonan.elements();
            int i_tmp = 0;

            while (theresult.hasMoreElements()) {
                if (i_tmp == 0) {
                    String header = (String) theresult.nextElement();
                    DebugLogger.warning(screenName, "Hasil: " + header);

                    TextView theHeader = (TextView) resultLayout.findViewById(R.id.result_text_otonan);
                    theHeader.setText(header);
                } else {
                    // otonan result properties
                    BaliDate result_otonan = (BaliDate) theresult.nextElement();

                    // Prepare date as calendar NOTE: BaliDate Month start with 0
                    Calendar oda_date_to_show = new GregorianCalendar(result_otonan.get(Calendar.YEAR),
                            result_otonan.get(Calendar.MONTH),
                            result_otonan.get(Calendar.DATE));
                    otonanDates.add(oda_date_to_show);

                    // make str_show_result.
                    int show_day = oda_date_to_show.get(Calendar.DAY_OF_MONTH);
                    int show_year = oda_date_to_show.get(Calendar.YEAR);
                    int show_month = oda_date_to_show.get(Calendar.MONTH);
                    String str_show_result = " - " + show_day + " " + com.mellerel.kalenderbali.BaliCalendar.monthNames[show_month] + " " + show_year;

                    // append pilihan tambahan
                    int i_otonan_phase = result_otonan.moonPhase;
                    // moonPhase 0 marks Tilem and 1 Purnama; any other value adds no label.
                    if (i_otonan_phase == 0)
                        str_show_result = str_show_result + " (Tilem)";
                    else if (i_otonan_phase == 1)
                        str_show_result = str_show_result + " (Purnama)";

                    DebugLogger.warning(screenName, "Tanggal: " + str_show_result);

                    //Try create otonan number
                    int otonanKe = CalendarUtil.daysBetween(result_otonan, selectedDate) / 210;
                    str_show_result = str_show_result + " (Otonan ke: " + otonanKe + ")";

                    // START SET THE ROW DATE HERE!!!
                    TextView newRow = new TextView(activity);
                    newRow.setTextAppearance(activity, android.R.style.TextAppearance_Medium);
                    newRow.setText(str_show_result);

                    // Rows are appended rather than replaced; searchOtonan empties
                    // resultDateContainer before each search so runs do not pile up.
                    resultDateContainer.addView(newRow);

                }
                i_tmp++;


            }

        }
        // toggled search button show result finish
        loadingContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        btReminder.setVisibility(View.VISIBLE);
    }

    private void hideLoadingAndShowResults() {
        // Always posts, even when already on the main thread, because the worker thread also calls
        // this at the end of a search and views may only change on the Handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingContainer.setVisibility(View.GONE);
                displayResults();
            }
        }); //Handler.post

    }

    // searching otonan
    private void searchOtonan(final Calendar date) {
        // Hidden first, so earlier results stay hidden when the date is rejected below.
        resultContainer.setVisibility(View.GONE);
        GregorianCalendar today = new GregorianCalendar();

        // tanggal lahir tidak boleh di masa depan
        if (today.before(date)) {
            CommonViews.showAlertDialog(activity, "Tanggal lahir tidak boleh lebih dari hari ini.", "TUTUP", null);


        } else if (loadingContainer.getVisibility() != View.VISIBLE) {
            // A submit while a search still runs is ignored, as two threads would refill d_otonan
            // together.
            //toggled search button perform search
            loadingContainer.setVisibility(View.VISIBLE);

            // clear otonan date container
            resultDateContainer.removeAllViews();

            //perform background search using thread + handler (post())
            Thread performSearch = new Thread() {
                public void run() {

                    try {
                        // The spinner position is read once per run, on the worker thread, and
                        // also feeds searchBySasih through spinner_ke.
                        spinner_ke = spinner.getSelectedItemPosition();

                        // 0: by pawukon date
                        // selain itu: otonan ke-N by sasih date
                        if (spinner_ke == 0) {

                            searchByPawukon(date);
                        } else {
                            searchBySasih(date);
                        }

                    } catch (Exception e) {

                        DebugLogger.warning(screenName, "Error thread: " + e.toString());

                        loadingContainer.post(new Runnable() {
                            @Override
                            public void run() {
                                loadingContainer.setVisibility(View.GONE);
                            }
                        }); //Handler.post

                    } // Catch

                    // hide loading and show result
                    hideLoadingAndShowResults();
                }
            }; //Thread

            performSearch.start();


        }

    }


    // Searching by pawukon date methods
    private void searchByPawukon(Calendar date) {
        // Prepare start date.
        GregorianCalendar cal_now = new GregorianCalendar();

        // A birth date in the current year starts the scan on the day after birth; a birth date in
        // any other year starts it on 1 January of the current year.
        if (date.get(Calendar.YEAR) == cal_now.get(Calendar.YEAR)) {
            // If birthdate is from current year: cal_now = birthDate + 1 day
            cal_now.set(Calendar.MONTH, date.get(Calendar.MONTH));
            cal_now.set(Calendar.DATE, date.get(Calendar.DATE));
            cal_now.add(Calendar.DATE, 1); // range date start with birthDate next day.
        } else {
            // Other than current year cal_now start with first January
            cal_now.set(Calendar.MONTH, Calendar.JANUARY);
            cal_now.set(Calendar.DATE, 1);
        }

        // Prepare current Pawukon date
        BaliDate currentDate = new BaliDate(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
        BaliCalendar bCal = new BaliCalendar();
        // The birth date's lunar and wuku data give the three cycle values that every scanned day
        // is compared with.
        BaliDate pawukonDate = bCal.computeWuku(bCal.computeLunar(currentDate));

        // Store current pawukon to checked date
        int current_pancawara = pawukonDate.pancawara;
        int current_wuku = pawukonDate.wuku;
        int current_saptawara = pawukonDate.saptawara;

        // Prepare result header
        Wuku bWuku = new Wuku(pawukonDate);
        String wukuName = bWuku.getName();
        hasil_otonan = pawukonDate.saptawaraName + " - " + pawukonDate.pancawaraName + " - " + wukuName;
        // Reset to just the header before any match is added, which keeps the header-first layout.
        d_otonan.removeAllElements();
        d_otonan.addElement(hasil_otonan);

        int otonanCounter = 0;

        int y_now = cal_now.get(Calendar.YEAR);
        // The loop keeps going while the scanned day is in start year Y or Y+1, so it stops once
        // it steps into 1 January of Y+2.
        int y_end = y_now + 1; //Cari sampai akhir tahun berikutnya
        for (; y_now <= y_end; y_now = cal_now.get(Calendar.YEAR)) {
            // to Base
            BaliDate baliDate = new BaliDate(cal_now.get(Calendar.YEAR),
                    cal_now.get(Calendar.MONTH),
                    cal_now.get(Calendar.DATE));

            DebugLogger.warning(screenName, baliDate.getTime().toString());

            BaliDate basisDate = bCal.computeWuku(baliDate);


            // Pilih berdasar pancawara yang sama
            if (basisDate.pancawara == current_pancawara) {
                // Jika pancawara sama maka hitung tanggal lunar (Purnama/Tilem)
                BaliDate newPawukon = bCal.computeLunar(basisDate);
                // A match needs the same pancawara, saptawara and wuku as the birth date.
                if (current_saptawara == newPawukon.saptawara
                        && current_wuku == newPawukon.wuku) {

                    // count otonan date and add to d_otonan
                    otonanCounter++;
                    DebugLogger.warning(screenName, "Otonan ke: " + otonanCounter + " => " + newPawukon.getTime().toString());

                    // Matches are added in date order, because the scan only moves forward one day
                    // at a time.
                    d_otonan.addElement(newPawukon);
                }
            }

            //increment hari
            cal_now.add(Calendar.DATE, 1);
        }
    }


    // Searching by sasih date methods
    private void searchBySasih(Calendar date) {
        // Prepare start date.
        int otonanNumber = spinner_ke;

        // 210 hari = satu siklus pawukon (satu otonan)
        int additionalDate = 210 * otonanNumber;


        Calendar cal_now = new GregorianCalendar();
        cal_now.setTime(date.getTime());

        // The target date only picks the start: N = 2 adds 420 days; if that lands in a later year
        // than the birth year the scan begins on 1 January of the target year, otherwise on the
        // day after birth.
        cal_now.add(Calendar.DATE, additionalDate);

        if (cal_now.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
            // If target date is still in birth year: cal_now = birthDate + 1 day
            cal_now.setTime(date.getTime());

            cal_now.add(Calendar.DATE, 1); // range date start with birthDate next day.
        } else {
            // Otherwise cal_now start with first January of the target year
            cal_now.set(Calendar.DATE, 1);
            cal_now.set(Calendar.MONTH, Calendar.JANUARY);
        }

        DebugLogger.warning(screenName, "cal_now: " + cal_now.getTime().toString());

        // Prepare current Pawukon date
        BaliDate currentDate = new BaliDate(date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH));
        BaliCalendar bCal = new BaliCalendar();
        BaliDate pawukonDate = bCal.computeWuku(bCal.computeLunar(currentDate));

        // Store current pawukon to checked date
        int current_pancawara = pawukonDate.pancawara;
        int current_wuku = pawukonDate.wuku;
        int current_saptawara = pawukonDate.saptawara;

        // Prepare result header (hanya perlu dibuat sekali)
        Wuku bWuku = new Wuku(pawukonDate);
        String wukuName = bWuku.getName();
        hasil_otonan = pawukonDate.saptawaraName + " - " + pawukonDate.pancawaraName + " - " + wukuName;
        d_otonan.removeAllElements();
        d_otonan.addElement(hasil_otonan);

        int otonanCounter = 0;

        // The loop has no other exit than the break, which needs a match exactly N cycles from the
        // birth date by daysBetween(newPawukon, date) / 210.
        for (; ; ) {
            // to Base
            BaliDate baliDate = new BaliDate(cal_now.get(Calendar.YEAR),
                    cal_now.get(Calendar.MONTH),
                    cal_now.get(Calendar.DATE));

            DebugLogger.warning(screenName, baliDate.getTime().toString());

            BaliDate basisDate = bCal.computeWuku(baliDate);


            // Pilih berdasar pancawara yang sama
            if (basisDate.pancawara == current_pancawara) {
                // Jika pancawara sama maka hitung tanggal lunar (Purnama/Tilem)
                BaliDate newPawukon = bCal.computeLunar(basisDate);
                if (current_saptawara == newPawukon.saptawara
                        && current_wuku == newPawukon.wuku) {

                    // count otonan date and add to d_otonan
                    otonanCounter++;
                    //cek apakah otonan ke-x spesifik sesuai dengan spinner_ke
                    int otonanKeX = CalendarUtil.daysBetween(newPawukon, date) / 210;
                    DebugLogger.warning(screenName, "Otonan ke: " + otonanCounter + " => " + newPawukon.getTime().toString());

                    // Matches with any other truncated cycle count are skipped, so this search
                    // adds a single date after the header.
                    if (otonanKeX == otonanNumber) {
                        d_otonan.addElement(newPawukon);
                        break;
                    }
                }
            }

            //increment hari
            cal_now.add(Calendar.DATE, 1);
        }
    }

    /* Show Start Reminder Dialog For Otonan */
    public void onReminderButtonClick(View v) {
        AddReminderDialog dialog = new AddReminderDialog();
        // Header and dates come from the last displayResults; the button stays hidden until
        // displayResults has run, so otonanDates has been rebuilt by then.
        dialog.setReminderData(new AddReminderViewObject("Reminder Otonan", "[OTONAN]", "[" + hasil_otonan + "]", otonanDates));

        dialog.show(activity.getSupportFragmentManager(), screenName);
    }

    /**
     * Assigned a new list on each displayResults call, with one Calendar for each drawn otonan
     * row.
     */
    ArrayList<Calendar> otonanDates = new ArrayList<>();


}
