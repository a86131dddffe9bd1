/*
 * Shows the stored reminders as a list. A background thread reads the events table, first
 * rewriting every date_time to a zero-padded midnight value, then reads the upcoming reminders
 * followed by the expired ones. A main-thread handler then puts them into one shared list,
 * attaches the adapter and hides the loading view. Loading only starts once the permissions
 * checked by PermissionHelper are granted, and onRequestPermissionsResult reruns it while showing
 * or hiding the options menu. The menu opens the add screen, deletes all or only expired rows,
 * refreshes, or copies upcoming reminders into the device calendar through an AsyncTask behind a
 * progress dialog.
 */
package com.mellerel.kalenderbali.screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.mellerel.kalenderbali.AllRootView;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.adapter.ReminderListAdapter;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.db.DatabaseHelper;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.ReminderObject;
import com.mellerel.kalenderbali.util.CalendarUtil;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.util.PermissionHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ReminderFragment extends Fragment {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * carrying any other code are ignored there.
     */
    private static final int PERMISSION_REQUEST_CODE = 177;
    public static String LOG_TAG = "ReminderListScreen";
    /**
     * Static, so one value is shared by every instance; onResume reloads only while it is true,
     * and reloadReminders sets it back to false once loading actually starts.
     */
    public static boolean reloadOnResume = false;
    /**
     * Opened by loadReminders and the delete threads, and closed at the end of loadReminders; onPause
     * and onDestroy close it only while no worker thread is running (pending is 0).
     */
    private SQLiteDatabase db;
    private Cursor cursor;
    private ListView listView;
    private LinearLayout loadingLayout;
    private AllRootView activity;
    int offset = 0;
    int pageSize = 15;
    /**
     * Worker threads started and not yet handed back to the UI thread; counted on the UI thread only.
     */
    int pending = 0;
    /**
     * The adapter is built over this same list instance, so it is only cleared or filled on the UI
     * thread, each time followed by a notify or setAdapter.
     */
    private ArrayList<ReminderObject> data = new ArrayList<>();
    /**
     * Created with the fragment, so posted runnables run on that thread's looper;
     * scheduleListUpdate uses it to get back from worker threads.
     */
    private Handler handler = new Handler();
    private ReminderListAdapter adapter;
    private RelativeLayout adsWrapper;
    /**
     * Counts how many times reloadReminders has asked for permissions; it is reset in
     * onCreateView, and once it reaches 2 the menu is hidden and no further requests are made.
     */
    private int permissionRequestCount = 0;
    private ProgressDialog progressDialog;

    private Tracker analyticsTracker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cast to AllRootView because onPrepareOptionsMenu needs isDrawerOpen; the same reference
        // is the Context for the database, adapter, dialogs and calendar calls.
        this.activity = (AllRootView) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.warning(LOG_TAG, "onCreate");
        // Menu callbacks below are delivered only while this is true; the permission paths switch
        // it off and on again.
        setHasOptionsMenu(true);
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        analyticsTracker = application.getDefaultTracker();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reminder_list_container, container, false);
        loadingLayout = view.findViewById(R.id.loading_center);
        listView = view.findViewById(R.id.listViewData);
        // Built before loading starts; the list it wraps is filled on the UI thread once the worker
        // has read the rows, and it is attached to the list view only in showReminderList.
        adapter = new ReminderListAdapter(activity, this.data);

        permissionRequestCount = 0;

        try {
            // Starts loading, or asks for permissions if they are missing; an exception thrown
            // before the worker thread starts is logged, and the view is still returned.
            reloadReminders();
        } catch (Exception ex) {
            DebugLogger.warning(LOG_TAG, "error: " + ex.toString());
        }

        adsWrapper = view.findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(getActivity(), adsWrapper);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On API 23 and later this asks for the permissions when they are not yet held; the answer
        // arrives in onRequestPermissionsResult, which reloads.
        requestCalendarPermission();
    }

    /**
     * Runs on a worker thread and reads the rows in two passes: upcoming rows (today included),
     * then expired rows, each sorted by day ascending; they replace data on the UI thread. It opens
     * and closes the database itself, so callers cannot rely on db being open afterwards.
     */
    private void loadReminders() {
        final ArrayList<ReminderObject> rows = new ArrayList<>();

        try {
            db = DatabaseHelper.getInstance(activity).openDatabase();
        } catch (Exception e) {
            DebugLogger.debug(LOG_TAG, "0 ================" + e.toString());
        }

        try {
            cursor = db.rawQuery("select * from events order by datetime(date_time) asc",
                    null);
        } catch (Exception e) {
            DebugLogger.debug(LOG_TAG, "1 ================" + e.toString());
        }

        DebugLogger.warning(LOG_TAG, "jumalh semua: " + cursor.getCount());

        // Normalize every stored date_time to zero-padded "yyyy-MM-dd 00:00:00"
        if (cursor.moveToFirst()) {
            int id;
            String date, year, month, day, dateTime;
            do {
                id = cursor.getInt(0);
                // Column 13 is the value split here and written back as date_time; its date part
                // must have three dash-separated pieces, or the index access below throws and the
                // exception ends the whole load.
                dateTime = cursor.getString(13);

                String[] tmpDateTime = dateTime.split(" ");
                tmpDateTime = tmpDateTime[0].split("-");
                year = tmpDateTime[0];
                month = tmpDateTime[1];
                day = tmpDateTime[2];

                if (month.length() < 2) {
                    month = "0" + month;
                }

                if (day.length() < 2) {
                    day = "0" + day;
                }

                // Example: "YYYY-3-7 08:30" gives month "03" and day "07" and is stored as
                // "YYYY-03-07 00:00:00". SQLite's date() only accepts zero-padded dates, so
                // unpadded rows would not match the comparisons below, and dropping the time makes
                // reminders compare by day only.
                date = year + "-" + month + "-" + day + " 00:00:00";

                String rawQuery = "update events set date_time='" + date + "' where id=" + id;

                db.execSQL(rawQuery);

                DebugLogger.warning(LOG_TAG, "date_time ====> " + dateTime);
            } while (cursor.moveToNext());
        }

        cursor.close();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        Calendar cal = new GregorianCalendar();

        date = cal.getTime();

        // Today at midnight, in the same format as the normalized rows; it is the boundary between
        // upcoming and expired below.
        String strDate = sdf.format(date) + " 00:00:00";

        DebugLogger.warning(LOG_TAG, "date now: " + strDate);

        try {
            // Rows dated today or later count as upcoming.
            String QUERY = "select * from events where date(date_time) >= date('" + strDate + "') order by date(date_time) asc";

            DebugLogger.warning(LOG_TAG, "query: " + QUERY);
            cursor = db.rawQuery(QUERY, null);
        } catch (Exception e) {
            DebugLogger.debug(LOG_TAG, "1 ================" + e.toString());
        }

        DebugLogger.warning(LOG_TAG, "Total data upcoming: " + cursor.getCount());

        if (cursor.moveToFirst()) {
            do {
                ReminderObject reminderObject = new ReminderObject(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getInt(6),
                        cursor.getInt(7),
                        cursor.getInt(8),
                        cursor.getInt(9),
                        cursor.getString(10),
                        cursor.getString(11)
                );
                // Only reminders marked not expired are copied into the calendar by
                // SyncRemindersTask.
                reminderObject.setExpired(false);

                String dateTime = cursor.getString(13);
                DebugLogger.warning(LOG_TAG, "date_time nya adalah: " + dateTime);

                try {
                    // The pattern reads only the leading yyyy-MM-dd of the stored value and
                    // ignores the trailing time. On failure setDate is skipped, and date keeps its
                    // previous value, which is what the log line below then prints.
                    date = sdf.parse(dateTime);
                    reminderObject.setDate(date);
                } catch (ParseException e) {
                    DebugLogger.warning(LOG_TAG, "ParseException 1 =====> " + dateTime);
                }

                DebugLogger.warning(LOG_TAG, "date_time convert: " + date.toString());

                rows.add(reminderObject);
            } while (cursor.moveToNext());
        }

        cursor.close();

        try {
            // Strictly earlier days count as expired; they are appended after all upcoming rows,
            // so the list shows upcoming reminders first.
            String QUERY = "select * from events where date(date_time) < date('" + strDate + "') order by date(date_time) asc";

            DebugLogger.warning(LOG_TAG, "query expired: " + QUERY);
            cursor = db.rawQuery(QUERY, null);
        } catch (Exception e) {
            DebugLogger.debug(LOG_TAG, "1 ================" + e.toString());
        }

        DebugLogger.warning(LOG_TAG, "Total data expired: " + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {
                ReminderObject reminderObject = new ReminderObject(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getInt(6),
                        cursor.getInt(7),
                        cursor.getInt(8),
                        cursor.getInt(9),
                        cursor.getString(10),
                        cursor.getString(11)
                );
                reminderObject.setExpired(true);

                String dateTime = cursor.getString(13);
                DebugLogger.warning(LOG_TAG, "date_time nya adalah: " + dateTime);

                try {
                    date = sdf.parse(dateTime);
                    reminderObject.setDate(date);
                } catch (ParseException e) {
                    DebugLogger.warning(LOG_TAG, "ParseException 2 =====> " + dateTime);
                }

                rows.add(reminderObject);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // Closes the connection opened at the top of this method; the delete threads that call
        // this method opened db only for their own statement.
        db.close();

        // The list view reads data on the UI thread, so the rows are put into it there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                data.clear();
                data.addAll(rows);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        DebugLogger.warning(LOG_TAG, "onResume receivedddddd");
        super.onResume();

        // Reloads only when the static flag is set; otherwise the list keeps what the last load
        // produced.
        if (reloadOnResume) {
            reloadReminders();
        }

        if (analyticsTracker != null) {
            analyticsTracker.setScreenName(LOG_TAG);
            analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override
    public void onPause() {
        DebugLogger.warning(LOG_TAG, "onPause receivedddddd");
        // Releases the cursor and connection when the fragment leaves the foreground; these are
        // the same fields the worker threads assign, so they are left to a running worker, which
        // closes them itself.
        if (cursor != null && pending == 0) {
            cursor.close();
        }

        if (db != null && pending == 0) {
            db.close();
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        DebugLogger.warning(LOG_TAG, "On destroyed receivedddddd");
        if (cursor != null && pending == 0) {
            cursor.close();
        }

        if (db != null && pending == 0) {
            db.close();
        }

        // Removes the ads that onCreateView loaded into adsWrapper.
        CommonViews.removeAdView(getActivity(), adsWrapper);

        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.reminder_option_menu, menu);

        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            String title = item.getTitle().toString();
            item.setTitle(title);
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // The fragment's menu items are removed while the drawer is open.
        if (activity.isDrawerOpen()) {
            menu.clear();
        } else {
            getActivity().invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_tambah_reminder:
                Intent intent = new Intent(activity, ReminderTabbedScreen.class);
                startActivity(intent);

                return true;
            case R.id.menu_hapus_semua:
                // Each delete and sync action shows a toast and stops when the list is empty, so
                // no dialog opens with nothing to act on. The check reads the in-memory list, so
                // it reflects the last load rather than the table.
                if (data != null && data.size() == 0) {
                    CommonViews.showToast(activity, "Data reminder kosong");
                    return true;
                }

                confirmDeleteAll();

                return true;
            case R.id.menu_hapus_expired:
                if (data != null && data.size() == 0) {
                    CommonViews.showToast(activity, "Data reminder kosong");
                    return true;
                }

                confirmDeleteExpired();

                return true;
            case R.id.menu_sync:
                if (data != null && data.size() == 0) {
                    CommonViews.showToast(activity, "Data reminder kosong");
                    return true;
                }

                confirmSyncToCalendar();

                return true;
            case R.id.menu_reminder_refresh:
                try {
                    reloadReminders();
                } catch (Exception ex) {
                    DebugLogger.warning(LOG_TAG, "error: " + ex.toString());
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only the positive button deletes; the negative listener is passed as null.
     */
    private void confirmDeleteAll() {
        CommonViews.showConfirmDialog(activity, "Hapus semua reminder?",
                "Hapus",
                "Tidak",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        deleteAllReminders();
                    }
                },
                null
        );
    }

    /**
     * Built directly with AlertDialog.Builder; the negative button only dismisses the dialog.
     */
    private void confirmDeleteExpired() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage("Hapus semua reminder kedaluwarsa?");
        builder.setPositiveButton("HAPUS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteExpiredReminders();
            }
        });

        builder.setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    private void confirmSyncToCalendar() {
        CommonViews.showConfirmDialog(activity, "Sinkronisasi semua reminder ke Android/Google kalender?",
                "Ya",
                "Tidak",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        syncAllToCalendar();
                    }
                },
                null
        );
    }

    /**
     * The progress dialog must exist before the task starts, because onProgressUpdate and
     * onPostExecute both use the progressDialog field.
     */
    private void syncAllToCalendar() {
        if (this.data != null && this.data.size() > 0) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Mohon Tunggu...");
            progressDialog.show();

            new SyncRemindersTask().execute(this.data);
        }
    }

    /**
     * Worker threads call this once, when they are done, so that showReminderList runs on the
     * handler's thread instead of their own.
     */
    private void scheduleListUpdate() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                pending--;
                showReminderList();
            }
        });
    }

    /**
     * Empties the visible list at once, then on a worker thread deletes every row, calls
     * CalendarUtil.removeAllCalendarEvents, and reloads, which leaves the list empty.
     */
    private void deleteAllReminders() {
        loadingLayout.setVisibility(View.VISIBLE);
        data.clear();
        adapter.notifyDataSetChanged();

        pending++;
        new Thread() {
            @Override
            public void run() {
                try {
                    // Opens a connection only if none is open; loadReminders then opens its own
                    // and closes it.
                    if (db == null || !db.isOpen()) {
                        db = DatabaseHelper.getInstance(activity).openDatabase();
                    }

                    db.execSQL("delete from events");

                    CalendarUtil.removeAllCalendarEvents(activity);

                    loadReminders();
                } catch (Exception ex) {
                    DebugLogger.warning(LOG_TAG, "Error thread: " + ex.toString());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }

                // Runs whether or not the delete succeeded, so the adapter is always re-attached
                // and the loading view hidden.
                scheduleListUpdate();
            }
        }.start();
    }

    private void deleteExpiredReminders() {
        loadingLayout.setVisibility(View.VISIBLE);
        data.clear();
        adapter.notifyDataSetChanged();

        pending++;
        new Thread() {
            @Override
            public void run() {
                try {
                    if (db == null || !db.isOpen()) {
                        db = DatabaseHelper.getInstance(activity).openDatabase();
                    }

                    Calendar now = new GregorianCalendar();

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    String strDate = sdf.format(now.getTime()) + " 00:00:00";

                    // Compares the stored text with today's midnight. Because rows are normalized
                    // to yyyy-MM-dd 00:00:00, this removes exactly the rows dated before today,
                    // matching what loadReminders marks expired; unlike deleteAllReminders, no
                    // calendar events are removed.
                    String QUERY = "delete from events where date_time < datetime('" + strDate + "')";

                    db.execSQL(QUERY);

                    loadReminders();
                } catch (Exception ex) {
                    DebugLogger.warning(LOG_TAG, "Error thread: " + ex.toString());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }

                scheduleListUpdate();
            }
        }.start();
    }

    /**
     * Entry point for every load. Without permissions it asks at most twice per view, then hides
     * the menu and gives up. With permissions it shows the loading view, clears the list on the
     * calling thread, and hands loadReminders to a worker thread.
     */
    private void reloadReminders() {
        if (!PermissionHelper.hasPermissions(activity)) {
            if (permissionRequestCount >= 2) {
                setHasOptionsMenu(false);
            } else {
                permissionRequestCount++;
                this.requestPermissions(PermissionHelper.PERMISSIONS, PERMISSION_REQUEST_CODE);
            }

            return;
        }

        loadingLayout.setVisibility(View.VISIBLE);

        reloadOnResume = false;
        data.clear();
        adapter.notifyDataSetChanged();

        pending++;
        new Thread() {
            @Override
            public void run() {
                try {
                    loadReminders();
                } catch (Exception ex) {
                    DebugLogger.warning(LOG_TAG, "Error thread: " + ex.toString());
                    // On failure the loading view is hidden on the UI thread; scheduleListUpdate
                    // below hides it as well.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
                }

                scheduleListUpdate();
            }
        }.start();
    }

    /**
     * Setting the adapter again makes the list view re-read the shared list that the worker
     * filled.
     */
    private void showReminderList() {
        listView.setAdapter(adapter);
        loadingLayout.setVisibility(View.GONE);
    }

    private void requestCalendarPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionHelper.hasPermissions(this.getContext())) {
                this.requestPermissions(PermissionHelper.PERMISSIONS, PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Menu visibility follows the result, and reloadReminders runs either way; without
        // permission it counts another request or, after two, stops asking.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (!PermissionHelper.hasPermissions(this.getContext())) {
                setHasOptionsMenu(false);
            } else {
                setHasOptionsMenu(true);
            }

            reloadReminders();
        }
    }

    /**
     * Takes the loaded list as its single argument and copies every non-expired reminder into the
     * device calendar one by one, showing each title in the progress dialog.
     */
    private class SyncRemindersTask extends AsyncTask<ArrayList<ReminderObject>, String, Void> {
        @Override
        protected Void doInBackground(ArrayList<ReminderObject>... params) {
            for (ReminderObject r: params[0]) {
                if (!r.isExpired()) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(r.getDate());

                    // Built from year, month and day only, so the calendar entry falls at midnight
                    // of the reminder's day, whatever time the Date held.
                    GregorianCalendar gcal = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

                    try {
                        DebugLogger.warning(LOG_TAG, "simpan: " + r.getJudul());
                        publishProgress("" + r.getJudul());

                        CalendarUtil.addReminder(activity, gcal, r.getJudul(), r.getDesc());
                    } catch (Exception ex) {
                        DebugLogger.warning(LOG_TAG, "Exception add reminder: " + ex.toString());
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closes the dialog created in syncAllToCalendar once every reminder has been tried.
            progressDialog.cancel();

            CommonViews.showToast(activity, "Reminder sudah di sinkronisasi");
        }

        @Override
        protected void onProgressUpdate(String... values) {
            progressDialog.setMessage("Sinkronisasi: " + values[0]);
        }
    }
}
