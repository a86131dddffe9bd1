/*
 * Finds every day in a chosen year that falls on a chosen saptawara, pancawara and wuku, and lists
 * those days. The spinners, optionally preset from a PuraObject extra, feed onSubmitButtonClick,
 * which packs their positions into OdalanDateParams. startCalculation runs calculateOdalan on a
 * worker thread, which fills the shared results vector with a header string followed by one
 * BaliDate per match. showResults then posts displayResults to the UI thread, which renders the
 * list and rebuilds odalanDates. The reminder button hands those dates and the header to
 * AddReminderDialog.
 */
package com.mellerel.kalenderbali.screen;

import android.content.Context;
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

public class OdalanScreenPawukon extends FragmentActivity {
    private Context context;
    private String TAG = "OdalanScreenPawukon";
    private Tracker tracker;
    /**
     * Optional; only used to preselect the spinners.
     */
    private PuraObject pura;
    private Spinner spinnerPancawara;
    private Spinner spinnerSaptawara;
    private Spinner spinnerWuku;
    private Spinner spinnerTahun;
    private Calendar calendar;
    private LinearLayout resultBdContainer;
    private LinearLayout resultDateContainer;
    private LinearLayout loadingContainer;
    /**
     * Set by calculateOdalan and reused as the reminder's description text.
     */
    private String headerText;
    /**
     * Index 0 is always the header string and each later element a BaliDate; displayResults casts
     * by position, so that order must hold.
     */
    private Vector<Object> results = new Vector<Object>();

    /**
     * Created with the activity on the main thread and bound to its looper, so showResults runs
     * displayResults on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Rebuilt by displayResults; it stays empty until the first result is shown.
     */
    ArrayList<Calendar> odalanDates = new ArrayList();

    /**
     * Two classes named BaliCalendar are used: the one in util computes the dates, the other
     * supplies the name arrays. The local calendar hides the field of the same name.
     */
    private void calculateOdalan(final OdalanScreenPawukon.OdalanDateParams odalanParams){
        com.mellerel.kalenderbali.util.BaliCalendar baliCalendar = new com.mellerel.kalenderbali.util.BaliCalendar();
        Calendar calendar = new GregorianCalendar(odalanParams.getYear(),Calendar.JANUARY,1);
        int year = odalanParams.getYear();
        results.removeAllElements();
        // The name arrays are indexed with the zero-based spinner positions.
        headerText = BaliCalendar.saptawaraNames[odalanParams.getSaptawara()] + " - " + BaliCalendar.pancawaraNames[odalanParams.getPancawara()]+" - "+ com.mellerel.kalenderbali.BaliCalendar.wukuNames[odalanParams.getWuku()]+" - "+odalanParams.getYear();
        results.addElement(headerText);
        // Walk through every day of the selected year
        while(year <= odalanParams.getYear()){
            BaliDate dpawukon = baliCalendar.computeWuku(new BaliDate(
                    calendar.get(GregorianCalendar.YEAR),
                    calendar.get(GregorianCalendar.MONTH),
                    calendar.get(GregorianCalendar.DAY_OF_MONTH)
            ));
            // computeWuku gives wuku and pancawara starting at 1 while the spinners start at 0,
            // so both are shifted down by one; saptawara is compared as is.
            if((dpawukon.wuku -1) == odalanParams.getWuku()){
                if(dpawukon.saptawara == odalanParams.getSaptawara()){
                    if((dpawukon.pancawara -1) == odalanParams.getPancawara()){
                        // Stored as the computeLunar result, which carries the moonPhase that
                        // displayResults shows.
                        results.addElement(baliCalendar.computeLunar(dpawukon));
                    }
                }
            }
            calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
            year = calendar.get(GregorianCalendar.YEAR);
        }
    }


