/*
 * Robolectric tests for advertising and the rating prompt. One test counts dialogs titled
 * "Advertisement" after two seconds on the home screen, and again after a second home screen is
 * left at once for theme selection, and checks the banner text on three screens. The other test
 * sets the launch history in the "apprater" preferences, checks which launch shows "Rate this
 * app", and checks where its positive button leads.
 */
package informative.world.iphoto.callerid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(CallerRunner.class)
public class AdsAndRaterTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.pointAtStandIn();
	}

	/**
	 * Filters every dialog shown so far in the test by exact title, so counts build up over the
	 * test instead of resetting between steps.
	 */
	static List<AlertDialog> shown(String title) {
		List<AlertDialog> found = new ArrayList<AlertDialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && title.equals(shadowOf((AlertDialog) dialog).getTitle().toString())) {
				found.add((AlertDialog) dialog);
			}
		}
		return found;
	}

	static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	@Test
	public void bannersShowAndTheInterstitialOnlyWhileTheHomeScreenStays() {
		home();
		// Advances the main looper's clock two seconds so that delayed posts run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, shown("Advertisement").size());

		// This home screen is left at once for theme selection; the count staying at 1 shows that
		// no second interstitial appeared.
		home().findViewById(R.id.home_selecttheme_layout).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(1, shown("Advertisement").size());

		for (Class<? extends Activity> type : new Class[] { HomeActivity.class, Activity_SetBackground.class,
				Activity_ThemeSelection.class }) {
			Activity screen = Robolectric.buildActivity(type).setup().get();
			assertEquals("Ad banner", ((TextView) screen.findViewById(R.id.banner_ad)).getText().toString());
		}
	}

	@Test
	public void ratePromptWaitsForSevenLaunchesAndThreeDays() {
		SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
		long fourDaysAgo = System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L;
		home();
		// Backdated after the first launch has run, so the next five launches count up with a
		// first-launch date four days old.
		rater.edit().putLong("date_firstlaunch", fourDaysAgo).commit();
		for (int launch = 2; launch <= 6; launch++) {
			home();
		}
		// Resetting the date to now makes the seventh launch meet the count but not the age, so no
		// prompt may show.
		rater.edit().putLong("date_firstlaunch", System.currentTimeMillis()).commit();
		home();
		assertEquals(0, shown("Rate this app").size());

		// Backdating again lets the eighth launch meet both limits, so exactly one prompt has
		// appeared.
		rater.edit().putLong("date_firstlaunch", fourDaysAgo).commit();
		HomeActivity home = home();
		assertEquals(1, shown("Rate this app").size());
		shown("Rate this app").get(0).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = TestSupport.nextStarted();
		// The positive button must open the market details page for this package.
		assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
	}
}
