/*
 * Date picker dialog, themed with MyCustomDialog, that keeps a fixed title. The constructor sets
 * the caller's title, and onDateChanged resets it on each change instead of running the superclass
 * handler.
 */
package com.mellerel.kalenderbali.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.mellerel.kalenderbali.R;

public class TitledDatePickerDialog extends DatePickerDialog {
    private CharSequence title;

    public TitledDatePickerDialog(Context context, CharSequence title,  OnDateSetListener listener,
                                  int year, int monthOfYear, int dayOfMonth) {
        // The theme is applied by wrapping the context, since this constructor takes no theme
        // argument.
        super(new androidx.appcompat.view.ContextThemeWrapper(context, R.style.MyCustomDialog), listener, year, monthOfYear, dayOfMonth);
        this.title = title;
        setTitle(title);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // The superclass is not called, so its own handling of date changes is replaced by
        // restoring the stored title.
        setTitle(title);
    }
}
