/*
 * Static helpers shared across the library: distance and location lookup, time and number
 * formatting, version lookups, log routing, view slide animations, and local broadcasts that drive
 * the UI. The broadcast helpers only send intents; their action strings and extra keys must match
 * what the receivers listen for. getVersionCode also feeds GCMRegisterManager's check for a stale
 * registration ID.
 */
package to.done.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Toolbox {

    private final static String tag = Toolbox.class.getSimpleName();

    /**
     * Spherical law of cosines on a 6371 km sphere: from (0,0) to (0,1) the cosine is cos(1°),
     * acos gives about 0.017453 rad, and the result is about 111.2 km.
     */
    public static double distanceKm(double cur_lat, double cur_lng, double store_lat, double store_lng) {
        // 3959 miles or 6371 Km is approximate radius of earth; rounding can take the cosine
        // just above 1 for the same place, so it is kept at 1.
        return 6371 * Math.acos(Math.min(1,
                Math.cos(Math.toRadians(cur_lat)) *
                        Math.cos(Math.toRadians(store_lat)) *
                        Math.cos(Math.toRadians(store_lng) -
                                Math.toRadians(cur_lng)) +
                        Math.sin(Math.toRadians(cur_lat)) *
                                Math.sin(Math.toRadians(store_lat))));
    }

    /**
     * Returns the newer of the last known network and GPS fixes, or null when neither provider is
     * enabled or neither has a fix. As a side effect it registers locationListener for updates
     * with zero minimum time and distance on each listed provider and leaves it registered, so the
     * caller must remove those updates.
     */
    public static Location getBestLocation(Context context, final LocationManager locationManager, final LocationListener locationListener) {
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Location networkLocation = null, gpsLocation = null;

            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER, 0, 0,
                        locationListener);
            }
            if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER, 0, 0,
                        locationListener);
            }

            if (networkLocation == null && gpsLocation == null) {
                return null;
            } else {
                if (gpsLocation == null) {
                    return networkLocation;
                }

                if (networkLocation == null) {
                    return gpsLocation;
                }

                // When both timestamps are equal, the network fix wins because of >=.
                return networkLocation.getTime() >= gpsLocation.getTime() ? networkLocation : gpsLocation;
            }
        }

        // With both providers disabled, no listener is registered.
        return null;
    }

    public static RadioButton createRadioButton(Context context, int resId, String text, Long catId, int id) {
        // The button is inflated with no parent, so layout params are set here explicitly; the
        // category ID kept in the tag lets click handlers read it back.
        RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(resId,
                null);
        rb.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        rb.setText(text);
        rb.setTag(catId);
        rb.setId(id);
        Log.e("createRadioButton()", "text:" + text + "   catId:" + catId);
        return rb;
    }

    /**
     * '#.##' keeps at most two fraction digits and drops trailing zeros, so 3.14159 gives "3.14"
     * and 2.0 gives "2". The separator follows the default locale.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public static String formatDecimal(double value) {
        return decimalFormat.format(value);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is treated as unrecoverable and rethrown unchecked, so callers
            // need no catch.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Parses "HH:mm:ss" and reformats it as "hh:mm aa", so "14:30:00" gives "02:30 PM" in an
     * English locale; for input that can't be parsed, the error is printed and null is returned.
     */
    public static String to12HourTime(String time) {
        String outputDate = null;
        DateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("hh:mm aa");
        Date date = null;
        try {

            date = inputFormat.parse(time);
            outputDate = outputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }


    public static void logMessage(int priority, String tag, String message) {
        log(priority, tag, message);
    }


    public static void sendHomeButtonEvent(Context context, int homeButton) {
        Intent broadcastIntent = new Intent("intent_home_button");
        broadcastIntent.putExtra("intent_home_button", homeButton);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(broadcastIntent);
    }

    public static void sendActionBarColor(Context context, int actionBarColor, int color_type) {
        Intent broadcastIntent = new Intent("action_bar_bg_color");
        // The colour and type extras are added only for type 1; any other type sends the action
        // with no extras.
        if (color_type == 1) {
            broadcastIntent.putExtra("action_bar__bg_color", actionBarColor);
            broadcastIntent.putExtra("action_bar_bg_color_type", color_type);
        }

        Log.i(tag, "type - " + color_type);


        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(broadcastIntent);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Reverse of to12HourTime: parses "hh:mm aa" and writes "HH:mm:ss", so "02:30 PM" gives
     * "14:30:00"; a parse failure returns null.
     */
    public static String to24HourTime(String time) {
        String outputDate = null;
        DateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
        DateFormat outputFormat = new SimpleDateFormat("hh:mm aa");
        Date date = null;
        try {

            date = outputFormat.parse(time);
            outputDate = inputFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return outputDate;
    }

    /**
     * Maps the android.util.Log priority constants to the matching Log call; any other value, such
     * as Log.ASSERT, is logged at debug level.
     */
    private static void log(int priority, String tag, String message) {
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            default:
                Log.d(tag, message);
                break;
        }
    }


    public static void showProgressDialog(Context context, String message) {
        Intent broadcastIntent = new Intent("intent_progress_dialog");
        // showProgressDialog and hideProgressDialog share one action and differ only in this flag:
        // 1 shows the dialog and 0 hides it.
        broadcastIntent.putExtra("custom_progress_dialog", 1);
        broadcastIntent.putExtra("message", message);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(broadcastIntent);
    }


    public static void setActionBarTitle(Context context, String title, String subtitle) {
        Intent broadcastIntent = new Intent("intent_actionbar_title");
        broadcastIntent.putExtra("title_text", title);
        broadcastIntent.putExtra("subtitle_text", subtitle);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(broadcastIntent);
    }

    public static void showMessageBar(Context context, String title, String message, int type, int imageId) {
        Intent broadcastIntent = new Intent("intent_message_bar");
        broadcastIntent.putExtra("custom_message_bar", 1);
        broadcastIntent.putExtra("message_type", type);
        broadcastIntent.putExtra("message_title", title);
        broadcastIntent.putExtra("message", message);
        broadcastIntent.putExtra("message_icon", imageId);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(broadcastIntent);
    }

    public static void slideInFromBottom(View view) {
        // The view starts one view-height below its resting place; before layout getHeight() is 0,
        // so the view just appears without moving.
        Animator mover = ObjectAnimator.ofFloat(view, "translationY", view.getHeight(), 0);
        mover.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(mover);
        animatorSet.start();
    }


    public static void logDebug(String tag, String message) {
        log(Log.DEBUG, tag, message);
    }

    public static boolean isSyncDue(long lastSyncTime, long syncInterval) {
        long currentTime = new Date().getTime();
        logDebug(tag, "current time " + currentTime);
        // Logs the moment a sync becomes due, which is lastSyncTime plus syncInterval.
        logDebug(tag, "last sync time " + (lastSyncTime + syncInterval));
        // The comparison is strict: with lastSyncTime 1000 and syncInterval 500, a sync is due
        // only from 1501 ms on. lastSyncTime must be in epoch milliseconds to match
        // Date.getTime().
        return currentTime > lastSyncTime + syncInterval;
    }

    public static void slideInFromTop(View view) {
        // Mirror of slideInFromBottom, starting one view-height above the resting place.
        Animator mover = ObjectAnimator.ofFloat(view, "translationY", -view.getHeight(), 0);
        mover.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(mover);
        animatorSet.start();
    }

    public static void hideProgressDialog(Context context) {
        Intent broadcastIntent = new Intent("intent_progress_dialog");
        broadcastIntent.putExtra("custom_progress_dialog", 0);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(broadcastIntent);
    }

    //use isNetworkAvailable(context) to check if network is available

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (cm != null) {
            // A network that is still connecting already counts as available.
            if ((cm.getActiveNetworkInfo() != null) && (cm.getActiveNetworkInfo().isConnectedOrConnecting())) {
                // Network is present and connected or connecting
                isAvailable = true;
            }
        }
        return isAvailable;
    }

}
