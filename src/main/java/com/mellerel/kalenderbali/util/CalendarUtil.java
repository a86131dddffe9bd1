/*
 * Bridges the Bali calendar app to Android services: it writes, finds and deletes events in the
 * system calendar provider, looks up rainan and national holidays from JSON held in BaliCalendar
 * static fields, counts days between dates, and schedules a daily reminder alarm aimed at
 * MyReceiver. The lookups share cached state in BaliCalendar (holidayArray, holidays,
 * holidayYear), filled lazily on first use and reused afterwards. loadAlarmSettings copies
 * preferences into BaliCalendar fields that scheduleAlarm then reads, so that order matters.
 * Events are matched by exact start millis and title, and deletions also by the calendar id taken
 * from BaliCalendar.appVersion.
 */
package com.mellerel.kalenderbali.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.CalendarContract.Events;
import android.text.format.Time;

import com.mellerel.kalenderbali.App;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.LiburNationalObject;
import com.mellerel.kalenderbali.object.ObjectRainan;
import com.mellerel.kalenderbali.receiver.MyReceiver;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarUtil {
	public static String tag = "CalendarUtil";
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static int dayMillis = 24 * 60 * 60 * 1000; 

	//memasukkan acara ke kalender
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void addReminder( Activity activity, Calendar mycal, String title, String desc) throws Exception
    {
        // Any failure is rethrown as a plain Exception carrying only the original's text, so
        // callers lose the original type.
        try {

            // Starts from the current moment and keeps only the day, month and year of mycal.
            // Seconds and millis are zeroed so the start value is exact, which the equality check
            // in eventExists depends on.
            Calendar reminTime = new GregorianCalendar();
            reminTime.set(GregorianCalendar.DAY_OF_MONTH, mycal.get(GregorianCalendar.DAY_OF_MONTH));
            reminTime.set(GregorianCalendar.MONTH, mycal.get(GregorianCalendar.MONTH));
            reminTime.set(GregorianCalendar.YEAR, mycal.get(GregorianCalendar.YEAR));
            reminTime.set(GregorianCalendar.HOUR_OF_DAY, 6);
            reminTime.set(GregorianCalendar.MINUTE, 0);
            reminTime.set(GregorianCalendar.SECOND, 0);
            reminTime.set(GregorianCalendar.MILLISECOND, 0);

            // Skips insertion when an event with this exact start and title already exists in any
            // calendar, so repeated calls do not create duplicates.
            if (eventExists(activity, reminTime, title)) return;

            ContentValues eventValues = new ContentValues();
            // BaliCalendar.appVersion is used as the calendar id here. deleteCalendarEvent and
            // removeAllCalendarEvents filter on the same value, so they only reach events inserted
            // this way.
            eventValues.put(Events.CALENDAR_ID, BaliCalendar.appVersion);
            eventValues.put(Events.TITLE, "" + title);
            eventValues.put(Events.DESCRIPTION, "" + desc);
            eventValues.put(Events.EVENT_LOCATION, "@home");
            eventValues.put(Events.DTSTART, reminTime.getTimeInMillis());
            // Each reminder lasts one hour: 60 × 60 × 1000 = 3,600,000 ms after the start.
            eventValues.put(Events.DTEND, reminTime.getTimeInMillis() + (60 * 60 * 1000));
            eventValues.put(Events.ALL_DAY, 0);
            //status dari 0:tentative 1:confirmed 2:canceled
            eventValues.put(Events.STATUS, 1);
            eventValues.put(Events.HAS_ALARM, 1);
            eventValues.put(Events.EVENT_TIMEZONE, Time.getCurrentTimezone());

            Uri eventUri;
            // Same authority choice as getEventsUri, repeated inline.
            if (Build.VERSION.SDK_INT >= 8) {
                eventUri = Uri.parse("content://com.android.calendar/events");
            } else {
                eventUri = Uri.parse("content://calendar/events");
            }

            Uri url = activity.getContentResolver().insert(eventUri, eventValues);
            // insert may return null, in which case toString throws and the catch below rethrows
            // it.
            DebugLogger.warning(tag, "++++++ addToReminder " + url.toString());
        } catch (Exception e) {
            throw new Exception(e.toString());
        }
    }

    public static void cancelAlarm() {
        DebugLogger.warning(tag, "cancel alarm");
        // Cancelling only works if this PendingIntent matches the one built in scheduleAlarm: same
        // receiver class and request code 0. Intent matching ignores extras, so the "data" extra
        // does not affect the match.
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent myintent = new Intent(App.getInstance().getApplicationContext(), MyReceiver.class);
        myintent.putExtra("data", "YES");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance().getApplicationContext(), 0, myintent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (alarmManager != null && pendingIntent != null)
            alarmManager.cancel(pendingIntent);
    }

	/**
	 * Deletes events that carry this app's calendar id, the exact start millis of mycal and the
	 * given title. mycal must therefore hold the same time that addReminder stored, down to the
	 * millisecond.
	 */
	public static void deleteCalendarEvent(Context myContex, Calendar mycal, String title) {
        Uri eventsUri = getEventsUri();

        String[] projection = new String[] {
                Events._ID,
                Events.CALENDAR_ID,
                Events.TITLE,
                Events.DTSTART,
                Events.DTEND
        };

        int calID = BaliCalendar.appVersion;
        // The id and start time are numbers written into the clause. Only the title is bound
        // through selectionArgs.
        String selectionClause = "((" + Events.CALENDAR_ID + " = \"" + calID + "\")"
                + " AND (" + Events.DTSTART + " == \"" + mycal.getTimeInMillis() + "\")"
                + " AND (" + Events.TITLE + " == ?" +
                "))";
        String[] selectionArgs = new String[] { String.valueOf(title) };

        Cursor cursor = myContex.getContentResolver().query(eventsUri, projection, selectionClause, selectionArgs, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    // Each matching row is removed through its own id URI. A failed delete is
                    // logged and the loop moves on to the next row.
                    long eventID = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Events._ID)));
                    Uri uridel = ContentUris.withAppendedId(eventsUri, eventID);

                    DebugLogger.warning(tag, "deleteCalendarEvent > uridel: " + uridel);

                    try {
                        myContex.getContentResolver().delete(uridel, null, null);
                    }
                    catch (Exception e)
                    {
                        DebugLogger.warning(tag,"deleteCalendarEvent > uridel: " + uridel + "|e:" + e.toString());
                    }
                } while (cursor.moveToNext());
            }
        }
	}

    /**
     * Counts whole calendar days from cs to bd using only year and day-of-year, so the time of day
     * is ignored. The result is positive when bd is later and negative when cs is later. BaliDate
     * must be a GregorianCalendar subtype, since it is assigned to one, and cs must actually be a
     * GregorianCalendar or the cast fails.
     */
    public static int daysBetween(BaliDate bd, Calendar cs)
    {
        GregorianCalendar date1, date2 ;
        int dayCount = 0 ;
        int swap = 1 ;

        GregorianCalendar bali = (GregorianCalendar) cs;
        // Orders the two dates so date1 is the later one. swap records the direction and restores
        // the sign at the end.
        if (bali.after(bd)){
            date1 = bali;
            date2 = bd;
            swap = -1;
        } else {
            date1 = bd;
            date2 = bali;
        }

        // subtract the dates
        dayCount = date1.get(Calendar.DAY_OF_YEAR) - date2.get(Calendar.DAY_OF_YEAR);
        int yr1 = date1.get(Calendar.YEAR) ;
        // Across years, each year from date2's up to (but not including) date1's adds its real
        // length. Example: from day 364 of a 365-day year to day 2 of the next year, the count is
        // 2 − 364 = −362, plus 365 gives 3.
        if (date2.get(Calendar.YEAR) != yr1)
        {
            GregorianCalendar date3 = (GregorianCalendar) date2.clone() ;
            do
            {
                dayCount += date3.getActualMaximum(Calendar.DAY_OF_YEAR) ;
                date3.add(Calendar.YEAR, 1) ;
            } while (date3.get(Calendar.YEAR) != yr1) ;
        }

        return (dayCount * swap);
    }

    /**
     * Picks the calendar provider authority by API level: "com.android.calendar" from API 8 on,
     * "calendar" before that.
     */
    public static Uri getEventsUri() {
        if (Build.VERSION.SDK_INT >= 8) {
            return Uri.parse("content://com.android.calendar/events");
        } else {
            return Uri.parse("content://calendar/events");
        }
    }

	/**
	 * Returns every rainan entry whose wuku, saptawara and pancawara match, or null if the JSON
	 * cannot be parsed or any element is malformed. An empty vector means no matches.
	 */
	public static Vector<ObjectRainan> getRainan(int wuku, int panca_origin, int sapta_origin) {
        Vector<ObjectRainan> vec;
        // The lookup keys are shifted from the caller's values. panca moves down by one and 0
        // wraps to 5; sapta moves up by one with no wrap. Example: panca_origin 1 and sapta_origin
        // 3 are looked up as pancawara 5 and saptawara 4.
        int panca = panca_origin - 1;
        if (panca == 0) panca = 5;
        int sapta = sapta_origin + 1;

        DebugLogger.warning(tag, "wuku: "+wuku + "|panca: "+panca + "|sapta: "+sapta);

        //dibuat hanya sekali ketika holiday_array belum terbentuk
        if (BaliCalendar.holidayArray == null) {
            try {
                // The parsed array is cached in a static field and shared by all later calls. If
                // parsing fails, the field stays null and parsing is tried again on the next call.
                BaliCalendar.holidayArray = new JSONArray(BaliCalendar.rainanJson);
            } catch (Exception e) {
                DebugLogger.warning(tag, "Error parsing rainan json: " + e.toString());
                return null;
            }
        }
        //jumlah array
        int len = BaliCalendar.holidayArray.length();

        vec = new Vector<ObjectRainan>();

        for (int i=0; i<len; i++) {
            try {
                JSONObject jobj = BaliCalendar.holidayArray.getJSONObject(i);
                if (wuku == jobj.optInt("wuku"))
                    if (sapta == jobj.optInt("saptawara"))
                        if (panca == jobj.optInt("pancawara")) {
                            // The object is built with the caller's original sapta and panca
                            // values, not the shifted keys used for matching.
                            ObjectRainan ob = new ObjectRainan(wuku, sapta_origin, panca_origin, jobj.optInt("islibur")==1, jobj.optString("rainan"), jobj.optInt("type"));
                            vec.addElement(ob);
                        }
            } catch (JSONException e) {
                DebugLogger.warning(tag, "Error json: "+ e.toString());
                return null;
            }
        }

		return vec;
	}

	/**
	 * Returns 0 when the day is not listed or no data is stored for the year, 1 when it is listed
	 * without "libur" equal to 1, and 2 when "libur" is 1. A JSON error is logged and also yields
	 * 0.
	 */
	public static int getHolidayType(Context ctx, Calendar mycal) {
		JSONArray holiday_bln;
		JSONObject holiday_bln_item;
		JSONArray holiday_days;
		JSONObject holiday_an;
		
		int type = 0;
		
		int year = mycal.get(GregorianCalendar.YEAR);
		int bln = mycal.get(GregorianCalendar.MONTH);
		int date = mycal.get(GregorianCalendar.DAY_OF_MONTH);
		
		try {
			// Reloads the cache from preferences, keyed by holidayYearPrefix plus the year,
			// whenever another year is cached or nothing is cached yet.
			if (BaliCalendar.holidayYear != year || BaliCalendar.holidays == null) {
                String sdata = CommonUtils.getPreference(ctx, BaliCalendar.holidayYearPrefix + year, null);
                if (sdata == null) {
                    return type;
                }

                DebugLogger.warning(tag, "Tahun:" + year + "|data:" + sdata);
                JSONObject logins = null;
                logins = new JSONObject(sdata);
                BaliCalendar.holidayYear = logins.getInt("thn");
                BaliCalendar.holidays = logins.getJSONArray("bln");
			}
			
			// The stored JSON carries its own "thn", which may differ from the requested year. In
			// that case the lookup gives up even though the cache was replaced.
			if (BaliCalendar.holidayYear != year) return type;
			
			holiday_bln = BaliCalendar.holidays;
			// Calendar.MONTH counts from 0, so "bln" must hold twelve entries in
			// January-to-December order. For example, the 17th of month index 7 is found under
			// bln[7].dat where "tgl" is 17.
			holiday_bln_item = holiday_bln.getJSONObject(bln);
			holiday_days = holiday_bln_item.getJSONArray("dat");
			
			if (holiday_days.length()>0){
				for (int i=0; i<holiday_days.length(); i++){
					holiday_an = holiday_days.getJSONObject(i);
					if (holiday_an.getInt("tgl") == date){
						if (holiday_an.getInt("libur") == 1){
							return 2;
						} else {
							return 1;
						}
					}
				}
			}
		} catch (JSONException e) {
			DebugLogger.debug(tag, e.toString());
		}
		
		return type;
	}
	
	/**
	 * Builds a LiburNationalObject for the first "dat" entry whose "tgl" equals mycal's day of
	 * month. It returns null when the day is not listed, no data is stored, the cached year
	 * differs, or the JSON is malformed.
	 */
	public static LiburNationalObject getNationalHoliday(Context ctx, Calendar mycal){
		DebugLogger.warning(tag, "cek libur tanggal: " + mycal.getTime().toString());
		
		JSONArray holiday_bln;
		JSONObject holiday_bln_item;
		JSONArray holiday_days;
		JSONObject holiday_an;
		LiburNationalObject ln = null;
		
		int year = mycal.get(GregorianCalendar.YEAR);
		int bln = mycal.get(GregorianCalendar.MONTH);
		int date = mycal.get(GregorianCalendar.DAY_OF_MONTH);
		
		try {

			// As in getHolidayType, the cache is reloaded whenever another year is cached or
			// nothing is cached yet.
			if (BaliCalendar.holidayYear != year || BaliCalendar.holidays == null) {
                String sdata = CommonUtils.getPreference(ctx, BaliCalendar.holidayYearPrefix + year, null);
                if (sdata == null) {
                    return null;
                }

                DebugLogger.warning(tag, "Tahun:" + year + "|data:" + sdata);
                JSONObject logins = null;
                logins = new JSONObject(sdata);
                BaliCalendar.holidayYear = logins.getInt("thn");
                BaliCalendar.holidays = logins.getJSONArray("bln");
			}
			
			if (BaliCalendar.holidayYear != year) return null;
			
			holiday_bln = BaliCalendar.holidays;
			holiday_bln_item = holiday_bln.getJSONObject(bln);
			holiday_days = holiday_bln_item.getJSONArray("dat");
			
			if (holiday_days.length()>0){
				for (int i=0; i<holiday_days.length(); i++){
					holiday_an = holiday_days.getJSONObject(i);
					if (holiday_an.getInt("tgl") == date){
						// Stops at the first matching entry, so later entries for the same day are
						// ignored.
						ln = new LiburNationalObject();
						ln.setCalendar(mycal);
						ln.setDesc(holiday_an.optString("desc"));
						ln.setKeterangan(holiday_an.optString("ket"));
						ln.setLibur(holiday_an.optInt("libur")==1);
						break;
					}
				}
			}
		} catch (JSONException e) {
			DebugLogger.debug(tag, e.toString());
		}
		
		return ln;
	}

	//cek kalender ada atau tidak
	public static boolean eventExists(Activity activity, Calendar mycal, String title) {

        Uri eventsUri = getEventsUri();

        String[] projection = new String[] {
                Events.TITLE,
                Events.DTSTART,
                Events.DTEND
        };

        String selectionClause = "((" + Events.DTSTART + " == \"" + mycal.getTimeInMillis() + "\")"
                       + " AND (" + Events.TITLE + " == ?" +
                "))";
        String[] selectionArgs = new String[] { String.valueOf(title) };
        Cursor calendar = activity.getContentResolver().query(eventsUri, projection, selectionClause, selectionArgs, null);

        DebugLogger.warning(tag, "selectionClause => " + selectionClause);

        DebugLogger.warning(tag, "cursor.getCount ==> " + calendar.getCount());

        boolean b = calendar.getCount()>0;

        return b;
    }

    /**
     * Deletes every event whose calendar id equals BaliCalendar.appVersion, whatever its title or
     * time. A failure on one row is logged and the loop continues.
     */
    public static void removeAllCalendarEvents(Activity activity) {
        Uri eventsUri = getEventsUri();

        String[] projection = new String[] {
                Events._ID,
                Events.CALENDAR_ID,
                Events.TITLE,
                Events.DTSTART,
                Events.DTEND
        };

        int calID = BaliCalendar.appVersion;
        String selectionClause = "(" + Events.CALENDAR_ID + " = \"" + calID + "\")";

        Cursor cursor = activity.getContentResolver().query(eventsUri, projection, selectionClause, null, null);

        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    long eventID = Integer.parseInt(cursor.getString(cursor.getColumnIndex(Events._ID)));
                    Uri uridel = ContentUris.withAppendedId(eventsUri, eventID);

                    DebugLogger.warning(tag, "removeAllCalendarEvent > uridel: " + uridel);

                    try {
                        activity.getContentResolver().delete(uridel, null, null);
                    }
                    catch (Exception e)
                    {
                        DebugLogger.warning(tag,"deleteCalendarEvent > uridel: " + uridel + "|e:" + e.toString());
                    }
                } while (cursor.moveToNext());
            }
        }

    }

    /**
     * Replaces any pending reminder with one at the next occurrence of the configured time: hour
     * from BaliCalendar.reminderHour and minute from BaliCalendar.reminderMinute. Nothing is scheduled
     * when reminders are disabled.
     */
    public static void scheduleAlarm() {

		cancelAlarm();

		// Fills the BaliCalendar alarm fields read below, so it has to run before them.
		loadAlarmSettings(App.getInstance().getApplicationContext());
		
		if (!BaliCalendar.reminderEnabled) {
            cancelAlarm();
            return;
        }

        GregorianCalendar curDate = new GregorianCalendar();
        long now_time = curDate.getTimeInMillis();

        //set jadwal dari preference
        int n_hour = curDate.get(GregorianCalendar.HOUR_OF_DAY);
        // Picks today when the configured time is still ahead, and tomorrow otherwise. With 06:15:
        // at 05:50 it is today; at 06:15 exactly the minute check fails (15 < 15 is false), so it
        // is tomorrow; at 14:00 it is tomorrow.
        if (n_hour < BaliCalendar.reminderHour) {
            clearTimeOfDay(curDate);
        } else if (n_hour == BaliCalendar.reminderHour && curDate.get(GregorianCalendar.MINUTE) < BaliCalendar.reminderMinute) {
            clearTimeOfDay(curDate);
        } else {
            //add day
            curDate.add(GregorianCalendar.DATE, 1);
        }

        curDate.set(GregorianCalendar.HOUR_OF_DAY, BaliCalendar.reminderHour);
        curDate.set(GregorianCalendar.MINUTE, BaliCalendar.reminderMinute);
        curDate.set(GregorianCalendar.SECOND, 0);

        long next_time = curDate.getTimeInMillis();

        // Schedule the alarm
        long span_time = next_time - now_time;

        DebugLogger.warning(tag, "NEXT: jam " + BaliCalendar.reminderHour + "|menit: " + BaliCalendar.reminderMinute);
        DebugLogger.warning(tag, "dari next_time: " + next_time + "|now_time: " + now_time + "|span_time: " + span_time);

        Intent myintent = new Intent(App.getInstance().getApplicationContext(), MyReceiver.class);
        myintent.putExtra("data", "YES");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(App.getInstance().getApplicationContext(), 0, myintent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) App.getInstance().getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
        	// From API 21 the wall-clock target is given to setAlarmClock, and the same
        	// PendingIntent also serves as the alarm's show intent. API 19–20 use setExact, and
        	// older versions use set with the relative delay.
        	if (Build.VERSION.SDK_INT >= 21) {
                DebugLogger.warning(tag, "SETTING FOR setAlarmClock: " + curDate.getTime().toString());

                //METHOD UNTUK ALARM CLOCK
                AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(next_time, pendingIntent);
                alarmManager.setAlarmClock(ac, pendingIntent);
            } else if (Build.VERSION.SDK_INT >= 19) {
        		alarmManager.setExact(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + span_time, pendingIntent);
        	} else {
        		alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + span_time, pendingIntent);
        	}
        }
	}

	@SuppressWarnings("deprecation")
	public static void loadAlarmSettings(Context ctx) {
		//alarms preferences
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
		BaliCalendar.reminderEnabled = settings.getBoolean(ctx.getResources().getString(R.string.alarm_enabled), true);

		DebugLogger.warning(tag, "STARTING APP_STARTUP() PERSISTENT_ALARM_KEY_ENABLED ==> " + BaliCalendar.reminderEnabled);
		
		if (BaliCalendar.reminderEnabled) {
			String time = settings.getString(ctx.getResources().getString(R.string.alarm_jam), "06:15");
			// The time must be "H:M". A value without a colon or with non-numbers throws from the
			// index or from parseInt.
			String[] timer = time.split(":");
			DebugLogger.warning(tag, "STARTING APP_STARTUP()");
			BaliCalendar.reminderHour = Integer.parseInt(timer[0]);
            BaliCalendar.reminderMinute = Integer.parseInt(timer[1]);
            String day = settings.getString(ctx.getResources().getString(R.string.alarm_hari), "5");
            BaliCalendar.reminderDays = Integer.parseInt(day);
			DebugLogger.warning(tag, "REMINDER TIME: "+BaliCalendar.reminderHour+":"+BaliCalendar.reminderMinute + "|hari: "+BaliCalendar.reminderDays);
		}		
	}

	/**
	 * Moves mycal to midnight at the start of its own day, in its own time zone.
	 */
	static public void clearTimeOfDay(Calendar mycal) {
		mycal.set(GregorianCalendar.HOUR_OF_DAY, 0);
		mycal.set(GregorianCalendar.MINUTE, 0);
		mycal.set(GregorianCalendar.SECOND, 0);
		mycal.set(GregorianCalendar.MILLISECOND, 0);
	}
	
	/**
	 * Maps fixed month/day pairs to names. bln counts from 0, so 7 is August and 11 is December.
	 * Any other pair returns null.
	 */
	public static String getHolidayName(int date, int bln) {
		if (bln == 0 && date == 1) {
			return "Tahun Baru";
		} else if (bln == 7 && date == 17) {
			return "Kemerdekaan Indonesia";
		} else if (bln == 11 && date == 25) {
			return "Natal";
		}
		
		return null;
	}
}
