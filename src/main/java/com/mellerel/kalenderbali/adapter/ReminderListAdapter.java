/*
 * Shows reminders as cards with a zero-padded day, a short month name, the year, a title and a
 * description, and greys out expired ones. Each card's delete button carries its ReminderObject in
 * its tag. Tapping it opens a confirmation dialog. The delete action removes the row from the
 * events table, drops it from the in-memory list, removes the matching calendar entry through
 * CalendarUtil, and redraws.
 */
package com.mellerel.kalenderbali.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.db.DatabaseHelper;
import com.mellerel.kalenderbali.listener.TouchFeedbackListener;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.ReminderObject;
import com.mellerel.kalenderbali.util.CalendarUtil;
import com.mellerel.kalenderbali.view.ConfirmDialogHelper;

import java.util.ArrayList;
import java.util.Calendar;

public class ReminderListAdapter extends BaseAdapter  {

	private String TAG = "ReminderListAdapter";
	private Context context;
    /**
     * Opened and closed inside each delete action, never held open between deletions.
     */
    private SQLiteDatabase database;
	private ArrayList<ReminderObject> reminders;
	private Calendar calendar = Calendar.getInstance();
	
	public ReminderListAdapter(Context context, ArrayList<ReminderObject> reminders) {
		this.reminders = reminders;
		this.context = context;
		CalendarUtil.clearTimeOfDay(calendar);
	}

    /**
     * Quotes the reminder title in the message, e.g. a title Rapat gives "Rapat" akan di hapus.,
     * and hands the dialog the delete action ahead of the cancel action.
     */
    private void confirmDelete(ReminderObject rem){
        String message = "\""+rem.getJudul()+"\" akan di hapus.";
        ConfirmDialogHelper dialogHelper = new ConfirmDialogHelper();

        dialogHelper.showConfirmDialog(context,null, message,
                "BATAL", "HAPUS", createDeleteAction(rem), createCancelAction());
    }

    /**
     * Does nothing beyond writing a debug log line.
     */
    private Runnable createCancelAction() {
        return new Runnable() {
            @Override
            public void run() {
                DebugLogger.warning("Test","This from A proc");
            }
        };
    }

    /**
     * The reminder is captured in the Runnable, so confirming deletes exactly the reminder whose
     * button was tapped, even if rows were redrawn in between.
     */
    private Runnable createDeleteAction(final ReminderObject reminderObject) {
        return new Runnable() {
            @Override
            public void run() {
                database = (DatabaseHelper.getInstance(context)).openDatabase();

                // Matches on the id column with a bound argument, the id turned into a string.
                database.delete("events", "id=?",
                        new String[] {String.valueOf(reminderObject.getId())});

                database.close();

                // This is the same list passed to the constructor, so the caller's list loses the
                // reminder too; removal relies on ReminderObject equality.
                reminders.remove(reminderObject);

                // The calendar entry is looked up by the reminder's date with the hour field set
                // to 6 and minutes, seconds and milliseconds zeroed, together with the title.
                Calendar calEvent = Calendar.getInstance();
                calEvent.setTime(reminderObject.getDate());
                calEvent.set(Calendar.HOUR, 6);
                calEvent.set(Calendar.MINUTE, 0);
                calEvent.set(Calendar.SECOND, 0);
                calEvent.set(Calendar.MILLISECOND, 0);
                CalendarUtil.deleteCalendarEvent(context,calEvent,reminderObject.getJudul());

                // Comes last, so the list redraws only once both the database and the in-memory
                // list no longer hold the reminder.
                notifyDataSetChanged();
            }
        };
    }

	@Override
	public int getCount() {
		// The reminders list must be non-null; unlike the pura adapter there is no null check
		// here.
		return reminders.size();
	}

	@Override
	public Object getItem(int position) {
		return reminders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ReminderObject reminderObj = (ReminderObject) getItem(position);
        // A non-null convertView is cast straight to CardView, which holds because every row this
        // adapter returns is an inflated reminder_list_row CardView.
        CardView cardView = (CardView) convertView;
        ReminderViewHolder holder = null;

        if (cardView == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cardView = (CardView) vi.inflate(R.layout.reminder_list_row, null);

            holder = new ReminderViewHolder();
            holder.holder = (RelativeLayout) cardView.findViewById(R.id.holder_relative_layout);
            holder.day = (TextView) cardView.findViewById(R.id.list_tgl);
            holder.month = (TextView) cardView.findViewById(R.id.list_month);
            holder.year = (TextView) cardView.findViewById(R.id.list_thn);
            holder.title = (TextView) cardView.findViewById(R.id.list_judul);
            holder.description = (TextView) cardView.findViewById(R.id.list_isi);
            holder.deleteButton = (ImageView) cardView.findViewById(R.id.button_delete);
            // Listeners are attached only when the row is created; they are shared, and the
            // current reminder reaches them through the button tag set below.
            holder.deleteButton.setOnTouchListener(new TouchFeedbackListener(context));
            holder.deleteButton.setOnClickListener(deleteClickListener);

            cardView.setTag(holder);
        } else {
            holder = (ReminderViewHolder) cardView.getTag();
        }

        String day;
		if (reminderObj != null) {
            day = ""+reminderObj.getTgl();
            // Pads one-digit days, e.g. 7 becomes "07" while 12 stays "12".
            day = (day.length()==1) ? "0"+day : day;
			holder.day.setText(day);
			// getBulan is 1-based, so month 1 reads monthShortNames[0], shown lowercased.
			holder.month.setText(""+BaliCalendar.monthShortNames[reminderObj.getBulan()-1].toLowerCase());
			holder.year.setText(""+reminderObj.getTahun());

            // Both branches set every color because a recycled card may still carry the colors of
            // an expired or a current reminder.
            if(reminderObj.isExpired()) {
                DebugLogger.warning(TAG, "EXPIRED ===> reminderobj: " + reminderObj.getDate().toString());
                holder.day.setTextColor(Color.parseColor("#ffcccccc"));
                holder.month.setTextColor(Color.parseColor("#ffcccccc"));
                holder.year.setTextColor(Color.parseColor("#ffcccccc"));
                holder.title.setTextColor(Color.parseColor("#ffcccccc"));
                holder.description.setTextColor(Color.parseColor("#ffcccccc"));
            }else{
                holder.day.setTextColor(Color.parseColor("#ffff0000"));
                holder.month.setTextColor(Color.parseColor("#ff3399ff"));
                holder.year.setTextColor(Color.parseColor("#ff00ff00"));
                holder.title.setTextColor(Color.parseColor("#ff00ff00"));
                holder.description.setTextColor(Color.parseColor("#ff000000"));
            }

            holder.title.setText(reminderObj.getJudul());
			holder.description.setText(reminderObj.getDesc());

            // Refreshed on every bind so the shared deleteClickListener finds the reminder this
            // card now shows.
            holder.deleteButton.setTag(reminderObj);
		}
		return cardView;
	}


    /**
     * Reads the reminder from the tapped button's tag and only asks for confirmation; the actual
     * deletion happens in the dialog action.
     */
    private  View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            final ReminderObject reminderObj = (ReminderObject) v.getTag();
            confirmDelete(reminderObj);

        }
    };

    public static class ReminderViewHolder {
        public RelativeLayout holder;
        public TextView day;
        public TextView month;
        public TextView year;
        public TextView title;
        public TextView description;
        public ImageView deleteButton;
    }
}
