package informative.world.iphoto.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import informative.world.iphoto.callerid.TapToStartActivity.AdData;
import informative.world.iphoto.callerid.classes.HomeHeaderAppClass;
import informative.world.iphoto.callerid.exit.ExitListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(CallerRunner.class)
public class PromotedAppsTest {

	static final String OWN = "informative.world.iphoto.callerid";

	@Before
	public void setUp() throws Exception {
		TestSupport.pointAtStandIn();
	}

	static HomeActivity homeWithApps() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.waitFor(() -> home.findViewById(R.id.staticlink_lay).getVisibility() == View.VISIBLE);
		return home;
	}

	@Test
	public void gridShowsTwoServedAppsAndOpensTheChosenOneInTheStore() throws Exception {
		HomeActivity home = homeWithApps();
		assertEquals(2, home.gridView.getAdapter().getCount());
		AdData first = (AdData) home.gridView.getAdapter().getItem(0);
		AdData second = (AdData) home.gridView.getAdapter().getItem(1);
		assertNotEquals(first.getPackage_name(), second.getPackage_name());

		home.gridView.performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(first.getApp_name(),
				((TextView) dialog.findViewById(R.id.dialog_clear_txt_header)).getText().toString());
		dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertFalse(dialog.isShowing());
		Intent store = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + first.getPackage_name(), store.getDataString());
	}

	@Test
	public void headerShowsAnIconOfAnotherAppAndOpensItsStorePage() throws Exception {
		for (int tries = 0; tries < 20; tries++) {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			TestSupport.waitFor(() -> home.app_pakage != null);
			assertEquals(2, home.array_home_header_app.size());
			for (HomeHeaderAppClass app : home.array_home_header_app) {
				assertNotEquals(OWN, app.app_pakage_name);
			}
			View header = home.findViewById(R.id.home_topapp_layout);
			if (home.app_icon_url.isEmpty()) {
				assertEquals(View.GONE, header.getVisibility());
				continue;
			}
			assertEquals(View.VISIBLE, header.getVisibility());
			assertEquals("com.example.photoframes", home.app_pakage);
			header.performClick();
			assertEquals(AppHelper.rate_url + "com.example.photoframes", TestSupport.nextStarted().getDataString());
			return;
		}
		fail("the header never picked the app with an icon");
	}

	@Test
	public void rateUsOpensThisAppsStorePage() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_rateus_layout).performClick();
		Intent store = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(AppHelper.rate_url + OWN, store.getDataString());
	}

	@Test
	public void homeKeyClosesTheHomeBackgroundAndThemeScreens() {
		Activity[] screens = { Robolectric.buildActivity(HomeActivity.class).setup().get(),
				Robolectric.buildActivity(Activity_SetBackground.class).setup().get(),
				Robolectric.buildActivity(Activity_ThemeSelection.class).setup().get() };
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
		shadowOf(Looper.getMainLooper()).idle();
		for (Activity screen : screens) {
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void backOpensTheExitScreenWhereNoReturnsHomeAndYesLeaves() throws Exception {
		HomeActivity home = homeWithApps();
		home.onBackPressed();
		assertTrue(home.isFinishing());
		ExitListActivity exit = TestSupport.startNext(ExitListActivity.class);
		GridView apps = (GridView) exit.findViewById(R.id.exit_grid);
		assertEquals(3, apps.getAdapter().getCount());
		apps.performItemClick(null, 0, 0);
		assertEquals(AppHelper.rate_url + "com.example.photoframes", TestSupport.nextStarted().getDataString());

		exit.findViewById(R.id.exit_btn_no).performClick();
		assertTrue(exit.isFinishing());
		HomeActivity again = TestSupport.startNext(HomeActivity.class);
		again.onBackPressed();
		ExitListActivity leaving = TestSupport.startNext(ExitListActivity.class);
		leaving.findViewById(R.id.exit_btn_yes).performClick();
		assertTrue(leaving.isFinishing());
		assertNull(TestSupport.nextStarted());
	}
}
