/*
 * Robolectric tests for the home screen's two service rows. Each press flips a boolean in the
 * default preferences, swaps the row icon between the on and off selectors and shows a toast. The
 * incoming test also shows that switching on resets the background number to 1, and that a newly
 * built home screen shows the stored state.
 */
package informative.world.iphoto.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(CallerRunner.class)
public class HomeSwitchesTest {

	/**
	 * The test application's default preferences, the store the home screen writes.
	 */
	SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		TestSupport.pointAtStandIn();
		prefs = PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication());
	}

	/**
	 * The resource id the row's icon drawable was built from, used to tell on from off.
	 */
	private int icon(HomeActivity home, int id) {
		return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void incomingRowSwitchesTheServiceOnAndOff() {
		// A background number other than the default lets the test see it reset when the service
		// starts.
		prefs.edit().putInt("BACKGROUNG_IMAGE_NO", 4).commit();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(R.drawable.icon_service_off_selector, icon(home, R.id.home_img_incomingservice));

		home.findViewById(R.id.home_incomingservice_layout).performClick();
		assertTrue(prefs.getBoolean("INCOMINGCALLSERVICE_ONOFF", false));
		// Starting the incoming service writes background number 1 over the 4 stored above.
		assertEquals(1, prefs.getInt("BACKGROUNG_IMAGE_NO", -1));
		assertEquals("Incoming Call Service Started...", ShadowToast.getTextOfLatestToast());

		// A new screen, not the one that was clicked, must show the on icon, so the icon is read
		// from the stored preference when the screen starts.
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(R.drawable.icon_service_on_selector, icon(again, R.id.home_img_incomingservice));
		again.findViewById(R.id.home_incomingservice_layout).performClick();
		assertFalse(prefs.getBoolean("INCOMINGCALLSERVICE_ONOFF", true));
		assertEquals(R.drawable.icon_service_off_selector, icon(again, R.id.home_img_incomingservice));
		assertEquals("Incoming Call Service Stopped...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void outgoingRowSwitchesTheServiceOnAndOff() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.home_outgoingservice_layout).performClick();
		assertTrue(prefs.getBoolean("OUTGOINGCALLSERVICE_ONOFF", false));
		// The outgoing row must leave the incoming switch as it was.
		assertFalse(prefs.getBoolean("INCOMINGCALLSERVICE_ONOFF", false));
		assertEquals(R.drawable.icon_service_on_selector, icon(home, R.id.home_img_outgoingservice));
		assertEquals("Outgoing Call Service Started...", ShadowToast.getTextOfLatestToast());

		// A second press on the same screen turns the service off and brings back the off icon.
		home.findViewById(R.id.home_outgoingservice_layout).performClick();
		assertFalse(prefs.getBoolean("OUTGOINGCALLSERVICE_ONOFF", true));
		assertEquals(R.drawable.icon_service_off_selector, icon(home, R.id.home_img_outgoingservice));
	}
}
