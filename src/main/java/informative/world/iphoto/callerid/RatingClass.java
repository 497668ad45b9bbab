/*
 * Checks whether a connected network is active, and opens links with an ACTION_VIEW intent;
 * RateApp builds its link from AppHelper.rate_url followed by the package name.
 */
package informative.world.iphoto.callerid;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class RatingClass {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network the manager returns null, which counts as offline.
		return netInfo != null && netInfo.isConnected();
	}

	public static void GoToApp(Context context, String link) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}

	// Opens this app's own store page.
	public static void RateApp(Context context) {
		GoToApp(context, AppHelper.rate_url + context.getPackageName());
	}
}
