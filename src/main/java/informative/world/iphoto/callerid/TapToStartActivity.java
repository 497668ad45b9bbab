/*
 * Holds only AdData, a record of an app's name, description, icon and package, along with two
 * static lists of such records.
 */
package informative.world.iphoto.callerid;

import java.util.ArrayList;

public class TapToStartActivity {

	public static class AdData {

		/**
		 * Static, so every caller sees the same two lists for the life of the process.
		 */
		public static ArrayList<AdData> arrAdData = new ArrayList<AdData>();
		public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();

		/**
		 * Each text field starts as an empty string, so a getter returns "" for a field that was
		 * never set.
		 */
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

		/**
		 * Stores the given list itself, not a copy, so later changes made to that list show up in
		 * getArrAdData.
		 */
		public static void setArrAdData(ArrayList<AdData> adDataList) {
			arrAdData = adDataList;
		}

		public static void setArrAdDataExit(ArrayList<AdData> adDataList) {
			arrAdDataExit = adDataList;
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

		public void setApp_desc(String app_desc) {
			this.app_desc = app_desc;
		}

		public void setApp_icon(String app_icon) {
			this.app_icon = app_icon;
		}

		public void setApp_name(String app_name) {
			this.app_name = app_name;
		}

		public void setPackage_name(String package_name) {
			this.package_name = package_name;
		}
	}
}
