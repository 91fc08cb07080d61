/*
 * Creates Google Analytics trackers from the global tracker XML configuration and sets a screen
 * name on one of them.
 */
package to.done.lib.utils;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import to.done.lib.R;

public class GoogleAnalyticsManager {

    public static GoogleAnalytics analytics = null;

    /**
     * Synchronized so that two threads cannot both create the shared GoogleAnalytics instance; a
     * new Tracker is still made on every call.
     */
    public synchronized static Tracker getTracker(Context context) {
        if (analytics == null)
            analytics = GoogleAnalytics.getInstance(context);
        return analytics.newTracker(R.xml.google_analytics_global_tracker);
    }

    /**
     * Passes the given screen name to the global tracker.
     */

    public static void sendScreenView(Context context, String screenName) {
        Tracker t = getTracker(context);
        if (t != null) {
            t.setScreenName(screenName);
            Log.e("GoogleAnalyticsManager", "sendScreenView()-->" + screenName);
        }
    }

}
