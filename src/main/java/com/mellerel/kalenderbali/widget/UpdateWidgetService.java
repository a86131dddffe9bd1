/*
 * Builds today's Balinese calendar details into each home-screen widget whose id arrives in the
 * start intent, then stops the service. onStartCommand fetches one DayDetailObject from
 * DayDetailProvider, keeps it in the dayDetail field, and reads it for every widget id. Each pass
 * fills a fresh RemoteViews from widget_layout and pushes it through
 * AppWidgetManager.updateAppWidget. Ids looked up directly from the manager are only logged; the
 * loop updates the ids from the intent.
 */
package com.mellerel.kalenderbali.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.object.Ingkel;
import com.mellerel.kalenderbali.object.ObjectRainan;
import com.mellerel.kalenderbali.object.Wuku;

import java.util.Calendar;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

public class UpdateWidgetService extends Service {
    private static final String TAG = UpdateWidgetService.class.getSimpleName();
    /**
     * Assigned at the start of each onStartCommand and read back inside the widget loop for the
     * rainan list.
     */
    private DayDetailObject dayDetail;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service runs only through start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLogger.warning(TAG, "onStart started");
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        int[] fromIntent = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
        // Compared with fromIntent only in the log lines below.
        int[] direct = appWidgetManager.getAppWidgetIds(new ComponentName(getApplicationContext(), MyWidgetProvider.class));
        DebugLogger.warning(TAG, "From Intent: "+ String.valueOf(fromIntent.length));
        DebugLogger.warning(TAG, "Direct: "+ String.valueOf(direct.length));
        // Computed once per start command, so every widget updated in this pass shows the same
        // day.
        dayDetail = DayDetailProvider.getDayDetail(getApplicationContext());
        BaliDate tanggal = dayDetail.getTgl();
        for (int appWidgetId : fromIntent) {
            // This value is only written to the log.
            int number = (new Random().nextInt(100));

            RemoteViews widgetView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.widget_layout);

            DebugLogger.warning(TAG, String.valueOf(number));
            DebugLogger.warning(TAG, "tanggal.tanggal: "+ tanggal.get(Calendar.DATE));
            DebugLogger.warning(TAG, "tanggal.sakaYear: "+ tanggal.sakaYear);
            widgetView.setTextViewText(R.id.w_caka, "Caka: " + tanggal.sakaYear);

            // sasih starts at 1 (negative for a leap month), so its absolute value is shifted
            // down by one to index the names array.
            widgetView.setTextViewText(R.id.w_sasih, "" + BaliCalendar.sasihNames[Math.abs(tanggal.sasih)-1]);

            // Pangelong days show the lunar day number in black; all other days show it in red.
            if(tanggal.pangelong){
                widgetView.setInt(R.id.w_pangpang, "setTextColor", Color.BLACK);
            }else{
                widgetView.setInt(R.id.w_pangpang, "setTextColor", Color.RED);
            }

            widgetView.setTextViewText(R.id.w_pangpang, "" + tanggal.lunarDay);

            widgetView.setTextViewText(R.id.w_urip, "Urip:" + (tanggal.uripSaptawara+tanggal.uripPancawara));
            widgetView.setTextViewText(R.id.w_saptawara, BaliCalendar.saptawaraNames[tanggal.saptawara]);
            String rainan="";

            // Phase 0 shows the tilem circle and phase 1 the purnama circle, each starting rainan
            // with a leading-space label naming the sasih. Any other phase hides the circle and
            // leaves rainan empty, so the first holiday added below gets no " - " separator.
            if(tanggal.moonPhase==0){
                widgetView.setInt(R.id.w_the_circle, "setBackgroundResource", R.drawable.circle_tilem);
                widgetView.setInt(R.id.w_the_circle, "setVisibility", View.VISIBLE);
                rainan=" Tilem (" + BaliCalendar.sasihNames[Math.abs(tanggal.sasih)-1] + ")";
            }else if(tanggal.moonPhase==1){
                widgetView.setInt(R.id.w_the_circle, "setBackgroundResource", R.drawable.circle_purnama);
                widgetView.setInt(R.id.w_the_circle, "setVisibility", View.VISIBLE);
                rainan=" Purnama (" + BaliCalendar.sasihNames[Math.abs(tanggal.sasih)-1] + ")";
            }else {
                widgetView.setInt(R.id.w_the_circle, "setVisibility", View.INVISIBLE);
            }
            String tanggalLabel = tanggal.get(Calendar.DATE)+"";
            boolean isHolyDay = false;

            Vector<ObjectRainan> objRainan = this.dayDetail.getObjRainan();
            // Entries are joined with " - ", e.g. on purnama with entries A and B the text becomes
            // " Purnama (X) - A - B". The date is marked holy only when the list is non-empty; the
            // moon phase alone does not mark it.
            if(objRainan.size()>0){
                for(Enumeration<ObjectRainan> c = objRainan.elements(); c.hasMoreElements();)   {
                    ObjectRainan singleRainan = c.nextElement();
                    if(rainan.equals("")){
                        rainan = singleRainan.getRainan();
                    }else {
                        rainan += (" - " + singleRainan.getRainan());
                    }
                }
                isHolyDay = true;
            }

            // Nyepi and Siwaratri are appended after the rainan list in this fixed order, with the
            // same separator rule, and each marks the day holy.
            if(tanggal.nyepi) {
                if(rainan.equals("")){
                    rainan="NYEPI";
                }else {
                    rainan += " - NYEPI";
                }
                isHolyDay = true;
            }
            if(tanggal.siwaratri) {
                if(rainan.equals("")){
                    rainan = "CIWARATRI";
                }else {
                    rainan += " - CIWARATRI";
                }
                isHolyDay = true;
            }

            // days with a rainan get an apostrophe before the date
            if(isHolyDay)
                tanggalLabel="'"+tanggalLabel;
            widgetView.setTextViewText(R.id.w_tanggal, tanggalLabel+"");
            // The date is set black first, then turned red only when saptawara is 0.
            widgetView.setInt(R.id.w_tanggal, "setTextColor", Color.BLACK);
            if(tanggal.saptawara==0) {
                widgetView.setInt(R.id.w_tanggal, "setTextColor", Color.RED);
            }
            widgetView.setTextViewText(R.id.w_triwara, tanggal.triwaraName+"");
            widgetView.setTextViewText(R.id.w_pancawara, tanggal.pancawaraName+"");
            // Ingkel and Wuku derive their names from the computed date.
            widgetView.setTextViewText(R.id.w_ingkel, new Ingkel(tanggal).getName()+"");
            widgetView.setTextViewText(R.id.w_wuku, new Wuku(tanggal).getName()+"");
            widgetView.setTextViewText(R.id.w_rainan, rainan+"");

            // Each widget id receives the RemoteViews built in its own pass.
            appWidgetManager.updateAppWidget(appWidgetId, widgetView);
        }
        // Called after the loop, so every widget id has been updated before the service stops.
        stopSelf();

        return super.onStartCommand(intent, flags, startId);
    }
}
