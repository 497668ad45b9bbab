/*
 * Shows a grid of call-screen themes and saves the user's pick. onCreate loads the fonts and ads,
 * then starts GetThemesTask, which builds one ThemesClass per theme number in the background and
 * posts message 0 to data_handler. The handler runs on the main thread, attaches a ThemesAdapter
 * to the grid and hides the progress dialog. Tapping a cell writes its 1-based number to the
 * default shared preferences under "THEME_NO" and closes the screen. The show_ad flag, cleared in
 * onDestroy, keeps an interstitial that finishes loading late from appearing after the screen is
 * gone.
 */
package informative.world.iphoto.callerid;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import informative.world.iphoto.callerid.adapter.ThemesAdapter;
import informative.world.iphoto.callerid.classes.ThemesClass;

import java.util.ArrayList;

public class Activity_ThemeSelection extends Activity {

	GridView gridview;
	GetThemesTask get_themes_task;

	ThemesClass themes_data;
	ThemesAdapter themes_adapter;

	ArrayList<ThemesClass> array_themes = new ArrayList<ThemesClass>();

	TextView txt_app_header;
	public static Typeface roboto_font_type;
	public static Typeface font_type;

	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	private CustomProgressDialog mCustomProgressDialog;

	Boolean show_ad;

	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest;

	InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;

	/**
	 * Created while the activity is constructed on the main thread, so messages sent from
	 * doInBackground are handled on the main thread, where views may be touched. Message 0
	 * attaches the adapter only when themes were built, and both codes dismiss the dialog.
	 */
	private Handler data_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				if (array_themes.size() > 0) {
					themes_adapter = new ThemesAdapter(
							Activity_ThemeSelection.this,
							R.layout.theme_grid_raw, array_themes);
					gridview.setAdapter(themes_adapter);
				}
				dismissProgressBar();
				break;

			case 99:
				dismissProgressBar();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_themes);

		// Both typefaces are static, so other classes can use them once this screen has created
		// them. setupActionbar uses font_type, so it must run after this line.
		roboto_font_type = Typeface.createFromAsset(getAssets(),
				AppHelper.roboto_font_path);
		font_type = Typeface.createFromAsset(getAssets(), AppHelper.font_path);

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		setupActionbar();

		LoadAd();

		// Initialize Custom ProgressDialog
		mCustomProgressDialog = new CustomProgressDialog(this);

		gridview = (GridView) findViewById(R.id.gridview);

		// The task runs on a background thread, and the grid stays empty behind the progress
		// dialog until it posts message 0.
		get_themes_task = new GetThemesTask();
		get_themes_task.execute();

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				// Grid positions start at 0 while theme numbers start at 1: tapping the third cell
				// (position 2) stores 3, which matches ThemesClass.theme_no as set in the loop
				// below.
				int theme_no = position + 1;

				editor = prefs.edit();
				editor.putInt("THEME_NO", theme_no);
				// commit writes synchronously, so the value is saved before finish hands control
				// back to the previous screen.
				editor.commit();

				themes_adapter.notifyDataSetChanged();

				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		// Pressing home sends the task to the background, finishes this activity and kills the
		// whole process. A long press is ignored.
		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");
				moveTaskToBack(true);
				finish();
				int pid = android.os.Process.myPid();
				android.os.Process.killProcess(pid);
			}

			@Override
			public void onHomeLongPressed() {

			}
		});
		mHomeWatcher.startWatch();

	}

	private void setupActionbar() {
		txt_app_header = (TextView) findViewById(R.id.themes_txt_header);
		txt_app_header.setTypeface(font_type);
		txt_app_header.setText("Choose Theme");
	}

	private void LoadAd() {

		// show_ad gates the interstitial: it is true from here until onDestroy, and onAdLoaded
		// shows the ad only while it is true.
		show_ad = true;

		admob_banner_view_bottom = (AdView) findViewById(R.id.banner_ad);
		banner_adRequest = new AdRequest.Builder().build();
		admob_banner_view_bottom.loadAd(banner_adRequest);

		admob_interstitial = new InterstitialAd(this);
		admob_interstitial.setAdUnitId(AppHelper.admob_interstial_ad_unit);
		interstial_adRequest = new AdRequest.Builder().build();
		admob_interstitial.loadAd(interstial_adRequest);

		admob_interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

				Log.e("Ad mob", "Ad loading...");

				// The interstitial is shown as soon as it finishes loading, not at a chosen
				// moment.
				if (show_ad) {
					if (admob_interstitial != null) {
						admob_interstitial.show();
					}
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {

				Log.e("Ad mob", "Ad Failed to Load...");

			}

			@Override
			public void onAdClosed() {
				super.onAdClosed();
				Log.e("Admob ad ::", "Ad Closed by user....");
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.e("AdMob::", "Admob ad Opened...");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.e("AdMob::", "Admob left application...");
			}

		});
	}

	public class GetThemesTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			showProgressBar();

		}

		@Override
		public String doInBackground(String... args) {
			try {
				// Cleared first so that running the task again does not append a second set of
				// themes.
				array_themes.clear();

				// Builds one entry per theme, with i running from 1 to AppHelper.total_theme (6),
				// and finds each drawable by name. For i = 2 the buttons are "theme_call_2" and
				// "theme_end_2", and every theme uses the same "default_theme_bg" background.
				for (int i = 1; i <= AppHelper.total_theme; i++) {

					String bg_image_name = "default_theme_bg";
					int bg_thumb_res_id = getResources().getIdentifier(
							bg_image_name, "drawable", getPackageName());
					Bitmap theme_bitmap = BitmapFactory.decodeResource(
							getResources(), bg_thumb_res_id);

					String receive_name = AppHelper.theme_receive_img_prefix + i;
					int receive_thumb_res_id = getResources().getIdentifier(
							receive_name, "drawable", getPackageName());
					Bitmap theme_receive_bitmap = BitmapFactory.decodeResource(
							getResources(), receive_thumb_res_id);

					String end_name = AppHelper.theme_end_img_prefix + i;
					int end_thumb_res_id = getResources().getIdentifier(
							end_name, "drawable", getPackageName());
					Bitmap theme_end_bitmap = BitmapFactory.decodeResource(
							getResources(), end_thumb_res_id);

					themes_data = new ThemesClass();
					themes_data.theme_no = i;
					themes_data.theme_bg = theme_bitmap;
					themes_data.theme_receive_button = theme_receive_bitmap;
					themes_data.theme_end_button = theme_end_bitmap;

					array_themes.add(themes_data);

				}

				// Hands the list to the main thread. If any step above throws, this message is
				// skipped and only onPostExecute hides the dialog.
				data_handler.sendMessage(data_handler.obtainMessage(0));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the main thread after doInBackground, so the dialog is dismissed whether or
			// not message 0 was sent.
			dismissProgressBar();
		}
	}

	public void showProgressBar() {

		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.show("");
		} else {
			mCustomProgressDialog = new CustomProgressDialog(this);
			mCustomProgressDialog.show("");
		}
	}

	public void dismissProgressBar() {
		if (mCustomProgressDialog != null) {
			mCustomProgressDialog.dismiss("");
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared before teardown so that an interstitial finishing its load afterwards is not
		// shown.
		show_ad = false;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
