// Stand-in for Google Analytics, which can't be had here: it hands out trackers that only record
// the screen name, and keeps them so that the recorded names can be read back.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Tracker> trackers = new ArrayList<>();

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The config resource is ignored, unlike the real library.
     */
    public synchronized Tracker newTracker(int configResId) {
        Tracker tracker = new Tracker();
        trackers.add(tracker);
        return tracker;
    }

    /**
     * Not in the real library: the trackers handed out so far, oldest first.
     */
    public synchronized List<Tracker> getTrackers() {
        return new ArrayList<>(trackers);
    }
}
