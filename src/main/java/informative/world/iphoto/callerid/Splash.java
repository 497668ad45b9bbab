/*
 * Shows the splash layout for about two seconds on a background thread, then opens HomeActivity
 * and finishes.
 */
package informative.world.iphoto.callerid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		
		Thread splash_thread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(2000);
				}

				catch (Exception e) {
					return;
				}

				finally {

					Intent i = new Intent(Splash.this,
							HomeActivity.class);
					startActivity(i);
					finish();
				}
			}
		};

		splash_thread.start();
	}
}
