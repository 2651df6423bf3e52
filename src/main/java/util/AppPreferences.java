package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in one shared-preferences file.
 */
public class AppPreferences {

	private SharedPreferences preferences = null;

	public AppPreferences(Context context) {
		// Every caller shares one private file, so key names from all classes share one namespace.
		preferences = context.getSharedPreferences("appPreferences", Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when nothing is stored under the key.
	 */
	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		// commit writes before returning, so a read right after sees the value. It blocks the
		// calling thread.
		preferences.edit().putString(key, value).commit();
	}

	/**
	 * True only when the key holds a boolean set to true.
	 */
	public boolean isSet(String key) {
		// If the key holds a non-boolean, getBoolean throws ClassCastException.
		return preferences.getBoolean(key, false);
	}

	public void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
