// Stand-in for Google Play services' GooglePlayServicesUtil, which can't be had here: the
// stand-ins in this folder are always there, so Play services are reported available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
