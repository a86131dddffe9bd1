/*
 * Single shared object made on first use; showAds only writes a warning-level log entry under tag.
 */
package com.mellerel.kalenderbali.view;

import com.mellerel.kalenderbali.logging.DebugLogger;

public class InterstitialAds {
    private static InterstitialAds instance;
    private String tag = "InterstitialView";

    private String adMobUnitId = "YOUR_ADMOB_UNIT_ID",
            facebookUnitId = "YOUR_FACEBOOK_PLACEMENT_ID";

    private InterstitialAds() {
    }

    public static InterstitialAds getInstance() {
        if (instance == null) {
            instance = createInstance();
        }
        return instance;
    }

    /**
     * Checks instance again while holding the class lock, so two threads that both saw null in
     * getInstance end up with the object created first.
     */
    private static synchronized InterstitialAds createInstance() {
        if (instance == null) {
            instance = new InterstitialAds();
        }
        return instance;
    }

    public void showAds() {
        DebugLogger.warning(tag, "showAds");
    }
}
