package informative.world.iphoto.callerid;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import informative.world.iphoto.callerid.TapToStartActivity.AdData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Starts the app as the phone would, with Robolectric as its host: the launcher activity Splash, then
 * the screen it asks for, and prints what that screen shows. With -Dapplist=http://127.0.0.1:PORT
 * the promoted-apps addresses point at the app-list stand-in there.
 * Run: mvn -q test -Dtest=StartApp -Dapplist=http://127.0.0.1:8089
 */
@RunWith(CallerRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String applist = System.getProperty("applist");
		if (applist != null) {
			AppHelper.home_static_url = applist + "/frontpagelink.php";
			AppHelper.market_app_url = applist + "/topapp.php";
		}
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		HomeActivity home = TestSupport.startNext(HomeActivity.class);
		for (int i = 0; i < 100 && home.app_pakage == null; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}

		System.out.println("Screen: " + home.getClass().getSimpleName());
		print(home.getWindow().getDecorView());
		System.out.println("Incoming call screen service: " + on(home.incom_call_service));
		System.out.println("Outgoing call screen service: " + on(home.outgo_call_service));
		if (home.gridView != null) {
			for (int i = 0; i < home.gridView.getAdapter().getCount(); i++) {
				System.out.println("Promoted app: " + ((AdData) home.gridView.getAdapter().getItem(i)).getApp_name());
			}
		}
		if (home.findViewById(R.id.home_topapp_layout).getVisibility() == View.VISIBLE) {
			System.out.println("Header app: " + home.app_name + " (" + home.app_icon_url + ")");
		}
	}

	private static String on(boolean value) {
		return value ? "on" : "off";
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
