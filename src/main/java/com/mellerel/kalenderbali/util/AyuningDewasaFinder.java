/*
 * Matches Balinese calendar dates against the rule strings in BalineseWukuData.wukuRuleTables, in
 * two directions. findAyuningDewasa takes the BaliDate set through setBaliDate and, on an
 * AsyncTask, collects every table row with a matching rule, then turns those row indexes into
 * AlaAyuningDewasaObject entries for the ayuning listener. findCalendarDates walks every day of
 * the year set through setYear, computes each day's BaliDate and keeps the days that match the row
 * chosen with setHariIndex, then hands that list to the calendar listener. The setters must be
 * called before the matching find method, because the inputs are captured as task parameters when
 * the task starts. collectHariIndexes and matchesHari apply the same fifteen-field test.
 */
package com.mellerel.kalenderbali.util;

import android.content.Context;
import android.os.AsyncTask;

import com.mellerel.kalenderbali.BalineseWukuData;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.AlaAyuningDewasaObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Finds the Ala Ayuning Dewasa entries matching a Balinese date, and the
 * Gregorian dates of a year matching one entry. Results are delivered via listeners.
 */
public class AyuningDewasaFinder {

    private Context context;
    private Calendar calendar = null;
    /**
     * Date whose matching rows findAyuningDewasa looks up; once filled, either by setBaliDate or
     * by the fallback in findAyuningDewasa, it is reused by later calls until it is replaced.
     */
    private BaliDate baliDate = null;
    /**
     * Year scanned by findCalendarDates; the default 0 is treated as unset and yields a null
     * result instead of a search.
     */
    private int year = 0;
    /**
     * Row of BalineseWukuData.wukuRuleTables whose dates findCalendarDates collects; the default 0
     * selects the first row.
     */
    private int hariIndex = 0;

    /**
     * Passed as the class-name argument of every DebugLogger call here, so it prefixes each
     * message.
     */
    private String tag = "AlaAyuningDewasa";

    // Observer callbacks for result delivery
    public interface AyuningResultListener {
        /**
         * Receives null when no date was available; otherwise it receives a list, possibly empty,
         * of the matching entries in ascending row order, delivered from onPostExecute on the main
         * thread.
         */
        void onAyuningFound(List<AlaAyuningDewasaObject> results);
    }

    public interface CalendarResultListener {
        /**
         * Receives null when year is 0; otherwise it receives that year's matching days in
         * ascending order, each as its own calendar set to midnight.
         */
        void onDatesFound(ArrayList<Calendar> dates);
    }

    private AyuningResultListener ayuningListener;
    private CalendarResultListener calendarListener;

    public AyuningDewasaFinder(Context context) {
        this.context = context;
    }

    public void setHariIndex(int hariIndex) {
        this.hariIndex = hariIndex;
    }

    public void setAyuningListener(AyuningResultListener listener) {
        this.ayuningListener = listener;
    }

    public void setCalendarListener(CalendarResultListener listener) {
        this.calendarListener = listener;
    }

