// Stand-in for the J2ME engine's global state; the engine itself is not rebuilt.
package com.tordetix.mango;

import android.content.Context;
import android.widget.FrameLayout;

public class GlobalVar {
	public static final String POSTFIX_ETF = ".etf";
	/** The packaged list of essential resources, in assets/. */
	public static final String ESSENTIAL_FILE_LIST = "essential.list";
	public static FrameLayout GlobalLayout;
	public static Context GlobalContext;
	public static String uiMode;
	/** Set by the engine while a form's own back action is pending. */
	public static boolean formBackAction;

	public static String getUIModel() {
		return uiMode;
	}
}
