/*
 * Robolectric tests for the call screens, driven by phone-state broadcasts. They check that
 * ringing opens the incoming screen only when its switch is on, showing the number, the contact
 * name and the first background and theme, and that going idle or pressing reject closes it. Other
 * tests check that answer ends in a headset-hook media-button broadcast and that a destroyed
 * incoming screen re-enables the keyguard with nothing left scheduled. The last two check that a
 * dialled call opens the outgoing screen with the contact and photo, and that its controls toggle
 * mute and speaker and start the dial and contact-pick intents.
 */
package informative.world.iphoto.callerid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(CallerRunner.class)
public class CallScreensTest {

	/**
	 * The application that the broadcasts are sent through and the system services are fetched
	 * from.
	 */
	Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Runs before each test, so the NAME that the screens must show for NUMBER is available.
		PhoneBook.register();
		Activity_Incomingcall.isActivityOpened = false; // left open by call screens of earlier tests
	}

	/**
	 * Sends the phone-state broadcast carrying the PhoneBook number, then idles the main looper so
	 * the receivers, and any activity starts they trigger, run before the caller checks.
	 */
	private void phoneState(String state) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, state)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, PhoneBook.NUMBER));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Commits true under the given key in the default preferences, the store that
	 * Preferences_Value reads with a default of false.
	 */
	private void switchOn(String key) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, true).commit();
	}

	@Test
	public void ringingOpensTheIncomingScreenOnlyWhenSwitchedOn() {
		// With no switch stored the preference reads false, so ringing must start nothing.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		assertNull(TestSupport.nextStarted());

		switchOn("INCOMINGCALLSERVICE_ONOFF");
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		Activity_Incomingcall call = TestSupport.startNext(Activity_Incomingcall.class);
		assertEquals(PhoneBook.NUMBER, text(call, R.id.phon_num));
		assertEquals(PhoneBook.NAME, text(call, R.id.cont_name));
		// With nothing chosen, the expected drawables are bg_1 for the photo background and
		// theme_call_1 for the answer button.
		assertEquals(R.drawable.bg_1, shadowOf(call.findViewById(R.id.Image_Photo).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.theme_call_1, shadowOf(call.findViewById(R.id.answer).getBackground()).getCreatedFromResId());

		// Going idle must finish the screen that is open.
		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(call.isFinishing());

		// A second ring after the first screen has closed must open a new screen, and its reject
		// button must finish it.
		phoneState(TelephonyManager.EXTRA_STATE_RINGING);
		Activity_Incomingcall again = TestSupport.startNext(Activity_Incomingcall.class);
		again.findViewById(R.id.reject).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void answerPressesTheHeadsetButtonWhereTheInputToolIsRefused() throws Exception {
		Activity_Incomingcall call = TestSupport.ringingScreen();
		call.findViewById(R.id.answer).performClick();
		// Waits for the screen to finish before reading the broadcasts, because only the last one
		// sent is checked.
		TestSupport.waitFor(call::isFinishing);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast must be ACTION_MEDIA_BUTTON, and its key event must carry
		// KEYCODE_HEADSETHOOK.
		KeyEvent up = sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.get(sent.size() - 1).getAction());
		assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, up.getKeyCode());
	}

	@Test
	public void closedIncomingScreenLocksTheKeyguardAgainAndStopsPolling() {
		// A separate lock taken before the screen opens; through its shadow the test reads whether
		// the keyguard is enabled.
		KeyguardManager.KeyguardLock probe = ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE))
				.newKeyguardLock("probe");
		ActivityController<Activity_Incomingcall> screen = TestSupport.ringing();
		// While the call is ringing, the incoming screen must have the keyguard disabled.
		assertFalse(shadowOf(probe).isEnabled());
		screen.get().findViewById(R.id.reject).performClick();
		// Runs the rest of the lifecycle so that the screen's teardown can re-enable the keyguard.
		screen.pause().stop().destroy();
		assertTrue(shadowOf(probe).isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// One second later the main looper must have no task scheduled, so no repeating check is
		// still posted.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void dialledCallOpensTheOutgoingScreenWithTheContact() {
		switchOn("OUTGOINGCALLSERVICE_ONOFF");
		// The ordered broadcast carries the dialled number both as an extra and as its initial
		// result data; the off-hook state that follows opens the screen.
		app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER,
				PhoneBook.NUMBER), null, null, null, Activity.RESULT_OK, PhoneBook.NUMBER, null);
		phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		Activity_Outgoingcall out = TestSupport.startNext(Activity_Outgoingcall.class);
		assertEquals(PhoneBook.NUMBER, text(out, R.id.outgoing_call_txt_caller_mob_no));
		assertEquals(PhoneBook.NAME, text(out, R.id.outgoing_call_txt_caller_name));
		// The screen's photo field must be set, and it must be the same bitmap that the caller
		// image shows.
		assertNotNull(out.photo);
		assertSame(out.photo, ((BitmapDrawable) ((ImageView) out.findViewById(R.id.out_img_caller)).getDrawable()).getBitmap());
		assertEquals(R.drawable.bg_1, shadowOf(out.findViewById(R.id.img_lock_bg).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.theme_end_1, shadowOf(out.findViewById(R.id.reject).getBackground()).getCreatedFromResId());

		phoneState(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(out.isFinishing());
	}

	/**
	 * Reads the resource id a drawable was created from: the ImageView's drawable when image is
	 * true, otherwise the view's background.
	 */
	private static int resId(android.view.View view, boolean image) {
		return shadowOf(image ? ((ImageView) view).getDrawable() : view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void muteSpeakerKeypadAndContactsControls() {
		Activity_Outgoingcall out = Robolectric.buildActivity(Activity_Outgoingcall.class).setup().get();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

		// Each control is pressed twice, and the audio state, icon and ring background must follow
		// both presses.
		out.findViewById(R.id.outgoing_mute_layout).performClick();
		assertTrue(audio.isMicrophoneMute());
		assertEquals(R.drawable.icon_mic_on, resId(out.findViewById(R.id.outgoing_img_mute), true));
		assertEquals(R.drawable.outgoing_round_normal_green, resId(out.findViewById(R.id.outgoing_btn_mute_layout), false));
		out.findViewById(R.id.outgoing_mute_layout).performClick();
		assertFalse(audio.isMicrophoneMute());
		assertEquals(R.drawable.icon_mic_off, resId(out.findViewById(R.id.outgoing_img_mute), true));
		assertEquals(R.drawable.outgoing_round_normal, resId(out.findViewById(R.id.outgoing_btn_mute_layout), false));

		out.findViewById(R.id.outgoing_speaker_layout).performClick();
		assertTrue(audio.isSpeakerphoneOn());
		assertEquals(R.drawable.icon_speaker_on, resId(out.findViewById(R.id.outgoing_img_speaker), true));
		assertEquals(R.drawable.outgoing_round_normal_green, resId(out.findViewById(R.id.outgoing_btn_speaker_layout), false));
		out.findViewById(R.id.outgoing_speaker_layout).performClick();
		assertFalse(audio.isSpeakerphoneOn());
		assertEquals(R.drawable.icon_speaker_off, resId(out.findViewById(R.id.outgoing_img_speaker), true));

		// The keypad opens the dialler with bare tel: data, and contacts opens a pick on the
		// contacts list.
		out.findViewById(R.id.outgoing_keypad_layout).performClick();
		Intent dial = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:", dial.getDataString());
		out.findViewById(R.id.outgoing_contacts_layout).performClick();
		Intent pick = TestSupport.nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
	}
}
