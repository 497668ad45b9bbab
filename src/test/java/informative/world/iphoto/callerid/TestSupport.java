package informative.world.iphoto.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import appserver.AppListServer;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the phone and the maker's server give the app under test. */
class TestSupport {

	static HttpServer server;

	/** Points AppHelper's two addresses at the app-list stand-in, serving stubs/appserver/apps.tsv. */
	static void pointAtStandIn() throws Exception {
		if (server == null) {
			server = AppListServer.start(Paths.get(System.getProperty("stub.dir"), "appserver", "apps.tsv"), 0);
		}
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		AppHelper.home_static_url = base + "/frontpagelink.php";
		AppHelper.market_app_url = base + "/topapp.php";
	}

	/** Runs the main looper until the condition holds, while worker threads do their part. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	static GridView loadedGrid(Activity screen, int id) throws Exception {
		GridView grid = (GridView) screen.findViewById(id);
		waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	/** An incoming call screen for PhoneBook.NUMBER, started as the phone-state receiver starts it. */
	static ActivityController<Activity_Incomingcall> ringing() {
		return Robolectric.buildActivity(Activity_Incomingcall.class,
				new Intent().putExtra("incoming_number", PhoneBook.NUMBER)).setup();
	}

	static Activity_Incomingcall ringingScreen() {
		return ringing().get();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity that the app last asked for, as the system would. */
	static <T extends Activity> T startNext(Class<T> type) {
		Intent intent = nextStarted();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
