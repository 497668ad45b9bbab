/*
 * Application subclass that holds app-wide static values: font asset names, the interstitial ad
 * unit id, store and web page strings, folder and file names, preference key names, contact and
 * dialed-number holders, and counts and prefixes for drawable names.
 */
package informative.world.iphoto.callerid;

import android.app.Application;

public class AppHelper extends Application {

	public static int currentRingVolume;
	public static int currentMusicVolume;

	public static String select_video_path;

	/**
	 * Asset file names that Activity_ThemeSelection passes to Typeface.createFromAsset.
	 */
	public static String roboto_font_path = "ROBOTO-MEDIUM.TTF";
	public static String font_path = "Aller_Rg.ttf";

	public static String admob_interstial_ad_unit = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	public static String rate_url = "https://play.google.com/store/apps/details?id=";
	public static String more_url = "https://play.google.com/store/apps/developer?id=Example+Developer";
	
	public static String home_static_url = "http://apps.example/frontpagelink.php";
	public static String market_app_url = "http://apps.example/topapp.php";

	public static String Folder_Name = "iPhotoCallerID";
	public static String camera_cropphoto_name = "cameracropped.jpg";
	public static String galley_cropphoto_name = "gallerycropped.jpg";

	public static String screen_width_key = "screen_width";
	public static String screen_height_key = "screen_height";

	public static String service_key = "service_on_off";
	public static String video_path_key = "video_path";
	public static String theme_no_key = "theme_no";
	public static String theme_position_key = "theme_position";
	
	public static String contact_no_key = "contact_no";
	public static String contact_name_key = "contact_name";
	public static String contact_no;
	public static String contact_name;
	/**
	 * Starts empty. OutgoingCallInterceptor sets it to the dialed number.
	 */
	public static String OutGoing_No = "";

	public static int total_bg = 5;
	public static String bg_img_prefix = "bg_";

	/**
	 * Activity_ThemeSelection builds themes 1 to total_theme and appends each number to the
	 * receive and end prefixes, as in "theme_end_6".
	 */
	public static int total_theme = 6;
	public static String theme_bg_img_prefix = "theme_";
	public static String theme_receive_img_prefix = "theme_call_";
	public static String theme_end_img_prefix = "theme_end_";

	public static boolean openfromcontact = false;
	public static String video_path = "";
}
