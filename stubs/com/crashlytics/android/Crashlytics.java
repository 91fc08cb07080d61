// Stand-in for Crashlytics crash reporting, which can't be had here: nothing is reported.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

    public static void start(Context context) {
    }
}
