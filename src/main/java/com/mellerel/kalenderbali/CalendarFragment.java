/*
 * Shows one Gregorian month as a grid of days annotated with Balinese calendar data, and lets the
 * user open a day's detail or the month's list. When no cached month is found,
 * buildMonthInBackground runs buildCells on a worker thread to compute every day into a 7x8 grid
 * and flatten it into cells. scheduleRender then posts renderGrid to the main looper, which feeds
 * CalendarGridAdapter, wires clicks and starts the slide animation. The animation's end listener
 * shows today's popup once, or otherwise an interstitial ad. cells, cellDays and displayedMonth
 * are shared by the worker and the main thread, and are also kept in BaliCalendar statics and the
 * saved instance state so a recreated fragment can skip rebuilding.
 */
package com.mellerel.kalenderbali;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.util.BaliCalendar;
import com.mellerel.kalenderbali.util.CalendarUtil;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.InterstitialAds;
import com.mellerel.kalenderbali.object.CellDay;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.object.Ingkel;
import com.mellerel.kalenderbali.object.ObjectRainan;
import com.mellerel.kalenderbali.screen.DaftarRainanScreen;
import com.mellerel.kalenderbali.screen.DetailPopupScreen;
import com.mellerel.kalenderbali.screen.DetailScreen;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

/**
 * onCreate casts the host activity to AllRootView, and onCreateView reads getArguments() without a
 * null check, so the fragment must be hosted by that activity and created with an arguments
 * bundle.
 */
public class CalendarFragment extends Fragment {

    private static final String TAG = "MainView";
    /**
     * Static pixel size of the display, refreshed on each onCreateView; renderGrid hands the width
     * to the adapter.
     */
    public static int screenWidth;
    public static int screenHeight;
    private View rootView;
    /**
     * Month to build when no cache is found. buildCells moves this same object to the grid's first
     * Sunday and then day by day, so it does not keep the chosen day after a build.
     */
    private Calendar selectedDate = new GregorianCalendar(); // buat calendar
    /**
     * Flattened grid of 56 entries, String labels and CellDay objects, stored column by column;
     * index 0 is the blank that the adapter shows as the menu cell.
     */
    private Object[] cells = null;
    private AllRootView hostActivity;
    private Calendar displayedMonth = new GregorianCalendar();
    private GridView gridView;
    private int gridHeight = 0;
    /**
     * Screen height minus action bar and status bar, set in onCreateView; renderGrid falls back on
     * it while the grid has no measured height.
     */
    private int availableHeight = 0;
    private CalendarGridAdapter adapter;
    /**
     * grid is rewritten by every buildCells run, while cellDays receives it only after a build
     * returns without throwing, so cellDays holds the last complete month.
     */
    private Object[][] grid;
    private Object[][] cellDays;
    /**
     * Created only by buildMonthInBackground; it stays null when onCreateView renders from the
     * static cache, which is why renderGrid wraps its dismiss call in a try.
     */
    private ProgressDialog progressDialog;
    private SharedPreferences prefs;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True until today's popup has been shown once; restoring cells from saved state clears it so
     * the popup is not repeated.
     */
    private boolean firstLoad = true;
    /**
     * Chosen by setMonth from the direction of the month change and read by renderGrid.
     */
    private int slideAnimRes = R.anim.slide_in_right;
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Only month and year are compared, so the popup branch applies whenever the displayed
            // month is the current one, whichever day was selected.
            Calendar today = new GregorianCalendar();

