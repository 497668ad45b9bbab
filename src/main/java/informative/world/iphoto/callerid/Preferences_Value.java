/*
 * Static accessors over the app's default SharedPreferences, with the key given by the caller. The
 * getters supply defaults: false for both service switches, 1 for the background number and empty
 * text for the background path. The setters write synchronously with commit, so a read right after
 * a set sees the new value.
 */
package informative.world.iphoto.callerid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences_Value {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getIncomingServiceOnOff(String key, Context context) {
		// The incoming and outgoing switches are read the same way; only the key the caller passes
		// keeps them apart.
		return prefs(context).getBoolean(key, false);
	}

	public static void setIncomingServiceOnOff(String key, boolean value, Context context) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getOutgoingServiceOnOff(String key, Context context) {
		return prefs(context).getBoolean(key, false);
	}

	public static void setOutgoingServiceOnOff(String key, boolean value, Context context) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	// Unset reads 1, the first bundled background.
	public static int getBGNo(String key, Context context) {
		return prefs(context).getInt(key, 1);
	}

	public static void setBGNo(String key, int value, Context context) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static String getBGPath(String key, Context context) {
		return prefs(context).getString(key, "");
	}

	public static void setBGPath(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).commit();
	}
}
