package com.zensarel.game.fw.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * One editor is reused for every write. Writes with doNow false stay pending until commit(),
 * flush(), clear() or a later write with doNow true.
 */
public class PrefsStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	/**
	 * Wraps a named preference file together with one editor for it.
	 * 
	 * @param context
	 *            The context used for
	 *            {@link Context#getSharedPreferences(String, int)}.
	 * @param name
	 *            The name of the in-app preference file.
	 */
	public PrefsStore(Context context, String name) {
		// MODE_PRIVATE keeps the file readable only by this app.
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		this.editor = prefs.edit();
		this.editor.commit();
	}

	private void commitIf(boolean isAutoCommit) {
		if (isAutoCommit) {
			editor.commit();
		}

	}

	/** @see {@link SharedPreferences#getFloat(String, float)} */
	public float getFloat(String key, float defaultValue) {
		return prefs.getFloat(key, defaultValue);
	}

	/** @see {@link SharedPreferences#getInt(String, int)} */
	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	/** @see {@link SharedPreferences#getLong(String, long)} */
	public long getLong(String key, long defaultValue) {
		return prefs.getLong(key, defaultValue);
	}

	/** @see {@link SharedPreferences#getString(String, String)} */
	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	/**
	 * Removes all entries and commits at once.
	 */
	public void clear() {
		// Android applies clear() before the other pending edits when it commits, so puts that
		// were not yet committed are still written.
		editor.clear();
		editor.commit();
	}

	/**
	 * @see {@link SharedPreferences.Editor#putFloat(String, float)}
	 */
	public void putFloat(String key, float value, boolean doNow) {
		editor.putFloat(key, value);

		commitIf(doNow);
	}

	/**
	 * @see {@link SharedPreferences.Editor#putInt(String, int)}
	 */
	public void putInt(String key, int value, boolean doNow) {
		editor.putInt(key, value);
		commitIf(doNow);
	}

	/**
	 * @see {@link SharedPreferences.Editor#putLong(String, long)}
	 */
	public void putLong(String key, long value, boolean doNow) {
		editor.putLong(key, value);
		commitIf(doNow);
	}

	/**
	 * Writes the value; it is committed only when doNow is set.
	 * 
	 * @see {@link SharedPreferences.Editor#putString(String, String)}
	 */
	public void putString(String key, String value, boolean doNow) {
		editor.putString(key, value);
		commitIf(doNow);
	}

	/**
	 * Writes the value; it is committed only when doNow is set.
	 * 
	 * @see {@link SharedPreferences.Editor#putBoolean(String, boolean)}
	 */
	public void putBoolean(String key, boolean value, boolean doNow) {
		editor.putBoolean(key, value);
		commitIf(doNow);
	}

	/**
	 * @see {@link SharedPreferences#getBoolean(String, boolean)}
	 */
	public boolean getBoolean(String key, boolean defaultValue) {
		return prefs.getBoolean(key, defaultValue);
	}

	/**
	 * @see {@link SharedPreferences.Editor#commit()}
	 */
	public void commit() {
		// Writes synchronously on the calling thread.
		editor.commit();
	}

	public void removeKey(String key, boolean doNow) {
		editor.remove(key);
		commitIf(doNow);
	}

	/**
	 * Same as commit(), plus a debug log line.
	 */
	public void flush() {
		DebugLog.logInfo("Prefs::forceCommit() ");
		editor.commit();
	}

	public Map<String, ?> getAll() {
		return prefs.getAll();
	}
}
