/*
 * Plain holder for one app's name, package name and icon URL.
 */
package informative.world.iphoto.callerid.classes;

public class HomeHeaderAppClass {
	public String app_name;
	public String app_pakage_name;
	public String app_icon_url;
}
