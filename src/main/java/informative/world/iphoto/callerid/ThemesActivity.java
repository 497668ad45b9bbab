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

public class ThemesActivity extends Activity {

	GridView gridview;
	TextView txt_app_header;

	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	public static Typeface roboto_font_type;
	public static Typeface font_type;

	private CustomProgressDialog mCustomProgressDialog;

	ArrayList<ThemesClass> array_themes = new ArrayList<ThemesClass>();
	ThemesAdapter themes_adapter;
	ThemesClass themes_data;
	
	GetThemesTask get_themes_task;
	
	// Admob
	AdView admob_banner_view_bottom;
	AdRequest banner_adRequest, interstial_adRequest;
	InterstitialAd admob_interstitial;
	Boolean show_ad;
	
	private Handler data_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				
				if (array_themes.size() > 0) {
					themes_adapter = new ThemesAdapter(ThemesActivity.this,
							R.layout.theme_grid_raw, array_themes);
					gridview.setAdapter(themes_adapter);
				}
				dismissProgressBar();
				break;
			
			case 99: // Close progress bar in case of failure case...
				dismissProgressBar();
				break;
				
			}
		}
	};
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_themes);
		
		roboto_font_type = Typeface.createFromAsset(
				this.getAssets(), AppHelper.roboto_font_path);
		font_type = Typeface.createFromAsset(
				this.getAssets(), AppHelper.font_path);
		prefs = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());
		setupActionbar();		
		
		// Starting Ad Mob Ad...
		LoadAd();
		mCustomProgressDialog = new CustomProgressDialog(this);
		
		// Set Gridview		
		gridview = (GridView) findViewById(R.id.gridview);			
		
		// Execute asynctask to load theme data
		get_themes_task = new GetThemesTask();		
		get_themes_task.execute();	

		
		/**** Grid view item click *****/
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				int theme_no = position + 1;
				
				editor = prefs.edit();
				editor.putInt("THEME_NO", theme_no);
				editor.commit(); // commit changes
				
				themes_adapter.notifyDataSetChanged();
				
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				
			}
		});
		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {

			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");
				ThemesActivity.this.moveTaskToBack(true);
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

	/***** Setup activity action bar (header) view *****/
	private void setupActionbar() {

		txt_app_header = (TextView) findViewById(R.id.themes_txt_header);

		txt_app_header.setTypeface(font_type);
		txt_app_header.setText("Choose Theme");
	}

	// Calling Ad Mob Ad...
	private void LoadAd() {
		show_ad = true;

		// create the bottom ad view
		admob_banner_view_bottom = (AdView) this
				.findViewById(R.id.banner_ad);
		// create ad request
		banner_adRequest = new AdRequest.Builder().build();
		// start loading ad in banner
		admob_banner_view_bottom.loadAd(banner_adRequest);

		// interstitial ad.
		admob_interstitial = new InterstitialAd(this);
		// setAdUnitId for interstitial ad
		admob_interstitial
				.setAdUnitId(AppHelper.admob_interstial_ad_unit);
		interstial_adRequest = new AdRequest.Builder().build();
		// start loading interstitial ad
		admob_interstitial.loadAd(interstial_adRequest);
		// show the interstitialAd after ad completely load
		admob_interstitial.setAdListener(new AdListener() {
	
			@Override
			public void onAdLoaded() {
				Log.e("Ad mob", "Ad loading...");
				if (show_ad && admob_interstitial != null)
					admob_interstitial.show();
			}

	
			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.e("Ad mob", "Ad Failed to Load...");
			}

			/** Called when the user is about to return to the application after clicking on an ad */
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				Log.e("Admob ad ::", "Ad Closed by user....");
			}

			/**	Called when an Activity is created in front of the app (e.g. an interstitial is shown, or an ad is being clicked) */
			@Override
			public void onAdOpened() {
				super.onAdOpened();
				Log.e("AdMob::", "Admob ad Opened...");
			}

			/**	Called when an ad is clicked and going to start a new Activity that will leave the application (e.g. breaking out to the Browser or Maps application) */
			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
				Log.e("AdMob::", "Admob left application...");
			}

		});
	}

	public void showProgressBar() {
		if (mCustomProgressDialog != null)
			mCustomProgressDialog.show("");
		else {
			mCustomProgressDialog = new CustomProgressDialog(ThemesActivity.this);
			mCustomProgressDialog.show("");
		}
	}

	public void dismissProgressBar() {
		if (mCustomProgressDialog != null)
			mCustomProgressDialog.dismiss("");
	}

	@Override
	protected void onDestroy() {
		show_ad = false;
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/*** Get Themes from resources Asynctask class ***/
	public class GetThemesTask extends AsyncTask<String, Void, String> {

		protected void onPreExecute() {
			showProgressBar();
		}

		public String doInBackground(String... args) {

			try {
					array_themes.clear();
					
					// Set data in class...
					for (int i = 1; i <= AppHelper.total_theme; i++) {
						
						// Get background theme bitmap...
						String bg_image_name = "default_theme_bg";
						int bg_thumb_res_id = getResources().getIdentifier(bg_image_name,
								"drawable", getPackageName());
						Bitmap theme_bitmap = BitmapFactory.decodeResource(getResources(), bg_thumb_res_id);
						
						// Get button theme bitmap...
						String receive_name = AppHelper.theme_receive_img_prefix + i;
						int receive_thumb_res_id = getResources().getIdentifier(receive_name,
								"drawable", getPackageName());
						Bitmap theme_receive_bitmap = BitmapFactory.decodeResource(getResources(), receive_thumb_res_id);
						
						// Get button theme bitmap...
						String end_name = AppHelper.theme_end_img_prefix + i;
						int end_thumb_res_id = getResources().getIdentifier(end_name,
								"drawable", getPackageName());
						Bitmap theme_end_bitmap = BitmapFactory.decodeResource(getResources(), end_thumb_res_id);
						
						themes_data = new ThemesClass();
						
						themes_data.theme_no = i;
						themes_data.theme_bg = theme_bitmap;
						themes_data.theme_receive_button = theme_receive_bitmap;
						themes_data.theme_end_button = theme_end_bitmap;
						
						array_themes.add(themes_data);
						
					}					
					data_handler.sendMessage(data_handler.obtainMessage(0));
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			dismissProgressBar();
		}
	}
}
