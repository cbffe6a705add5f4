/*
 * Wraps the app's private SharedPreferences file under fixed keys: download URL, settings file
 * name, current version and fragment name. Each getter returns a default when its key is absent,
 * and each setter writes one key.
 */
package com.norbenor.fnf.Encription;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, kept in its SharedPreferences.
 */
public class AppPrefs {
    public static final String PREFS_NAME = "AppPrefs";
    public static final String DOWNLOAD_URL = "DownloadURL";
    public static final String FILE_NAME = "FileName";
    public static final String CURRENT_VERSION = "CurrentVersion";
    public static final String FRAGMENT = "Fragment";

    SharedPreferences preferences;

    public AppPrefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getDownloadURL() {
        return preferences.getString(DOWNLOAD_URL, "http://localhost:8080/");
    }

    public String getFileName() {
        return preferences.getString(FILE_NAME, "settings.json");
    }

    public void setCurrentVersion(String version) {
        // apply returns at once and writes to disk in the background, and reads in the same
        // process see the new value immediately.
        preferences.edit().putString(CURRENT_VERSION, version).apply();
    }

    public String getFragment() {
        return preferences.getString(FRAGMENT, "TabMain");
    }

    public void setFragment(String fragment) {
        preferences.edit().putString(FRAGMENT, fragment).apply();
    }
}