    /**
     * Each name spinner lists its array in order, so a spinner position equals the array index
     * that calculateOdalan and the header use.
     */
    private void setupSpinners(){
        // Spinner Saptawara
        spinnerSaptawara = (Spinner)findViewById(R.id.spinner_saptawara);
        // Application of the Array to the Spinner
        List<String> list = new ArrayList<String>();
        for(int i = 0; i < BaliCalendar.saptawaraNames.length; i++){
            list.add(BaliCalendar.saptawaraNames[i]);
        }
        ArrayAdapter<String> adapterSaptawara = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        adapterSaptawara.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSaptawara.setAdapter(adapterSaptawara);
        if(pura != null){
            spinnerSaptawara.setSelection(pura.getOda_sapta());
        }

        // spinner pancawara

        spinnerPancawara = (Spinner)findViewById(R.id.spinner_pancawara);
        // Application of the Array to the Spinner
        list = new ArrayList<String>();
        for(int i = 0; i < BaliCalendar.pancawaraNames.length; i++){
            list.add(BaliCalendar.pancawaraNames[i]);
        }
        ArrayAdapter<String> adapterPancawara = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        adapterPancawara.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPancawara.setAdapter(adapterPancawara);
        if(pura != null){
            // The stored value is moved up one with wrap-around before it is used as the position:
            // 4 selects position 0, and 0 selects position 1.
            spinnerPancawara.setSelection((pura.getOda_panca() + 1) % 5);
        }

        // spinner wuku
        spinnerWuku = (Spinner)findViewById(R.id.spinner_wuku);
        // Application of the Array to the Spinner
        List<String> wukuArray = new ArrayList<String>();
        for(int i = 0; i < com.mellerel.kalenderbali.BaliCalendar.wukuNames.length; i++)
        {
            wukuArray.add(com.mellerel.kalenderbali.BaliCalendar.wukuNames[i]);
        }
        ArrayAdapter<String> adapterWuku = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, wukuArray);
        adapterWuku.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerWuku.setAdapter(adapterWuku);
        if(pura != null){
            // The stored wuku starts at 1, so 1 selects the first entry.
            spinnerWuku.setSelection(pura.getOda_wuku() - 1);
        }

