/*
 * Acts on outgoing-call and phone-state broadcasts only while the outgoing service preference is
 * on. It records the dialed number in AppHelper.OutGoing_No, opens Activity_Outgoingcall once the
 * line goes off-hook, and finishes that screen when the line returns to idle.
 */
package informative.world.iphoto.callerid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

public class OutgoingCallInterceptor extends BroadcastReceiver {
	Context mContext;
	Intent Iintent;

	SharedPreferences share;
	SharedPreferences.Editor editor;

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;
		Iintent = intent;

		share = PreferenceManager.getDefaultSharedPreferences(mContext);

		boolean service_on_off = Preferences_Value.getOutgoingServiceOnOff(
				"OUTGOINGCALLSERVICE_ONOFF", mContext);

		if (service_on_off) {

			String phonenumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			// getResultData holds the number as it is passed along the broadcast chain. An empty
			// string leaves the stored number unchanged, and a null one throws inside the try and
			// is ignored.
			String newNumber = getResultData();

			try {

				if (newNumber.length() != 0) {
					AppHelper.OutGoing_No = newNumber;
				}
			} catch (Exception e) {

			}

			String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

			if (state != null) {

				if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {

					// The runnable is queued on the main looper and waits 500 ms there before
					// launching. It skips the launch while the incoming-call screen is open, so an
					// answered incoming call does not also get the outgoing screen.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(500);

								if (!Activity_Incomingcall.isActivityOpened) {
									Intent i = new Intent(mContext,
											Activity_Outgoingcall.class);
									i.putExtras(Iintent);
									// NEW_TASK is needed to start an activity from a receiver's
									// context.
									i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									mContext.startActivity(i);
								}

							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}, 0);
				}

				if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

					if (Activity_Outgoingcall.isActivityOpened) {
						Activity_Outgoingcall.outgoing_activity.finish();
					}
				}
			}
		}
	}
}
