/*
 * Shows Activity_Incomingcall while the phone rings and closes it when the call is answered or
 * ends, but only while the incoming service preference is on. On each such broadcast, the saved
 * screen width and height are also copied into static fields.
 */
package informative.world.iphoto.callerid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class PhoneStateBroadcastReceiver extends BroadcastReceiver {
	
	Context mContext;
	
	SharedPreferences share;
	SharedPreferences sp;
	SharedPreferences.Editor editor;

	static int width;
	static int height;

	public static String recent_call_no;

	String phoneNumber;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		mContext = context;

		share = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean service_on_off = Preferences_Value.getIncomingServiceOnOff("INCOMINGCALLSERVICE_ONOFF", mContext);

		if (service_on_off) {

			sp = context.getSharedPreferences("dim", Context.MODE_PRIVATE);
			// Read from the "dim" preferences file. Both stay 0 if nothing was stored there.
			width = sp.getInt("width", 0);
			height = sp.getInt("height", 0);
			
			Bundle extras = intent.getExtras();
			if (extras != null) {
				String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
				if (state != null) {
					if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {

						// Queued on the main looper, which it then blocks for 500 ms before
						// starting the screen. The screen receives the broadcast's extras, such as
						// the caller's number.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									Thread.sleep(500);
									Intent i = new Intent(context, Activity_Incomingcall.class);
									i.putExtras(intent);
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(i);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}, 0);
					}
					// IDLE (call ended or missed) and OFFHOOK (call answered) both clear the flag
					// before finishing, so a second broadcast for the same call does nothing.
					if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
						if (Activity_Incomingcall.isActivityOpened) {
							Activity_Incomingcall.isActivityOpened = false;
							Activity_Incomingcall.incommimg_activity.finish();
						}
					}
					if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
						if (Activity_Incomingcall.isActivityOpened) {
							Activity_Incomingcall.isActivityOpened = false;
							Activity_Incomingcall.incommimg_activity.finish();
						}
					}
				}
			}
		}
	}
}
