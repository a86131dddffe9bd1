/*
 * Shows the about page: on a fresh start it fetches HTML from the app's API through ApiClient
 * while a progress dialog is shown, then renders it in a WebView. The fetched HTML is kept in
 * htmlContent and saved in the instance state, so a recreated activity renders the saved copy and
 * does not fetch again. The screen also shows an ad banner, sends an analytics screen view on
 * resume, and offers a button that opens the app's store listing.
 */
package com.mellerel.kalenderbali.screen;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.mellerel.kalenderbali.BaliCalendar;
import com.mellerel.kalenderbali.R;
import com.mellerel.kalenderbali.analytics.AnalyticsApplication;
import com.mellerel.kalenderbali.logging.DebugLogger;
import com.mellerel.kalenderbali.util.ApiClient;
import com.mellerel.kalenderbali.util.CommonUtils;
import com.mellerel.kalenderbali.util.CommonViews;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Halaman Tentang
 *
 */
public class AboutScreen extends AppCompatActivity {

    public static String TAG = "AboutScreen";
    private Context context;
    private WebView webView;
    private ProgressDialog progressDialog;
    private RelativeLayout adsWrapper;
    private Tracker tracker;
    /**
     * Bound to the main looper, so posted runnables touch the WebView on the UI thread whatever
     * thread runs the ApiClient callback.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until a non-empty response arrives; while null, onSaveInstanceState stores
     * nothing and the next creation fetches again.
     */
    private String htmlContent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLogger.warning(TAG, "ON CREATE DETECTEDDDDDDDDDD");
        context = this;
        setContentView(R.layout.about);
        CommonUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.red));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        String versionName = null;
        try {
            // If the package lookup fails, versionName stays null and the action bar title is left
            // as it is.
            versionName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch(PackageManager.NameNotFoundException e) {}


        if (versionName != null){
            actionBar.setTitle("TENTANG (v"+versionName+")");
        }

        adsWrapper = (RelativeLayout) findViewById(R.id.adsWrapper);
        CommonViews.showAdMobBanner(this, adsWrapper);
        webView = (WebView) findViewById(R.id.wv_content);

        // A saved copy is present only if an earlier instance received non-empty HTML; in that
        // case no dialog is shown and no request is made.
        if (savedInstanceState != null && savedInstanceState.getString("data") != null){
            htmlContent = savedInstanceState.getString("data");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadData(htmlContent, "text/html", "UTF-8");
                }
            });


        }else {
                /*
                    LOAD DATA FROM SERVER - Start
                */
            progressDialog = CommonViews.showProgressDialog(context, "Loading...", TAG);

            // The request URL is built from BaliCalendar's host, API path and app id constants.
            final String url = BaliCalendar.baseHost + BaliCalendar.apiPath + "/about.php?appid=" + BaliCalendar.appSecret;
            ApiClient.getInstance().get(url, TAG, new ApiClient.Callback() {
                @Override
                public void onSuccess(final String rawData) {
                    // An empty or null body just dismisses the dialog and leaves the WebView blank
                    // without telling the user.
                    if (rawData == null || rawData.length() < 1){
                        progressDialog.cancel();
                    }else{
                        htmlContent = rawData;
                        DebugLogger.warning(TAG, ""+rawData);
                        // The cancel is wrapped here, so a failed dismissal does not stop the HTML
                        // from being posted for display.
                        try{
                            progressDialog.cancel();
                        }catch (Exception e){}

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                            webView.loadData(htmlContent, "text/html", "UTF-8");
                            }
                        });
                    }


                }

                @Override
                public void onFailure(String error) {
                    // An empty error string closes the dialog silently; only a non-empty error
                    // shows the connection-problem toast.
                    if (error == null || error.length() < 1){
                        progressDialog.cancel();
                    }else{
                        // handle there is a problem when connecting to server
                        try{
                            progressDialog.cancel();
                        }catch (Exception e){}
                        Toast.makeText(context, "Terjadi masalah koneksi", Toast.LENGTH_SHORT).show();
                    }

                }
            });
                /*
                    LOAD DATA FROM SERVER - END
                */
        }



        // load tracker
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        // Fetched last, so a callback that arrives before this line still runs. onResume comes
        // after onCreate, so the tracker is set there unless getDefaultTracker returned null.
        tracker = application.getDefaultTracker();
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        CommonViews.removeAdView(this, adsWrapper);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DebugLogger.warning(TAG, "EXECUTE onSaveInstanceState");

        // Pairs with the null check in onCreate: with no key saved, the restored instance takes
        // the fetch path.
        if (htmlContent != null){
            outState.putString("data", htmlContent); // save html content
        }
    }


    // the onSubmitClick will redirect user to the app store
    public void onSubmitClick(View vw){

        // Tries the market scheme first; when no installed app handles it, the
        // ActivityNotFoundException falls back to the https store page for the same package.
        String pName = getPackageName();

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+pName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+pName)));
        }


    }
}