    public void setBaliDate(BaliDate baliDate) {
        this.baliDate = baliDate;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /**
     * Finds the entries matching the given Balinese date in the background
     */
    public void findAyuningDewasa() {
        // A date set through setBaliDate takes priority; only without one is it derived from
        // calendar, with the wuku, lunar and holiday steps run in the same order that
        // YearSearchTask uses.
        if (baliDate == null) {
            if (calendar != null) {
                baliDate = new BaliDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

                BaliCalendar baliCalendar = new BaliCalendar();
                baliDate = baliCalendar.computeWuku(baliDate);
                baliDate = baliCalendar.computeLunar(baliDate);
                baliDate = baliCalendar.computeHolidays(baliDate);
            } else {
                // Invalid input - notify listener with null
                if (ayuningListener != null) {
                    // This null is reported at once on the caller's thread, unlike normal results,
                    // which arrive later through onPostExecute.
                    ayuningListener.onAyuningFound(null);
                }
                return;
            }
        }
        // The date is passed as the task parameter, so a later setBaliDate does not affect a
        // search that has already started.
        new AyuningSearchTask().execute(baliDate);
    }

    /**
     * Finds the Gregorian dates of the year matching the selected entry in the background
     */
    public void findCalendarDates() {
        if(year == 0) {
            // Invalid input - notify listener with null
            if (calendarListener != null) {
                calendarListener.onDatesFound(null);
            }
            return;
        }
        // Year and row are captured as task parameters here, while the listener field is read only
        // when the task finishes.
        new YearSearchTask().execute(year, hariIndex);
    }

    /**
     * Searches through the year for dates matching the selected entry
     */
    class YearSearchTask extends AsyncTask<Integer, Integer, ArrayList<Calendar>> {
        @Override
        protected ArrayList<Calendar> doInBackground(Integer... params) {
            ArrayList<Calendar> alaAyuningTahunan = new ArrayList<>();

            int tahun = params[0];
            int idx =  params[1];

            DebugLogger.debug(tag, "TAHUN: "+tahun);
            DebugLogger.debug(tag, "IDX: "+idx);

            Calendar c = new GregorianCalendar(tahun, Calendar.JANUARY, 1);

            BaliCalendar baliCalendar = new BaliCalendar();
            // The update step re-reads the year after c.add, so the loop ends once c crosses into
            // January 1 of the next year: 365 iterations for 2023 and 366 for 2024.
            for (int currentYear = tahun; currentYear <= tahun; currentYear = c.get(Calendar.YEAR)) {
                DebugLogger.debug(tag, "Calendar c =" + c.getTime().toString());

                // Each day gets a fresh BaliDate run through all three computation steps, because
                // matchesHari compares fields from both the wuku and the lunar cycles.
                BaliDate baliDate = new BaliDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                baliDate = baliCalendar.computeWuku(baliDate);
                baliDate = baliCalendar.computeLunar(baliDate);
                baliDate = baliCalendar.computeHolidays(baliDate);

                if(matchesHari(baliDate, idx)) {
                    // A new calendar is stored because c keeps being advanced; storing c itself
                    // would leave every element pointing at the same final date.
                    alaAyuningTahunan.add(new GregorianCalendar(c.get(Calendar.YEAR),
                            c.get(Calendar.MONTH),
                            c.get(Calendar.DAY_OF_MONTH)));
                }
                c.add(Calendar.DATE, 1);
            }
            return alaAyuningTahunan;
        }

        @Override
        protected void onPostExecute(ArrayList<Calendar> arrayList) {
            if (calendarListener != null) {
                calendarListener.onDatesFound(arrayList);
            }
        }
    }

    /**
     * Collects all matching entry indexes for the given Balinese date
     */
    class AyuningSearchTask extends AsyncTask<BaliDate, Integer, ArrayList<Integer>> {
        @Override
        protected ArrayList<Integer> doInBackground(BaliDate... params) {
            BaliDate baliDate = params[0];
            // All rows are tested in the background; only the lookups of names and descriptions
            // happen on the main thread, in onPostExecute.
            return collectHariIndexes(baliDate);
        }

        @Override
        protected void onPostExecute(ArrayList<Integer> result) {
            // Without a listener, the result is discarded and no entry objects are built.
            if (ayuningListener != null) {
                List<AlaAyuningDewasaObject> list = new ArrayList<>();
                for (int i=0; i<result.size(); i++) {
                    int idx = result.get(i);
                    // The row index doubles as the index into the parallel name and description
                    // arrays, so those arrays must be at least as long as the rule table.
                    list.add(new AlaAyuningDewasaObject(idx,
                            BalineseWukuData.wukuNames[idx],
                            BalineseWukuData.wukuDescriptions[idx]));
                }
                ayuningListener.onAyuningFound(list);
            }
        }
    }

    /**
     * Helper: Collects entry indexes with at least one rule matching the Balinese date
     */
    private ArrayList<Integer> collectHariIndexes(BaliDate baliDate) {
        ArrayList<Integer> arrHariIndex = new ArrayList<>();

        // Every row is tested in order, so the result lists row indexes in ascending order.
        for(int i=0; i<BalineseWukuData.wukuRuleTables.length; i++) {
            // Only the first row is logged, which limits debug output to a single sample.
            if(i == 0) DebugLogger.debug(tag, "Row-"+i+" "+BalineseWukuData.wukuRuleTables[i]);

            // A row holds one or more rules separated by '|'. Each rule has 15 colon-separated
            // numbers, and a 0 in any field matches every value of that field.
            // The fields are BaliDate's caturwara, sangawara, astawara, wuku, saptawara + 1, dwiwara, pancawara,
            // sadwara, triwara, ekawara, penanggal day, pangelong day, sasih, dasawara and
            // pawukonDay, all 1-based.
            String[] arrHari = BalineseWukuData.wukuRuleTables[i].split("\\|");
            if(i == 0) DebugLogger.debug(tag, "arrHari.length-"+arrHari.length);

            for(int j=0; j<arrHari.length; j++) {
                if(i == 0) DebugLogger.debug(tag, "Col-"+j+" "+arrHari[j]);

                // Fields are parsed only as the previous ones match, so a missing or non-numeric
                // later field throws only when a date matches all fields before it.
                String[] angka = arrHari[j].split(":");
                int caturwara = Integer.parseInt(angka[0]);
                if(caturwara == 0 || caturwara == baliDate.caturwara) {
                    int sangawara = Integer.parseInt(angka[1]);
                    if(sangawara == 0 || sangawara == baliDate.sangawara) {
                        int astawara = Integer.parseInt(angka[2]);
                        if(astawara == 0 || astawara == baliDate.astawara) {
                            int wuku = Integer.parseInt(angka[3]);
                            if(wuku == 0 || wuku == baliDate.wuku) {
                                int sapta = Integer.parseInt(angka[4]);
                                // The stored weekday is one higher than BaliDate.saptawara, so a
                                // rule value of 1 matches saptawara 0.
                                if(sapta == 0 || sapta == baliDate.saptawara + 1) {
                                    int dwiwara = Integer.parseInt(angka[5]);
                                    if(dwiwara == 0 || dwiwara == baliDate.dwiwara) {
                                        int pancawara = Integer.parseInt(angka[6]);
                                        // The stored pancawara is 1-based, like BaliDate.pancawara.
                                        // A rule value of 1 therefore matches pancawara 1, Umanis.
                                        if(pancawara == 0 || pancawara == baliDate.pancawara) {
                                            int sadwara = Integer.parseInt(angka[7]);
                                            if (sadwara == 0 || sadwara == baliDate.sadwara) {
                                                int tripuara = Integer.parseInt(angka[8]);
                                                if (tripuara == 0 || tripuara == baliDate.triwara) {
                                                    int eka = Integer.parseInt(angka[9]);
                                                    if (eka == 0 || eka == baliDate.ekawara) {
                                                        int sangri = Integer.parseInt(angka[10]);
                                                        // A nonzero sangri matches only when the day is not
                                                        // panglong and lunarDay equals sangri. For example,
                                                        // sangri 5 matches lunarDay 5 only in that case. On a
                                                        // ngunaratri date the next lunar day matches too.
                                                        if ((sangri == 0 || !baliDate.pangelong) && (sangri == 0 || sangri == baliDate.lunarDay || baliDate.ngunaratri && sangri == baliDate.lunarDay + 1)) {
                                                            int panglong = Integer.parseInt(angka[11]);
                                                            // A nonzero panglong matches only on a panglong day.
                                                            // It shares lunarDay with sangri, so the two fields
                                                            // are told apart by pangelong.
                                                            if ((panglong == 0 || baliDate.pangelong) && (panglong == 0 || panglong == baliDate.lunarDay || baliDate.ngunaratri && panglong == baliDate.lunarDay + 1)) {
                                                                int sasih = Integer.parseInt(angka[12]);
                                                                // Like pancawara, sasih is stored 1-based against
                                                                // BaliDate.sasih, which is 1-based too.
                                                                if (sasih == 0 || sasih == baliDate.sasih) {
                                                                    int dasawara = Integer.parseInt(angka[13]);
                                                                    if (dasawara == 0 || dasawara == baliDate.dasawara) {
                                                                        int pawukonDay = Integer.parseInt(angka[14]);
                                                                        if (pawukonDay == 0 || pawukonDay == baliDate.pawukonDay) {
                                                                            arrHariIndex.add(i);
                                                                            // Stops at the first matching rule of the row, so
                                                                            // the row index is added only once even if several
                                                                            // of its rules fit.
                                                                            break;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        return arrHariIndex;
    }

    /**
     * Helper: Checks if the Balinese date matches any rule of the given entry
     */
    private boolean matchesHari(BaliDate baliDate, int idx) {
        // Runs once per scanned day, so a year search logs the row 365 or 366 times when debug
        // logging passes.
        DebugLogger.debug(tag, "HARI:" + BalineseWukuData.wukuRuleTables[idx]);
        // An idx outside the table throws ArrayIndexOutOfBoundsException here, inside the
        // background task.
        String[] s = BalineseWukuData.wukuRuleTables[idx].split("\\|");

        boolean sameDate = false;
        // Unlike collectHariIndexes, there is no break, so the remaining rules are still parsed
        // after a match; the result is still true if any rule fits.
        for (int x = 0; x < s.length; x++) {
            String[] watek = s[x].split(":");
            int caturwara = Integer.parseInt(watek[0]);
            if (caturwara == 0 || caturwara == baliDate.caturwara) {
                int sangawara = Integer.parseInt(watek[1]);
                if (sangawara == 0 || sangawara == baliDate.sangawara) {
                    int astawara = Integer.parseInt(watek[2]);
                    if (astawara == 0 || astawara == baliDate.astawara) {
                        int wuku = Integer.parseInt(watek[3]);
                        if (wuku == 0 || wuku == baliDate.wuku) {
                            int sapta = Integer.parseInt(watek[4]);
                            if (sapta == 0 || sapta == baliDate.saptawara + 1) {
                                int dwiwara = Integer.parseInt(watek[5]);
                                if (dwiwara == 0 || dwiwara == baliDate.dwiwara) {
                                    int pancawara = Integer.parseInt(watek[6]);
                                    if (pancawara == 0 || pancawara == baliDate.pancawara) {
                                        int sadwara = Integer.parseInt(watek[7]);
                                        if (sadwara == 0 || sadwara == baliDate.sadwara) {
                                            int tripuara = Integer.parseInt(watek[8]);
                                            if (tripuara == 0 || tripuara == baliDate.triwara) {
                                                int eka = Integer.parseInt(watek[9]);
                                                if (eka == 0 || eka == baliDate.ekawara) {
                                                    int sangri = Integer.parseInt(watek[10]);
                                                    if ((sangri == 0 || !baliDate.pangelong) && (sangri == 0 || sangri == baliDate.lunarDay || baliDate.ngunaratri && sangri == baliDate.lunarDay + 1)) {
                                                        int panglong = Integer.parseInt(watek[11]);
                                                        if ((panglong == 0 || baliDate.pangelong) && (panglong == 0 || panglong == baliDate.lunarDay || baliDate.ngunaratri && panglong == baliDate.lunarDay + 1)) {
                                                            int sasih = Integer.parseInt(watek[12]);
                                                            if (sasih == 0 || sasih == baliDate.sasih) {
                                                                int dasawara = Integer.parseInt(watek[13]);
                                                                if (dasawara == 0 || dasawara == baliDate.dasawara) {
                                                                    int pawukonDay = Integer.parseInt(watek[14]);
                                                                    if (pawukonDay == 0 || pawukonDay == baliDate.pawukonDay) {
                                                                        sameDate = true;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return sameDate;
    }

}
