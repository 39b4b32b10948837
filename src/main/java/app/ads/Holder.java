/*
 * A static int field starting at zero and an empty static method.
 */
package app.ads;

public class Holder {
	public static int value =0;
	public static void placeholder() {
	}
}
