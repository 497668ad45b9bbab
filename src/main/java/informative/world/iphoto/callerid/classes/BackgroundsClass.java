/*
 * Plain holder pairing a background number with its thumbnail bitmap.
 */
package informative.world.iphoto.callerid.classes;

import android.graphics.Bitmap;

public class BackgroundsClass {
	public int bg_no;
	public Bitmap bg_thumb;
}
