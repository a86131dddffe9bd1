/*
 * Robolectric tests that drive the main month-grid activity and the screens it starts, checking
 * titles, rows and the extras handed between them. Each test builds real activities and clicks
 * their views. It then takes the started intent with started and builds the next screen from that
 * intent. The grid and detail screens fill in from background work, so waitFor and waitForTitle
 * run the main looper until the expected view state appears. setUp clears static grid state first.
 * storeHolidays writes holiday data into preferences in the layout the holiday sync uses. Months
 * are 0-based Calendar constants throughout.
 */
package com.mellerel.kalenderbali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.object.CellDay;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.object.Zodiak;
import com.mellerel.kalenderbali.screen.AlaAyuningDewasaListScreen;
import com.mellerel.kalenderbali.screen.AlaAyuningDewasaScreen;
import com.mellerel.kalenderbali.screen.DaftarRainanScreen;
import com.mellerel.kalenderbali.screen.DetailHariScreen;
import com.mellerel.kalenderbali.screen.DetailPopupScreen;
import com.mellerel.kalenderbali.screen.DetailScreen;
import com.mellerel.kalenderbali.screen.ZodiakDetailScreen;
import com.mellerel.kalenderbali.screen.ZodiakListScreen;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.wm.TestWorkManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The month grid and the screens reached from it, and the two information lists. */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreensTest {

    @Before
    public void setUp() {
        // The shown month and its grid live in static fields, which outlive each test's activities.
        BaliCalendar.calendar = null;
        BaliCalendar.cachedRows = null;
        BaliCalendar.cachedMonths = null;
        BaliCalendar.wukuTable = null;
        // Runs before any test builds an activity, since each test's first step builds one.
        TestWorkManager.init(RuntimeEnvironment.getApplication());
    }

    // Previous/next and the month picker change the grid; a day opens its detail.
    @Test
    public void monthGridFollowsTheButtonsAndThePicker() throws Exception {
        AllRootView main = openMain();
        // Today's date, moved along with each button press so the expected title and grid month
        // follow the app's; adding past December rolls the year.
        Calendar month = new GregorianCalendar();
        View bar = main.getSupportActionBar().getCustomView();
        // The title is the month name from BaliCalendar.monthNames and the year, separated by a
        // space.
        assertEquals(BaliCalendar.monthNames[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR), text(bar, R.id.title));
        // The grid is filled from background work, so the test waits until day 1 of the expected
        // month has a cell before moving on.
        waitFor(() -> dayCell(main, month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1) != null);

        bar.findViewById(R.id.next).performClick();
        month.add(Calendar.MONTH, 1);
        assertEquals(BaliCalendar.monthNames[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR), text(bar, R.id.title));
        waitFor(() -> dayCell(main, month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1) != null);

        // Each change waits for the grid, as the app's progress dialog makes the user wait.
        bar.findViewById(R.id.previous).performClick();
        month.add(Calendar.MONTH, -1);
        waitFor(() -> dayCell(main, month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1) != null);
        bar.findViewById(R.id.previous).performClick();
        month.add(Calendar.MONTH, -1);
        assertEquals(BaliCalendar.monthNames[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR), text(bar, R.id.title));
        waitFor(() -> dayCell(main, month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1) != null);

        // Calendar.JUNE is 5, the value the month picker is set to.
        pickMonth(main, Calendar.JUNE, 2026);
        assertEquals("Juni 2026", text(bar, R.id.title));
        waitFor(() -> dayCell(main, 2026, Calendar.JUNE, 17) != null);
        // Galungan (a day off) is bracketed and red.
        TextView galungan = (TextView) dayCell(main, 2026, Calendar.JUNE, 17).findViewById(R.id.textview);
        // Galungan's number is shown in brackets, unlike an ordinary day.
        assertEquals("(17)", galungan.getText().toString());
        assertEquals(Color.RED, galungan.getCurrentTextColor());

        tapDay(main, 2026, Calendar.JUNE, 17);
        // The started intent must carry a day object dated 17 June 2026.
        assertDate(started(main, DetailScreen.class), 2026, Calendar.JUNE, 17);
    }

    // The first showing of this month opens today's popup, whose detail button opens the day.
    @Test
    public void todaysPopupShowsTheDayAndOpensItsDetail() throws Exception {
        AllRootView main = openMain();
        // The popup follows the grid's slide-in.
        idle();
        // The popup intent is read from the main activity's started queue and then built as its
        // own activity, because Robolectric does not launch started activities.
        Intent intent = started(main, DetailPopupScreen.class);
        Calendar today = new GregorianCalendar();
        Activity popup = Robolectric.buildActivity(DetailPopupScreen.class, intent).setup().get();

        // The popup title uses an upper-cased month name, for example "17 JUNI 2026", unlike the
        // grid's "Juni 2026".
        assertEquals(today.get(Calendar.DATE) + " " + BaliCalendar.monthNames[today.get(Calendar.MONTH)].toUpperCase()
                + " " + today.get(Calendar.YEAR), text(popup.getWindow().getDecorView(), R.id.title));
        // Computes today's wuku with the util BaliCalendar class; wuku is 1-based, so wuku - 1
        // indexes wukuNames.
        BaliDate bali = new com.mellerel.kalenderbali.util.BaliCalendar().computeWuku(
                new BaliDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE)));
        assertTrue(rowTexts(popup.findViewById(R.id.row_container)).contains("Wuku " + BaliCalendar.wukuNames[bali.wuku - 1]));

        popup.findViewById(R.id.btn_detail).performClick();
        assertDate(started(popup, DetailScreen.class), today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        // Opening the detail also closes the popup.
        assertTrue(popup.isFinishing());

        // Without its day the popup stays, and its detail button opens nothing.
        Activity bare = Robolectric.buildActivity(DetailPopupScreen.class).setup().get();
        bare.findViewById(R.id.btn_detail).performClick();
        // Nothing is started at all, not even an activity of another class.
        assertNull(shadowOf(bare).getNextStartedActivity());
    }

    // The menu cell lists the month's holy days; a row opens that day.
    @Test
    public void monthListShowsItsHolyDays() throws Exception {
        AllRootView main = openMain();
        pickMonth(main, Calendar.JUNE, 2026);
        waitFor(() -> dayCell(main, 2026, Calendar.JUNE, 17) != null);
        // Position 0 of the grid is the menu cell, which is why dayCell starts its search at 1.
        GridView grid = (GridView) main.findViewById(R.id.gridcell);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        AppCompatActivity list = Robolectric.buildActivity(DaftarRainanScreen.class, started(main, DaftarRainanScreen.class))
                .setup().get();
        // List titles carry a leading space, so a month with no name gives just " " below.
        assertEquals(" JUNI 2026", list.getSupportActionBar().getTitle().toString());
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.listViewData);
        List<String> shown = new ArrayList<>();
        // Stays -1 unless a row dated 17 is found; the contains check below fails first if
        // Galungan is missing.
        int galungan = -1;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rowAt(rows, i);
            // Each entry is the row's date and its holy-day text; a day with several holy days has
            // them on separate lines within one text, as the Kuningan check shows.
            shown.add(text(row, R.id.list_tgl) + " " + text(row, R.id.textView2));
            if (text(row, R.id.list_tgl).equals("17")) galungan = i;
        }
        assertTrue(shown.toString(), shown.contains("17 - Rainan Galungan"));
        assertTrue(shown.toString(), shown.contains("27 - Rainan Kuningan\n- Kajeng Kliwon"));

        // rowAt scrolls the row into view first, so a row below the fold still has a view to
        // click.
        rowAt(rows, galungan).performClick();
        assertDate(started(list, DetailScreen.class), 2026, Calendar.JUNE, 17);

        // A tilem on a doubled lunar day (pangelong 14/15) is listed too.
        pickMonth(main, Calendar.FEBRUARY, 1998);
        waitFor(() -> dayCell(main, 1998, Calendar.FEBRUARY, 25) != null);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        list = Robolectric.buildActivity(DaftarRainanScreen.class, started(main, DaftarRainanScreen.class)).setup().get();
        rows = (RecyclerView) list.findViewById(R.id.listViewData);
        String tilem = null;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            if (text(rowAt(rows, i), R.id.list_tgl).equals("25")) tilem = text(rowAt(rows, i), R.id.textView2);
        }
        // String.valueOf keeps the failure message readable when no row for the 25th was found.
        assertTrue(String.valueOf(tilem), tilem != null && tilem.contains("Tilem Kawolu"));

        // Opened with extras that hold no month, the list is empty.
        list = Robolectric.buildActivity(DaftarRainanScreen.class,
                new Intent(main, DaftarRainanScreen.class).putExtra("themonth", (Calendar) null)).setup().get();
        assertEquals(" ", list.getSupportActionBar().getTitle().toString());
        // With no month the list gets no adapter at all, rather than an empty one.
        assertNull(((RecyclerView) list.findViewById(R.id.listViewData)).getAdapter());
    }

    // The day detail shows the day's reckoning and holy days, from a grid day or from a bare date.
    @Test
    public void dayDetailShowsTheDay() throws Exception {
        AllRootView main = openMain();
        pickMonth(main, Calendar.JUNE, 2026);
        waitFor(() -> dayCell(main, 2026, Calendar.JUNE, 17) != null);
        tapDay(main, 2026, Calendar.JUNE, 17);
        AppCompatActivity detail = Robolectric.buildActivity(DetailScreen.class, started(main, DetailScreen.class)).setup().get();
        // The detail screen's action-bar title is the date with an upper-cased month and a leading
        // space.
        assertEquals(" 17 JUNI 2026", detail.getSupportActionBar().getTitle().toString());
        assertEquals("Dungulan", text(detail.getWindow().getDecorView(), R.id.wuku));
        assertTrue(rowTexts(detail.findViewById(R.id.rainan_container)).contains("Rainan Galungan"));

        View arrow = detail.findViewById(R.id.ingkeldetail);
        View content = detail.findViewById(R.id.ingkel_detail_content);
        // The ingkel details start hidden; tapping the arrow shows them.
        assertFalse(content.isShown());
        arrow.performClick();
        assertTrue(content.isShown());

        // The widget's path hands over only a date, which the screen reckons in the background.
        final AppCompatActivity fromDate = Robolectric.buildActivity(DetailScreen.class,
                new Intent(main, DetailScreen.class).putExtra("calendar", new GregorianCalendar(2026, Calendar.JUNE, 27)))
                .setup().get();
        // The title appears only after the background reckoning finishes, so it doubles as the
        // signal that the rows are filled.
        waitForTitle(fromDate, " 27 JUNI 2026");
        assertTrue(rowTexts(fromDate.findViewById(R.id.rainan_container)).contains("Rainan Kuningan"));

        // A national holiday shows though the grid last held another year's holidays.
        storeHolidays(2025, Calendar.DECEMBER, 25, "Hari Raya Natal");
        storeHolidays(2026, Calendar.AUGUST, 17, "Hari Proklamasi Kemerdekaan RI");
        pickMonth(main, Calendar.DECEMBER, 2025);
        waitFor(() -> dayCell(main, 2025, Calendar.DECEMBER, 25) != null);
        final AppCompatActivity holiday = Robolectric.buildActivity(DetailScreen.class,
                new Intent(main, DetailScreen.class).putExtra("calendar", new GregorianCalendar(2026, Calendar.AUGUST, 17)))
                .setup().get();
        waitForTitle(holiday, " 17 AGUSTUS 2026");
        // National holidays are listed in their own container, separate from the holy days in
        // rainan_container.
        assertTrue(rowTexts(holiday.findViewById(R.id.national_container)).contains("Hari Proklamasi Kemerdekaan RI"));
    }

    /** Stores a year's national holidays as the holiday sync does, with one holiday. */
    private static void storeHolidays(int year, int month, int day, String ket) throws Exception {
        // One entry per month, each with an empty "dat" list, so the month index below (0-based,
        // e.g. AUGUST = 7) picks the right slot.
        JSONArray months = new JSONArray();
        for (int m = 0; m < 12; m++) months.put(new JSONObject().put("dat", new JSONArray()));
        // The single holiday is given its day, its text and libur set to 1.
        months.getJSONObject(month).getJSONArray("dat").put(new JSONObject().put("tgl", day).put("ket", ket).put("libur", 1));
        // Stored under holidayYearPrefix plus the year, as a JSON object holding the year (thn)
        // and the twelve months (bln).
        CommonUtils.savePreference(RuntimeEnvironment.getApplication(), BaliCalendar.holidayYearPrefix + year,
                new JSONObject().put("thn", year).put("bln", months).toString());
    }

    // The drawer opens the date screen, which reckons the date it is given, takes another from its picker and
    // opens its sections.
    @Test
    public void dateDetailFollowsItsPicker() throws Exception {
        AllRootView main = openMain();
        // The drawer item is only checked for starting DetailHariScreen; the screen itself is
        // built below from a fresh intent with a known date.
        main.findViewById(R.id.menu_detail_hari).performClick();
        assertNotNull(started(main, DetailHariScreen.class));

        final AppCompatActivity detail = Robolectric.buildActivity(DetailHariScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailHariScreen.class)
                        .putExtra("calendar", new GregorianCalendar(2026, Calendar.JUNE, 17))).setup().get();
        waitForTitle(detail, " 17 JUNI 2026");
        assertEquals("Dungulan", text(detail.getWindow().getDecorView(), R.id.wuku));

        View content = detail.findViewById(R.id.ingkel_detail_content);
        assertFalse(content.isShown());
        detail.findViewById(R.id.ingkeldetail).performClick();
        assertTrue(content.isShown());
        // A second tap hides the section again, so the arrow toggles.
        detail.findViewById(R.id.ingkeldetail).performClick();
        assertFalse(content.isShown());

        // The date menu item opens a DatePickerDialog, taken as the latest dialog shown.
        shadowOf(detail).clickMenuItem(R.id.menu_date_to);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2026, Calendar.JUNE, 27);
        // The new date is applied only through the positive button, and the screen then reckons 27
        // June in the background.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForTitle(detail, " 27 JUNI 2026");
        assertTrue(rowTexts(detail.findViewById(R.id.rainan_container)).contains("Rainan Kuningan"));
    }

    // The day detail opens the day's ala ayuning dewasa and its zodiac sign.
    @Test
    public void dayDetailOpensItsAlaAyuningDewasaAndZodiac() throws Exception {
        final AppCompatActivity detail = Robolectric.buildActivity(DetailScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailScreen.class)
                        .putExtra("calendar", new GregorianCalendar(2026, Calendar.JUNE, 17))).setup().get();
        waitForTitle(detail, " 17 JUNI 2026");

        detail.findViewById(R.id.aaddetail).performClick();
        final AppCompatActivity aad = Robolectric.buildActivity(AlaAyuningDewasaScreen.class,
                started(detail, AlaAyuningDewasaScreen.class)).setup().get();
        final ViewGroup rows = (ViewGroup) aad.findViewById(R.id.aad_container);
        // The ala ayuning dewasa rows are added after the screen is built, so the test waits for
        // the first one.
        waitFor(() -> rows.getChildCount() > 0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) titles.add(text(rows.getChildAt(i), R.id.aad_title));
        assertTrue(titles.toString(), titles.contains("Galungan"));
        // The subtitle keeps the month's normal case, unlike the upper-cased detail titles.
        assertEquals("17 Juni 2026", aad.getSupportActionBar().getSubtitle().toString());

        detail.findViewById(R.id.linzodiak).performClick();
        Activity zodiac = Robolectric.buildActivity(ZodiakDetailScreen.class, started(detail, ZodiakDetailScreen.class))
                .setup().get();
        assertEquals("Gemini (21 Mei - 20 Jun)", text(zodiac.getWindow().getDecorView(), R.id.action_bar_title));
        // The sign's page is a bundled asset named after the sign, loaded into the WebView.
        assertEquals("file:///android_asset/zodiak/gemini.html",
                shadowOf((WebView) zodiac.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    // The drawer opens the ala ayuning dewasa list, which a typed word filters.
    @Test
    public void alaAyuningDewasaListFiltersByTypedWord() throws Exception {
        AllRootView main = openMain();
        main.findViewById(R.id.menu_informasi_ala_ayuning).performClick();
        AppCompatActivity list = Robolectric.buildActivity(AlaAyuningDewasaListScreen.class,
                started(main, AlaAyuningDewasaListScreen.class)).setup().get();
        idle();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycleview);
        int all = rows.getAdapter().getItemCount();
        // The unfiltered list has exactly one row per entry of BalineseWukuData.wukuNames.
        assertEquals(BalineseWukuData.wukuNames.length, all);

        Toolbar toolbar = (Toolbar) list.findViewById(R.id.action_bar);
        // The search item is expanded before its SearchView is used, as a user tap would expand
        // it.
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Not submitted: the list filters as the text changes, and idle lets that filtering run.
        search.setQuery("Ngaben", false);
        idle();
        int found = rows.getAdapter().getItemCount();
        // The word must narrow the list without emptying it.
        assertTrue(found > 0 && found < all);
        for (int i = 0; i < found; i++) {
            View row = rowAt(rows, i);
            // Every remaining row must hold the word, case-insensitively, in its title or its
            // meaning.
            assertTrue((text(row, R.id.aad_title) + text(row, R.id.aad_makna)).toLowerCase().contains("ngaben"));
        }
        // Clearing the query restores the full list.
        search.setQuery("", false);
        idle();
        assertEquals(all, rows.getAdapter().getItemCount());
    }

    // The drawer opens the zodiac list; a sign opens its page.
    @Test
    public void zodiacListOpensTheSign() throws Exception {
        AllRootView main = openMain();
        main.findViewById(R.id.menu_informasi_zodiak).performClick();
        Activity list = Robolectric.buildActivity(ZodiakListScreen.class, started(main, ZodiakListScreen.class)).setup().get();
        idle();
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.recycleview);
        // One row for each of the twelve signs.
        assertEquals(12, rows.getAdapter().getItemCount());
        // Aries sits at position 3 in the list's own order.
        View aries = rowAt(rows, 3);
        assertEquals("Aries", text(aries, R.id.title));
        aries.performClick();

        Activity sign = Robolectric.buildActivity(ZodiakDetailScreen.class, started(list, ZodiakDetailScreen.class)).setup().get();
        assertEquals("Aries (21 Mar - 19 Apr)", text(sign.getWindow().getDecorView(), R.id.action_bar_title));
        assertEquals("file:///android_asset/zodiak/aries.html",
                shadowOf((WebView) sign.findViewById(R.id.wv_content)).getLastLoadedUrl());

        // A sign's meaning is the text of its page; 30 July is Leo.
        String leo = new String(list.getAssets().open("zodiak/leo.html").readAllBytes(), "UTF-8");
        // Zodiak for 30 July must pick Leo, whose meaning text appears in leo.html.
        assertTrue(leo.contains(new Zodiak(new BaliDate(2026, Calendar.JULY, 30)).getMakna()));
    }

    /**
     * Builds the main activity and returns once the grid has an adapter, the point at which each
     * test can start tapping.
     */
    static AllRootView openMain() throws Exception {
        final AllRootView main = Robolectric.buildActivity(AllRootView.class).setup().get();
        waitFor(() -> ((GridView) main.findViewById(R.id.gridcell)).getAdapter() != null);
        return main;
    }

    /** Runs the main looper (and its clock) until the condition holds; the app works on threads of its own too. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds; each sleeps 20 ms of real time for background threads and advances
        // the main looper's clock by 100 ms, about 4 s real and 20 s simulated in all.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checks once more after the loop, so a condition that never held fails with "timed out".
        assertTrue("timed out", condition.call());
    }

    /** Waits for the title that the detail screens set once the day is reckoned in the background. */
    static void waitForTitle(final AppCompatActivity screen, final String title) throws Exception {
        waitFor(() -> title.equals(String.valueOf(screen.getSupportActionBar().getTitle())));
    }

    /**
     * Advances the main looper by 500 ms so posted work and animations finish.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The next activity that {@code from} started, of the given class (others, such as ads, are passed over). */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent;
        // Each call removes intents from the queue, including those of other classes, so a later
        // call only sees activities started after the intent returned here.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) return intent;
        }
        fail(screen.getSimpleName() + " was not started");
        // fail always throws; the return is only there so the method compiles.
        return null;
    }

    /** The grid's cell view for a day of the shown month (only those carry their day), or null. */
    static View dayCell(AllRootView main, int year, int month, int day) {
        GridView grid = (GridView) main.findViewById(R.id.gridcell);
        // Starts at 1 to skip the menu cell; the adapter check lets this return null while the
        // grid has no adapter yet.
        for (int i = 1; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            // A fresh cell view is requested with no view to reuse, so its tag reflects that
            // position alone.
            View cell = grid.getAdapter().getView(i, null, grid);
            Object tag = cell.findViewById(R.id.textview).getTag();
            if (tag instanceof CellDay) {
                Calendar date = ((CellDay) tag).getTheDate();
                if (date.get(Calendar.YEAR) == year && date.get(Calendar.MONTH) == month && date.get(Calendar.DATE) == day) {
                    // Records the grid position on the cell so tapDay can pass it to
                    // performItemClick.
                    cell.setTag(i);
                    return cell;
                }
            }
        }
        return null;
    }

    static void tapDay(AllRootView main, int year, int month, int day) {
        GridView grid = (GridView) main.findViewById(R.id.gridcell);
        View cell = dayCell(main, year, month, day);
        // The position is the one dayCell stored in the cell's tag.
        int position = (Integer) cell.getTag();
        grid.performItemClick(cell, position, position);
    }

    /** Chooses a month in the title's month picker. */
    static void pickMonth(AllRootView main, int month, int year) {
        // Tapping the title opens the month picker dialog.
        main.getSupportActionBar().getCustomView().findViewById(R.id.title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = new ArrayList<>();
        // The pickers are collected depth-first from the dialog, so the first is taken as the
        // month and the second as the year.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, pickers);
        // Takes a 0-based Calendar month constant, as the month picker's value.
        pickers.get(0).setValue(month);
        pickers.get(1).setValue(year);
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted to the main looper; callers still wait for the
        // new grid.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Adds the view itself before its children, walking the whole tree depth-first.
     */
    static <T> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    static View rowAt(RecyclerView rows, int position) {
        // Scrolling and then idling lays the row out, so a view holder exists for a row that was
        // off screen.
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of a container's rows, each row's texts joined by a space. */
    static List<String> rowTexts(View container) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) container).getChildCount(); i++) {
            List<TextView> texts = new ArrayList<>();
            collect(((ViewGroup) container).getChildAt(i), TextView.class, texts);
            StringBuilder row = new StringBuilder();
            for (TextView text : texts) row.append(row.length() > 0 ? " " : "").append(text.getText());
            rows.add(row.toString().replaceAll("\\s+", " ").trim());
        }
        return rows;
    }

    /**
     * Reads the day object from the "dayobject" extra. It compares year, month and day as one
     * string such as "2026-5-17" (month 0-based), so a failure shows all three at once.
     */
    static void assertDate(Intent intent, int year, int month, int day) {
        Calendar date = ((DayDetailObject) intent.getSerializableExtra("dayobject")).getTgl();
        assertNotNull(date);
        assertEquals(year + "-" + month + "-" + day,
                date.get(Calendar.YEAR) + "-" + date.get(Calendar.MONTH) + "-" + date.get(Calendar.DATE));
    }
}