            // if first load & at this month, show popup
            if (displayedMonth.get(Calendar.MONTH) == today.get(Calendar.MONTH)
                    && displayedMonth.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                if (firstLoad) {
                    firstLoad = false;
                    showTodayPopup();
                } else {
                    InterstitialAds.getInstance().showAds();
                }
            } else {
                // all other case, show interstitial ads
                InterstitialAds.getInstance().showAds();
            }

        }
    };
    private com.google.android.gms.analytics.Tracker tracker;

    /**
     * renderGrid touches views, and this is called from the worker thread, so the work is posted
     * to the main-looper handler; called from the worker's finally block, it fires even when
     * buildCells threw.
     */
    private void scheduleRender() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                renderGrid();

            }
        }, 200L);
    }

    private void renderGrid() {
        // Static copies let a recreated fragment reuse the last month without rebuilding;
        // onCreateView checks the root BaliCalendar.calendar first.
        com.mellerel.kalenderbali.BaliCalendar.calendar = new GregorianCalendar(displayedMonth.get(Calendar.YEAR),
                displayedMonth.get(Calendar.MONTH), displayedMonth.get(Calendar.DAY_OF_MONTH));
        com.mellerel.kalenderbali.BaliCalendar.cachedRows = cells;
        com.mellerel.kalenderbali.BaliCalendar.cachedMonths = cellDays;

        // The measured height is 0 before the first layout pass; then the fallback is used, e.g. a
        // 1920-pixel screen with a 168-pixel action bar and a 72-pixel status bar gives
        // availableHeight 1680 and a grid height of 1664.
        gridHeight = gridView.getMeasuredHeight(); // tinggi grid sekarang

        if (gridHeight == 0) {
            gridHeight = availableHeight - 16;
        }

        DebugLogger.debug(TAG, "contentH ==> " + gridHeight);

        // The adapter is built once and keeps the height it was given then; later months only swap
        // its cells.
        if (adapter == null) {
            DebugLogger.debug(TAG, "_cellforview === " + cells.length);
            adapter = new CalendarGridAdapter(hostActivity, screenWidth, gridHeight, cells);
            adapter.notifyDataSetChanged();
            gridView.setAdapter(adapter);
        } else {
            adapter.setCells(cells);
            adapter.notifyDataSetChanged();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 is grid[0][0], the blank that the adapter inflates as the menu cell,
                // so tapping it opens the month list instead of a day.
                if (position == 0) {
                    openMonthList();
                    return;
                }

                TextView textView = (TextView) v.findViewById(R.id.textview); // this textview is defind under layout cell_day or cell_header

                // The adapter tags only day cells of the displayed month with their CellDay and
                // leaves headers untagged, so taps on labels and grey days stop here.
                if (textView.getTag() == null) return;

                CellDay cellDay = (CellDay) textView.getTag();

                DebugLogger.info(TAG, "APAKAH NYEPI--------------->:" + (cellDay.isNyepi() ? "YESSSS" : "NOOOOOO"));

                DayDetailObject dayDetailObject = cellDay.getDayObject();

                Intent i1 = new Intent(hostActivity, DetailScreen.class);
                i1.putExtra("dayobject", dayDetailObject);
                hostActivity.startActivity(i1);

            }
        });

        // The animation comes from slideAnimRes set by setMonth, and the listener is attached so
        // its end triggers the popup or the ad.
        Animation animation = AnimationUtils.loadAnimation(hostActivity, slideAnimRes);
        gridView.setAnimation(animation);
        animation.setAnimationListener(animationListener);
        animation.start();

        DebugLogger.debug(TAG, "gridView height: " + gridView.getHeight());
        DebugLogger.debug(TAG, "gridView height - 2: " + gridView.getMeasuredHeight());

        try {
            this.progressDialog.dismiss();
        } catch (Exception e) {
        }

    }

    /*
     * Show pop-up window for current date
     */
    private void showTodayPopup() {
        // Needs a built month: after a failed first build cells is not filled and the popup is
        // skipped.
        if (cells.length > 5) {
            if (handler == null) return;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Calendar now = new GregorianCalendar();

                    int today = now.get(Calendar.DATE);
                    int prsntmonth = now.get(Calendar.MONTH);

                    for (int idx = 0; idx < cells.length; idx++) {

                        if (!(cells[idx] instanceof CellDay)) continue;

                        CellDay cell = (CellDay) cells[idx];

                        Calendar cellDate = cell.getTheDate();

                        // Day and month are matched without the year, since the listener already
                        // checked that the displayed month is the current month and year; the
                        // month check keeps a grey day of a neighbouring month with the same day
                        // number, such as the 30th of the previous month in the first row, from
                        // matching.
                        if (cellDate.get(Calendar.DATE) == today
                                && cellDate.get(Calendar.MONTH) == prsntmonth) {
                            DebugLogger.debug(TAG, "sebelum popup: " + cell.getStrPopup());
                            try {
                                Intent pdIntent = new Intent(hostActivity, DetailPopupScreen.class);
                                pdIntent.putExtra("data", cell);
                                hostActivity.startActivity(pdIntent);
                            } catch (Exception e) {
                                // do nothing
                            }
                            // Stops at the first match so only one popup activity is started.
                            break;
                        }
                    }
                }
            }, 100L);
        }
    }

    /**
     * The dialog is shown on the calling main thread before the worker starts; scheduleRender in
     * the finally block always posts renderGrid, which dismisses it.
     */
    private void buildMonthInBackground(final Calendar c) {

        progressDialog = new ProgressDialog(hostActivity);
        progressDialog.setMessage("Calculating...");
        progressDialog.show();

        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    buildCells(c);

                    // Reached only when buildCells returned, so a failed build leaves cellDays at
                    // the previous month.
                    cellDays = grid;
                } catch (Exception ex) {
                    DebugLogger.debug(TAG, "Error thread: " + ex.toString());
                } finally {
                    scheduleRender();
                }
            }
        };
        thread.start();
    }

    /**
     * Sets astCal to day 1 of its month and records that as displayedMonth, then backs up to the
     * Sunday on or before it and walks 42 consecutive days into rows 1 to 6 of grid, filling row 0
     * and column 0 with labels, and finally flattens grid into cells.
     */
    private void buildCells(Calendar astCal) {

        // step 1: tetapkan tanggal yang akan dituju
        astCal.set(astCal.get(Calendar.YEAR), astCal.get(Calendar.MONTH), 1); // Set tanggal ke 1
        displayedMonth = new GregorianCalendar(astCal.get(Calendar.YEAR),
                astCal.get(Calendar.MONTH), astCal.get(Calendar.DAY_OF_MONTH));

        // DAY_OF_WEEK counts Sunday as 1 up to Saturday as 7.
        int day = astCal.get(Calendar.DAY_OF_WEEK);

        /*
         * Note: grid berukuran [7][8], akses luar-dalam adalah [baris][kolom].
         * astCal dimundurkan ke hari pertama (Minggu) dari minggu yang memuat
         * tanggal 1.
         */
        int adder = (1 - day);
        // Example: if the 1st is a Wednesday (4), adder is -3 and astCal moves back three days to
        // the Sunday; if the 1st is a Sunday, adder is 0 and the month starts in the first day
        // row.
        astCal.add(Calendar.DAY_OF_MONTH, adder);
        DebugLogger.debug(TAG, "tanggal 1 ada di hari: " + day);

        // Six day rows of seven days give 42 cells; the value is only logged.
        int max_day = 42;
        DebugLogger.debug(TAG, "max day: " + max_day);

        /*
         * grid[minggu][saptawara]
		 */
        grid = new Object[7][8];

        // hari is the BaliDate of the day astCal points at; it is rebuilt after every day cell.
        BaliDate hari = new BaliDate(astCal.get(Calendar.YEAR), astCal.get(Calendar.MONTH),
                astCal.get(Calendar.DAY_OF_MONTH));//hari pertama
        BaliCalendar baliCalendar = new BaliCalendar();
        String detail = "";

        // lakukan iterasi
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 8; j++) {
                if (j == 0) {

                    if (i == 0) {
                        grid[i][j] = " ";
                    } else {
                        // At column 0, hari is that week's Sunday (the start value for row 1, or
                        // the day after the previous row's Saturday), so the label shows the wuku
                        // and ingkel of that Sunday.
                        hari = baliCalendar.computeWuku(hari);
                        // wuku is 1-based, so it is shifted for the array.
                        String wukuName_shrt = com.mellerel.kalenderbali.BaliCalendar.wukuShort[hari.wuku - 1];
                        DebugLogger.debug(TAG, "wuku:" + wukuName_shrt);
                        Ingkel ingkel = new Ingkel(hari);
                        grid[i][j] = wukuName_shrt + " " + ingkel.getName();
                    }
                } else {
                    if (i == 0) {
                        // Column j holds days whose DAY_OF_WEEK is j, because the walk starts on a
                        // Sunday, so index j-1 names that column's weekday.
                        String weekdayName = com.mellerel.kalenderbali.BaliCalendar.weekdayShort[j - 1];
                        grid[i][j] = weekdayName + " " + com.mellerel.kalenderbali.BaliCalendar.saptawaraNames[j - 1];
                    } else {
                        DebugLogger.debug(TAG, "Tanggal: " + astCal.get(Calendar.DAY_OF_MONTH) + "-"
                                + astCal.get(Calendar.MONTH) + "-" + astCal.get(Calendar.YEAR));
                        // Wuku, lunar and holiday data are computed in that order on the same
                        // date, each step taking the previous step's result.
                        BaliDate baliDay = baliCalendar.computeHolidays(baliCalendar.computeLunar(baliCalendar.computeWuku(hari)));

                        DayDetailObject dobj = new DayDetailObject(baliDay);
                        Vector<ObjectRainan> rainans = null;

                        try {
                            // Rainan are looked up by the day's wuku, pancawara and saptawara
                            // rather than by Gregorian date.
                            rainans = CalendarUtil.getRainan(baliDay.wuku,
                                    baliDay.pancawara, baliDay.saptawara);
                        } catch (Exception ex) {
                            DebugLogger.info(TAG, "Exception on getHariRaya: " + ex.toString());
                        }

                        dobj.setObjRainan(rainans);

                        int sasihIdx = baliDay.sasih; //sasih
                        int sakaYear = baliDay.sakaYear;
                        boolean isNyepi = baliDay.nyepi;
                        // pastikan bahwa ini true
                        if (baliDay.get(Calendar.DATE) == 25
                                && baliDay.get(Calendar.MONTH) == Calendar.MARCH
                                && baliDay.get(Calendar.YEAR) == 2020) {
                            baliDay.nyepi = true;
                            isNyepi = true;
                        }

                        boolean isSiwaratri = baliDay.siwaratri;
                        // sasih is 1-based like wuku, and negative for a leap month.
                        String _sasihName = com.mellerel.kalenderbali.BaliCalendar.sasihNames[Math.abs(sasihIdx) - 1]; //sasih

                        int gregDate = astCal.get(Calendar.DATE);

                        // gregDateStr becomes a "|"-separated text, starting with the day number,
                        // the upper-cased month name and the year, followed by one labelled part
                        // per fact added below.
                        String gregDateStr = (gregDate + " ")
                                + com.mellerel.kalenderbali.BaliCalendar.monthNames[ (astCal.get(Calendar.MONTH)) ].toUpperCase(Locale.ENGLISH)
                                + " " + astCal.get(Calendar.YEAR);

                        // pangelong picks the lunar label: "Panglong" when set, otherwise
                        // "Penanggal", each with lunarDay.
                        if (baliDay.pangelong) { // panglong
                            gregDateStr = gregDateStr + "|Panglong: " + baliDay.lunarDay;
                        } else { // penanggal
                            gregDateStr = gregDateStr + "|Penanggal: " + baliDay.lunarDay;
                        }

                        int otonan = baliDay.uripSaptawara + baliDay.uripPancawara;
                        gregDateStr += "|Ekawara: " + baliDay.ekawaraName;
                        gregDateStr += "|Dwiwara: " + baliDay.dwiwaraName;
                        gregDateStr += "|Triwara: " + baliDay.triwaraName;
                        gregDateStr += "|Caturwara: " + baliDay.caturwaraName;
                        gregDateStr += "|Pancawara: " + baliDay.pancawaraName;
                        gregDateStr += "|Sadwara: " + baliDay.sadwaraName;
                        gregDateStr += "|Saptawara: " + baliDay.saptawaraName;
                        gregDateStr += "|Astawara: " + baliDay.astawaraName;
                        gregDateStr += "|Sangawara: " + baliDay.sangawaraName;
                        gregDateStr += "|Dasawara: " + baliDay.dasawaraName;

                        gregDateStr += "|Wuku: " + com.mellerel.kalenderbali.BaliCalendar.wukuNames[baliDay.wuku - 1];
                        gregDateStr += "|Sasih: " + _sasihName;
                        gregDateStr += "|Ingkel: " + new Ingkel(baliDay).getName();
                        gregDateStr += "|Urip (Saptawara+Pancawara): " + otonan;
                        gregDateStr += "|Tahun Saka: " + sakaYear;
                        boolean isAosLibur = false;
                        // tampilkan kalau ada tanggal merah tambahan
                        String holidayName = CalendarUtil.getHolidayName(
                                astCal.get(Calendar.DAY_OF_MONTH),
                                astCal.get(Calendar.MONTH));
                        if (holidayName != null && !holidayName.equals("")) {
                            gregDateStr += "|" + holidayName;
                            isAosLibur = true;
                        }

                        // isAnyHariRaya: tanggal merah; topRainanType: tipe rainan tertinggi
                        boolean isAnyHariRaya = false;
                        // Highest rainan type of the day, or 0 when it has none.
                        int topRainanType = 0;
                        // rainans stays null if getRainan threw, and this size() call would then
                        // throw; the thread's catch ends the build without a grid.
                        if (rainans.size() > 0) {
                            Enumeration rainanElements = rainans.elements();
                            while (rainanElements.hasMoreElements()) {
                                ObjectRainan rainan = (ObjectRainan) rainanElements.nextElement();
                                gregDateStr += "|" + rainan.getRainan();

                                // Once any rainan is a holiday (isLibur), the flag stays true for
                                // the rest of the loop.
                                if (isAnyHariRaya || rainan.isLibur())
                                    isAnyHariRaya = true;

                                if (rainan.getType() > topRainanType)
                                    topRainanType = rainan.getType();
                            }
                        }

                        if (isNyepi) {
                            gregDateStr += "|HARI RAYA NYEPI";
                            isAnyHariRaya = true;
                        }
                        if (isSiwaratri) {
                            gregDateStr += "|HARI RAYA SIWARATRI";
                            isAnyHariRaya = true;
                        }

                        // tilem / purnama
                        if ((baliDay.ngunaratri && baliDay.lunarDay == 14 || baliDay.lunarDay == 15) && baliDay.pangelong) {
                            gregDateStr = gregDateStr + "|Tilem " + _sasihName;
                        } else if ((baliDay.ngunaratri && baliDay.lunarDay == 14 || baliDay.lunarDay == 15) && !baliDay.pangelong) {
                            gregDateStr = gregDateStr + "|Purnama " + _sasihName;
                        }

                        // The constructor receives the previous day's detail string; both branches
                        // below replace it through setStrDate.
                        CellDay cellInstance = new CellDay(new GregorianCalendar(astCal
                                .get(Calendar.YEAR), astCal.get(Calendar.MONTH), astCal
                                .get(Calendar.DAY_OF_MONTH)), "" + detail,
                                "" + gregDateStr, 0);
                        cellInstance.setDayObject(dobj);
                        // jika current month tampil bukan bulan di displayed
                        // month, maka beri tanda current month false
                        if(displayedMonth.get(Calendar.MONTH) != astCal.get(Calendar.MONTH)){
                            // Type 9 rainan bracket the date just like a hari raya.
                            if (isAnyHariRaya == false && topRainanType != 9) {
                                detail = "" + gregDate;
                            } else {
                                detail = "(" + gregDate + ")";
                            }

                            cellInstance.setStrDate(detail);
                            cellInstance.setCurrentMonth(false);
                        } else {
                            // jika current month, set current month true; jika
                            // ada hari raya, tambahkan kurung, jika ada rainan
                            // bertipe 1-8, tambahkan single quote
                            cellInstance.setCurrentMonth(true);
                            if (isAnyHariRaya == false && topRainanType != 9) {
                                detail = "" + gregDate;
                            } else {
                                detail = "(" + gregDate + ")";
                            }
                            // Example: day 12 with top type 3 and no holiday gives "'12"; with a
                            // holiday it gives "'(12)"; with type 9 it gives "(12)" and no quote.
                            if (topRainanType != 0 && topRainanType < 9)
                                detail = "'" + detail;

                            cellInstance.setStrPopup(gregDateStr);
                            cellInstance.setStrDate(detail);

                            // jika bulan ini bukan bulan sekarang, beri tanda
                            // dated false
                            if (displayedMonth.get(Calendar.MONTH) != astCal
                                    .get(Calendar.MONTH)) {
                                cellInstance.setCurrentMonth(false);
                            }
                        }

                        // untuk tanggal merah
                        if (isNyepi || isAnyHariRaya) {
                            cellInstance.setTanggalMerah(true);
                        }
                        // indikator tilem/purnama hari ini
                        if ((baliDay.ngunaratri && baliDay.lunarDay == 14 || baliDay.lunarDay == 15)
                                && baliDay.pangelong) { // tilem
                            // tilemInt codes read by the adapter: 0 draws the tilem circle, 1 the
                            // purnama circle, and 999 draws neither.
                            cellInstance.setTilemInt(0);
                        } else if ((baliDay.ngunaratri && baliDay.lunarDay == 14 || baliDay.lunarDay == 15)
                                && !baliDay.pangelong) { // purnama
                            cellInstance.setTilemInt(1);
                        } else {
                            cellInstance.setTilemInt(999);
                        }

                        // indikator nyepi
                        if (isNyepi) {
                            cellInstance.setNyepi(true);
                        }

                        if (isAosLibur) {
                            cellInstance.setTanggalMerah(true);
                        }

                        grid[i][j] = cellInstance;

                        // Advances to the next day and rebuilds hari for it, so after row 6 astCal
                        // stands 42 days past the starting Sunday.
                        astCal.add(Calendar.DAY_OF_MONTH, 1);
                        hari = new BaliDate(astCal.get(Calendar.YEAR),
                                astCal.get(Calendar.MONTH), astCal.get(Calendar.DAY_OF_MONTH));
                    }
                }
            }
        }
		/*
		 * susun ulang grid 7*8 menjadi cells[], kolom demi kolom
		 */
        DebugLogger.debug(TAG, "DIG 10 ");
        // Flattening column by column gives cells[c*7 + r] = grid[r][c]: cells[0] is the blank
        // menu cell, cells[1..6] are the week labels, cells[7] is the Sunday header and cells[8]
        // is the first row's Sunday.
        cells = new Object[(7 * 8)];
        int cnt = 0;

        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 7; j++) {
                cells[cnt] = grid[j][i];
                cnt++;
            }
        }

        // These casts hold because cells[8] and cells[9] are grid[1][1] and grid[2][1], the
        // Sundays of the first two day rows.
        DebugLogger.debug(TAG, "DIG 23 " + ((CellDay) cells[8]).getTheDate().getTime().toString());
        DebugLogger.debug(TAG, "DIG 33 " + ((CellDay) cells[9]).getTheDate().getTime().toString());

        DebugLogger.debug(TAG, "Total cell: " + cells.length);

    }

    public void openMonthList() {

        // cellDays can belong to an earlier month if the last build threw, while displayedMonth
        // was already updated at the start of buildCells.
        DebugLogger.debug(TAG, "_displayedMonth = " + displayedMonth.getTime().toString());

        // Passed statically because the month list screen reads the grid from BaliCalendar rather than
        // the intent.
        com.mellerel.kalenderbali.BaliCalendar.wukuTable = cellDays;
        Intent intent = new Intent(hostActivity, DaftarRainanScreen.class);
        intent.putExtra("themonth", displayedMonth);
        hostActivity.startActivity(intent);

    }

    public void setMonth(Calendar d) {

        DebugLogger.debug(TAG, "SETMONTH BRO.... d: " + d.getTime().toString());
        DebugLogger.debug(TAG, "SETMONTH BRO.... _displayedMonth: " + displayedMonth.getTime().toString());

        // after compares full instants, so a later date slides in from the right and an earlier or
        // equal one from the left.
        if (d.after(displayedMonth)) {
            slideAnimRes = R.anim.slide_in_right;
        } else {
            slideAnimRes = R.anim.slide_in_left;
        }

        selectedDate = d;

        // The year is read before the worker starts, as it moves d to build the grid.
        int year = d.get(Calendar.YEAR);

        this.buildMonthInBackground(d);

        // cek versi data hari libur untuk tahun ini
        String holidayVersion = CommonUtils.getPreference(hostActivity,
                com.mellerel.kalenderbali.BaliCalendar.holidayVersionPrefix+year, null);
        // The holiday data version is checked once per year: a stored value under the prefix plus
        // the year skips the check.
        if (holidayVersion == null) {
            CommonUtils.checkVersion(hostActivity, year);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tracker is fetched here and used in onResume to report screen views.
        tracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        hostActivity = (AllRootView) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        rootView = inflater.inflate(R.layout.activity_kalender_main, container, false);

        // inisialisasi sharedpreference
        prefs = PreferenceManager.getDefaultSharedPreferences(hostActivity);

        // Default values are used only for logging when the preferences are unset.
        DebugLogger.debug(TAG, "jam alarm: " + prefs.getString("alarm_jam", "06:00"));
        DebugLogger.debug(TAG, "alarm tone: " + prefs.getString("alarm_tone", RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()));

        DebugLogger.debug(TAG, "uid:" + CommonUtils.getAndroidId(hostActivity)
                + "|imsi:" + CommonUtils.getDeviceId(hostActivity)
                + "|ua:" + CommonUtils.getUserAgent(hostActivity));

        DebugLogger.debug(TAG, "__ONCREATE");
        gridView = (GridView) rootView.findViewById(R.id.gridcell);

        // Set display metrics
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        DebugLogger.info(TAG, "Screen W: " + screenWidth);
        DebugLogger.info(TAG, "Screen H: " + screenHeight);

        DebugLogger.info(TAG, "getActionBarHeight: " + hostActivity.getActionBarSize());
        DebugLogger.info(TAG, "getStatusBarHeight: " + hostActivity.getStatusBarHeight());

        // The action bar and status bar heights are subtracted so the fallback grid height covers
        // only the content area.
        int notAvailable = hostActivity.getActionBarSize() + hostActivity.getStatusBarHeight();
        availableHeight = screenHeight - notAvailable;

        DebugLogger.debug(TAG, "contentH ==> " + availableHeight);

        // A date passed by the parent replaces the default of now as the month to build.
        Calendar frmdetail = (Calendar) getArguments().getSerializable("calfromparent");
        if (frmdetail != null) {
            DebugLogger.debug(TAG, "getSerializable calfromparent... ");
            selectedDate = (Calendar) getArguments().getSerializable("calfromparent");
            DebugLogger.debug(TAG, "nilai _cal: " + selectedDate.getTime().toString());
        }

        // double check from saved instance state
        if (savedInstanceState != null && savedInstanceState
                .getSerializable("saved_calendar") != null) {
            DebugLogger.debug(TAG, "masuk ke savedinstancestate...");
            selectedDate = displayedMonth = (Calendar) savedInstanceState.getSerializable("saved_calendar");
            cells = (Object[]) savedInstanceState.getSerializable("saved_cell");

            if (cells != null && cells.length > 0) {
                DebugLogger.debug(TAG, "masuk ke savedinstancestate..._cellforview: "
                        + cells.length);
                firstLoad = false;
                try {
                    if (savedInstanceState.getSerializable("thecelldays") != null)
                        cellDays = (Object[][]) savedInstanceState.getSerializable("thecelldays");

                } catch (Exception ex) {
                    DebugLogger.debug(TAG, "line 139: " + ex.toString());
                    // Clearing the static calendar makes the check below skip the static cache, so
                    // the month is rebuilt.
                    com.mellerel.kalenderbali.BaliCalendar.calendar = null;
                }
            }
        }

        // check from static variables; after the process was killed AllRootView restores only the calendar, not the cells
        if (com.mellerel.kalenderbali.BaliCalendar.calendar != null && com.mellerel.kalenderbali.BaliCalendar.cachedRows != null) {
            DebugLogger.debug(TAG, "Constant.kalDisplayedMonth: "
                    + com.mellerel.kalenderbali.BaliCalendar.calendar.getTime().toString());
            selectedDate = displayedMonth = com.mellerel.kalenderbali.BaliCalendar.calendar;
            cells = com.mellerel.kalenderbali.BaliCalendar.cachedRows;
            cellDays = com.mellerel.kalenderbali.BaliCalendar.cachedMonths;
            scheduleRender();
        } else {
            DebugLogger.debug(TAG, "Constant.kalCurrentDate is NULL");
            buildMonthInBackground(selectedDate);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Removes the ad view in adsWrapper from the host activity before the fragment is
        // destroyed.
        CommonViews.removeAdView(hostActivity, (RelativeLayout) rootView.findViewById(R.id.adsWrapper));
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // tracker stays null if onCreate did not set it, and then no screen view is sent.
        if (tracker != null) {
            tracker.setScreenName("MainView");
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLogger.debug(TAG, "EXECUTE onSaveInstanceState");
        // These keys are read back in onCreateView; cells and cellDays go in as serializable
        // arrays, so every element they hold must be serializable too.
        outState.putSerializable("saved_calendar", displayedMonth);
        outState.putSerializable("saved_cell", cells);
        outState.putSerializable("thecelldays", cellDays);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
