// Stand-in for Crashlytics crash reporting, which can't be had here: nothing is reported; it only
// remembers the context it was started with.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    private static Context startedWith;

    public static void start(Context context) {
        startedWith = context;
    }

    /**
     * Not in the real library: the context of the last start, null before any.
     */
    public static Context getStartedWith() {
        return startedWith;
    }
}
