/*
 * Shows a full-screen incoming-call screen with the caller's number, contact name, a chosen
 * background and themed answer and reject buttons. onCreate reads the intent extras and
 * preferences, disables the keyguard, starts a repeating 100 ms runnable and looks up the contact,
 * and onDestroy undoes the runnable and the keyguard change. Answering runs a shell key event on a
 * worker thread, with headset-button broadcasts as the fallback, while rejecting reaches the
 * internal ITelephony through reflection and calls endCall. Static fields such as number,
 * incommimg_activity, isActivityOpened and callTelephonyManager are shared with other code, and
 * finishActivity works only after onCreate has stored callTelephonyManager.
 */
package informative.world.iphoto.callerid;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class Activity_Incomingcall extends Activity implements
		Animation.AnimationListener {
	TelephonyManager telephonyManager;
	PhoneStateListener listener;
	public static final String PREFS_NAME = "trans_call";
	public static final String KEY_p_id = "trans_call";
	String final_contact;
	static String Numberr;
	ContextWrapper context;
	TextView txtLogInfo;
	PackageManager pm;
	public static TextView text;

	TextView name1, txtInfo;

	Contact_Data contact;
	static String contactName;
	ImageView btnSms;
	Bitmap photo = null;
	static String contactID;
	int paramInt1, paramInt2;

	/**
	 * Static handle to the running screen, set in onCreate so other code can reach it without an
	 * instance.
	 */
	public static Activity incommimg_activity;
	public static boolean isstarttimertask = false;
	ImageView btnAccept, btnReject;
	private Handler handlernew = new Handler();
	/**
	 * Threshold value read by sendUpdatesToUI: the runnable only acts when this is above 7.
	 */
	double getSound = 7;
	Context c;
	public static String number;

	ImageView Image_Photo;
	SharedPreferences.Editor editor;
	SharedPreferences share;
	int background_image_no, themeno;
	String path;
	ImageView sendButton;
	/**
	 * Set true in onCreate once the EXIT check passes, and set false on reject, on IDLE or OFFHOOK
	 * call states and by the 10 ms auto-close.
	 */
	static Boolean isActivityOpened = false;
	private static final String TAG = null;
	private static final boolean USE_ITELEPHONY = true;
	ContextWrapper acontext;
	public static String dangerString, filepath;
	protected int _splashTime = 30000;
	OutputStream mmOutputStream;
	private Thread splashTread;
	TextView reject_txt, answer_txt;
	BroadcastReceiver smsSentReceiver, smsDeliveredReceiver;
	static TelephonyManager callTelephonyManager;
	PhoneCallListener phoneCallListener;
	Intent intent;
	KeyguardManager.KeyguardLock kl;

	/**
	 * Stops the self-reposting runnable so it does not keep firing after the activity is gone,
	 * then re-enables the keyguard; kl is only assigned in onCreate, so this relies on onCreate
	 * having reached that step.
	 */
	@Override
	protected void onDestroy() {
		handlernew.removeCallbacks(sendUpdatesToUI);
		kl.reenableKeyguard();
		super.onDestroy();
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			// remove title bar
			setContentView(R.layout.activity_incoming_call);
			number = getIntent().getStringExtra("incoming_number");
			AppHelper.OutGoing_No = number;

			Display display = getWindowManager().getDefaultDisplay();
			@SuppressWarnings("deprecation")
			int width = display.getWidth();
			@SuppressWarnings("deprecation")
			int height = display.getHeight();

			final int widthThird = width / 3;
			final int heightPart = height / 11;

			phoneCallListener = new PhoneCallListener();

			incommimg_activity = this;
			c = this;

			// Kept in a static field so the static finishActivity can end the call later.
			callTelephonyManager = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);

			KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
			// The keyguard is disabled so the call screen shows over the lock screen; onDestroy
			// re-enables it.
			kl = km.newKeyguardLock("MyKeyguardLock");
			kl.disableKeyguard();

			share = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());

			path = Preferences_Value.getBGPath("IMAGE_PATH", this);
			background_image_no = Preferences_Value.getBGNo(
					"BACKGROUNG_IMAGE_NO", this);
			// Theme defaults to 1 when the key is absent.
			themeno = share.getInt("THEME_NO", 1);

			// Removing before posting keeps a second onCreate from leaving two copies of the
			// runnable, each reposting itself every 100 ms.
			handlernew.removeCallbacks(sendUpdatesToUI);
			handlernew.postDelayed(sendUpdatesToUI, 100);

			// This early return comes after the runnable was posted and the keyguard disabled;
			// onDestroy undoes both when the activity finishes.
			if (getIntent().getBooleanExtra("EXIT", false)) {
				isActivityOpened = false;

				finish();
				return;
			}

			isActivityOpened = true;
			// getExtras() is null when the intent has no extras; the resulting exception lands in
			// the outer catch, which logs it and skips the rest of the setup.
			Numberr = getIntent().getExtras().getString("number");
			pm = getPackageManager();
			Image_Photo = (ImageView) findViewById(R.id.Image_Photo);

			// 0 loads the user's image from path at full size and leaves the view empty if the
			// file is missing; 1 to 5 pick built-in drawables, and any other value falls back to
			// bg_1.
			switch (background_image_no) {
			case 0:
				File imgFile = new File(path);

				if (imgFile.exists()) {
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
							.getAbsolutePath());

					Image_Photo.setImageBitmap(myBitmap);
				}
				break;
			case 1:
				Image_Photo.setBackgroundResource(R.drawable.bg_1);
				break;
			case 2:
				Image_Photo.setBackgroundResource(R.drawable.bg_2);
				break;
			case 3:
				Image_Photo.setBackgroundResource(R.drawable.bg_3);
				break;
			case 4:
				Image_Photo.setBackgroundResource(R.drawable.bg_4);
				break;
			case 5:
				Image_Photo.setBackgroundResource(R.drawable.bg_5);
				break;
			default:
				Image_Photo.setBackgroundResource(R.drawable.bg_1);
				break;
			}

			// store value in shared preferences
			editor = share.edit();
			// Saved before the prefix stripping at the end of onCreate, so CON_NUMBER keeps the
			// number as received.
			editor.putString("CON_NUMBER", number);
			editor.commit();

			text = (TextView) findViewById(R.id.phon_num);
			// The empty-string concatenation shows the text "null" when no incoming_number was
			// passed.
			text.setText("" + number);

			name1 = (TextView) findViewById(R.id.cont_name);

			// When the "number" extra is present the screen closes itself after 10 ms, so it only
			// stays open for intents that do not carry that extra.
			if (getIntent().hasExtra("number")) {

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

						isActivityOpened = false;
						// Close the activity
						finish();

					}
				}, 10);
			}

			btnAccept = (ImageView) findViewById(R.id.answer);
			buttonEffect(btnAccept);
			btnReject = (ImageView) findViewById(R.id.reject);
			buttonEffect(btnReject);
			reject_txt = (TextView) findViewById(R.id.reject_txt);
			answer_txt = (TextView) findViewById(R.id.answer_txt);

			// Themes 0 and 1 use the same drawables; 5 and 6 hide the text labels; any other value
			// keeps the layout's own backgrounds.
			if (themeno == 0) {
				btnAccept.setBackgroundResource(R.drawable.theme_call_1);
				btnReject.setBackgroundResource(R.drawable.theme_end_1);
				reject_txt.setVisibility(TextView.VISIBLE);
				answer_txt.setVisibility(TextView.VISIBLE);
			}

			if (themeno == 1) {

				btnAccept.setBackgroundResource(R.drawable.theme_call_1);
				btnReject.setBackgroundResource(R.drawable.theme_end_1);
				reject_txt.setVisibility(TextView.VISIBLE);
				answer_txt.setVisibility(TextView.VISIBLE);
			}
			if (themeno == 2) {

				btnAccept.setBackgroundResource(R.drawable.theme_call_2);
				btnReject.setBackgroundResource(R.drawable.theme_end_2);
				reject_txt.setVisibility(TextView.VISIBLE);
				answer_txt.setVisibility(TextView.VISIBLE);
			}
			if (themeno == 3) {

				btnAccept.setBackgroundResource(R.drawable.theme_call_3);
				btnReject.setBackgroundResource(R.drawable.theme_end_3);
				reject_txt.setVisibility(TextView.VISIBLE);
				answer_txt.setVisibility(TextView.VISIBLE);
			}
			if (themeno == 4) {

				btnAccept.setBackgroundResource(R.drawable.theme_call_4);
				btnReject.setBackgroundResource(R.drawable.theme_end_4);
				reject_txt.setVisibility(TextView.VISIBLE);
				answer_txt.setVisibility(TextView.VISIBLE);
			}

			if (themeno == 5) {

				btnAccept.setBackgroundResource(R.drawable.theme_call_5);
				btnReject.setBackgroundResource(R.drawable.theme_end_5);
				reject_txt.setVisibility(TextView.GONE);
				answer_txt.setVisibility(TextView.GONE);
			}

			if (themeno == 6) {

				btnAccept.setBackgroundResource(R.drawable.theme_call_6);
				btnReject.setBackgroundResource(R.drawable.theme_end_6);
				reject_txt.setVisibility(TextView.GONE);
				answer_txt.setVisibility(TextView.GONE);
			}

			btnAccept.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						// The 500 ms pause runs on the UI thread before the answer thread starts.
						Thread.sleep(500);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
					recivecall();
				}
			});

			btnReject.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					RejectCall();
				}

			});

			// getContactDetails looks up the text already shown in the phone number view, so it
			// must run after that view is filled.
			getContactDetails(number);

			if (number != null) {

				// Example: "+919876543210" becomes "9876543210" and "09876543210" becomes
				// "9876543210"; only the static field changes, after the lookup and the saved
				// preference.
				if (number.startsWith("0")) {
					number = number.substring(1);
				}

				if (number.startsWith("+91")) {
					number = number.substring(3);
				}

			}

		} catch (Exception e) {

			Log.d("Exception", e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * The number parameter is not used; the query uses the displayed number, sorted by name, and
	 * takes the first row. A match fills the name view and saves CON_NAME; no match sets a
	 * fallback name without touching the view; a null cursor leaves everything unchanged.
	 */
	private void getContactDetails(String number) {
		ContentResolver cr = getContentResolver();

		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(text.getText().toString()));
		String[] projection = { ContactsContract.PhoneLookup.DISPLAY_NAME,
				ContactsContract.PhoneLookup._ID, };
		String sortOrder = ContactsContract.PhoneLookup.DISPLAY_NAME
				+ " COLLATE LOCALIZED ASC";

		Cursor cursor = cr
				.query(uri, projection, null, null, sortOrder);
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				contactName = cursor
						.getString(cursor
								.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
				contactID = cursor
						.getString(cursor
								.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
				name1.setText(contactName);
				// store value in shared preferences
				editor = share.edit();
				editor.putString("CON_NAME", contactName);
				editor.commit();

			} else {
				contactName = "theme_1_bg Caller";
			}
			cursor.close();
		}
	}

	/**
	 * Runs on its own thread. A nonzero exit code is turned into an exception so it takes the same
	 * fallback as a failed exec: a down then up HEADSETHOOK media-button broadcast, sent only to
	 * receivers holding CALL_PRIVILEGED, after which the screen closes. When the shell command
	 * succeeds the screen is not closed here.
	 */
	private void recivecall() {

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// input fails with an exit code where the app may not inject key events
					if (Runtime.getRuntime().exec(
							"input keyevent "
									+ Integer
											.toString(KeyEvent.KEYCODE_HEADSETHOOK)).waitFor() != 0)
						throw new IOException("input keyevent refused");

				} catch (Exception e) {
					// Fall back to a simulated headset button press
					Intent headSetUnPluggedintent = new Intent(
							Intent.ACTION_MEDIA_BUTTON)
							.putExtra(Intent.EXTRA_KEY_EVENT,
									new KeyEvent(KeyEvent.ACTION_DOWN,
											KeyEvent.KEYCODE_HEADSETHOOK));

					Intent headSetUnPluggedintent1 = new Intent(
							Intent.ACTION_MEDIA_BUTTON)
							.putExtra(Intent.EXTRA_KEY_EVENT,
									new KeyEvent(KeyEvent.ACTION_UP,
											KeyEvent.KEYCODE_HEADSETHOOK));

					getApplicationContext().sendOrderedBroadcast(
							headSetUnPluggedintent,
							"android.permission.CALL_PRIVILEGED");

					getApplicationContext().sendOrderedBroadcast(
							headSetUnPluggedintent1,
							"android.permission.CALL_PRIVILEGED");

					Activity_Incomingcall.this.finish();

				}

			}
		}).start();
	}

	/**
	 * Builds an ITelephony proxy by hand: ServiceManagerNative.asInterface over a placeholder
	 * Binder, then getService("phone"), then the first nested class of ITelephony used as its
	 * stub, then endCall. The screen closes only when every step succeeds; any failure is just
	 * logged.
	 */
	public void disconnectCall() {
		try {
			String serviceManagerName = "android.os.ServiceManager";
			String serviceManagerNativeName = "android.os.ServiceManagerNative";
			String telephonyName = "com.android.internal.telephony.ITelephony";
			Class<?> telephonyClass;
			Class<?> telephonyStubClass;
			Class<?> serviceManagerClass;
			Class<?> serviceManagerNativeClass;
			Method telephonyEndCall;
			Object telephonyObject;
			Object serviceManagerObject;
			telephonyClass = Class.forName(telephonyName);
			telephonyStubClass = telephonyClass.getClasses()[0];
			serviceManagerClass = Class.forName(serviceManagerName);
			serviceManagerNativeClass = Class.forName(serviceManagerNativeName);
			Method getService = serviceManagerClass.getMethod("getService",
					String.class);
			Method tempInterfaceMethod = serviceManagerNativeClass.getMethod(
					"asInterface", IBinder.class);
			Binder tmpBinder = new Binder();
			tmpBinder.attachInterface(null, "fake");
			serviceManagerObject = tempInterfaceMethod.invoke(null, tmpBinder);
			IBinder retbinder = (IBinder) getService.invoke(
					serviceManagerObject, "phone");
			Method serviceMethod = telephonyStubClass.getMethod("asInterface",
					IBinder.class);
			telephonyObject = serviceMethod.invoke(null, retbinder);
			telephonyEndCall = telephonyClass.getMethod("endCall");
			telephonyEndCall.invoke(telephonyObject);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "FATAL ERROR: could not connect to telephony subsystem");
			Log.e(TAG, "Exception object: " + e);
		}
	}

	/**
	 * Calls the hidden getITelephony on the TelephonyManager's runtime class. The screen closes
	 * and isActivityOpened is cleared whether endCall succeeded or threw.
	 */
	private void RejectCall() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		Class<?> c;
		try {
			c = Class.forName(tm.getClass().getName());
			Method m = c.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			// Get the internal ITelephony object
			ITelephony telephonyService = (ITelephony) m.invoke(tm);
			telephonyService.endCall(); // Call its method to reject calls

			isActivityOpened = false;
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			isActivityOpened = false;
			finish();
			Log.e("Error",
					"FATAL ERROR: could not connect to telephony subsystem");
			Log.e("Error", "Exception object: " + e);
		}
	}

	/**
	 * Uses the TelephonyManager stored by onCreate; before that it is null, and the resulting
	 * exception, like any other failure here, is swallowed without logging.
	 */
	public static void finishActivity() {

		Method m;
		try {
			m = Class.forName(
					callTelephonyManager.getClass().getName())
					.getDeclaredMethod("getITelephony");
			m.setAccessible(true);
			ITelephony telephonyService = (ITelephony) m
					.invoke(callTelephonyManager);

			telephonyService.endCall();
		} catch (Exception e) {
			try {
				e.toString();
			} catch (Exception e1) {
				e1.toString();
			}
		}

	}

	/**
	 * IDLE and OFFHOOK both close the screen, since the call has ended or been answered; RINGING
	 * only logs in the switch and is then handled below.
	 */
	private class PhoneCallListener extends PhoneStateListener {
		String LOG_TAG = "Call outgoing";
		public boolean wasRinging;

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE: {
				Log.e("DEBUG", "IDLE");
				Log.i(LOG_TAG, "OFFHOOK State : " + state);
				Log.i(LOG_TAG, "OFFHOOK");

				isActivityOpened = false;
				finish();
				break;
			}

			case TelephonyManager.CALL_STATE_RINGING: {
				Log.e("DEBUG", "RINGING");
				break;
			}

			case TelephonyManager.CALL_STATE_OFFHOOK: {
				Log.e("DEBUG", "OFFHOOK");
				Log.i(LOG_TAG, "OFFHOOK State : " + state);
				Log.i(LOG_TAG, "OFFHOOK");

				isActivityOpened = false;
				finish();
				break;
			}

			default:
				break;

			}

			if (TelephonyManager.CALL_STATE_RINGING == state) {
				do {

					Log.i(LOG_TAG, "RINGING number : " + incomingNumber);
					try {

						// Rebinds both buttons; unlike the onCreate version, this accept handler
						// starts answering without the 500 ms pause.
						btnReject.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								RejectCall();
							}

						});
						Log.i(LOG_TAG, "RINING State : " + state);
						btnAccept.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {

								recivecall();

							}
						});
						Log.i(LOG_TAG, "RINING State : " + state);

					} catch (Exception e) {
						return;
					}

				} while (true);

			}
		}
	}

	/**
	 * The AnimationListener callbacks have empty bodies, so animation events change no state.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * On press, tints the background with #4D000000 (alpha 0x4D = 77 of 255, about 30% black)
	 * using SRC_ATOP, so only the drawable's opaque pixels darken; on release the tint is cleared.
	 * The view needs a background drawable. Returning false lets the click listener still fire.
	 */
	public static void buttonEffect(View button) {
		button.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					v.getBackground().setColorFilter(
							Color.parseColor("#4D000000"),
							PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}
				case MotionEvent.ACTION_UP: {
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;
				}
				}
				return false;
			}
		});
	}

	/**
	 * Reposts itself first, so it keeps running every 100 ms until onDestroy removes it. When
	 * getSound is above 7 it broadcasts a HEADSETHOOK key-up to CALL_PRIVILEGED receivers and
	 * closes the screen.
	 */
	private Runnable sendUpdatesToUI = new Runnable() {

		public void run() {
			handlernew.postDelayed(this, 100);
			if (getSound > 7) {
				Intent headSetUnPluggedintent = new Intent(
						Intent.ACTION_MEDIA_BUTTON).putExtra(
						Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,
								KeyEvent.KEYCODE_HEADSETHOOK));
				sendOrderedBroadcast(headSetUnPluggedintent,
						"android.permission.CALL_PRIVILEGED");
				finish();

			}

		}
	};

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
