package informative.world.iphoto.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import informative.world.iphoto.callerid.classes.BackgroundsClass;
import informative.world.iphoto.callerid.classes.ThemesClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(CallerRunner.class)
public class PickerScreensTest {

	SharedPreferences prefs;
	HomeActivity home;

	@Before
	public void setUp() throws Exception {
		TestSupport.pointAtStandIn();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		TestSupport.nextStarted();
	}

	static int marked(GridView grid, int position, int markId) {
		return grid.getAdapter().getView(position, null, grid).findViewById(markId).getVisibility();
	}

	@Test
	public void bundledBackgroundIsStoredMarkedAndShownOnTheCallScreen() throws Exception {
		home.findViewById(R.id.home_selectbg_layout).performClick();
		Activity_SetBackground screen = TestSupport.startNext(Activity_SetBackground.class);
		GridView grid = TestSupport.loadedGrid(screen, R.id.setbg_gridview);
		assertEquals(6, grid.getAdapter().getCount());
		for (int i = 0; i < 6; i++) {
			BackgroundsClass bg = (BackgroundsClass) grid.getAdapter().getItem(i);
			assertEquals(i, bg.bg_no);
			assertNotNull(bg.bg_thumb);
		}
		assertEquals(View.VISIBLE, marked(grid, 1, R.id.selectbg_row_img_selected));
		assertEquals(View.GONE, marked(grid, 3, R.id.selectbg_row_img_selected));

		grid.performItemClick(null, 3, 0);
		assertEquals(3, prefs.getInt("BACKGROUNG_IMAGE_NO", -1));
		assertTrue(screen.isFinishing());
		assertEquals(View.VISIBLE, marked(grid, 3, R.id.selectbg_row_img_selected));

		Activity_Incomingcall call = TestSupport.ringingScreen();
		assertEquals(R.drawable.bg_3,
				shadowOf(call.findViewById(R.id.Image_Photo).getBackground()).getCreatedFromResId());
	}

	@Test
	public void themeIsStoredMarkedAndUsedByTheCallScreens() throws Exception {
		home.findViewById(R.id.home_selecttheme_layout).performClick();
		Activity_ThemeSelection screen = TestSupport.startNext(Activity_ThemeSelection.class);
		GridView grid = TestSupport.loadedGrid(screen, R.id.gridview);
		assertEquals(6, grid.getAdapter().getCount());
		ThemesClass second = (ThemesClass) grid.getAdapter().getItem(1);
		assertEquals(2, second.theme_no);
		assertNotNull(second.theme_receive_button);
		assertNotNull(second.theme_end_button);
		assertEquals(View.VISIBLE, marked(grid, 0, R.id.themes_row_img_selected));

		grid.performItemClick(null, 1, 0);
		assertEquals(2, prefs.getInt("THEME_NO", -1));
		assertTrue(screen.isFinishing());
		assertEquals(View.GONE, marked(grid, 0, R.id.themes_row_img_selected));
		assertEquals(View.VISIBLE, marked(grid, 1, R.id.themes_row_img_selected));

		Activity_Incomingcall call = TestSupport.ringingScreen();
		assertEquals(R.drawable.theme_call_2,
				shadowOf(call.findViewById(R.id.answer).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.theme_end_2,
				shadowOf(call.findViewById(R.id.reject).getBackground()).getCreatedFromResId());
		Activity_Outgoingcall out = Robolectric.buildActivity(Activity_Outgoingcall.class).setup().get();
		assertEquals(R.drawable.theme_end_2,
				shadowOf(out.findViewById(R.id.reject).getBackground()).getCreatedFromResId());
	}
}
