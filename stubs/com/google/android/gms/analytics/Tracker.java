// Stand-in for Google Analytics' Tracker, which can't be had here: it records the screen name and
// sends nothing.
package com.google.android.gms.analytics;

public class Tracker {

    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Not in the real library: the screen name last set.
     */
    public String getScreenName() {
        return screenName;
    }
}
