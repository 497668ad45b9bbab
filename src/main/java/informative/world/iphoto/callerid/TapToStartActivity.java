package informative.world.iphoto.callerid;

import java.util.ArrayList;

public class TapToStartActivity {

	public static class AdData {

		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

		String app_desc = "";
		String app_icon = "";
		String app_name = "";
		String package_name = "";

		public static ArrayList<AdData> getArrAdData() {
			return arrAdData;
		}

		public static ArrayList<AdData> getArrAdDataExit() {
			return arrAdDataExit;
		}

		public static void setArrAdData(ArrayList<AdData> paramArrayList) {
			arrAdData = paramArrayList;
		}

		public static void setArrAdDataExit(ArrayList<AdData> paramArrayList) {
			arrAdDataExit = paramArrayList;
		}

		public String getApp_desc() {
			return app_desc;
		}

		public String getApp_icon() {
			return app_icon;
		}

		public String getApp_name() {
			return app_name;
		}

		public String getPackage_name() {
			return package_name;
		}

		public void setApp_desc(String paramString) {
			app_desc = paramString;
		}

		public void setApp_icon(String paramString) {
			app_icon = paramString;
		}

		public void setApp_name(String paramString) {
			app_name = paramString;
		}

		public void setPackage_name(String paramString) {
			package_name = paramString;
		}
	}
}
