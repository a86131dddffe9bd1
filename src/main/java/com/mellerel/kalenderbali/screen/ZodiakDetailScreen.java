/*
 * Shows one zodiac sign's description for a given month and day. onCreate takes the date either
 * from a DayDetailObject extra "dayobject" or from a "startdate" extra written as month-day, then
 * displayZodiak maps it to a sign, writes the sign name and its date range into the action bar
 * title and loads that sign's HTML page from the app assets. The screen also shows a banner ad,
 * removed again in onDestroy, and an interstitial ad on creation, and passes its tag to tracker on
 * each resume.
 */
package com.mellerel.kalenderbali.screen;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.mellerel.kalenderbali.view.InterstitialAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;

public class ZodiakDetailScreen extends AppCompatActivity {

    public static String LOG_TAG = "ZodiakDetailScreen";
    /**
     * 1-based month (1 to 12) and day of month; both stay 0 when no usable extra is present.
     */
    int month, day;
    private  WebView webView;
    private DayDetailObject dayDetail;
    private Tracker tracker;
    private ActionBar actionBar;
    private TextView titleView;
    private RelativeLayout adWrapper;
    /**
     * 0-based position in signNames, one less than the 1-based index chosen in displayZodiak.
     */
    private int zodiakIndex;
    /**
     * The order matters: displayZodiak's index 1 is Aries and 12 is Pisces, and each name in lower
     * case is also the asset file name, such as "sagitarius.html".
     */
    private String[] signNames = {
            "Aries",
            "Taurus",
            "Gemini",
            "Cancer",
            "Leo",
            "Virgo",

            "Libra",
            "Scorpio",
            "Sagitarius",
            "Capricorn",
            "Aquarius",
            "Pisces"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.warning(LOG_TAG, "ON CREATE DETECTEDDDDDDDDDD");

        setContentView(R.layout.zodiak_detail);

        // Set Toolbar
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_title_multiline_layout);

        titleView = (TextView) findViewById(R.id.action_bar_title);

        // Add banner ads
        adWrapper = findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(this, adWrapper);

        webView = (WebView) findViewById(R.id.wv_content);
        Bundle data = getIntent().getExtras();
        // displayZodiak only runs when extras exist; without them the title and page stay empty.
        if(data != null){
            // check if data object contains contents. If it's not null, get the value
            // but if it null, get data from bundle date

            if(data.getSerializable("dayobject") != null) {
                dayDetail = (DayDetailObject) data.getSerializable("dayobject");
                // Calendar.MONTH counts from 0, so one is added to match the months 1 to 12 that
                // displayZodiak compares against.
                month = dayDetail.getTgl().get(Calendar.MONTH) + 1;
                day = dayDetail.getTgl().get(Calendar.DAY_OF_MONTH);
            } else if(data.getSerializable("startdate") != null){
                // A String is Serializable, so the check above finds it; "3-21" splits into month
                // 3 and day 21, which displayZodiak maps to Aries.
                String strDate = data.getString("startdate");
                String[] date = strDate.split("-");
                month = Integer.parseInt(date[0]);
                day = Integer.parseInt(date[1]);
            }
            displayZodiak();
        }
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

