/*
 * Keeps this device's GCM registration ID in shared preferences and reports it to the app's
 * server. init stores the context and RequestService in static fields, reads the sender ID, checks
 * Play Services and loads the stored ID. When no stored ID is usable, init calls
 * registerInBackground, which gets a new ID off the main thread, saves it through
 * storeRegistrationId and then calls sendRegistrationToServer. Every method reads the same static
 * fields, so init must run before any other call. A rejected server report empties the stored ID,
 * so the next init registers again.
 */
package to.done.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import to.done.lib.R;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.response.GCMRegistrationResponse;
import to.done.lib.network.utils.SharedPreferencesManager;

public class GCMRegisterManager {
    static GoogleCloudMessaging gcm;
    static Context context;
    static String senderId;
    static String regId;
    static RequestService requestService;
    static final String tag = GCMRegisterManager.class.getSimpleName();

    private static String getRegistrationId(Context context) {
        final SharedPreferences prefs = SharedPreferencesManager
                .getPreferences(context);
        // An empty result means registration is needed, whether the key was never written or was
        // cleared after a failed server report.
        String registrationId = prefs.getString("GCM_ID", "");
        if (registrationId.isEmpty()) {
            Log.i(tag, "Registration not found.");
            return "";
        }
        // If the app version changed since the ID was stored, the stored ID is discarded.
        int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        // A stored ID with no saved version reads as Integer.MIN_VALUE, which never equals a real
        // version code, so that ID is treated as stale.
        int currentVersion = Toolbox.getVersionCode(context);
        if (registeredVersion != currentVersion) {
            Log.i(tag, "App version changed.");
            return "";
        }
        return registrationId;
    }

    public static void init(Context ctx, RequestService rs) {
        context = ctx;
        requestService = rs;
        // The sender ID must be set here before registerInBackground runs, because that task
        // passes it to gcm.register.
        senderId = context.getResources().getString(R.string.gcm_sender_id);

        // Check device for Play Services APK. If check succeeds, proceed with
        // GCM registration.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(context);
            regId = getRegistrationId(context);
            Log.e(tag, "old reg id:" + regId);
            // Only an empty stored ID starts a new registration; a valid one is kept and is not
            // reported to the server again.
            if (regId == null || regId.isEmpty()) {
                registerInBackground();
            }
        } else {
            Log.i(tag, "No valid Google Play Services APK found.");
        }
    }

    static void storeRegistrationId(Context context, String regId) {
        // Saving the current version code next to the ID lets getRegistrationId reject the ID
        // after an app update.
        final int appVersion = Toolbox.getVersionCode(context);
        Log.i(tag, "Saving regId on app version " + appVersion);
        String existingUuid = SharedPreferencesManager
                .getPreferences(context)
                .getString("GCM_UUID", null);
        final SharedPreferences.Editor editor = SharedPreferencesManager
                .getEditor(context);
        editor.putString("GCM_ID", regId);
        editor.putInt("appVersion", appVersion);
        // GCM_UUID is written only once, so later calls keep the first device ID even when the
        // registration ID changes.
        if (existingUuid == null) {
            TelephonyManager tManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = tManager.getDeviceId();
            editor.putString("GCM_UUID", deviceId);
        }
        // commit writes synchronously, so the ID is stored before sendRegistrationToServer is
        // called.
        editor.commit();
    }

    /**
     * Checks whether the device has a usable Google Play Services APK.
     */
    private static boolean checkPlayServices() {
        // Reads the static context, so this works only after init has assigned it; any result
        // other than SUCCESS returns false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        }
        return false;
    }

    private static void registerInBackground() {
        // gcm.register blocks on the network, so registration runs on an AsyncTask thread instead
        // of the caller's.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regId = gcm.register(senderId);
                    String msg = "Device registered, registration ID=" + regId;
                    Log.e(tag, msg);

                    // Persist the new ID and report it to the server.
                    storeRegistrationId(context, regId);
                    sendRegistrationToServer();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                return null;
            }

        }.execute();
    }


    /**
     * A response that is not code 0, or no internet, clears the stored ID, so the next init()
     * re-registers. A network error leaves the stored ID in place.
     */
    static void sendRegistrationToServer() {
        try {
            requestService.registerGcm(new Response.Listener<GCMRegistrationResponse>() {
                @Override
                public void onResponse(GCMRegistrationResponse response) {
                    Toolbox.logDebug(tag, "gcm register response " + (response == null ? null : response.getResponseCode() + " - " + response.getResponseMsg()));
                    if (response == null || response.getResponseCode() != 0) {
                        SharedPreferences.Editor editor = SharedPreferencesManager
                                .getEditor(context);
                        editor.putString("GCM_ID", "");
                        editor.commit();
                        Log.e(tag, "onSyncSuccess()-->GCM ID cleared");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
        } catch (NoInternetException e) {
            e.printStackTrace();
            SharedPreferencesManager.saveString(context, "GCM_ID", "");
        }
    }
}
