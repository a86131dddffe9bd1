// Stand-in for Google Analytics' Tracker: keeps the screen names set and the hits sent in memory, for tests to read; no server.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final String trackingId;
    private String screenName;
    private final List<String> screenNames = new ArrayList<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
        screenNames.add(screenName);
    }

    /** Keeps the hit with the tracker's id and current screen name added, as they would be sent. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        hits.add(hit);
    }

    /** Every screen name set so far, oldest first. */
    public synchronized List<String> getScreenNames() {
        return new ArrayList<>(screenNames);
    }

    /** Every hit sent so far, oldest first. */
    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }
}
