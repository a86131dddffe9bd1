/*
 * Drives the drawer's search screens: otonan dates, birth dates by saptawara, pancawara, wuku and
 * year, odalan by pawukon and by sasih, and ala ayuning dewasa. Each test opens AllRootView
 * through openFromDrawer and works on the fragment tagged FRAGMENT_KALENDER, or on a tab activity
 * that currentTab starts by hand. search clicks submit and polls the main looper until the result
 * container turns visible, since rows arrive from a search thread. Expected dates are stepped in
 * 210-day jumps from 28 February 2024 and formatted by date with BaliCalendar's month names.
 */
package com.mellerel.kalenderbali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellerel.kalenderbali.object.PuraObject;
import com.mellerel.kalenderbali.screen.DetailScreen;
import com.mellerel.kalenderbali.screen.OdalanScreenTabbed;
import com.mellerel.kalenderbali.screen.OdalanTabbedFragment;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.wm.TestWorkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

/** The search screens of the drawer. Galungan, Buda Kliwon Dungulan, fell on 28 February 2024. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {
    /**
     * Read at class load: the expected lists depend on the year the tests run in, so they are
     * computed rather than fixed.
     */
    private static final int YEAR = new GregorianCalendar().get(Calendar.YEAR);
    /**
     * Set by openFromDrawer and used afterwards for strings, started activities and the fragment
     * manager.
     */
    private AllRootView root;

    @Before
    public void startWorkManager() {
        // Robolectric runs no content providers, so WorkManager is initialised by hand before each
        // test.
        TestWorkManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void otonanFallsEvery210DaysAndAFutureBirthIsRefused() throws Exception {
        View v = openFromDrawer(R.id.menu_cari_otonan).getView();
        v.findViewById(R.id.otonan_date).performClick();
        // The click opens a DatePickerDialog; pressing its positive button commits the date as a
        // user would.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2024, Calendar.FEBRUARY, 28);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The field shows the chosen date with an abbreviated month.
        assertEquals("28 Feb 2024", text(v, R.id.otonan_date));

        search(v, v.findViewById(R.id.bt_submit), R.id.result_otonan_container);
        assertEquals("Buda - Kliwon - Dungulan", text(v, R.id.result_text_otonan));
        List<String> expected = new ArrayList<>();
        Calendar day = new GregorianCalendar(2024, Calendar.FEBRUARY, 28);
        // Steps 210 days at a time up to the end of next year, keeping the nth otonan only from
        // this year on; n = 0 is the birth itself, and n = 3 is 630 days later, 19 Nov 2025.
        for (int n = 0; day.get(Calendar.YEAR) <= YEAR + 1; n++, day.add(Calendar.DATE, 210)) {
            if (n > 0 && day.get(Calendar.YEAR) >= YEAR) {
                expected.add(" - " + date(day) + " (Otonan ke: " + n + ")");
            }
        }
        assertEquals(expected, rows(v));

        // Choosing 3 narrows the result to that single otonan, the one traced above.
        select(v, R.id.spinner_ke, "3");
        search(v, v.findViewById(R.id.bt_submit), R.id.result_otonan_container);
        assertEquals(Arrays.asList(" - 19 Nopember 2025 (Otonan ke: 3)"), rows(v));

        v.findViewById(R.id.otonan_date).performClick();
        DatePickerDialog second = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The listener is called directly with 1 January of next year, a date always after today,
        // bypassing the picker's buttons.
        shadowOf(second).getOnDateSetListenerCallback().onDateSet(second.getDatePicker(), YEAR + 1, 0, 1);
        v.findViewById(R.id.bt_submit).performClick();
        idle();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // A birth after today gives an error dialog and leaves the result and the loading view
        // hidden.
        assertEquals("Tanggal lahir tidak boleh lebih dari hari ini.", message.getText().toString());
        assertEquals(View.GONE, v.findViewById(R.id.result_otonan_container).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.container_loading).getVisibility());
    }

    @Test
    public void birthDateListsTheDaysOfTheChosenYear() throws Exception {
        View v = openFromDrawer(R.id.menu_cari_tanggal_lahir).getView();
        select(v, R.id.spinner_saptawara, "Buda");
        select(v, R.id.spinner_pancawara, "Kliwon");
        select(v, R.id.spinner_wuku, "Dungulan");
        select(v, R.id.spinner_tahun, "2024");
        // A second tap while the search runs lists the days once.
        v.findViewById(R.id.submit_button).performClick();
        // search makes the second tap and still requires the result to be hidden right after it.
        search(v, v.findViewById(R.id.submit_button), R.id.result_bd_container);
        // Gives the first tap's thread time to post, so a doubled list would show up in rows.
        settle();
        assertEquals("Buda - Kliwon - Dungulan - 2024", text(v, R.id.result_text_otonan));
        // The day recurs every 210 days, so 2024 holds 28 February and, 210 days later, 25
        // September.
        assertEquals(Arrays.asList(" - 28 Februari 2024", " - 25 September 2024"), rows(v));
        assertEquals(root.getString(R.string.tgl_lahir_info), text(v, R.id.tanggal_lahir_result_info));

        // Buda never meets Umanis in Dungulan.
        select(v, R.id.spinner_pancawara, "Umanis");
        search(v, v.findViewById(R.id.submit_button), R.id.result_bd_container);
        // No matching day gives zero rows and the error info text instead of the normal one.
        assertEquals(0, rows(v).size());
        assertEquals(root.getString(R.string.tgl_lahir_info_error), text(v, R.id.tanggal_lahir_result_info));
    }

    @Test
    public void odalanByPawukonFromTheDrawerAndBySasihFromAPura() throws Exception {
        // The odalan fragment holds a TabHost whose tabs are activities, and currentTab starts the
        // shown one.
        TabHost host = openFromDrawer(R.id.menu_cari_odalan).getView().findViewById(android.R.id.tabhost);
        Activity pawukon = currentTab(host);
        View v = pawukon.getWindow().getDecorView();
        select(v, R.id.spinner_saptawara, "Buda");
        select(v, R.id.spinner_pancawara, "Kliwon");
        select(v, R.id.spinner_wuku, "Dungulan");
        // As in the birth-date test, an extra first tap precedes search's tap, to catch doubled
        // rows.
        button(v, "Cari").performClick();
        search(v, button(v, "Cari"), R.id.result_bd_container);
        settle();
        List<String> galungan = new ArrayList<>();
        // Galungan of the current year: each 210-day step from 28 Feb 2024 that lands in YEAR.
        for (Calendar day = new GregorianCalendar(2024, Calendar.FEBRUARY, 28);
                day.get(Calendar.YEAR) <= YEAR; day.add(Calendar.DATE, 210)) {
            if (day.get(Calendar.YEAR) == YEAR) {
                galungan.add(" - " + date(day));
            }
        }
        List<String> shown = new ArrayList<>();
        for (String row : rows(v)) {
            // A row may end in (Tilem) or (Purnama); the suffix is dropped before comparing dates.
            shown.add(row.replaceAll(" \\((Tilem|Purnama)\\)$", ""));
        }
        assertEquals(galungan, shown);

        // oda_type 2: the odalan is on Tilem (2) of Kasanga (index 8), the day before Nyepi.
        PuraObject pura = new PuraObject(1, 0L, "Pura Desa", "", "", "", "", "", "", "", 2, 0, 0, 1, 2, 8, 1);
        // The pura is passed as the Intent extra puraobject, the key OdalanScreenTabbed reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OdalanScreenTabbed.class).putExtra("puraobject", pura);
        TabHost tabs = Robolectric.buildActivity(OdalanScreenTabbed.class, intent).setup().get()
                .findViewById(android.R.id.tabhost);
        // With this pura the screen opens its second tab (index 1) with the pura's sasih and
        // rerainan preselected.
        assertEquals(1, tabs.getCurrentTab());
        v = currentTab(tabs).getWindow().getDecorView();
        assertEquals("Kasanga", ((Spinner) v.findViewById(R.id.spinner_sasih)).getSelectedItem());
        assertEquals("Tilem", ((Spinner) v.findViewById(R.id.spinner_rerainan)).getSelectedItem());
        // The sasih search yields one day in YEAR, the one dayBeforeNyepi computes.
        search(v, button(v, "Cari"), R.id.result_bd_container);
        assertEquals("Tilem - Kasanga - " + YEAR, text(v, R.id.result_text_otonan));
        assertEquals(Arrays.asList(" - " + date(dayBeforeNyepi(YEAR))), rows(v));

        // The drawer's odalan screen, given the pura as its argument, opens the same tab.
        Fragment tabbed = new OdalanTabbedFragment();
        Bundle args = new Bundle();
        args.putSerializable("puraobject", pura);
        tabbed.setArguments(args);
        // commitNow attaches the fragment at once, so its view and tabs can be read on the next
        // line.
        root.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, tabbed).commitNow();
        tabs = tabbed.getView().findViewById(android.R.id.tabhost);
        assertEquals(1, tabs.getCurrentTab());
        v = currentTab(tabs).getWindow().getDecorView();
        assertEquals("Kasanga", ((Spinner) v.findViewById(R.id.spinner_sasih)).getSelectedItem());
    }

    @Test
    public void alaAyuningDewasaListsDaysMonthByMonthAndATapOpensTheDay() throws Exception {
        View v = openFromDrawer(R.id.menu_cari_aad).getView();
        select(v, R.id.aad_spinner, "Tilem");
        select(v, R.id.tahun_spinner, "2026");
        v.findViewById(R.id.submit_button).performClick();
        final ViewGroup result = v.findViewById(R.id.result_aad_container);
        waitUntil(() -> result.getVisibility() == View.VISIBLE);
        // "Tilem" is also found in BalineseWukuData.wukuNames, and the description at that index
        // must show in tv_detail.
        assertEquals(BalineseWukuData.wukuDescriptions[Arrays.asList(BalineseWukuData.wukuNames).indexOf("Tilem")],
                text(v, R.id.tv_detail));

        // The new moons of 2026, one a month; 12 August falls on a day holding two lunar days.
        List<String> months = new ArrayList<>();
        List<String> days = new ArrayList<>();
        TextView august = null;
        // Each card is one month: tv_bulan holds its name and year, date_container one TextView
        // per day.
        for (int i = 0; i < result.getChildCount(); i++) {
            View card = result.getChildAt(i);
            months.add(text(card, R.id.tv_bulan));
            ViewGroup dates = card.findViewById(R.id.date_container);
            for (int j = 0; j < dates.getChildCount(); j++) {
                TextView row = (TextView) dates.getChildAt(j);
                days.add(row.getText().toString());
                if (row.getText().toString().equals("12 Agustus 2026")) {
                    august = row;
                }
            }
        }
        List<String> expectedMonths = new ArrayList<>();
        for (String month : BaliCalendar.monthNames) {
            expectedMonths.add(month + " 2026");
        }
        assertEquals(expectedMonths, months);
        // Twelve month cards and twelve days, so exactly one Tilem per month of 2026.
        assertEquals(12, days.size());
        assertTrue(days.toString(), august != null);

        // getNextStartedActivity consumes entries, so after this loop only the tap's own launch
        // can be read.
        while (shadowOf(root).getNextStartedActivity() != null) {
            // drops what the main screen started on its own
        }
        august.performClick();
        Intent detail = shadowOf(root).getNextStartedActivity();
        assertEquals(DetailScreen.class.getName(), detail.getComponent().getClassName());
        Calendar shownDay = (Calendar) detail.getSerializableExtra("calendar");
        // The DetailScreen Intent carries the tapped day under calendar; comparing milliseconds
        // also requires midnight, as GregorianCalendar builds it.
        assertEquals(new GregorianCalendar(2026, Calendar.AUGUST, 12).getTimeInMillis(), shownDay.getTimeInMillis());
    }

    private Fragment openFromDrawer(int menuId) {
        // Every call builds a fresh main screen and stores it in root.
        root = Robolectric.buildActivity(AllRootView.class).setup().get();
        root.findViewById(menuId).performClick();
        idle();
        // Each drawer entry used here puts its screen under the same tag, so one lookup serves all
        // searches.
        return root.getSupportFragmentManager().findFragmentByTag("FRAGMENT_KALENDER");
    }

    /** Robolectric's TabHost keeps a tab's Intent without starting it, so the test starts it. */
    private static Activity currentTab(TabHost host) throws Exception {
        // The tab's content Intent is read through the shadows and its component class loaded by
        // name.
        Intent intent = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    private static Calendar dayBeforeNyepi(int year) {
        com.mellerel.kalenderbali.util.BaliCalendar engine = new com.mellerel.kalenderbali.util.BaliCalendar();
        // Walks day by day from 1 March until computeHolidays sets nyepi, then steps back one day.
        for (Calendar day = new GregorianCalendar(year, Calendar.MARCH, 1); ; day.add(Calendar.DATE, 1)) {
            BaliDate d = engine.computeHolidays(new BaliDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE)));
            if (d.nyepi) {
                day.add(Calendar.DATE, -1);
                return day;
            }
        }
    }

    private static void search(View screen, View submit, int resultId) throws Exception {
        submit.performClick();
        final View result = screen.findViewById(resultId);
        // The result has to be hidden right after the click, so a leftover from an earlier search
        // cannot satisfy the wait.
        assertEquals(View.GONE, result.getVisibility());
        waitUntil(() -> result.getVisibility() == View.VISIBLE);
    }

    private static List<String> rows(View screen) {
        ViewGroup container = screen.findViewById(R.id.result_date_container);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            rows.add(((TextView) container.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    private static String date(Calendar day) {
        // Unpadded day, month name and year, e.g. 28 Februari 2024.
        return day.get(Calendar.DAY_OF_MONTH) + " " + BaliCalendar.monthNames[day.get(Calendar.MONTH)] + " "
                + day.get(Calendar.YEAR);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Selects the first item whose text equals item; if none does the test fails, so a renamed
     * entry is caught.
     */
    private static void select(View screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        fail(item + " not offered");
    }

    private static Button button(View view, String text) {
        // Depth-first search of the view tree for the first Button with exactly this text; null
        // when there is none.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives a search thread started by a second tap, if any, time to post its rows. */
    private static void settle() throws Exception {
        // Sleeps in real time because a background thread does not advance with the looper's
        // clock.
        Thread.sleep(500);
        idle();
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 1000 polls 10 ms apart, about ten seconds plus idle time, before failing.
        for (int i = 0; i < 1000; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
