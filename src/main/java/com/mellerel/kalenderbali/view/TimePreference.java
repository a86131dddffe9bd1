/*
 * Dialog preference that stores a time as an "HH:mm" string and keeps the parsed hour and minute
 * in package-visible fields. onSetInitialValue picks the persisted or default string and parses
 * it. setTimeValue persists a new string without updating hour and minute. formatTime zero-pads
 * both parts, so 6 and 5 become "06:05".
 */
package com.mellerel.kalenderbali.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class TimePreference extends DialogPreference {
    int hour=0;
    int minute=0;

    public TimePreference(Context ctxt) {
        this(ctxt, null);
    }

    /**
     * Returns 0 on any failure, such as a null string or non-digits.
     */
    private static int parseHour(String time) {
        try {
            return Integer.parseInt(time.split(":")[0]);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns 0 on any failure; "7" has no second part, so its minute is 0.
     */
    private static int parseMinute(String time) {
        try {
            return Integer.parseInt(time.split(":")[1]);
        } catch (Exception e) {
            return 0;
        }
    }

    static String formatTime(int hour, int minute) {
        return String.format("%02d", hour) + ":" + String.format("%02d", minute);
    }

    public TimePreference(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
    }

    void setTimeValue(String TimeValue){
        persistString(TimeValue);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default comes from the XML attribute as a string and is passed to onSetInitialValue.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        String time;
        // When restoring, the persisted value is used, falling back to the default or to "00:00".
        // Otherwise the default is used directly and must not be null here.
        if (restoreValue) {
            if (defaultValue==null) {
                time = getPersistedString("00:00");
            }
            else {
                time = getPersistedString(defaultValue.toString());
            }
        }
        else {
            time = defaultValue.toString();
        }

        hour = parseHour(time);
        minute = parseMinute(time);
    }
}
