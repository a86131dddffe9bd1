/*
 * Robolectric tests that drive the reminder screens of the Bali calendar app end to end. They
 * cover listing, deleting, refreshing, creating reminders from each tab, and syncing to the device
 * calendar. Each test seeds or reads the app's `events` table through `DatabaseHelper` and opens
 * the screens through activity controllers. It then reads results off real views, dialogs, toasts
 * and a content provider registered for the calendar authority. Background loads are awaited by
 * polling while the main looper is idled, so UI-thread work runs only when a helper idles it.
 */
package com.mellerel.kalenderbali.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.db.DatabaseHelper;
import com.mellerel.kalenderbali.util.PermissionHelper;
import com.mellerel.kalenderbali.wm.TestWorkManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReminderFragmentTest {
    /**
     * Events table of the calendar provider; sync results are read back from here.
     */
    private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");

    /**
     * Set by `openReminders`; `chooseMenu`, `sync`, `openTab` and `backToList` use it, so each
     * test opens the reminder list before calling them.
     */
    private ActivityController<AllRootView> root;

    @Before
    public void setUp() throws Exception {
        // The helper is a process-wide singleton; each test has a fresh application and files.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Reset so that a later check on this static flag proves a save set it during the test.
        ReminderFragment.reloadOnResume = false;
        // AllRootView schedules its background work on start.
        TestWorkManager.init(RuntimeEnvironment.getApplication());
        // Granting every permission up front keeps permission prompts from blocking the screens
        // and the calendar sync.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.PERMISSIONS);
        // Registers a provider under the system calendar authority so sync writes go somewhere the
        // test can query.
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
    }

    @Test
    public void listShowsUpcomingBeforeExpiredAndDeletes() throws Exception {
        // An unpadded past date with a time. The list must still place it last as expired.
        insertReminder("Lewat", "2020-3-7 08:30");
        insertReminder("Besok", dateTime(1));
        insertReminder("Hari ini", dateTime(0));
        insertReminder("Lusa", dateTime(2));
        ReminderFragment fragment = openReminders();
        // The list shows upcoming reminders by date first and expired ones after them, whatever
        // the insertion order.
        assertEquals(Arrays.asList("Hari ini", "Besok", "Lusa", "Lewat"), shownTitles(fragment));

        // Position 2 is "Lusa". Deleting it removes the row from the list and from the table.
        deleteRow(fragment, 2);
        assertEquals(Arrays.asList("Hari ini", "Besok", "Lewat"), shownTitles(fragment));
        assertEquals(3, storedTitles().size());

        // Today's reminder is not expired.
        chooseMenu(fragment, R.id.menu_hapus_expired);
        assertEquals(Arrays.asList("Hari ini", "Besok"), shownTitles(fragment));
        // `storedTitles` sorts by title, hence alphabetical rather than list order.
        assertEquals(Arrays.asList("Besok", "Hari ini"), storedTitles());

        chooseMenu(fragment, R.id.menu_hapus_semua);
        assertEquals(0, shownTitles(fragment).size());
        assertEquals(0, storedTitles().size());
    }

    // A refresh puts its rows into the shown list on the UI thread only, and leaving the screen mid-load
    // does not cut the load short.
    @Test
    public void refreshFillsTheListOnTheUiThreadAndSurvivesLeaving() throws Exception {
        Calendar d = day(1);
        // A recursive query generates 1000 reminders named R1 to R1000, all dated tomorrow. The
        // bound values fill tgl, bln, thn and date_time in that order.
        db().execSQL("with recursive n(i) as (select 1 union all select i + 1 from n where i < 1000) insert into events"
                + " (type, tgl, bln, thn, judul, \"desc\", date_time) select 9, ?, ?, ?, 'R' || i, '-', ? from n",
                new Object[] {d.get(Calendar.DAY_OF_MONTH), d.get(Calendar.MONTH) + 1, d.get(Calendar.YEAR), dateTime(1)});
        ReminderFragment fragment = openReminders();
        ListView list = fragment.getView().findViewById(R.id.listViewData);
        shadowOf(root.get()).clickMenuItem(R.id.menu_reminder_refresh);
        // Left while the load rewrites the rows.
        Thread.sleep(50);
        root.pause();
        Thread.sleep(500);
        // The main looper has not been idled during the sleeps, so a finished background load
        // cannot yet have reached the adapter. The count stays 0.
        assertEquals(0, list.getAdapter().getCount());
        // Idling the looper now delivers the load, and all 1000 rows arrive despite the pause.
        waitLoaded(fragment);
        assertEquals(1000, list.getAdapter().getCount());
    }

    @Test
    public void reminderMadeInEachTabIsSavedAndListed() throws Exception {
        ReminderFragment fragment = openReminders();

        FragmentActivity wewaran = openTab(0);
        select(wewaran, R.id.spinner_saptawara, "Buda");
        select(wewaran, R.id.spinner_pancawara, "Kliwon");
        select(wewaran, R.id.spinner_wuku, "Dungulan");
        clickButton(wewaran, "Cari");
        final View result = wewaran.findViewById(R.id.result_bd_container);
        waitUntil(() -> result.getVisibility() == View.VISIBLE);
        // Number of dates the search found for Buda Kliwon Dungulan. Saving must store one row per
        // date.
        int galungan = ((ViewGroup) wewaran.findViewById(R.id.result_date_container)).getChildCount();
        assertTrue(galungan > 0);
        wewaran.findViewById(R.id.add_to_reminder_button).performClick();
        saveDialog(wewaran, "Galungan");
        backToList(fragment);
        assertEquals(galungan, count(shownTitles(fragment), "Galungan"));
        for (Calendar day : storedDates("Galungan")) {
            // Buda is Wednesday, so every stored date must fall on one.
            assertEquals(Calendar.WEDNESDAY, day.get(Calendar.DAY_OF_WEEK));
        }

        FragmentActivity masehi = openTab(1);
        // The masehi tab saves directly from its current selections, with no search step.
        clickButton(masehi, "Simpan Reminder");
        saveDialog(masehi, "Rapat");
        backToList(fragment);
        assertTrue(shownTitles(fragment).contains("Rapat"));

        FragmentActivity sasih = openTab(2);
        select(sasih, R.id.spinner_sasih, "Kapat");
        select(sasih, R.id.spinner_rerainan, "Purnama");
        clickButton(sasih, "Cari");
        final View sasihResult = sasih.findViewById(R.id.result_bd_container);
        waitUntil(() -> sasihResult.getVisibility() == View.VISIBLE);
        sasih.findViewById(R.id.add_to_reminder_button).performClick();
        saveDialog(sasih, "Purnama Kapat");
        backToList(fragment);
        assertTrue(shownTitles(fragment).contains("Purnama Kapat"));

        // Deletes by the row's current position, since the list is ordered by date rather than by
        // creation.
        deleteRow(fragment, shownTitles(fragment).indexOf("Rapat"));
        assertFalse(shownTitles(fragment).contains("Rapat"));
        assertFalse(storedTitles().contains("Rapat"));
    }

    // A search submitted again before the first is shown lists each date once.
    @Test
    public void searchSubmittedTwiceListsEachDateOnce() throws Exception {
        // Built directly rather than through `openTab`, because this test never opens the reminder
        // list.
        FragmentActivity wewaran = tab(Robolectric.buildActivity(ReminderTabbedScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), ReminderTabbedScreen.class)).setup().get(), 0);
        select(wewaran, R.id.spinner_wuku, "Dungulan");
        final View result = wewaran.findViewById(R.id.result_bd_container);
        ViewGroup dates = wewaran.findViewById(R.id.result_date_container);
        Button search = findButton(wewaran.getWindow().getDecorView(), "Cari");
        // Two clicks in a row submit a second search before the first result is shown.
        search.performClick();
        search.performClick();
        waitUntil(() -> result.getVisibility() == View.VISIBLE);
        // Extra wait so any result from the second search has landed before the count is taken.
        Thread.sleep(500);
        idle();
        int twice = dates.getChildCount();
        clickButton(wewaran, "Cari");
        waitUntil(() -> result.getVisibility() == View.VISIBLE);
        // A single fresh search yields the same count, so the double submit added no duplicates.
        assertEquals(dates.getChildCount(), twice);
    }

    @Test
    public void syncWritesUpcomingRemindersToTheDeviceCalendarOnce() throws Exception {
        insertReminder("Lewat", "2020-03-07 00:00:00");
        insertReminder("Besok", dateTime(1));
        ReminderFragment fragment = openReminders();

        // Syncing twice must still leave a single device event for "Besok". The past reminder is
        // not synced at all.
        sync(fragment);
        sync(fragment);
        Cursor events = RuntimeEnvironment.getApplication().getContentResolver()
                .query(EVENTS, new String[] {"title", "dtstart", "calendar_id"}, null, null, null);
        assertEquals(1, events.getCount());
        events.moveToFirst();
        Calendar six = day(1);
        // The synced event starts at 06:00 on the reminder's day, and it goes into calendar id 1.
        six.set(Calendar.HOUR_OF_DAY, 6);
        assertEquals("Besok", events.getString(0));
        assertEquals(six.getTimeInMillis(), events.getLong(1));
        assertEquals(1, events.getInt(2));
        events.close();

        // Row 0 is "Besok", the upcoming reminder. Deleting it also removes its device calendar
        // event.
        deleteRow(fragment, 0);
        events = RuntimeEnvironment.getApplication().getContentResolver().query(EVENTS, null, null, null, null);
        assertEquals(0, events.getCount());
        events.close();
    }

    @Test
    public void dialogStoresOneRowPerDateAndMasehiRejectsImpossibleDays() throws Exception {
        ActivityController<ReminderTabbedScreen> tabs = Robolectric.buildActivity(ReminderTabbedScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), ReminderTabbedScreen.class)).setup();
        FragmentActivity masehi = tab(tabs.get(), 1);
        // Next year keeps the chosen dates in the future.
        int year = new GregorianCalendar().get(Calendar.YEAR) + 1;
        select(masehi, R.id.spinner_tahun, String.valueOf(year));
        select(masehi, R.id.spinner_bulan, "Februari");
        select(masehi, R.id.spinner_tanggal, "30");
        clickButton(masehi, "Simpan Reminder");
        // 30 February is rejected with a toast, and the save dialog is never added.
        assertEquals("Data tanggal tidak valid, silahkan ulangi lagi", ShadowToast.getTextOfLatestToast());
        assertNull(masehi.getSupportFragmentManager().findFragmentByTag("ReminderMasehiScreen"));

        select(masehi, R.id.spinner_bulan, "Maret");
        select(masehi, R.id.spinner_tanggal, "5");
        clickButton(masehi, "Simpan Reminder");
        DialogFragment first = shownDialog(masehi);
        // The dialog opens with a default title that the user overwrites.
        assertEquals("[REMINDER]", ((EditText) first.getDialog().findViewById(R.id.txt_reminder_title)).getText().toString());
        first.getDialog().findViewById(R.id.btn_cancel).performClick();
        idle();

        select(masehi, R.id.spinner_tanggal, "7");
        clickButton(masehi, "Simpan Reminder");
        DialogFragment second = shownDialog(masehi);
        ((EditText) second.getDialog().findViewById(R.id.txt_reminder_message)).setText("Bawa canang");
        saveDialog(masehi, "Rapat");
        // A successful save sets the static flag that asks the reminder list to reload on resume.
        assertTrue(ReminderFragment.reloadOnResume);

        // The cancelled 5 March is not saved with the 7th.
        Cursor c = db().rawQuery("select type, purnama, sasih, tgl, bln, thn, judul, desc, date_time from events order by tgl", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        // A masehi reminder stores type 9 with purnama and sasih 0, and date_time zero-padded at
        // midnight. Integers come back as text because `row` reads every column as a string.
        assertEquals(Arrays.asList("9", "0", "0", "7", "3", "" + year, "Rapat", "Bawa canang", year + "-03-07 00:00:00"), row(c));
        c.close();
    }

    private ReminderFragment openReminders() throws Exception {
        // A full activity lifecycle; the reminder screen is then opened from the root view's own
        // menu button.
        root = Robolectric.buildActivity(AllRootView.class).setup();
        root.get().findViewById(R.id.menu_reminder).performClick();
        idle();
        final ReminderFragment fragment = (ReminderFragment) root.get().getSupportFragmentManager()
                .findFragmentByTag("FRAGMENT_KALENDER");
        // Returns only once the initial load has finished and an adapter exists.
        waitLoaded(fragment);
        return fragment;
    }

    private void waitLoaded(ReminderFragment fragment) throws Exception {
        final View loading = fragment.getView().findViewById(R.id.loading_center);
        final ListView list = fragment.getView().findViewById(R.id.listViewData);
        // Loading is done when the spinner is gone and an adapter is set. A hidden spinner with no
        // adapter means the load has not delivered yet.
        waitUntil(() -> loading.getVisibility() == View.GONE && list.getAdapter() != null);
    }

    private List<String> shownTitles(ReminderFragment fragment) {
        ListView list = fragment.getView().findViewById(R.id.listViewData);
        ListAdapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        // Rows are built through the adapter with no recycled view, so titles are read without
        // depending on the ListView's layout.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.list_judul)).getText().toString());
        }
        return titles;
    }

    private void deleteRow(ReminderFragment fragment, int position) throws Exception {
        ListView list = fragment.getView().findViewById(R.id.listViewData);
        // The delete button's listener is bound when the row view is built, so clicking it on a
        // fresh row view triggers the same confirmation dialog.
        list.getAdapter().getView(position, null, list).findViewById(R.id.button_delete).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private void chooseMenu(ReminderFragment fragment, int id) throws Exception {
        shadowOf(root.get()).clickMenuItem(id);
        // Every menu action here is confirmed through a dialog, then the list reload is awaited.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        waitLoaded(fragment);
    }

    private void sync(ReminderFragment fragment) throws Exception {
        shadowOf(root.get()).clickMenuItem(R.id.menu_sync);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // After confirming, the latest dialog is the sync progress dialog. Its dismissal marks the
        // end of the sync.
        final Dialog progress = ShadowDialog.getLatestDialog();
        waitUntil(() -> !progress.isShowing());
    }

    private void clickDialog(int which) throws Exception {
        // Idling first lets a pending dialog show before it is looked up.
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    private FragmentActivity openTab(int index) throws Exception {
        shadowOf(root.get()).clickMenuItem(R.id.menu_tambah_reminder);
        // Robolectric records the started intent instead of launching it, so the tabbed screen is
        // built from it manually.
        Intent intent = shadowOf(root.get()).getNextStartedActivity();
        ActivityController<ReminderTabbedScreen> tabs = Robolectric.buildActivity(ReminderTabbedScreen.class, intent).setup();
        return tab(tabs.get(), index);
    }

    private FragmentActivity tab(ReminderTabbedScreen tabs, int index) throws Exception {
        TabHost host = tabs.findViewById(android.R.id.tabhost);
        host.setCurrentTab(index);
        // Robolectric's TabHost keeps each tab's intent instead of running it, so the tab's
        // screen is started here from the intent the tabbed screen gave it.
        Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(shadowOf(host).getCurrentTabSpec()))
                .getContentAsIntent();
        Class<? extends FragmentActivity> screen = Class.forName(intent.getComponent().getClassName())
                .asSubclass(FragmentActivity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Back from the creating screen, which finishes itself after saving. */
    private void backToList(ReminderFragment fragment) throws Exception {
        // Pausing and resuming runs the list's resume path, which is where a reload after saving
        // is expected. The load is then awaited.
        root.pause().resume();
        waitLoaded(fragment);
    }

    private DialogFragment shownDialog(FragmentActivity screen) {
        idle();
        // Returns the first dialog fragment found. Each screen here shows at most one reminder
        // dialog at a time.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                return (DialogFragment) f;
            }
        }
        fail("no reminder dialog");
        // Unreachable, since `fail` throws; only there to satisfy the compiler.
        return null;
    }

    private void saveDialog(FragmentActivity screen, String title) {
        DialogFragment dialog = shownDialog(screen);
        ((EditText) dialog.getDialog().findViewById(R.id.txt_reminder_title)).setText(title);
        dialog.getDialog().findViewById(R.id.btn_save).performClick();
        idle();
        // Saving finishes the creating screen. The test relies on this to return to the list.
        assertTrue(screen.isFinishing());
    }

    private static void select(Activity screen, int spinnerId, String item) {
        Spinner spinner = screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // `String.valueOf` lets numeric spinner items such as years match their text. A
            // missing item fails the test rather than leaving the old selection.
            if (String.valueOf(spinner.getItemAtPosition(i)).equals(item)) {
                spinner.setSelection(i);
                return;
            }
        }
        fail(item + " not offered");
    }

    private static void clickButton(Activity screen, String text) {
        Button button = findButton(screen.getWindow().getDecorView(), text);
        if (button == null) {
            fail("no button " + text);
        }
        button.performClick();
        idle();
    }

    private static Button findButton(View view, String text) {
        // Depth-first search in child order, returning the first button whose text matches
        // exactly, or null when none does.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void insertReminder(String title, String dateTime) {
        // Only the date part is split, so "2020-3-7 08:30" gives thn 2020, bln 3, tgl 7. date_time
        // is stored exactly as given.
        String[] ymd = dateTime.split(" ")[0].split("-");
        ContentValues values = new ContentValues();
        values.put("type", 9);
        values.put("tgl", Integer.parseInt(ymd[2]));
        values.put("bln", Integer.parseInt(ymd[1]));
        values.put("thn", Integer.parseInt(ymd[0]));
        values.put("judul", title);
        values.put("desc", "-");
        values.put("date_time", dateTime);
        SQLiteDatabase db = db();
        db.insert("events", null, values);
        db.close();
    }

    private static List<String> storedTitles() {
        List<String> titles = new ArrayList<>();
        Cursor c = db().rawQuery("select judul from events order by judul", null);
        while (c.moveToNext()) {
            titles.add(c.getString(0));
        }
        c.close();
        return titles;
    }

    private static List<Calendar> storedDates(String title) {
        List<Calendar> dates = new ArrayList<>();
        Cursor c = db().rawQuery("select thn, bln, tgl from events where judul = ?", new String[] {title});
        while (c.moveToNext()) {
            // The table stores months from 1, while `Calendar` counts from 0, hence the minus one.
            dates.add(new GregorianCalendar(c.getInt(0), c.getInt(1) - 1, c.getInt(2)));
        }
        c.close();
        return dates;
    }

    private static List<String> row(Cursor c) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < c.getColumnCount(); i++) {
            values.add(c.getString(i));
        }
        return values;
    }

    private static int count(List<String> list, String item) {
        int n = 0;
        for (String s : list) {
            if (s.equals(item)) {
                n++;
            }
        }
        return n;
    }

    private static SQLiteDatabase db() {
        // Goes through the helper singleton that `setUp` clears, so each test opens its own
        // application's database.
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).openDatabase();
    }

    private static Calendar day(int fromToday) {
        Calendar c = new GregorianCalendar();
        c.add(Calendar.DATE, fromToday);
        // Rebuilding from year, month and day drops the time of day, giving midnight of the day n
        // days from today.
        return new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    private static String dateTime(int fromToday) {
        Calendar c = day(fromToday);
        // The month is zero-padded after adding one, so month index 2 is written as "03". The
        // result matches the table's "yyyy-MM-dd 00:00:00" form.
        return String.format("%04d-%02d-%02d 00:00:00", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Polls up to 1000 times with 10 ms sleeps, about ten seconds plus idling time. Each round
        // idles the main looper so posted results can land before the check.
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
