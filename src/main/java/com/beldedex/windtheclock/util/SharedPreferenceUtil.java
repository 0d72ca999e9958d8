/*
 * Keeps one SharedPreferences handle in a process-wide instance and reads or writes single typed
 * values by key, each call going straight to that handle.
 */
package com.beldedex.windtheclock.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the "GameState" preferences file. configure must run before any read or write;
 * each write is saved at once.
 */
public class SharedPreferenceUtil {

    /**
     * Built when the class loads; the private constructor leaves getInstance as the only way to
     * reach it.
     */
    private static SharedPreferenceUtil mInstance = new SharedPreferenceUtil();
    private String PREF_NAME = "GameState";
    private SharedPreferences mPreferences;

    public static SharedPreferenceUtil getInstance() {
        return mInstance;
    }

    private SharedPreferenceUtil() {

    }

    public void configure(Context pContext) {
        // Calling configure again rebinds the instance to the file opened from the new Context.
        mPreferences = pContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public int getInt(String pKey, int pDefaultValue) {
        // Before configure the handle is null, so any getter or putter throws
        // NullPointerException.
        return mPreferences.getInt(pKey, pDefaultValue);
    }

    public boolean getBoolean(String pKey, boolean pDefaultValue) {
        return mPreferences.getBoolean(pKey, pDefaultValue);
    }

    public String getString(String pKey, String pDefaultValue) {
        return mPreferences.getString(pKey, pDefaultValue);
    }

    public void putInt(String pKey, int pValue) {
        // commit writes the change before returning, on the calling thread.
        mPreferences.edit().putInt(pKey, pValue).commit();
    }

    public void putBoolean(String pKey, boolean pValue) {
        mPreferences.edit().putBoolean(pKey, pValue).commit();
    }

    public void putString(String pKey, String pValue) {
        mPreferences.edit().putString(pKey, pValue).commit();
    }
}
