/*
 * Builds and shows the daily Balinese calendar reminder when the service is started.
 * onStartCommand loads the alarm settings, resets the two reminder lists and calls getDayReminder.
 * That method walks from today forward one day at a time, collecting holy-day details
 * (addDayReminder) and stored agenda events (addEventReminders) into today's or the following
 * days' list, and sets hasReminder when anything is found. The database is opened once for the
 * whole walk and closed after it. If anything was collected, it optionally opens the popup screen
 * with both lists and then posts a notification built from today's entries only.
 */
package com.mellerel.kalenderbali.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.db.DatabaseHelper;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.object.ObjectRainan;
import com.mellerel.kalenderbali.object.ReminderObject;
import com.mellerel.kalenderbali.object.ReminderReceiverObject;
import com.mellerel.kalenderbali.screen.DetailPopupReminderScreen;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.util.CalendarUtil;
import com.mellerel.kalenderbali.util.CommonViews;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

public class ReminderService extends Service
{
	private String tag = "ReminderService";
	private SQLiteDatabase database;
	private Context context;
	/**
	 * Holds the rainan of whichever day-detail entry showNotification processed last.
	 */
	private Vector<ObjectRainan> rainanList;

	/**
	 * Rebuilt on every onStartCommand so entries from an earlier start are not carried over;
	 * today's entries feed the notification, both lists feed the popup screen.
	 */
	private ArrayList<ReminderReceiverObject> todayReminders;
	private ArrayList<ReminderReceiverObject> nextDayReminders;
	private GregorianCalendar today;
	/**
	 * Day detail of the first scanned day (today); the notification falls back to it when today
	 * holds only agenda events.
	 */
	private DayDetailObject todayDetail;
	/**
	 * Set by either add method when anything is found; it decides whether the popup and the
	 * notification appear at all.
	 */
	private boolean hasReminder = false;

	private void getDayReminder()
	{
		DebugLogger.warning(tag, "getDayReminder executed");

		// Reference point used by both add methods to route an entry into todayReminders or
		// nextDayReminders by comparing it with calnow.
		today = new GregorianCalendar();

		GregorianCalendar calnow = (GregorianCalendar) today.clone();
		int i = 0;
		hasReminder = false;

		// Both add methods run queries through this shared field, so it must stay open until the
		// loop ends.
		database = DatabaseHelper.getInstance(context).openDatabase();

		// Runs reminderDays + 1 times, offsets 0 through reminderDays inclusive. Each pass tags
		// entries with offset i and then moves calnow forward one day.
		do {

			// Get Day's Duwe /Waruh value
			addDayReminder(calnow, i);

			// Get Day's events
			addEventReminders(calnow, i);


			calnow.add(Calendar.DATE, 1);
			i++;

		}while(i <= BaliCalendar.reminderDays);

		database.close();

		if (hasReminder){
			// also start DetailPopupReminderScreen
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// Defaults to true when the preference was never saved.
			boolean remindOnLock = prefs.getBoolean(context.getString(R.string.reminder_on_lock), true);
			if (remindOnLock){
				DebugLogger.warning(tag, "reminder lock screen => true");
				launchReminderScreen();
			}

			showNotification();

		}


	}

	private void addDayReminder(Calendar calnow, int i){
		// BaliDate receives the Calendar month index unchanged, so January is 0.
		BaliDate date = new BaliDate(calnow.get(Calendar.YEAR), calnow.get(Calendar.MONTH), calnow.get(Calendar.DATE));

		com.mellerel.kalenderbali.util.BaliCalendar baliCalendar = new com.mellerel.kalenderbali.util.BaliCalendar();

		// Each step feeds its result into the next: conversion, then wuku data, then holiday
		// flags, which the condition below reads.
		BaliDate tgl = baliCalendar.computeLunar(date); // convert to Bali Date
		tgl = baliCalendar.computeWuku(tgl); // add wuku info
		tgl = baliCalendar.computeHolidays(tgl); // add holidays info

		DayDetailObject daydetail = new DayDetailObject(tgl);


		Vector<ObjectRainan> raina = null;

		// Any failure while looking up rainan leaves raina null, and the day then qualifies only
		// through its Siwaratri, Nyepi or tilem values; the day detail then holds an empty list.
		try{
			raina = CalendarUtil.getRainan(tgl.wuku, tgl.pancawara, tgl.saptawara);
		}catch (Exception e){}


		daydetail.setObjRainan(raina != null ? raina : new Vector<ObjectRainan>());
		if (i == 0) todayDetail = daydetail;

		if (today.compareTo(calnow) == 0)
		{

			// A day is kept when it has at least one rainan, is Siwaratri or Nyepi, or has
			// moonPhase 0 or 1 (shown later as Tilem or Purnama). Type 0 in the
			// ReminderReceiverObject marks a day-detail entry.
			if( ((raina != null && raina.size() > 0) || tgl.siwaratri  || tgl.nyepi) || (tgl.moonPhase == 1 || tgl.moonPhase == 0)  ) // add to list only if there is raina/duwe, siwa ratri
			{

				ReminderReceiverObject rObj = new ReminderReceiverObject(daydetail, 0, i);
				rObj.setNyepi(tgl.nyepi);
				rObj.setCiwaratri(tgl.siwaratri);
				rObj.setNoTilem(tgl.moonPhase);
				todayReminders.add( rObj );
				hasReminder = true;
			}
		}
		else
		{

			if( ((raina != null && raina.size() > 0) || tgl.siwaratri  || tgl.nyepi) || (tgl.moonPhase == 1 || tgl.moonPhase == 0)  ) // add to list only if there is raina/duwe, siwa ratri
			{

				ReminderReceiverObject rObj = new ReminderReceiverObject(daydetail, 0, i);
				rObj.setNyepi(tgl.nyepi);
				rObj.setCiwaratri(tgl.siwaratri);
				rObj.setNoTilem(tgl.moonPhase);

				nextDayReminders.add( rObj );
				hasReminder = true;
			}

		}


	}

