/*
 * Dialog fragment that lets the user edit a title and a message prefilled from an
 * AddReminderViewObject, then inserts one "events" row per date held by that object.
 * setReminderData must be called before the dialog is shown, because onCreateDialog reads
 * reminderData without a null check; setListener is optional. The save button writes the rows,
 * shows a toast, reports success or failure to the listener and dismisses; the cancel button only
 * dismisses.
 */
package com.mellerel.kalenderbali.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.db.DatabaseHelper;
import com.mellerel.kalenderbali.listener.ReminderSaveListener;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.AddReminderViewObject;
import com.mellerel.kalenderbali.util.CommonViews;

import java.util.ArrayList;
import java.util.Calendar;

public class AddReminderDialog  extends androidx.fragment.app.DialogFragment {
    private String logTag  = "AddReminderPopupView";
    private ReminderSaveListener listener = null;
    private Activity activity;
    private EditText titleInput;
    private EditText messageInput;
    private AddReminderViewObject reminderData;

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // Kept for later use as the dialog builder's context, the database helper's context and
        // the toast context in saveReminders.
        activity = getActivity();
    }

    public void setListener(ReminderSaveListener newListener){
        listener = newListener;
    }

    public void setReminderData(AddReminderViewObject reminderData){
        this.reminderData = reminderData;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_addreminder, null);

        titleInput = (EditText)view.findViewById(R.id.txt_reminder_title);
        titleInput.setText("" + reminderData.getDefTitleReminder());
        // Places the cursor after the prefilled title so typing appends to it.
        titleInput.setSelection(titleInput.getText().length());
        Button saveButton = (Button)view.findViewById(R.id.btn_save);
        Button cancelButton = (Button)view.findViewById(R.id.btn_cancel);
        messageInput = (EditText)view.findViewById(R.id.txt_reminder_message);
        // The added newline puts the cursor on a fresh line below the default description.
        messageInput.setText(reminderData.getDefDesc() + "\n");
        messageInput.setSelection(messageInput.getText().length());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("" + reminderData.getTitlePopup());
        builder.setView(view);

        // These are buttons inside the custom layout, not dialog buttons, so nothing closes the
        // dialog automatically; each listener calls dismiss itself.
        saveButton.setOnClickListener(saveListener);
        cancelButton.setOnClickListener(cancelListener);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Looks up the platform title divider by name at run time. When the theme has no such
        // view, getIdentifier gives 0 and findViewById gives null, which the check below skips.
        int dividerId = getResources().getIdentifier("titleDivider", "id", "android");
        View divider = getDialog().findViewById(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(Color.RED);
        }
    }

    View.OnClickListener cancelListener = new View.OnClickListener() {
        public void onClick(View v) {
            dismiss();
        }
    };

    View.OnClickListener saveListener = new View.OnClickListener() {
        public void onClick(View v) {
            saveReminders();
            dismiss();
        }
    };

    /**
     * Writes one row per date with type 9, purnama and sasih 0, the date split into tgl/bln/thn,
     * the current text of both inputs, and date_time as year-month-day at midnight. An empty date
     * list inserts nothing but still shows the success toast and reports true.
     */
    private void saveReminders(){
        if(reminderData == null)
            return;

        SQLiteDatabase db = DatabaseHelper.getInstance(activity).getWritableDatabase();
        try {
            ArrayList<Calendar> setDates = reminderData.getDateData();
            Calendar dateItem;
            if(setDates.size() > 0){
                for(int ctr=0; ctr<setDates.size(); ctr++)
                {
                    dateItem = setDates.get(ctr);
                    DebugLogger.warning(logTag, "Save Date: " + dateItem.getTime().toString());
                    ContentValues values = new ContentValues();
                    values.put("type", 9);
                    values.put("purnama", 0);
                    values.put("sasih", 0);
                    values.put("tgl", dateItem.get(Calendar.DAY_OF_MONTH));
                    // Calendar.MONTH is zero-based, so MONTH 2 is stored as bln 3.
                    values.put("bln", dateItem.get(Calendar.MONTH) + 1);
                    values.put("thn", dateItem.get(Calendar.YEAR));
                    values.put("judul", "" + titleInput.getText().toString());
                    values.put("desc", "" + messageInput.getText().toString());
                    // Month and day are zero-padded to two digits; day 5 of MONTH 2 gives a
                    // date_time ending in "-03-05 00:00:00".
                    String month = "" + (dateItem.get(Calendar.MONTH)+1);
                    if(month.length() < 2)
                        month = "0" + month;
                    String day = "" + (dateItem.get(Calendar.DAY_OF_MONTH));
                    if(day.length() < 2)
                        day = "0" + day;
                    values.put("date_time", dateItem.get(Calendar.YEAR) + "-" +
                            month + "-" +
                            day +
                            " 00:00:00");
                    db.insert("events", null, values);
                }
            }

            db.close();
        }catch(Exception e){
            CommonViews.showToast(activity, "Gagal simpan reminder: " + e.toString());
            if(listener != null)
                listener.onSaved(false);
            return;
        }

        CommonViews.showToast(activity, "Reminder berhasil ditambahkan");

        if(listener != null)
            listener.onSaved(true);
    }


}
