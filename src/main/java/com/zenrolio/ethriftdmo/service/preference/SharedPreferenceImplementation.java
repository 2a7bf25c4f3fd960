/*
 * Backs SharedPrefService with an Android SharedPreferences file opened in private mode. Each
 * write makes its own editor and calls commit(), which writes synchronously on the calling thread
 * before returning.
 */
package com.zenrolio.ethriftdmo.service.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceImplementation implements SharedPrefService {

    private SharedPreferences mSharedPrefs;

    public SharedPreferenceImplementation(Context context) {

        // Every instance opens the same "USER_PREFS" file, so separate instances see each other's
        // data.
        mSharedPrefs = context.getSharedPreferences("USER_PREFS",
                Context.MODE_PRIVATE);
    }

    @Override
    public void saveString(String key, String value) {
        SharedPreferences.Editor prefsEditor = mSharedPrefs.edit();
        prefsEditor.putString(key, value);
        prefsEditor.commit();
    }

    @Override
    public String getString(String key) {
        // Returns null for a missing key, which the Gson-based getters rely on to return null.
        return mSharedPrefs.getString(key, null);
    }

    @Override
    public void clearAll() {
        SharedPreferences.Editor prefsEditor = mSharedPrefs.edit();
        prefsEditor.clear();
        prefsEditor.commit();
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor prefsEditor = mSharedPrefs.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    @Override
    public boolean getBoolean(String key) {
        // A missing key reads as false, so an unset flag cannot be told apart from one stored as
        // false.
        return mSharedPrefs.getBoolean(key, false);
    }

    @Override
    public void clear(String key) {
        SharedPreferences.Editor prefsEditor = mSharedPrefs.edit();
        prefsEditor.remove(key);
        prefsEditor.commit();
    }
}
