package com.mellerel.kalenderbali.view;

import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;

// Dialog that edits a TimePreference with a 24-hour TimePicker.
public class TimePreferenceDialog extends androidx.preference.PreferenceDialogFragmentCompat
        implements DialogPreference.TargetFragment {
    TimePicker timePicker;

    @Override
    public Preference findPreference(CharSequence key) {
        // Every key lookup returns this dialog's own preference, whatever key is asked for.
        return getPreference();
    }

    @Override
    protected void onBindDialogView(View v) {
        super.onBindDialogView(v);
        // The current hour and minute are loaded into the picker here, after onCreateDialogView has
        // created it.
        timePicker.setIs24HourView(true);
        TimePreference pref = (TimePreference) getPreference();
        timePicker.setCurrentHour(pref.hour);
        timePicker.setCurrentMinute(pref.minute);
    }

    @Override
    protected View onCreateDialogView(Context context) {
        timePicker = new TimePicker(context);
        return (timePicker);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            TimePreference pref = (TimePreference) getPreference();
            // The hour and minute are stored on the preference before callChangeListener is called,
            // so they change even if callChangeListener refuses the new value.
            pref.hour = timePicker.getCurrentHour();
            pref.minute = timePicker.getCurrentMinute();

            String time = TimePreference.formatTime(pref.hour, pref.minute);

            // The formatted time is saved only when callChangeListener accepts it.
            if (pref.callChangeListener(time)) {
                pref.setTimeValue(time);
            }
        }
    }
}
