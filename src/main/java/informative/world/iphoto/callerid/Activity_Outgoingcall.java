/*
 * Shows a full-screen outgoing-call screen for the number held in AppHelper.OutGoing_No, filling
 * in the matching contact's name and photo and drawing the background and end-call button chosen
 * in saved preferences. Mute, speaker, keypad and contacts rows each call one handler. The mute
 * and speaker handlers change AudioManager state and swap the button images. The end-call button
 * reaches the platform phone service through reflection, ends the call and closes the screen one
 * second later. Public static fields hold the running instance, its name and number views and the
 * loaded fonts, so other classes can reach them while the screen is alive.
 */
package informative.world.iphoto.callerid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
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
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Outgoingcall extends Activity {

	private static final boolean USE_ITELEPHONY = true;

	/**
	 * Set to true in onCreate only after the EXIT check, so an instance started just to close
	 * itself leaves it untouched.
	 */
	static Boolean isActivityOpened = false;
	public static Typeface font_type, roboto_font_type;
	public static TextView contactNameText, phoneNumber_txtview;
	String contactNM;
	String contactNO;

	public static String number;

	CircularImageView imgContactImage;
	ImageView sendButton;
	TextView txtInfo;
	TextView txtLogInfo;
	ImageView reject, img_mute, img_speaker;
	double getSound = 7;
	Bitmap photo = null;

	public static Activity outgoing_activity;

	DatabaseHandler db;

	RelativeLayout rel_mute, rel_keypad, rel_speaker, rel_add_call,
			rel_face_time, rel_contacts, rel_btn_mute, rel_btn_speaker;
	TextView txt_mute, txt_keypad, txt_speaker, txt_add_call, txt_face_time,
			txt_contacts;

	public static final String KEY_p_id = "trans_call";
	public static final String PREFS_NAME = "trans_call";
	SharedPreferences share;


	BroadcastReceiver smsDeliveredReceiver;

	int themeno;
	Contact_Data contact;

	String phonename, phoneno;
	BroadcastReceiver smsSentReceiver;
	ImageView Image_Photo;
	String Number;

	SharedPreferences.Editor editor;
	public static boolean isstarttimertask = false;
	private ITelephony telephonyService;
	private static final String TAG = null;
	private Handler handlernew = new Handler();

	public static String dangerString;
	int background_image_no;
	String path, contactName, contactID;

	PhoneStateListener listener;
	PhoneStateBroadcastReceiver mReceiver;
	OutputStream mmOutputStream;
	PhoneCallListener phoneCallListener;
	String temp_no;
	String temp_video;

	public Activity_Outgoingcall() {

		db = new DatabaseHandler(Activity_Outgoingcall.this);

	}

	protected int _splashTime = 30000;
	private Thread splashTread;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned before the EXIT check, so even an instance that finishes at once becomes the
		// one held here.
		outgoing_activity = this;
		setContentView(R.layout.activity_outgoing);

		roboto_font_type = Typeface.createFromAsset(this.getAssets(),
				AppHelper.roboto_font_path);
		font_type = Typeface.createFromAsset(this.getAssets(),
				AppHelper.font_path);

		phoneCallListener = new PhoneCallListener();


		share = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// Get window manager
		Display display = getWindowManager().getDefaultDisplay();

		@SuppressWarnings("deprecation")
		int width = display.getWidth(); // deprecated
		@SuppressWarnings("deprecation")
		int height = display.getHeight(); // deprecated

		int thirdWidth = width / 3;
		int eleventhHeight = height / 11;

		// Defaults to theme 1 when nothing is saved; themes 0 and 1 both use theme_end_1, and any
		// number outside 0–6 leaves the reject button with its layout background.
		themeno = share.getInt("THEME_NO", 1);
		contactNameText = (TextView) findViewById(R.id.outgoing_call_txt_caller_name);
		phoneNumber_txtview = (TextView) findViewById(R.id.outgoing_call_txt_caller_mob_no);


		// Must come before getContactDetails, because the lookup reads this text view rather than
		// its own argument.
		phoneNumber_txtview.setText(AppHelper.OutGoing_No);

		// Starting this activity with EXIT=true closes it before any view is wired or
		// isActivityOpened is set.
		if (getIntent().getBooleanExtra("EXIT", false)) {
			finish();
			return;
		}
		isActivityOpened = true;

		path = Preferences_Value.getBGPath("IMAGE_PATH",
				Activity_Outgoingcall.this);
		background_image_no = Preferences_Value.getBGNo(
				"BACKGROUNG_IMAGE_NO", Activity_Outgoingcall.this);

		Image_Photo = (ImageView) findViewById(R.id.img_lock_bg);

		// Case 0 decodes the user's own image file at path into the view and keeps the layout
		// default if the file is gone; cases 1–5 use bundled backgrounds, and any other number
		// falls back to bg_1.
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

		imgContactImage = (CircularImageView) findViewById(R.id.out_img_caller);

		rel_mute = (RelativeLayout) findViewById(R.id.outgoing_mute_layout);
		rel_keypad = (RelativeLayout) findViewById(R.id.outgoing_keypad_layout);
		rel_speaker = (RelativeLayout) findViewById(R.id.outgoing_speaker_layout);
		rel_add_call = (RelativeLayout) findViewById(R.id.outgoing_addcall_layout);
		rel_face_time = (RelativeLayout) findViewById(R.id.outgoing_facetime_layout);
		rel_contacts = (RelativeLayout) findViewById(R.id.outgoing_contacts_layout);
		rel_btn_mute = (RelativeLayout) findViewById(R.id.outgoing_btn_mute_layout);
		rel_btn_speaker = (RelativeLayout) findViewById(R.id.outgoing_btn_speaker_layout);

		img_mute = (ImageView) findViewById(R.id.outgoing_img_mute);
		img_speaker = (ImageView) findViewById(R.id.outgoing_img_speaker);

		txt_mute = (TextView) findViewById(R.id.outgoing_txt_mute);
		txt_keypad = (TextView) findViewById(R.id.outgoing_txt_keypad);
		txt_speaker = (TextView) findViewById(R.id.outgoing_txt_speaker);
		txt_add_call = (TextView) findViewById(R.id.outgoing_txt_addcall);
		txt_face_time = (TextView) findViewById(R.id.outgoing_txt_facetime);
		txt_contacts = (TextView) findViewById(R.id.outgoing_txt_contacts);

		txt_mute.setTypeface(font_type);
		txt_keypad.setTypeface(font_type);
		txt_speaker.setTypeface(font_type);
		txt_add_call.setTypeface(font_type);
		txt_face_time.setTypeface(font_type);
		txt_contacts.setTypeface(font_type);

		// Each option row only forwards its tap to a handler method below, which updates that
		// row's icon itself.
		rel_mute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Mute_Sound();
			}
		});

		rel_keypad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				KeyPad_Open();
			}
		});

		rel_speaker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loudSpeaker();
			}
		});

		rel_contacts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Open_Contact();
			}
		});
		
		reject = (ImageView) findViewById(R.id.reject);

		if (themeno == 0)
			reject.setBackgroundResource(R.drawable.theme_end_1);

		if (themeno == 1)
			reject.setBackgroundResource(R.drawable.theme_end_1);

		if (themeno == 2)
			reject.setBackgroundResource(R.drawable.theme_end_2);

		if (themeno == 3)
			reject.setBackgroundResource(R.drawable.theme_end_3);

		if (themeno == 4)
			reject.setBackgroundResource(R.drawable.theme_end_4);

		if (themeno == 5)
			reject.setBackgroundResource(R.drawable.theme_end_5);
		
		if (themeno == 6)
			reject.setBackgroundResource(R.drawable.theme_end_6);

		reject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RejectCall();

			}
		});

		// The argument is not read; the lookup uses the number text set above, which holds the
		// same value.
		getContactDetails(AppHelper.OutGoing_No);

		// With a "number" extra the screen closes itself 10 ms later; posting to the main thread
		// lets onCreate finish before finish runs.
		if (getIntent().hasExtra("number")) {
			Handler handler = new Handler();

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 10);

		}

	}

	/*******************************************************************
	 * METHOD :: getContactDetails
	 *******************************************************************/
	private void getContactDetails(String contactNumber2) {

		// Any failure, such as a missing contacts permission, is swallowed and leaves the name
		// view as it was.
		try {
			ContentResolver cr = getContentResolver();
			// Uri.encode escapes characters such as '+' or '#' in the number so they survive as
			// one path segment of the lookup URI.
			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(phoneNumber_txtview.getText().toString()));
			String[] projection = new String[] {
					ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.PhoneLookup._ID };
			// When several contacts share the number, this order puts the alphabetically first
			// name in the first row, and only that row is used.
			String sortOrder = ContactsContract.PhoneLookup.DISPLAY_NAME
					+ " COLLATE LOCALIZED ASC";

			Cursor c = cr.query(uri, projection, null, null, sortOrder);

			if (c != null) {

				if (c.moveToFirst()) {

					contactName = c
							.getString(c
									.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME));
					contactID = c
							.getString(c
									.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
					// Set contact name
					contactNameText.setText(contactName);
					// Call method for call photo access.
					retrieveContactPhoto(Long.parseLong(contactID));
				} else {
					// No matching contact: the name stays empty and no photo is loaded, so the
					// views keep their layout content.
					contactName = "";
				}
				c.close();
			}
		} catch (Exception e) {
		}

	}

	/*******************************************************************
	 * METHOD :: retrieveContactPhoto access to get Contact Photo uri and set to
	 * circular image view
	 *******************************************************************/
	private void retrieveContactPhoto(Long contactID2) {

		// Only IOException is caught here; any other exception reaches the catch in
		// getContactDetails.
		InputStream inputStream;
		try {
			inputStream = ContactsContract.Contacts
					.openContactPhotoInputStream(
							getContentResolver(),
							ContentUris.withAppendedId(
									ContactsContract.Contacts.CONTENT_URI,
									contactID2));

			// A contact with no stored photo gives a null stream, shown as the launcher icon
			// instead.
			if (inputStream == null) {
				imgContactImage.setImageResource(R.drawable.ic_launcher);
			} else {
				// The decoded photo is kept in the photo field as well as shown.
				photo = BitmapFactory.decodeStream(inputStream);
				imgContactImage.setImageBitmap(photo);
				inputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void RejectCall() {

		try {
			// Ends the call without a public API: ITelephony and ServiceManager are looked up by
			// name because they are hidden from apps.
			Class c = Class.forName("com.android.internal.telephony.ITelephony");
			Class[] classes = c.getClasses();
			// The first nested class is taken as the generated stub that offers asInterface; if it
			// does not, getMethod throws and the catch below logs it.
			Class ITelephonyStub = classes[0];
			Class serviceManagerClass = Class.forName("android.os.ServiceManager");
			Class serviceManagerNativeClass = Class
					.forName("android.os.ServiceManagerNative");
			Method getService = serviceManagerClass.getMethod("getService",
					String.class);
			Method tempInterfaceMethod = serviceManagerNativeClass.getMethod(
					"asInterface", IBinder.class);
			// A local Binder with a null interface owner is wrapped by
			// ServiceManagerNative.asInterface to get an object whose getService can be called for
			// the "phone" binder.
			Binder tmpBinder = new Binder();
			tmpBinder.attachInterface(null, "fake");
			Object serviceManagerObject = tempInterfaceMethod.invoke(null,
					tmpBinder);
			IBinder retbinder = (IBinder) getService.invoke(
					serviceManagerObject, "phone");
			Method serviceMethod = ITelephonyStub.getMethod("asInterface",
					IBinder.class);
			// The phone binder is turned into a telephony object, and endCall is then invoked on
			// it by name.
			Object telephonyObject = serviceMethod.invoke(null, retbinder);
			Method telephonyEndCall = c.getMethod("endCall");
			telephonyEndCall.invoke(telephonyObject);

			// The screen closes one second after endCall returns; cancelling inside the task stops
			// the timer thread after its only run.
			final Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					finish();
					timer.cancel();
				}
			};
			
			timer.schedule(task, 1000);

		} catch (Exception ex) {

			// On any failure the call and the screen stay as they are; only the log shows what
			// went wrong.
			ex.printStackTrace();
			Log.e(TAG, "FATAL ERROR: could not connect to telephony subsystem");
			Log.e(TAG, "Exception object: " + ex);
		}
	}

	//Speaker
	public void loudSpeaker() {
		try {

			// Sleeps on the calling thread, which for a tap is the UI thread, so the screen is
			// held for half a second before the switch.
			Thread.sleep(500);
			// Audio Setting Section
			AudioManager audiManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			audiManager.setMode(AudioManager.MODE_IN_CALL);

			// Util.speakerOff is shared static state flipped after each switch; e.g. true turns
			// the speaker on, shows the green button and sets it to false, so the next tap
			// reverses it.
			if (Util.speakerOff == true) {
				audiManager.setSpeakerphoneOn(true);
				rel_btn_speaker
						.setBackgroundResource(R.drawable.outgoing_round_normal_green);
				img_speaker.setImageResource(R.drawable.icon_speaker_on);
				Util.speakerOff = false;
			} else {
				audiManager.setSpeakerphoneOn(false);
				rel_btn_speaker
						.setBackgroundResource(R.drawable.outgoing_round_normal);
				img_speaker.setImageResource(R.drawable.icon_speaker_off);
				Util.speakerOff = true;
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	//Mute
	protected void Mute_Sound() {

		try {

			Thread.sleep(100);
			// AUDIO MANAGER
			AudioManager audiManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);

			// The state comes from AudioManager rather than a flag, so the toggle follows the real
			// microphone state; the green button with icon_mic_on marks the muted state.
			if (audiManager.isMicrophoneMute() == false) {
				audiManager.setMode(AudioManager.MODE_IN_CALL);
				audiManager.setMicrophoneMute(true);
				rel_btn_mute
						.setBackgroundResource(R.drawable.outgoing_round_normal_green);
				img_mute.setImageResource(R.drawable.icon_mic_on);
			} else {
				audiManager.setMicrophoneMute(false);
				// Unmuting also puts the audio mode back to normal, while muting sets in-call mode
				// first.
				audiManager.setMode(AudioManager.MODE_NORMAL);
				rel_btn_mute
						.setBackgroundResource(R.drawable.outgoing_round_normal);
				img_mute.setImageResource(R.drawable.icon_mic_off);
			}
		} catch (Exception e) {
			e.toString();
		}

	}

	//Contacts
	protected void Open_Contact() {

		// Started with startActivity, not for a result, so a picked contact is not passed back to
		// this screen.
		Intent i = new Intent(Intent.ACTION_PICK,
				ContactsContract.Contacts.CONTENT_URI);
		startActivity(i);

	}

	//Keypad
	protected void KeyPad_Open() {

		try {
			
			Intent dailIntent = new Intent();
			dailIntent.setAction("android.intent.action.DIAL");
			// An empty tel: URI opens the dialer with no number filled in.
			dailIntent.setData(Uri.parse("tel:"));
			// NEW_TASK starts the dialer in its own task rather than on top of this screen's.
			dailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(dailIntent);

		} catch (Exception e) {
			// A missing dialer or other failure is only printed; the screen stays open.
			try {
				e.printStackTrace();

			} catch (Exception e1) {
				e1.toString();
			}
		}
	}

	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("$$$$$$", "In Method: onDestroy()");

		// unregister your receivers here
		if (mReceiver != null) {
			this.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	
	/**
	 * Reacts to phone call state changes: logs each state, rewires the reject button while another
	 * call rings, and closes the screen on any state other than idle.
	 */
	private class PhoneCallListener extends PhoneStateListener {
		public boolean wasRinging;
		String LOG_TAG = "Call outgoing";

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {

			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				Log.e("DEBUG", "IDLE");
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				Log.e("DEBUG", "OFFHOOK");
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				// phone ringing
				Log.e("DEBUG", "RINGING");
				break;
			}

			if (TelephonyManager.CALL_STATE_RINGING == state) {

				// Both paths break, so this loop body runs once.
				while (true) {
					// phone ringing
					Log.i(LOG_TAG, "RINGING number : " + incomingNumber);

					try {
						// Re-attaches RejectCall to the reject button while a call rings.
						reject.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								RejectCall();
							}
						});
						Log.i(LOG_TAG, "RINING State : " + state);
						break;
					} catch (Exception e) {
						break;
					}
				}

			}

			// Ringing and off-hook both close the screen; e.g. CALL_STATE_OFFHOOK (2) is not
			// CALL_STATE_IDLE (0), so finish runs.
			if (TelephonyManager.CALL_STATE_IDLE != state) {
				// active
				Log.i(LOG_TAG, "OFFHOOK State : " + state);
				Log.i(LOG_TAG, "OFFHOOK");
				finish();

			}

		}
	}

}
