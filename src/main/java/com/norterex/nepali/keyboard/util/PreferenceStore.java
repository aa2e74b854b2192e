package com.norterex.nepali.keyboard.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    // Single instance of preference store.
    private static PreferenceStore instance;

    // The internal {@link SharedPreferences} instance used to persist.
    private SharedPreferences preferences;

    /**
     * Constructor that gets an instance of the SharedPreferences.
     *
     * @param context Running activity context.
     */
    public PreferenceStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @param context context used to create the instance
     * @return an instance of the {@link PreferenceStore}.
     */
    public static PreferenceStore getInstance(Context context) {
        // The context is used only on the first call. Later calls return the existing instance
        // whatever context they pass.
        if (instance != null) {
            return instance;
        } else {
            instance = new PreferenceStore(context);
            return instance;
        }
    }

    // Throws a NullPointerException when the key is null.
    public void requireKey(String key) {
        if (key == null ) {
            throw null;
        }
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return this.preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        // A missing key reads as 0.
        return this.preferences.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        requireKey(key);
        // apply() updates memory at once and writes to disk in the background, so a failed write
        // is not reported here.
        this.preferences.edit().putBoolean(key, value).apply();
    }



    public void putInt(String key, int value) {
        requireKey(key);
        this.preferences.edit().putInt(key, value).apply();
    }

    public void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
            // SharedPreferences holds listeners only weakly. The caller must keep its own
            // reference, or the listener can stop being called.
            preferences.registerOnSharedPreferenceChangeListener(listener);
    }



}
