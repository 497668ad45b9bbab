/*
 * Wraps one non-cancelable ProgressDialog. show sets the message and opens the dialog only if it
 * is closed, so repeated calls reuse the same window, and dismiss closes it only if it is open.
 */
package informative.world.iphoto.callerid;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgressDialog {

	private ProgressDialog dialog;

	public CustomProgressDialog(Context context) {
		dialog = new ProgressDialog(context);
		dialog.setCancelable(false);
	}

	public void show(String message) {
		dialog.setMessage(message);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss(String message) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
