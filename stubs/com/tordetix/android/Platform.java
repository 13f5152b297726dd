// Stand-in for the J2ME engine's platform holder; the engine itself is not rebuilt.
package com.tordetix.android;

import android.app.Activity;

public class Platform {
	public static Activity mainActivity;
}
