/*
 * Holds a process-wide speaker flag that starts out true when the class loads.
 */
package informative.world.iphoto.callerid;

public class Util {
	public static boolean speakerOff;
	static {
		speakerOff = true;
	}
}
