package informative.world.iphoto.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(CallerRunner.class)
public class StartTest {

	@Test
	public void splashOpensHomeAfterTwoSeconds() throws Exception {
		TestSupport.pointAtStandIn();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertNull(shadowOf(splash).peekNextStartedActivity());

		TestSupport.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		HomeActivity home = TestSupport.startNext(HomeActivity.class);
		assertTrue(splash.isFinishing());
		assertEquals("i Caller Screen", ((TextView) home.findViewById(R.id.home_txt_header)).getText().toString());
	}
}
