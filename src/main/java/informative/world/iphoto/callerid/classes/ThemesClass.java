/*
 * Plain holder for a theme number with its background, answer button and end button bitmaps.
 */
package informative.world.iphoto.callerid.classes;

import android.graphics.Bitmap;

public class ThemesClass {
	public int theme_no;
	public Bitmap theme_bg;
	public Bitmap theme_receive_button;
	public Bitmap theme_end_button;
}