        // spinner tahun
        spinnerTahun = (Spinner)findViewById(R.id.spinner_tahun);
        Calendar calendar = new GregorianCalendar();
        // The years run from one before the current year (Y) to five after it, Y-1 through Y+5,
        // seven entries in all; selection 1 is the current year.
        int sy = calendar.get(GregorianCalendar.YEAR) - 1;
        int ey = calendar.get(GregorianCalendar.YEAR) + 5;
        List<Integer> yearList = new ArrayList<Integer>();
        while(sy <= ey){
            yearList.add(sy);
            sy += 1;
        }
        ArrayAdapter<Integer> adapterTahun = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item, yearList);
        adapterTahun.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTahun.setAdapter(adapterTahun);
        spinnerTahun.setSelection(1);
    }

    private void showResults(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                displayResults();
            }
        });
    }

    private void startCalculation(final OdalanDateParams oParams){
        // A submit while a calculation still runs is ignored, as two threads would refill the
        // shared results together.
        if (loadingContainer.getVisibility() == View.VISIBLE) return;
        // The loading view that the guard above checks is shown first; the old header and date
        // rows are cleared before the thread starts, since displayResults only appends rows.
        loadingContainer.setVisibility(View.VISIBLE);
        resultBdContainer.setVisibility(View.GONE);
        resultDateContainer.removeAllViews();
        // The year scan runs off the UI thread. showResults runs even after an exception, so
        // whatever results hold is still displayed.
        Thread workerThread = new Thread()
        {
            public void run()
            {
                try {
                    calculateOdalan(oParams);
                }catch (Exception e){
                    DebugLogger.warning(TAG, "Error thread: "+e.toString());
                    loadingContainer.setVisibility(View.GONE);
                }
                showResults();
            }
        };
        workerThread.start();
    }


    @Override
    public void onBackPressed() {
        DebugLogger.warning(TAG, "ON BACKPRESSED BRO");
        // The back press goes to the parent activity that embeds this screen, instead of finishing
        // this one.
        getParent().onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.odalan_layout);
        resultBdContainer = (LinearLayout) findViewById(R.id.result_bd_container);
        loadingContainer = (LinearLayout) findViewById(R.id.container_loading);
        resultDateContainer = (LinearLayout)findViewById(R.id.result_date_container);
        // get pura
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Read before setupSpinners, which uses it for the presets.
            pura = (PuraObject) bundle.getSerializable("puraobject");
        }
        setupSpinners();

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();
    }

    /**
     * Uses the dates and header from the last displayed calculation; displayResults hides this
     * button when nothing matched.
     */
    public void onReminderButtonClick(View view){
        AddReminderDialog dialog = new AddReminderDialog();
        dialog.setReminderData(new AddReminderViewObject("Reminder Odalan", "[ODALAN]","["+headerText+"]",odalanDates));
        dialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(tracker != null){
            tracker.setScreenName(TAG);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        DebugLogger.warning(TAG, "EXECUTE onSaveInstanceState");
        // The calendar field is never assigned, so null is saved.
        savedInstanceState.putSerializable("saved_calendar",calendar);
        // Stores the header and found dates under "saved_otonan_data".
        savedInstanceState.putSerializable("saved_otonan_data",results);

    }
    public void onSubmitButtonClick(View view){
        // For an ArrayAdapter-backed spinner, getSelectedItemId returns the position, so these are
        // zero-based indexes into the name arrays; the year is the Integer item itself.
        int tahun = (Integer) spinnerTahun.getSelectedItem();
        int pancawara = (int)spinnerPancawara.getSelectedItemId();
        int saptawara = (int)spinnerSaptawara.getSelectedItemId();
        int wuku = (int)spinnerWuku.getSelectedItemId();
        // The constructor takes saptawara first, then pancawara, then wuku, then year.
        startCalculation(new OdalanDateParams(saptawara,pancawara, wuku, tahun));
    }

    public void displayResults(){
        Enumeration<Object> otoElements;
        // A new list each run, so a reminder only gets the dates of the latest calculation.
        odalanDates = new ArrayList();
        DebugLogger.warning(TAG, "d_otonan size: "+results.size());
        if(results.size() > 0){
            otoElements = results.elements();
            int index = 0;
            // The first element is the header text, the rest are the found dates
            while(otoElements.hasMoreElements()){
                if(index == 0){
                    String r = (String) otoElements.nextElement();
                    DebugLogger.warning(TAG, "Hasil: " + r);
                    TextView topText = findViewById(R.id.result_text_otonan);
                    topText.setText(r);
                }else{
                    BaliDate ds = (BaliDate) otoElements.nextElement();
                    // Copied into a plain GregorianCalendar for the reminder dialog.
                    Calendar calendar = new GregorianCalendar(ds.get(Calendar.YEAR),ds.get(Calendar.MONTH),ds.get(Calendar.DAY_OF_MONTH));
                    odalanDates.add(calendar);
                    String txt = " - "+ds.get(GregorianCalendar.DAY_OF_MONTH)+" "+
                            com.mellerel.kalenderbali.BaliCalendar.monthNames[ds.get(GregorianCalendar.MONTH)]+" "+
                            ds.get(GregorianCalendar.YEAR);
                    // 0 = Tilem, 1 = Purnama
                    if(ds.moonPhase == 0){
                        txt += " (Tilem)";
                    }else if(ds.moonPhase == 1){
                        txt += " (Purnama)";
                    }
                    DebugLogger.warning(TAG, "Tanggal: " + txt);
                    TextView listItem = new TextView(this);
                    listItem.setTextAppearance(this, android.R.style.TextAppearance_Medium);
                    listItem.setText(txt);
                    resultDateContainer.addView(listItem);
                }
                index++;
            }
        }
        Button addReminderButton = findViewById(R.id.add_to_reminder_button);
        // A size of 1 means only the header was added and no day matched, so there is nothing to
        // remind about.
        if(results.size() == 1){
            addReminderButton.setVisibility(View.GONE);
        }else{
            addReminderButton.setVisibility(View.VISIBLE);
        }
        // Hiding the loading view also reopens startCalculation's guard for the next submit.
        loadingContainer.setVisibility(View.GONE);
        resultBdContainer.setVisibility(View.VISIBLE);
    }
    /**
     * Holds one query's zero-based spinner positions and year; its constructor order (s, p, w, y)
     * differs from the field order.
     */
    class OdalanDateParams{
        int pancawara;
        int saptawara;
        int wuku;
        int year;
        OdalanDateParams(int s, int p, int w, int y){
            saptawara = s;
            pancawara = p;
            wuku = w;
            year = y;
        }
        public int getPancawara(){
            return pancawara;
        }
        public  int getSaptawara(){
            return saptawara;
        }
        public int getYear(){
            return year;
        }
        public  int getWuku(){
            return wuku;
        }
    }
}
