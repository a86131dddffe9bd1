package com.mellerel.kalenderbali.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.listener.ReminderSaveListener;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.AddReminderViewObject;
import com.mellerel.kalenderbali.view.AddReminderDialog;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Reminder Screen Activity for setting a reminder by Masehi Date
 */
public class ReminderMasehiScreen extends FragmentActivity {

    /**
     * Initialization Tag for log purpose
     */
    private String logTag = ReminderMasehiScreen.class.getSimpleName();
    private Tracker tracker;

    private Calendar selectedCalendar;

    private ArrayList<Calendar> reminders = new ArrayList<>();

    /**
     * Comboboxes, because we need it to get date user inputed
     */
    private Spinner spinnerYear, spinnerMonth, spinnerDay;

    private void closeScreen() {
        finish();
    }

    /**
     * Sets up the three spinners so that each selected position maps directly to a date field: day
     * position plus one is the day, and month position is the 0-based Calendar month.
     */
    private void setupSpinners() {
        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        int currentDay = gregorianCalendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, so one is added here and subtracted again when the selection
        // is set.
        int currentMonth = 1 + gregorianCalendar.get(Calendar.MONTH);
        int currentYear = gregorianCalendar.get(Calendar.YEAR);
        //--------------------------------------------------------------------------------------------------------------
        // Set up spinner_tanggal to select default current day
        spinnerDay = findViewById(R.id.spinner_tanggal);
        List spinnerDayArray = new ArrayList();
        // All months offer 31 days; impossible dates are rejected later, in onSubmitButtonClick.
        for (int i = 1; i <= 31; i++) {
            spinnerDayArray.add(i + "");
        }
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(ReminderMasehiScreen.this, android.R.layout.simple_spinner_item, spinnerDayArray);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDay.setAdapter(spinnerArrayAdapter);
        spinnerDay.setSelection(currentDay - 1);
        //--------------------------------------------------------------------------------------------------------------
        // Set up spinner_bulan to select default current month
        spinnerMonth = findViewById(R.id.spinner_bulan);
        // The month list depends on BaliCalendar.monthNames being in calendar order, since its
        // positions are used as Calendar month numbers.
        String[] months = BaliCalendar.monthNames;
        List spinnerMonthArray = new ArrayList();
        for (int i = 0; i < months.length; i++) {
            spinnerMonthArray.add(months[i]);
        }
        ArrayAdapter spinnerMonthArrayAdapter = new ArrayAdapter(ReminderMasehiScreen.this, android.R.layout.simple_spinner_item, spinnerMonthArray);
        spinnerMonthArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerMonth.setAdapter(spinnerMonthArrayAdapter);
        spinnerMonth.setSelection(currentMonth - 1);
        //--------------------------------------------------------------------------------------------------------------
        // Set up spinner_tahun to select default current year
        spinnerYear = findViewById(R.id.spinner_tahun);
        // Six years are offered, from the current year to five years later; position 0 is the
        // current year.
        int maxYear = currentYear + 5;
        List spinnerArray = new ArrayList();
        for (int i = currentYear; i <= maxYear; i++) {
            spinnerArray.add(i);
        }
        ArrayAdapter spinnerYearArrayAdapter = new ArrayAdapter(ReminderMasehiScreen.this, android.R.layout.simple_spinner_item, spinnerArray);
        spinnerYearArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerYear.setAdapter(spinnerYearArrayAdapter);
        spinnerYear.setSelection(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reminder_masehi);
        setupSpinners();

        // Get the Analytics Tracker to track screen views.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tracker != null) {
            // Set screen name.
            tracker.setScreenName(logTag);
            // Send the hit.
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * This method will be triggered when user clicks "submit" button
     */
    public void onSubmitButtonClick(View view) {

        /**
         * Get selected date of spinners
         * and validate input date whether it's valid/not
         */
        int pickedYear = (Integer) spinnerYear.getSelectedItem();
        // With an ArrayAdapter the item id is the position, which gives the 0-based month that
        // GregorianCalendar expects.
        int pickedMonth = (int) spinnerMonth.getSelectedItemId();
        int pickedDay = Integer.valueOf((String) spinnerDay.getSelectedItem());
        // The first day of the month is used only to find that month's length. For example,
        // February 2025 gives 28, so picking day 30 is rejected.
        selectedCalendar = new GregorianCalendar(pickedYear, pickedMonth, 1);
        int maximumDay = selectedCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        DebugLogger.warning(logTag, "Maksimum day: " + maximumDay + "|tanggal: " + pickedDay + "==" + selectedCalendar.getTime().toString());
        if (pickedDay > maximumDay) {
            Toast.makeText(getApplicationContext(), "Data tanggal tidak valid, silahkan ulangi lagi", Toast.LENGTH_SHORT).show();
        } else {
            /**
             * Setup Gregorian Calendar with valid date
             * to be saved as reminder
             */
            selectedCalendar = new GregorianCalendar(pickedYear, pickedMonth, pickedDay);
            // The dialog gets only the date just picked, not those of earlier cancelled submits.
            reminders.clear();
            reminders.add(selectedCalendar);
            AddReminderDialog addReminder = new AddReminderDialog();
            /**
             * prepare AddReminderViewObject as parameter of AddReminderDialog class
             */
            AddReminderViewObject reminderViewObject = new AddReminderViewObject("Simpan Reminder", "[REMINDER]", "-", reminders);
            addReminder.setReminderData(reminderViewObject);
            // close this screen once the reminder is saved
            addReminder.setListener(new ReminderSaveListener() {
                @Override
                public void onSaved(boolean saved) {
                    // The screen closes only after the dialog reports a save; a cancelled or
                    // failed save leaves it open.
                    if (saved) {
                        // Flag for ReminderFragment that a reminder was saved
                        ReminderFragment.reloadOnResume = true;
                        closeScreen();
                    }
                }
            });
            /**
             * Insert/edit new reminder
             */
            addReminder.show(getSupportFragmentManager(), logTag);
        }
    }

}
