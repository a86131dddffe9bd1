/*
 * Shows the "ala ayuning dewasa" entries for a single date. onCreate reads the DayDetailObject
 * passed under "dayobject", puts its date in italics as the action-bar subtitle, and starts
 * AyuningDewasaFinder for that BaliDate. The finder's listener appends one inflated row per result
 * to the container and then dismisses the progress dialog. When no day object arrives, nothing is
 * loaded and no dialog is shown. The screen also manages an ad banner and an analytics screen
 * view, and offers two slide animation helpers.
 */
package com.mellerel.kalenderbali.screen;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.AlaAyuningDewasaObject;
import com.mellerel.kalenderbali.object.DayDetailObject;
import com.mellerel.kalenderbali.util.AyuningDewasaFinder;
import com.mellerel.kalenderbali.util.BaliDate;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.List;

/**
 * Screen untuk menampilkan detail dari Dina Ala Ayuning berdasarkan tanggal hari
 */

public class AlaAyuningDewasaScreen extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = "AlaAyuningDewasaScreen";
    private Context context;
    private LinearLayout container;
    private DayDetailObject dayDetail;
    private ProgressDialog progressDialog;
    private BaliDate date;
    private RelativeLayout adsWrapper;
    private Tracker tracker;
    private ActionBar actionBar;

    private void close(){
        this.finish();
    }

    /**
     * Each call appends to the container without clearing it, so calling it twice repeats the
     * rows. Rows are inflated with no parent and added in result order.
     */
    private void showRows(List<AlaAyuningDewasaObject> objects){
        for (int i = 0; i < objects.size(); i++){
            View v = getLayoutInflater().inflate(R.layout.ala_ayuning_row, null);
            TextView title = (TextView) v.findViewById(R.id.aad_title);
            TextView makna = (TextView) v.findViewById(R.id.aad_makna);

            title.setText(objects.get(i).getNama());
            makna.setText(objects.get(i).getDetail());
            container.addView(v);
        }
    }

    /**
     * The dialog is shown before the search starts and is dismissed only inside the listener,
     * after the rows have been added.
     */
    private void loadAlaAyuning(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Tunggu sebentar...");
        progressDialog.show();

        AyuningDewasaFinder finder = new AyuningDewasaFinder(this);
        // The date must be set before findAyuningDewasa is called, since the finder works from it.
        finder.setBaliDate(this.date);
        finder.setAyuningListener(new AyuningDewasaFinder.AyuningResultListener() {
            @Override
            public void onAyuningFound(List<AlaAyuningDewasaObject> objects) {
                showRows(objects);
                progressDialog.cancel();
            }
        });


        finder.findAyuningDewasa();
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLogger.warning(TAG, "ON CREATE DETECTEDDDDDDDDDD");
        context = this;
        setContentView(R.layout.ala_ayuning);
        CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));

        container = (LinearLayout) findViewById(R.id.aad_container);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        adsWrapper = (RelativeLayout) findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(this, adsWrapper);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // Missing extras or a missing key leave dayDetail null, which skips the title and the
            // loading below.
            this.dayDetail = (DayDetailObject) bundle.getSerializable("dayobject");
        }

        if (dayDetail != null)
        {
            this.date = this.dayDetail.getTgl();
            // monthNames is indexed by the value returned for Calendar.MONTH, so the first month
            // maps to entry 0.
            String judul = this.date.get(Calendar.DATE)
                    + " " + BaliCalendar.monthNames[this.date.get(Calendar.MONTH)]
                    + " " + this.date.get(Calendar.YEAR);

            SpannableString myString = new SpannableString(judul);
            // The italic span covers the whole title string, from 0 to its length.
            myString.setSpan(new StyleSpan(Typeface.ITALIC), 0, judul.length(), 0);


            actionBar.setSubtitle(myString);
            loadAlaAyuning();
        }

        // load tracker
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();

    }


    @Override
    protected void onDestroy() {
        DebugLogger.warning(TAG, "On destroyed receivedddddd");
        CommonViews.removeAdView(this, adsWrapper);
        super.onDestroy();
    }

    public void onMenuButtonClick(View vw){
        close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_list_aad:
                // This menu item only shows a toast.
                CommonViews.showToast(this, "list aad");
                return true;

            case android.R.id.home:
                super.onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // set analytics screen name
        if (this.tracker != null){
            tracker.setScreenName(TAG);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void slideToBottom(View view){
        // Moves the view down by its own height over 2000 ms; fillAfter keeps the view drawn at
        // the end position after the animation finishes.
        TranslateAnimation animate = new TranslateAnimation(0,0,0,view.getHeight());
        animate.setDuration(2000);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public void slideToTop(View view){
        // Moves the view up by its own height over 500 ms. Visibility is set to GONE right after
        // the animation starts, not when it ends.
        TranslateAnimation animate = new TranslateAnimation(0,0,0,-view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }
}
