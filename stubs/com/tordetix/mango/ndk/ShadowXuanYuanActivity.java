// Stand-in for the game's native core: gives XuanYuanActivity's native methods under Robolectric
// and records each call, in order, in calls. The native core itself is not rebuilt.
package com.tordetix.mango.ndk;

import com.tordetix.android.Activity.XuanYuanActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(XuanYuanActivity.class)
public class ShadowXuanYuanActivity extends ShadowActivity {
	/** Each call as "name(arguments)", from any thread. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	@Implementation
	protected static void loginResult(int code, String uid, String token) {
		calls.add("loginResult(" + code + ", " + uid + ", " + token + ")");
	}

	@Implementation
	protected void addEvent(int event, int scanCode, boolean param3) {
		calls.add("addEvent(" + event + ", " + scanCode + ", " + param3 + ")");
	}

	@Implementation
	protected void sendKeyPressed(int key) {
		calls.add("sendKeyPressed(" + key + ")");
	}

	@Implementation
	protected void setPhoneMode(int mode) {
		calls.add("setPhoneMode(" + mode + ")");
	}
}
