/*
 * Lets the user pick a saptawara, pancawara, wuku and year, finds each day of that year that falls
 * on that combination, and lists those days with their lunar phase so they can be saved as
 * reminders. onSubmitButtonClick packs the spinner choices into a PawukonQuery and hands it to
 * startCalculation, which shows the loading view and runs computeOtonan on a new thread.
 * computeOtonan builds a fresh result list and swaps it into otonanResults. refreshResults then
 * posts showResults to the main thread through handler. showResults turns the list into text rows
 * and into reminderDates, which onReminderButtonClick passes with resultTitle to
 * AddReminderDialog.
 */
package com.mellerel.kalenderbali.screen;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class ReminderPawukonScreen extends FragmentActivity {
    private String logTag = "ReminderPawukonScreen";
    
    private Calendar calendar;
    /**
     * Element 0 is always the title String and the rest are BaliDate matches. showResults casts by
     * position, so keep that order when adding elements. Each calculation fills a list of its own
     * and puts it here once complete, so a list, once here, is not changed.
     */
    private Vector<Object> otonanResults = new Vector<Object>();
    /**
     * Spinner positions from the last submit, kept only so onSubmitButtonClick can build the query
     * from them.
     */
    private int saptawaraIndex;
    private int pancawaraIndex;
    private int wukuIndex;
    
    /**
     * Rebuilt by every showResults from the BaliDate entries, one Calendar per listed day, so it
     * always matches the rows on screen.
     */
    private ArrayList<Calendar> reminderDates;
    
    private LinearLayout resultContainer;
    private LinearLayout loadingContainer;
    private LinearLayout dateContainer;
    private Spinner saptawaraSpinner;
    private Spinner pancawaraSpinner;
    private Spinner wukuSpinner;
    private Spinner yearSpinner;
    
    /**
     * Written on the worker thread by computeOtonan and read later by onReminderButtonClick to
     * label the reminder.
     */
    private String resultTitle;
    
    private Tracker tracker;
    
    /**
     * Immutable bundle of the four selections, passed by value into the worker thread so later
     * spinner changes cannot alter a running calculation.
     */
    class PawukonQuery {
        int saptawara;
        int pancawara;
        int wuku;
        int year;
        
        PawukonQuery(int saptawara, int pancawara, int wuku, int year) {
            this.saptawara = saptawara;
            this.pancawara = pancawara;
            this.wuku = wuku;
            this.year = year;
        }
        
        public int pancawara() { return this.pancawara; }
        public int saptawara() { return this.saptawara; }
        public int year() { return this.year; }
        public int wuku() { return this.wuku; }
    }
    
    // compute otonan
    private void startCalculation(final PawukonQuery pawukon) {
        // Runs on the main thread before the worker starts, so old rows vanish and the loading
        // view shows at once.
        loadingContainer.setVisibility(View.VISIBLE);
        resultContainer.setVisibility(View.GONE);
        dateContainer.removeAllViews();
        
        // A new thread per submit; rapid submits start several threads, which the synchronized
        // computeOtonan then runs one after another.
        Thread calculator = new Thread() {
            public void run() {
                try {
                    computeOtonan(pawukon);
                } catch (Exception e) {
                    DebugLogger.warning(logTag, "Error thread: " + e.toString());
                    // The view is changed on the main thread. showResults runs right after and
                    // hides the loading view again anyway.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            loadingContainer.setVisibility(View.GONE);
                        }
                    });
                }
                
                // This also runs after a failure, so the loading view is cleared; the last complete
                // result is shown again.
                refreshResults();
            }
        };
        
        calculator.start();// start thread
    }
    
    /**
     * Walks each day from 1 January of the query year until the calendar rolls into the next year,
     * which is 365 or 366 steps. Each matching day found adds its otonan to otonanResults.
     * Calculations run one at a time, so the last one submitted is the last one put in place.
     */
    private synchronized void computeOtonan(PawukonQuery pawukon) {
        // The util BaliCalendar does the date conversion, while the top-level BaliCalendar only
        // supplies the name arrays used below.
        com.mellerel.kalenderbali.util.BaliCalendar bc = new com.mellerel.kalenderbali.util.BaliCalendar();
        Calendar gc = new GregorianCalendar(pawukon.year(), Calendar.JANUARY, 1);
        int currentYear = pawukon.year();
        
        // A new list, so the one from the last query, which may be on show, stays as it is.
        Vector<Object> otonanResults = new Vector<Object>();
        
        // Title parts come from the same name arrays the spinners were built from, so each index
        // maps to the label the user picked.
        this.resultTitle =
                BaliCalendar.saptawaraNames[pawukon.saptawara()] + " - "
                        + BaliCalendar.pancawaraNames[pawukon.pancawara()] + " - "
                        + com.mellerel.kalenderbali.BaliCalendar.wukuNames[pawukon.wuku()] + " - " + pawukon.year();
        
        otonanResults.addElement(this.resultTitle);
        
        // The loop stops once adding a day moves gc into the next year, because currentYear is then
        // year + 1.
        while (currentYear <= pawukon.year()) {
            DebugLogger.warning(logTag, "hitungan: " + gc.getTime().toString());
            
            // convert to baliDate
            BaliDate gregDate = new BaliDate(gc.get(Calendar.YEAR), gc.get(Calendar.MONTH), gc.get(Calendar.DATE));
            BaliDate baliDate = bc.computeWuku(gregDate);
            // A spinner position p matches wuku p + 1, so position 0 matches wuku 1; pancawara is
            // compared the same way, while saptawara is compared without an offset.
            if (baliDate.wuku - 1 == pawukon.wuku()) { // masuk ke wuku terpilih
                DebugLogger.warning(logTag, "masuk ke wuku: " + baliDate.wuku);
                
                if (baliDate.saptawara == pawukon.saptawara()) { // masuk ke saptawara terpilih
                    if (baliDate.pancawara - 1 == pawukon.pancawara()) { // masuk ke pancawara terpilih
                        // Only days passing all three tests get the lunar computation, whose
                        // moonPhase showResults uses for the Tilem or Purnama suffix.
                        BaliDate otonan = bc.computeLunar(baliDate);
                        otonanResults.addElement(otonan);
                    }
                }
            }
            
            // increment tanggal
            gc.add(GregorianCalendar.DATE, 1);
            // After 31 December the add rolls gc into the next year, so currentYear becomes year +
            // 1 and the loop ends.
            currentYear = gc.get(GregorianCalendar.YEAR);
        }
        // The finished list replaces the old one in a single assignment, so showResults never sees
        // a half-filled list.
        this.otonanResults = otonanResults;
    }
    
    private void closeScreen() {
        this.finish();
    }
    
    /**
     * Each adapter lists its name array in order, so a spinner's position and item id equal the
     * array index used by computeOtonan.
     */
    private void setupSpinners() {
        // saptawara
        saptawaraSpinner = (Spinner) findViewById(R.id.spinner_saptawara);
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < BaliCalendar.saptawaraNames.length; i++) {
            list.add(BaliCalendar.saptawaraNames[i]);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, list);
        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        saptawaraSpinner.setAdapter(dataAdapter);
        
        // pancawara
        pancawaraSpinner = (Spinner) findViewById(R.id.spinner_pancawara);
        List<String> listPancawara = new ArrayList<String>();
        for (int i = 0; i < BaliCalendar.pancawaraNames.length; i++) {
            listPancawara.add(BaliCalendar.pancawaraNames[i]);
        }
        ArrayAdapter<String> dataAdapterPancawara = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listPancawara);
        dataAdapterPancawara
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pancawaraSpinner.setAdapter(dataAdapterPancawara);
        
        // wuku
        wukuSpinner = (Spinner) findViewById(R.id.spinner_wuku);
        List<String> listWuku = new ArrayList<String>();
        for (int i = 0; i < com.mellerel.kalenderbali.BaliCalendar.wukuNames.length; i++) {
            listWuku.add(com.mellerel.kalenderbali.BaliCalendar.wukuNames[i]);
        }
        ArrayAdapter<String> dataAdapterWuku = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, listWuku);
        dataAdapterWuku
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        wukuSpinner.setAdapter(dataAdapterWuku);
        
        // spinner tahun
        yearSpinner = (Spinner) findViewById(R.id.spinner_tahun);
        // The year spinner offers the current year and the five after it, six entries in all.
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
        // Position 0 is the current year, so that is the default choice.
        yearSpinner.setSelection(0);
    }
    
    /**
     * Created together with the activity on the main thread, so runnables posted to it run where
     * views may be touched.
     */
    private Handler handler = new Handler();
    
    /**
     * Called from the worker thread, which cannot touch views itself; showResults runs on the main
     * thread once the post is handled.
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
        reminderDates = new ArrayList<Calendar>();
        DebugLogger.warning(logTag, "d_otonan size: " + otonanResults.size());
        
        if (otonanResults.size() > 0) {
            Enumeration<Object> obj = otonanResults.elements();
            int counter = 0;
            while (obj.hasMoreElements()) {
                if (counter == 0) {
                    String otonanName = (String) obj.nextElement();
                    DebugLogger.warning(logTag, "Hasil: " + otonanName);
                    ((TextView) findViewById(R.id.result_text_otonan)).setText(otonanName);
                } else {
                    BaliDate date = (BaliDate) obj.nextElement();
                    
                    // BaliDate is read through Calendar field constants, and the copy gives the
                    // reminder dialog plain GregorianCalendar values.
                    Calendar calendarNew = new GregorianCalendar(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
                    reminderDates.add(calendarNew);
                    
                    int tanggal = calendarNew.get(Calendar.DAY_OF_MONTH);
                    int tahun = calendarNew.get(Calendar.YEAR);
                    int bulan = calendarNew.get(Calendar.MONTH);
                    // Calendar.MONTH counts from 0, so bulan indexes monthNames directly; for
                    // example, month 0 takes the first name.
                    String textDate = " - " + tanggal + " "
                            + com.mellerel.kalenderbali.BaliCalendar.monthNames[bulan] + " " + tahun;
                    
                    // Other moonPhase values get no suffix.
                    if (date.moonPhase == 0) { // tilem
                        textDate += " (Tilem)";
                    } else if (date.moonPhase == 1) { // purnama
                        textDate += " (Purnama)";
                    }
                    
                    DebugLogger.warning(logTag, "Tanggal: " + textDate);
                    TextView tv = new TextView(this);
                    tv.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                    tv.setText(textDate);
                    dateContainer.addView(tv);
                }
                counter++;
            }
        }
        
        Button reminderButton = (Button) findViewById(R.id.add_to_reminder_button);
        // A size of 1 means only the title is present and no day matched, so there is nothing to
        // save.
        if (otonanResults.size() == 1) {
            reminderButton.setVisibility(View.GONE);
        } else {
            reminderButton.setVisibility(View.VISIBLE);
        }
        
        // Ends the loading state begun by startCalculation, on both the success path and the
        // failure path.
        loadingContainer.setVisibility(View.GONE);
        resultContainer.setVisibility(View.VISIBLE);
    } // end showResults
    
    // ---------------  Fragment Activity Method ---------------
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        
        // The layout must be set before the findViewById calls below, which would otherwise find
        // no views.
        setContentView(R.layout.reminder_pawukon);
        
        resultContainer = (LinearLayout) findViewById(R.id.result_bd_container);
        loadingContainer = (LinearLayout) findViewById(R.id.container_loading);
        dateContainer = (LinearLayout) findViewById(R.id.result_date_container);
        
        setupSpinners();
        
        // get the tracker object
        tracker = ((AnalyticsApplication) this.getApplication()).getDefaultTracker();
        
    } // end onCreate
    
    public void onReminderButtonClick(View view) {
        AddReminderDialog dialog = new AddReminderDialog();
        // The title is wrapped in brackets for the reminder text, and the dates are the ones from
        // the last showResults.
        dialog.setReminderData(new AddReminderViewObject("Simpan Reminder", "[REMINDER]", "["
                + resultTitle + "]", reminderDates));
        dialog.setListener(new ReminderSaveListener() {
            @Override
            public void onSaved(boolean saved) {
                if (saved) {
                    // Marks the reminder list for reloading before this screen closes, so the new
                    // reminder appears when that list resumes.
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
            // This screen name value will remain set on the tracker and sent
            // with
            // hits until it is set to a new value or to null.
            tracker.setScreenName(logTag);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        DebugLogger.warning(logTag, "EXECUTE onSaveInstanceState");
        // Both values go in under fixed keys; the Vector holds the title and the matched BaliDate
        // entries.
        b.putSerializable("saved_calendar", this.calendar);
        b.putSerializable("saved_otonan_data", this.otonanResults);
    }
    
    // button OTONAN submitted
    public void onSubmitButtonClick(final View v) {
        // The year adapter holds Integer objects, so the selected item unboxes straight to the
        // year.
        int year = (Integer) yearSpinner.getSelectedItem();
        
        // For an ArrayAdapter the item id is the position, which is the name-array index.
        pancawaraIndex = (int) pancawaraSpinner.getSelectedItemId();
        saptawaraIndex = (int) saptawaraSpinner.getSelectedItemId();
        wukuIndex = (int) wukuSpinner.getSelectedItemId();
        
        startCalculation(new PawukonQuery(saptawaraIndex, pancawaraIndex, wukuIndex, year));
    }
    
} // end class
