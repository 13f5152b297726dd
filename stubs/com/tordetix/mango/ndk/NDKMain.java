// Stand-in for the J2ME engine's native entry; the engine itself is not rebuilt.
package com.tordetix.mango.ndk;

public class NDKMain {
	/** The phone model last handed to the engine. */
	public static String phoneModel;

	public static void phonemodel(String model) {
		phoneModel = model;
	}
}
