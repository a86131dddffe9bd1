package com.mellerel.kalenderbali.analytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the one Google Analytics tracker that every screen sends its screen views to. App extends
 * this class, so the application object the screens cast is always an AnalyticsApplication.
 */
public class AnalyticsApplication extends Application {

    // GOOGLE ANALYTICS TRACKING ID
    private static final String TRACKING_ID = "UA-XXXXXXXX-X";

    private Tracker tracker;

    /**
     * Created on first use and then handed to every caller.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return tracker;
    }
}
