/*
 * Lists the zodiac signs in a RecyclerView and opens ZodiakDetailScreen for the tapped row. A
 * click on position n reads the n-th entry of Zodiak.tanggal_start_terurut and passes it as the
 * "startdate" extra, which the detail screen splits at "-" into month and day, so the adapter's
 * row order must match that array. The screen also shows a banner ad, removed in onDestroy, and
 * passes its tag to tracker on resume.
 */
package com.mellerel.kalenderbali.screen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.adapter.ZodiakAdapter;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.object.Zodiak;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.Tracker;

public class ZodiakListScreen extends androidx.appcompat.app.AppCompatActivity {

    public static String LOG_TAG = "ZodiakListScreen";

    private Context context;
    private ZodiakAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Tracker tracker;
    private Handler handler = new Handler(Looper.getMainLooper());
    private RelativeLayout adWrapper;

    /**
     * The array entry must be written as month-day, because ZodiakDetailScreen parses it that way
     * to pick the sign.
     */
    private void openZodiakDetail(int position) {
        DebugLogger.warning(LOG_TAG, "position: " + position);
        String startDate =  Zodiak.tanggal_start_terurut[position];
        Intent i = new Intent(ZodiakListScreen.this, ZodiakDetailScreen.class);
        i.putExtra("startdate", startDate);
        startActivity(i);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.warning(LOG_TAG, "ON CREATE DETECTEDDDDDDDDDD");
        this.context = this;

        setContentView(R.layout.zodiak_list_layout);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        // A fixed size lets RecyclerView skip measuring itself again when the adapter's contents
        // change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ZodiakAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Positions reported by the adapter go straight to openZodiakDetail as array indexes.
        adapter.setOnItemClickListener(new ZodiakAdapter.OnZodiakClickListener() {
            @Override
            public void onZodiakClick(View v, int position) {
                openZodiakDetail(position);
            }
        });

        CommonUtils.setStatusBarColor(this, androidx.core.content.ContextCompat.getColor(this, R.color.red));

        // Add banner ads
        adWrapper = findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(this, adWrapper);

        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        tracker = application.getDefaultTracker();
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
            tracker.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
        }

    }

}
