package to.done.lib.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file behind every getter, so a value written through one name is read through
 * the others.
 */
public class SharedPreferencesManager {

    private static final String PREFERENCES_NAME = "done_prefs";

    public static SharedPreferences getSharedPreferences(Context context) {
        // MODE_PRIVATE: only this app can read the file.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPreferences(Context context) {
        return getSharedPreferences(context);
    }

    public static SharedPreferences.Editor getEditor(Context context) {
        // Each call returns a new editor, so values put on two editors need two commits.
        return getSharedPreferences(context).edit();
    }

    public static void saveString(Context context, String key, String value) {
        // commit writes to disk before it returns, so it blocks the calling thread.
        getEditor(context).putString(key, value).commit();
    }
}