	private void addEventReminders(Calendar calnow, int i){

		// Calendar months start at 0, so one is added to match the bln column; for a date in
		// March, MONTH is 2 and the query uses bln='3'.
		String query = "select * from events where tgl='"+calnow.get(Calendar.DATE)
				+ "' and bln='"+(calnow.get(Calendar.MONTH) + 1)+"' and thn='"+calnow.get(Calendar.YEAR)+"'";
		DebugLogger.warning(tag, "query: " + query);

		Cursor cur = database.rawQuery(query, null);

		if (cur.moveToFirst() && cur.getCount() > 0){

			hasReminder = true;

			do {
				// Relies on the events table column order: ten integer columns followed by title
				// and description strings.
				ReminderObject rem = new ReminderObject(cur.getInt(0), cur.getInt(1),
						cur.getInt(2), cur.getInt(3), cur.getInt(4), cur.getInt(5), cur.getInt(6),
						cur.getInt(7), cur.getInt(8), cur.getInt(9), cur.getString(10), cur.getString(11));

				// Stamps the event with the day being scanned; showNotification later reads this
				// date to build its title.
				rem.setDate(new Date(calnow.getTimeInMillis()));

				if (today.compareTo(calnow) == 0)
				{
					// add to list
					todayReminders.add( new ReminderReceiverObject(rem, 1, i));
				}
				else
				{
					// Type 1 marks an agenda event, and i records how many days ahead it falls.
					nextDayReminders.add( new ReminderReceiverObject(rem, 1, i));
				}

			}while(cur.moveToNext());

		}
		cur.close();

	}

	private void showNotification(){

		DebugLogger.warning(tag, "Total today reminder:  " + todayReminders.size());

		if (todayReminders.size() > 0)
		{
			int x;
			List<String> descripsi = new ArrayList<String>();
			// The title is overwritten by each day-detail entry, so the last one wins. An agenda
			// entry sets it only when it comes first in the list.
			String judul = "";
			DayDetailObject dOBj = todayDetail;

			int rtype;
			for (x=0; x < todayReminders.size(); x++){
				ReminderReceiverObject statRem = todayReminders.get(x);
				rtype = statRem.getType();
				if (rtype == 0){ // kalau tipe remindernya = hari raya/rainan
					DayDetailObject dobj = (DayDetailObject) statRem.getObj();
					dOBj = dobj;
					BaliDate tgl = dobj.getTgl();
					judul = tgl.get(Calendar.DATE) + " " + BaliCalendar.monthNames[tgl.get(Calendar.MONTH)]
							.toUpperCase()
							+ " " + tgl.get(Calendar.YEAR);

					if (tgl.moonPhase == 0 || tgl.moonPhase == 1){
						// moonPhase 0 produces "Tilem <sasih>" and 1 produces "Purnama <sasih>".
						descripsi.add(tgl.moonPhase == 0 ? "Tilem " + tgl.sasihName : "Purnama " + tgl.sasihName);
					}

					if (tgl.siwaratri){
						descripsi.add("HARI RAYA SIWARATRI");
					}

					if (tgl.nyepi){
						descripsi.add("HARI RAYA NYEPI");
					}

					this.rainanList = dobj.getObjRainan();
					DebugLogger.warning(tag, "STR GETRAINAN() "+this.rainanList.size());

					if (this.rainanList.size() > 0)
					{
						for(Enumeration<ObjectRainan> e = rainanList.elements(); e.hasMoreElements();)	{
							ObjectRainan objr = e.nextElement();
							descripsi.add(""+objr.getRainan());
						}
					}

				}
				else
				{
					// kalau tipe remindernya = AGENDA
					ReminderObject agenda = (ReminderObject) statRem.getObj();
					descripsi.add(agenda.getJudul()+" - "+agenda.getDesc());

					if (x == 0)
					{
						Calendar tanggal = new GregorianCalendar();
						tanggal.setTime( agenda.getDate() );
						judul = tanggal.get(Calendar.DATE) + " "
								+ BaliCalendar.monthNames[tanggal.get(Calendar.MONTH)].toUpperCase() + " "
								+ tanggal.get(Calendar.YEAR);
					}

				}
			}



			// dOBj is the last day-detail entry seen, or today's day detail when today holds only agenda
			// events.
			CommonViews.showReminderNotification(this.context, judul, dOBj, descripsi);
		}

	}

	private void launchReminderScreen(){
		Intent intent = new Intent(context, DetailPopupReminderScreen.class);

		DebugLogger.warning(tag, "log before start activity: " + "");

		intent.putExtra("data", "");
		intent.putExtra("is_reminder", true);

		// Both lists travel as extras, so their elements must be serializable for the intent to be
		// delivered.
		intent.putExtra("todays", todayReminders);
		intent.putExtra("nextdays", nextDayReminders);

		// Required because the activity is started from a service context rather than from an
		// activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.getApplicationContext().startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;

		DebugLogger.warning(tag, "ReminderService onCreate executed");

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DebugLogger.warning(tag, "ReminderService onStartCommand executed");

		CalendarUtil.loadAlarmSettings(context);

		todayReminders = new ArrayList<>();
		nextDayReminders = new ArrayList<>();

		getDayReminder();

		// The service is not recreated if the system kills it; the next alarm broadcast starts it
		// again.
		return Service.START_NOT_STICKY;
	}
}