        CommonUtils.addCount(2);
        CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));

        InterstitialAds.getInstance().showAds();
    }

    /**
     * The banner is removed before super.onDestroy runs.
     */
    @Override
    protected void onDestroy() {
        CommonViews.removeAdView(this, adWrapper);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Passes LOG_TAG to tracker on every resume; nothing is sent when tracker is null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (tracker != null) {
            tracker.setScreenName(LOG_TAG);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

    }

    /**
     * Finds the sign whose range holds month and day, testing both halves of ranges that span two
     * months; date1 with startMonth and date2 with endMonth are the range's first and last days.
     * For month 1, day 5 the Capricorn branch sets index 10, so signNames[9] is used, the title is
     * built from 21, monthShortNames[11], 20 and monthShortNames[0], and zodiak/capricorn.html is
     * loaded.
     */
    private void displayZodiak() {
        String zodiak;
        int date1 = 0, date2 = 0;
        int index = 0;
        int startMonth, endMonth;

        if ((month == 12 && day >= 21 && day <= 31) ||
                (month == 1 && day >= 1 && day <= 20) ) // CAPRICORN
        {
            index = 10;
            date1 = 21;                         // 21 desember
            date2 = 20;                                    //  20 januari
            startMonth = 12;
            endMonth = 1;

        } else if ((month == 1 && day >= 21 && day <= 31) ||
                (month == 2 && day >= 1 && day <= 19)) {
            index = 11;   // AQUARIUS
            date1 = 21;                //  21 januari
            date2 = 19;

            startMonth = 1;
            endMonth = 2;
        } else if ((month == 2 && day >= 20 && day <= 29) ||
                (month == 3 && day >= 1 && day <= 20)) {
            index = 12;  // PISCES
            date1 = 20;
            date2 = 20;

            startMonth = 2;
            endMonth = 3;
        } else if ((month == 3 && day >= 21 && day <= 31) ||
                (month == 4 && day >= 1 && day <= 19)) {
            index = 1;   // ARIES
            date1 = 21;
            date2 = 19;

            startMonth = 3;
            endMonth = 4;
        } else if ((month == 4 && day >= 20 && day <= 30) ||
                (month == 5 && day >= 1 && day <= 20)) {
            index = 2;  // TAURUS
            date1 = 20;
            date2 = 20;

            startMonth = 4;
            endMonth = 5;
        } else if ((month == 5 && day >= 21 && day <= 31) ||
                (month == 6 && day >= 1 && day <= 20)) {
            index = 3; // GEMINI
            date1 = 21;
            date2 = 20;

            startMonth = 5;
            endMonth = 6;

        } else if ((month == 6 && day >= 21 && day <= 30) ||
                (month == 7 && day >= 1 && day <= 21)) {
            index = 4;  // CANCER
            date1 = 21;
            date2 = 21;

            startMonth = 6;
            endMonth = 7;

        } else if ((month == 7 && day >= 22 && day <= 31) ||
                (month == 8 && day >= 1 && day <= 21)) {
            index = 5; // LEO
            date1 = 22;
            date2 = 21;

            startMonth = 7;
            endMonth = 8;

        } else if ((month == 8 && day >= 22 && day <= 31) ||
                (month == 9 && day >= 1 && day <= 21)) {
            index = 6; // VIRGO
            date1 = 22;
            date2 = 21;

            startMonth = 8;
            endMonth = 9;

        } else if ((month == 9 && day >= 22 && day <= 30) ||
                (month == 10 && day >= 1 && day <= 21)) {
            index = 7;  // LIBRA
            date1 = 22;
            date2 = 21;

            startMonth = 9;
            endMonth = 10;

        } else if ((month == 10 && day >= 22 && day <= 31) ||
                (month == 11 && day >= 1 && day <= 20)) {
            index = 8;   // SCORPIO
            date1 = 22;
            date2 = 20;

            startMonth = 10;
            endMonth = 11;

        } else if ((month == 11 && day >= 21 && day <= 30) ||
                (month == 12 && day >= 1 && day <= 20)) {
            index = 9;     // SAGITARIUS
            date1 = 21;
            date2 = 20;

            startMonth = 11;
            endMonth = 12;

        }else{
            startMonth = 0;
            endMonth = 0;
        }

        DebugLogger.warning("ZODIAK", "M:"+month+"|D:"+day+"|Zodiak:"+index);
        zodiakIndex = index - 1;
        zodiak = signNames[zodiakIndex];

        // Months are 1-based here, so one is subtracted to index monthShortNames.
        String title = zodiak + " (" + date1 + " " + BaliCalendar.monthShortNames[startMonth-1] + " - " +
                date2 + " " + BaliCalendar.monthShortNames[endMonth-1] +")";
        titleView.setText(title);
        webView.loadUrl("file:///android_asset/zodiak/" + signNames[zodiakIndex].toLowerCase() +".html");
    }


}
