package com.mellerel.kalenderbali.view;

import android.content.Context;
import android.view.View;
import android.widget.TimePicker;

import androidx.preference.DialogPreference;
import androidx.preference.Preference;

// Dialog that edits a TimePreference with a 24-hour TimePicker.
public class TimePreferenceDialog extends androidx.preference.f
        implements DialogPreference.a_2 {
    TimePicker timePicker;

    @Override
    public Preference b(CharSequence key) {
        // Every key lookup returns this dialog's own preference, whatever key is asked for.
        return l();
    }

    @Override
    protected void p(View v) {
        super.p(v);
        // The current hour and minute are loaded into the picker here, after r has created it.
        timePicker.setIs24HourView(true);
        TimePreference pref = (TimePreference) l();
        timePicker.setCurrentHour(pref.hour);
        timePicker.setCurrentMinute(pref.minute);
    }

    @Override
    protected View r(Context context) {
        timePicker = new TimePicker(context);
        return (timePicker);
    }

    @Override
    public void s(boolean positiveResult) {
        if (positiveResult) {
            TimePreference pref = (TimePreference) l();
            // The hour and minute are stored on the preference before c is called, so they change
            // even if c refuses the new value.
            pref.hour = timePicker.getCurrentHour();
            pref.minute = timePicker.getCurrentMinute();

            String time = TimePreference.formatTime(pref.hour, pref.minute);

            // The formatted time is saved only when c accepts it.
            if (pref.c(time)) {
                pref.setTimeValue(time);
            }
        }
    }
}
