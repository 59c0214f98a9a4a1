/*
 * Wraps the application's default SharedPreferences in a lazily created singleton so any class can
 * read and write saved values by key. Callers get the instance with get(), and until init has run
 * the preferences field is null, so every getter and putter would throw a NullPointerException.
 * Calling init again rebinds the same instance to another context's preferences, as the tests do
 * before each run.
 */
package com.solbelix.photomemory.utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper class for reading and writing the game's saved values.
 */
public class PreferenceManager {
	/**
	 * Created on the first call to get(). The getters and setters need init to have run.
	 */
	private static PreferenceManager instance;

	private SharedPreferences preferences;

	private PreferenceManager() {
	}

	/**
	 * Returns the one shared instance and creates it on the first call.
	 */
	public static PreferenceManager get() {
		if (instance == null) {
			instance = new PreferenceManager();
		}

		return instance;
	}

	/**
	 * Opens the application's default preferences.
	 */
	public void init(Context context) {
		// The application context is used, so the stored preferences keep no reference to an
		// activity that may be destroyed.
		preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	/**
	 * Returns the value stored under key, or defaultValue when none is; the get methods below do the same
	 * for their types.
	 */
	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	/**
	 * Stores a value under key; the put methods below do the same for their types.
	 */
	public void putString(String key, String value) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// get right after a put already sees the new value.
		preferences.edit().putString(key, value).apply();
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
