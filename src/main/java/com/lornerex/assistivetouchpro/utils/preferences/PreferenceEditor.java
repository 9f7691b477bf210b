/*
 * Singleton over the private SharedPreferences file assistive_touch_settings with typed put, get
 * and remove. Each write opens its own editor and applies it asynchronously to disk, while reads
 * see the new value from memory at once.
 */
package com.lornerex.assistivetouchpro.utils.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single SharedPreferences file behind the app's settings; each put is applied at once.
 */
public class PreferenceEditor {
    private static PreferenceEditor instance;
    private final SharedPreferences preferences;

    private PreferenceEditor(Context context) {
        preferences = context.getSharedPreferences("assistive_touch_settings", Context.MODE_PRIVATE);
    }

    public static synchronized PreferenceEditor getInstance(Context context) {
        // The application context keeps the singleton from holding an activity; synchronized so
        // two threads cannot create two instances.
        if (instance == null) instance = new PreferenceEditor(context.getApplicationContext());
        return instance;
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException rather than
     * returning the default.
     */
    public int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * The default comes back only when the key is absent.
     */
    public String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
