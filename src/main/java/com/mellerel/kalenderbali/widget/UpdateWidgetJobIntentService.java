/*
 * Background work that renders the calendar widget. For each id in the request, it builds the
 * widget layout from the current day's details and pushes that layout to AppWidgetManager. The
 * day's data is read once per request from DayDetailProvider, so every widget updated in one run
 * shows the same values. MyWidgetProvider sends work through enqueueWork, and the text comes from
 * the BaliDate fields, the day's ObjectRainan list and the nyepi and siwaratri flags.
 */
package com.mellerel.kalenderbali.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.JobIntentService;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.object.Ingkel;
import com.mellerel.kalenderbali.object.ObjectRainan;
import com.mellerel.kalenderbali.object.Wuku;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.util.BaliDate;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

public class UpdateWidgetJobIntentService extends JobIntentService {
    private static final String TAG = UpdateWidgetJobIntentService.class.getSimpleName();

    // Enqueues a widget update on this service.
    static void enqueueWork(Context context, Intent intent) {
        DebugLogger.warning(TAG, "enqueueWork");
        // Every enqueue uses job id 1000, and JobIntentService needs the same id for each enqueue
        // of this service class.
        JobIntentService
                .enqueueWork(context, UpdateWidgetJobIntentService.class, 1000, intent);
    }

    /**
     * Written at the start of each onHandleWork, before it is read.
     */
    private DayDetailObject dayDetail;

    @Override
    protected void onHandleWork(Intent intent) {
        DebugLogger.warning(TAG, "onHandleWork onHandleWork");

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // This array must be present, because its length is read below; only these ids get
        // updated.
        int[] intentWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS); // ids passed with the request
        // Used only for the log line below.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), MyWidgetProvider.class)); // ids currently bound to this provider

        DebugLogger.warning(TAG, "From Intent: " + String.valueOf(intentWidgetIds.length));
        DebugLogger.warning(TAG, "Direct: " + String.valueOf(allWidgetIds.length));

        dayDetail = DayDetailProvider.getDayDetail(getApplicationContext());
        BaliDate tanggal = dayDetail.getTgl();

        for (int appWidgetId : intentWidgetIds) {
            int number = (new Random().nextInt(100));

            RemoteViews views = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout);
            DebugLogger.warning(TAG, String.valueOf(number));
            DebugLogger.warning(TAG, "tanggal.tanggal: " + tanggal.get(Calendar.DATE));
            DebugLogger.warning(TAG, "tanggal.sakaYear: " + tanggal.sakaYear);

            views.setTextViewText(R.id.w_caka, "Caka: " + tanggal.sakaYear);
            // sasih is 1-based (negative for a leap month), so its absolute value is offset by one
            // to index the names.
            views.setTextViewText(R.id.w_sasih, "" + BaliCalendar.sasihNames[Math.abs(tanggal.sasih) - 1]);

            // The lunar-day number is black when pangelong is set and red otherwise.
            if (tanggal.pangelong) {
                views.setInt(R.id.w_pangpang, "setTextColor", Color.BLACK);
            } else {
                views.setInt(R.id.w_pangpang, "setTextColor", Color.RED);
            }
            String angkaPangleWidget = tanggal.lunarDay + "";
            // When ngunaratri is set, the next lunar day is added after a slash, wrapping from 15
            // to 1; for example, day 15 shows "15/1" and day 7 shows "7/8".
            if (tanggal.ngunaratri) {
                if (tanggal.lunarDay + 1 > 15) {
                    angkaPangleWidget += "/" + 1;
                } else {
                    angkaPangleWidget += "/" + (tanggal.lunarDay + 1);
                }
            }
            views.setTextViewText(R.id.w_pangpang, "" + angkaPangleWidget);
            // The two urip values are added; for example, 5 and 9 give "Urip:14".
            views.setTextViewText(R.id.w_urip, "Urip:" + (tanggal.uripSaptawara + tanggal.uripPancawara));
            // saptawara indexes the names directly from 0, unlike sasih.
            views.setTextViewText(R.id.w_saptawara, BaliCalendar.saptawaraNames[tanggal.saptawara]);

            int moonPhase = tanggal.moonPhase;

            String rainan = "";
            // A moon phase alone never sets holyDay; only list entries, nyepi or siwaratri do.
            int holyDay = 0;
            // Only phases 0 and 1 show the circle and add leading text; any other value makes the
            // circle INVISIBLE, so it keeps its space in the layout.
            if (moonPhase == 0) {
                views.setInt(R.id.w_the_circle, "setBackgroundResource", R.drawable.circle_tilem);
                views.setInt(R.id.w_the_circle, "setVisibility", View.VISIBLE);
                rainan = " Tilem (" + BaliCalendar.sasihNames[Math.abs(tanggal.sasih) - 1] + ")";
            } else if (moonPhase == 1) {
                views.setInt(R.id.w_the_circle, "setBackgroundResource", R.drawable.circle_purnama);
                views.setInt(R.id.w_the_circle, "setVisibility", View.VISIBLE);
                rainan = " Purnama (" + BaliCalendar.sasihNames[Math.abs(tanggal.sasih) - 1] + ")";
            } else {
                views.setInt(R.id.w_the_circle, "setVisibility", View.INVISIBLE);
            }

            int tty = tanggal.get(Calendar.DATE);
            String ttys = tty + "";

            Vector<ObjectRainan> objRainans = dayDetail.getObjRainan();
            // Entries are joined with " - " after any moon-phase text, in list order; for example,
            // phase 1 with one entry A gives " Purnama (sasih name) - A".
            if (objRainans.size() > 0) {
                Enumeration<ObjectRainan> rainanEnumeration = objRainans.elements();
                while (rainanEnumeration.hasMoreElements()) {
                    ObjectRainan objectRainan = rainanEnumeration.nextElement();
                    if (rainan.equals(""))
                        rainan = objectRainan.getRainan();
                    else
                        rainan += " - " + objectRainan.getRainan();
                }
                holyDay = 1;
            }
            if (tanggal.nyepi) {
                if (rainan.equals(""))
                    rainan = "NYEPI";
                else
                    rainan += " - NYEPI";
                holyDay = 1;
            }
            if (tanggal.siwaratri) {
                if (rainan.equals(""))
                    rainan = "CIWARATRI";
                else
                    rainan += " - CIWARATRI";
                holyDay = 1;
            }

            // Days with a holiday get their date prefixed with an apostrophe
            if (holyDay == 1)
                ttys = "'" + ttys;
            views.setTextViewText(R.id.w_tanggal, "" + ttys);
            views.setInt(R.id.w_tanggal, "setTextColor", Color.BLACK);

            // A saptawara of 0 turns the date red, overriding the black set just above.
            if (tanggal.saptawara == 0)
                views.setInt(R.id.w_tanggal, "setTextColor", Color.RED);

            views.setTextViewText(R.id.w_triwara, "" + tanggal.triwaraName);
            views.setTextViewText(R.id.w_pancawara, "" + tanggal.pancawaraName);
            // Ingkel and Wuku are worked out from the date each time through their constructors.
            views.setTextViewText(R.id.w_ingkel, "" + new Ingkel(tanggal).getName());
            views.setTextViewText(R.id.w_wuku, "" + new Wuku(tanggal).getName());
            views.setTextViewText(R.id.w_rainan, "" + rainan);

            // Replaces the whole layout for this one widget id.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

        stopSelf();
    }
}
