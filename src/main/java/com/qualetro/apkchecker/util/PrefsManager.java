/*
 * Wraps the app's default SharedPreferences with typed getters and writers that share one pending
 * Editor. The staging calls create that editor on first use and keep adding to it. apply commits
 * everything staged and drops the editor, so the next edit starts a fresh batch. The put methods
 * go through the same editor, so they also commit anything staged earlier.
 */
package com.qualetro.apkchecker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * put* store at once; edit, setBoolean and remove only stage, and apply stores what is staged.
 */
public class PrefsManager {
    final SharedPreferences prefs;
    /**
     * Null when nothing is staged; otherwise it holds edits that have not been applied yet.
     */
    SharedPreferences.Editor editor = null;

    public PrefsManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean hasKey(String key) {
        return prefs.contains(key);
    }

    /**
     * A missing key reads as false, so the first toggle stores true.
     */
    public void toggle(String key) {
        putBoolean(key, !getBoolean(key));
    }

    public void putInt(String key, int value) {
        edit(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        edit(key, value).apply();
    }

    public PrefsManager put(String key, boolean value) {
        return edit(key, value).apply();
    }

    /**
     * Stages through the editor directly because there is no long edit overload, then applies like
     * the other put methods.
     */
    public PrefsManager put(String key, long value) {
        editor().putLong(key, value);
        return apply();
    }

    public PrefsManager put(String key, String value) {
        return edit(key, value).apply();
    }

    public PrefsManager edit(String key, String value) {
        editor().putString(key, value);
        return this;
    }

    public PrefsManager edit(String key, int value) {
        editor().putInt(key, value);
        return this;
    }

    public PrefsManager edit(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    public PrefsManager setBoolean(String key, boolean value) {
        return edit(key, value);
    }

    public PrefsManager remove(String key) {
        editor().remove(key);
        return this;
    }

    public PrefsManager apply() {
        // Calling apply with nothing staged does nothing.
        if (editor != null) {
            editor.apply();
            // Cleared so that later edits open a new Editor instead of reusing one that was
            // already committed.
            editor = null;
        }
        return this;
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }
}
