/*
 * Finds every day of a chosen year whose lunar data match a chosen sasih and moon phase, lists
 * those days, and lets the user save them as reminders. The submit handler packs the spinner
 * choices into a SasihQuery. startCalculation shows the loading view and runs computeOtonan on a
 * worker thread, which swaps a new result list into otonanResults. refreshResults then posts
 * showResults to the main thread, which rebuilds the rows and reminderDates, or adds a red
 * not-found line when only the title is present. onReminderButtonClick hands resultTitle and
 * reminderDates to AddReminderDialog and closes the screen once the reminder is saved.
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
import com.mellerel.kalenderbali.listener.ReminderSaveListener;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.AddReminderViewObject;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.view.AddReminderDialog;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

public class ReminderSasihScreen extends FragmentActivity {
    private String logTag = "ReminderSasihScreen";
    
    private Calendar calendar;
    /**
     * Element 0 is the title String and the rest are BaliDate matches. showResults relies on this
     * order. Each calculation fills a list of its own and puts it here once complete.
     */
    private Vector<Object> otonanResults = new Vector<Object>();
    /**
     * Spinner positions from the last submit, used to build the query.
     */
    private int sasihIndex;
    private int rerainanIndex;
    
    private LinearLayout resultContainer;
    private LinearLayout loadingContainer;
    private LinearLayout dateContainer;
    private Spinner sasihSpinner;
    private Spinner rerainanSpinner;
    private Spinner yearSpinner;

    private String resultTitle;

    private Tracker tracker;
    
    /**
     * Starts empty and is replaced by each showResults, so the dialog receives the dates of the
     * last shown result.
     */
    private ArrayList<Calendar> reminderDates = new ArrayList<Calendar>();

    /**
     * Holds the spinner choices for one calculation, fixed when the worker thread starts.
     */
    class SasihQuery {
        int sasih;
        int rerainan;
        int year;
        
        SasihQuery(int sasih, int rerainan, int year) {
            this.sasih = sasih;
            this.rerainan = rerainan;
            this.year = year;
        }
        
        public int rerainan() {
            return this.rerainan;
        }
        
        public int sasih() {
            return this.sasih;
        }
        
        public int year() {
            return this.year;
        }
    }
    
    // compute otonan
    private void startCalculation(final SasihQuery sasih) {
        // Clearing on the main thread first means no stale rows remain while the worker runs.
        loadingContainer.setVisibility(View.VISIBLE);
        resultContainer.setVisibility(View.GONE);
        dateContainer.removeAllViews();
        
        // Each submit starts a thread of its own, and the synchronized computeOtonan lets only one
        // of them compute at a time.
        Thread calculator = new Thread() {
            public void run() {
                try {
                    computeOtonan(sasih);
                } catch (Exception e) {
                    DebugLogger.warning(logTag, "Error thread: " + e.toString());
                    // The view is changed on the main thread. showResults clears it again right
                    // after.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingContainer.setVisibility(View.GONE);
                        }
                    });
                }
                
                // Runs after both success and failure, so the loading view always ends and the
                // last complete list is shown again.
                refreshResults();
            }
        };
        
        calculator.start();// start thread
    }
    
    /**
     * Checks each day of the query year and adds every day whose moon phase and sasih match.
     * Calculations run one at a time, so the last one submitted is the last one put in place.
     */
    private synchronized void computeOtonan(SasihQuery sasih) {
        Calendar gc = new GregorianCalendar(sasih.year(), Calendar.JANUARY, 1);
        com.mellerel.kalenderbali.util.BaliCalendar bc = new com.mellerel.kalenderbali.util.BaliCalendar();
        int moonPhase = 0;
        // Tracks the year gc is in; once it differs from the query year the walk is over.
        int currentYear = sasih.year();
        
        Vector<Object> otonanResults = new Vector<Object>();
        
        // The title reuses the name arrays behind the spinners, so rerainan and sasih indexes give
        // the labels the user picked.
        this.resultTitle =
                com.mellerel.kalenderbali.BaliCalendar.moonPhaseNames[sasih.rerainan()] + " - "
                        + BaliCalendar.sasihNames[sasih.sasih()] + " - " + sasih.year();
        DebugLogger.debug(logTag, this.resultTitle);
        
        otonanResults.addElement(this.resultTitle);
        
        // moonPhase: 0 = tilem, 1 = purnama
        moonPhase = (sasih.rerainan() == 0) ? 1 : 0;
        
        // One pass per day, 365 or 366, each day converted to lunar data.
        while (currentYear == sasih.year()) {
            
            // convert to baliDate
            BaliDate currentDate = new BaliDate(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), gc.get(Calendar.DATE));
            BaliDate otonan = bc.computeLunar(currentDate);
            
            // Spinner position s matches sasih s + 1, so position 0 matches sasih 1; rerainan 0
            // selects moonPhase 1 and any other rerainan selects moonPhase 0.
            if (otonan.moonPhase == moonPhase && otonan.sasih - 1 == sasih.sasih()) {
                otonanResults.addElement(otonan);
            }
            
            // increment tanggal
            gc.add(GregorianCalendar.DATE, 1);
            // Adding a day to 31 December moves gc into the next year, which stops the loop.
            currentYear = gc.get(GregorianCalendar.YEAR);
        }
        // Publishing the finished list in one assignment keeps showResults from reading a list
        // still being filled.
        this.otonanResults = otonanResults;
    }
    
    private void closeScreen() {
        this.finish();
    }
    
    /**
     * Adapters list the name arrays in order, so item ids equal the indexes computeOtonan expects.
     */
    private void setupSpinners() {
        // sasih
        sasihSpinner = (Spinner) findViewById(R.id.spinner_sasih);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < BaliCalendar.sasihNames.length; i++) {
            list.add(BaliCalendar.sasihNames[i]);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sasihSpinner.setAdapter(dataAdapter);
        
        // rerainan
        rerainanSpinner = (Spinner) findViewById(R.id.spinner_rerainan);
        List<String> listRerainan = new ArrayList<String>();
        for (int i = 0; i < com.mellerel.kalenderbali.BaliCalendar.moonPhaseNames.length; i++) {
            listRerainan.add(com.mellerel.kalenderbali.BaliCalendar.moonPhaseNames[i]);
        }
        ArrayAdapter<String> dataRerainan = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listRerainan);
        dataRerainan
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        rerainanSpinner.setAdapter(dataRerainan);
        
        // spinner tahun
        yearSpinner = (Spinner) findViewById(R.id.spinner_tahun);
        // Six choices: the current year through five years ahead.
        int start = new GregorianCalendar().get(GregorianCalendar.YEAR);
        int finish = start + 5;
        List<Integer> years = new ArrayList<Integer>();
        int year = start;
        while (year <= finish) {
            years.add(year);
            year++;
        }
        
        ArrayAdapter<Integer> yearAdapter = new ArrayAdapter<Integer>(this,
                android.R.layout.simple_spinner_item, years);
        yearAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setSelection(0);
    }
    
    private Handler handler = new Handler();
    
    /**
     * Called from the worker thread; the post moves showResults onto the main thread through
     * handler.
     */
    private void refreshResults() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showResults();
            }
        });
    }
    
    // tampilkan hasil perhitungan
    public void showResults() {
        // One complete list is read throughout, and the rows of an earlier showing are removed.
        Vector<Object> otonanResults = this.otonanResults;
        dateContainer.removeAllViews();
        DebugLogger.warning(logTag, "d_otonan size: " + otonanResults.size());
        // Rebuilt on each showing so the dialog only gets dates that are listed now.
        reminderDates = new ArrayList<Calendar>();
        
        // Counts every element read, title included; it is declared outside the loop so the
        // not-found check below can read it.
        int counter = 0;
        if (otonanResults.size() > 0) {
            Enumeration<Object> obj = otonanResults.elements();
            
            while (obj.hasMoreElements()) {
                if (counter == 0) {
                    String otonanName = (String) obj.nextElement();
                    DebugLogger.warning(logTag, "Hasil: " + otonanName);
                    ((TextView) findViewById(R.id.result_text_otonan)).setText(otonanName);
                } else {
                    BaliDate date = (BaliDate) obj.nextElement();
                    
                    // The GregorianCalendar copy is what both the row text and the reminder dialog
                    // use.
                    Calendar calendarNew = new GregorianCalendar(date.get(GregorianCalendar.YEAR), date.get(GregorianCalendar.MONTH), date.get(GregorianCalendar.DAY_OF_MONTH));
                    reminderDates.add(calendarNew);
                    
                    int tanggal = calendarNew.get(Calendar.DAY_OF_MONTH);
                    int tahun = calendarNew.get(Calendar.YEAR);
                    int bulan = calendarNew.get(Calendar.MONTH);
                    // Calendar.MONTH is 0-based, matching monthNames indexes: month 0 takes the
                    // first name.
                    String textDate = " - " + tanggal + " "
                            + com.mellerel.kalenderbali.BaliCalendar.monthNames[bulan] + " " + tahun;
                    
                    DebugLogger.warning(logTag, "Tanggal: " + textDate);
                    TextView tv = new TextView(this);
                    tv.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                    tv.setText(textDate);
                    
                    dateContainer.addView(tv);
                }
                counter++;
            }
        }
        
        loadingContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
        // A count of 1 means the list held only the title, so the save button is hidden and a
        // not-found line is added in its place.
        if (counter == 1) {
            resultContainer.findViewById(R.id.add_to_reminder_button).setVisibility(View.INVISIBLE);
            // kalau tidak ada hasil di tambah kata tidak ditemukan
            TextView tv = new TextView(this);
            tv.setTextAppearance(this, android.R.style.TextAppearance_Medium);
            tv.setText("Tidak ditemukan.");
            // Color.parseColor accepts the name "red", so the not-found line shows in red.
            tv.setTextColor(Color.parseColor("red"));
            dateContainer.addView(tv);
        } else {
            resultContainer.findViewById(R.id.add_to_reminder_button).setVisibility(View.VISIBLE);
        }
    } // end showResults
    
    // ---------------  Fragment Activity Method ---------------
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        
        // The layout must be in place before the lookups below and the spinner setup.
        setContentView(R.layout.reminder_sasih);
        
        resultContainer = (LinearLayout) findViewById(R.id.result_bd_container);
        loadingContainer = (LinearLayout) findViewById(R.id.container_loading);
        dateContainer = (LinearLayout) findViewById(R.id.result_date_container);
        
        setupSpinners();
        
        // get the tracker object
        tracker = ((AnalyticsApplication) this.getApplication()).getDefaultTracker();
    }
    
    public void onReminderButtonClick(View view) {
        AddReminderDialog dialog = new AddReminderDialog();
        // The reminder text is the bracketed title, and the dates are those built by the last
        // showResults.
        dialog.setReminderData(new AddReminderViewObject("Simpan Reminder", "[REMINDER]", "["
                + resultTitle + "]", reminderDates));
        dialog.setListener(new ReminderSaveListener() {
            @Override
            public void onSaved(boolean saved) {
                if (saved) {
                    // Tells the reminder list to reload on its next resume, then finishes this
                    // screen.
                    ReminderFragment.reloadOnResume = true;
                    closeScreen();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), logTag);
    }
    
        
    @Override
    protected void onResume() {
        super.onResume();
        
        if (tracker != null) {
            // This screen name value will remain set on the tracker and sent with
            // hits until it is set to a new value or to null.
            tracker.setScreenName(logTag);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        DebugLogger.warning(logTag, "EXECUTE onSaveInstanceState");
        // The result list is stored with its title at element 0, in the order showResults reads.
        b.putSerializable("saved_calendar", this.calendar);
        b.putSerializable("saved_otonan_data", this.otonanResults);
    }
    
    // button OTONAN submitted
    public void onSubmitButtonClick(final View v) {
        // The year spinner adapter holds Integer values, so the cast gives the chosen year.
        int year = (Integer) yearSpinner.getSelectedItem();
        
        // ArrayAdapter item ids equal positions, so these are indexes into sasihNames and
        // moonPhaseNames.
        sasihIndex = (int) sasihSpinner.getSelectedItemId();
        rerainanIndex = (int) rerainanSpinner.getSelectedItemId();
        
        // Each submit starts a new background calculation, whose result replaces whatever is
        // shown.
        startCalculation(new SasihQuery(sasihIndex, rerainanIndex, year));
    }
    
} // end class
