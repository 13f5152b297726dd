/*
 * Hosts the game's native engine in an Android activity and connects it to a payment and account
 * SDK. The constructor stores the instance in DEFAULT_ACTIVITY and creates the engine application.
 * onCreate then sets the UI mode, refreshes unpacked resources and initialises the SDK,
 * registering its login, logout, trade and verification callbacks before any login starts. The
 * static methods reach the activity through DEFAULT_ACTIVITY, GlobalVar.GlobalContext or the
 * static SDK fields. Results go back to the engine through the native loginResult and addEvent
 * methods, and key releases become engine event codes. The SDK's floating view is shown on resume
 * and closed on pause.
 */
package com.tordetix.android.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.paymentmain.business.ILoginCallback;
import com.pelvodex.paymentmain.business.ILogoutCallback;
import com.pelvodex.paymentmain.business.ITradeCallback;
import com.pelvodex.paymentmain.business.IVerificationCallback;
import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.ui.PaymentUsercenterContro;
import com.tordetix.android.Platform;
import com.tordetix.android.StandardActivity;
import com.tordetix.mango.GlobalVar;
import com.tordetix.mango.ndk.NDKApplication;
import com.tordetix.mango.ndk.NDKMain;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.json.JSONException;
import org.json.JSONObject;

public class XuanYuanActivity extends StandardActivity {
	/**
	 * Set by the constructor to the most recently created instance; static methods and SDK
	 * callbacks pass it to the SDK as the activity.
	 */
	public static XuanYuanActivity DEFAULT_ACTIVITY;
	/**
	 * Given to GlobalVar.GlobalLayout in onCreate; onKeyUp finishes the activity on back when a
	 * view with this id is in the window.
	 */
	private static final int DEFAULT_VIEW_ID = 100;
	/**
	 * Event codes passed to addEvent; onKeyUp maps key releases onto them.
	 */
	public static final int EVENT_BACK_KEY_PRESSED = 10;
	public static final int EVENT_BACK_KEY_RELEASED = 11;
	public static final int EVENT_BUTTON_SELECT = 997;
	public static final int EVENT_BUTTON_START = 998;
	public static final int EVENT_BUTTON_X = 994;
	public static final int EVENT_BUTTON_Y = 995;
	public static final int EVENT_MENU = 996;
	/**
	 * Sent once the data-usage notice is confirmed, or at once when the user opted out of it
	 * earlier.
	 */
	private static final int FLOW_ALERT_CONFIRM = 1006;
	/**
	 * Key value passed to sendKeyPressed when the A key is released.
	 */
	public static final byte FIRE_PRESSED = 4;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_VALID = 0;
	/**
	 * Static so the static login and charge entry points can reach the SDK; both are set in
	 * initAntSDK, which must run before any of them.
	 */
	private static PaymentCenterInstance mInstance;
	private static PaymentUsercenterContro mUserCenter;
	// Posted to a thread's own Looper, it quits that Looper once the messages queued before it
	// have run.
	private static final Runnable QUIT_LOOPER = new Runnable() {
		public void run() {
			Looper.myLooper().quit();
		}
	};
	/**
	 * Hold the uid and token of the last successful login, which are what loginResult reports.
	 */
	String strAntUsername = "";
	String strAntToken = "";
	protected ILoginCallback loginCallback = new ILoginCallback() {

//登录成功的返回值
		public void onLoginSuccess(String loginSuccess) {
			// Only a non-empty reply whose login_state is "success" reaches the engine. getString
			// throws for a missing key, so a reply lacking uname, uid, token, session,
			// isAuthenticated or birthday ends in the catch and nothing is reported. Example: a
			// success reply with uid "42" and token "t" gives loginResult(0, "42", "t").
			if (!TextUtils.isEmpty(loginSuccess)) {
				JSONObject jsonObj;
				try {

					jsonObj = new JSONObject(loginSuccess);
					
					String login_state = jsonObj.getString("login_state");
					if (login_state!=null&&login_state.equals("success")) {

						String uname = jsonObj.getString("uname");
						String uid = jsonObj.getString("uid");
						String token = jsonObj.getString("token");
						String session = jsonObj.getString("session");
						boolean isAuthenticated = jsonObj
								.getBoolean("isAuthenticated");
						String birthday = jsonObj.getString("birthday");
						String real_name = jsonObj.optString("real_name");
						String id_card = jsonObj.optString("id_card");
						boolean is_tourist = jsonObj.optBoolean("is_tourist");
						String phone = jsonObj.optString("pi");
						String auth_state = jsonObj.optString("auth_state");
						mUserCenter.getForumInfo();

						// The name is kept on the activity's intent so exitAnt can pass it to the
						// SDK logout.
						XuanYuanActivity.this.getIntent().putExtra("name",
								uname);
						strAntUsername = uid;
						strAntToken = token;
						XuanYuanActivity.loginResult(0, strAntUsername,
								strAntToken);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}

// 登录失败的返回
		public void onLoginFail(String status, String loginFail) {
			// Whatever the status holds, even text that is not JSON, the engine is told the login
			// failed, with code -1 and empty uid and token.
			try {
				JSONObject jsonObj = new JSONObject(status);

				String login_state = jsonObj.getString("login_state");
				if (!TextUtils.isEmpty(login_state)) {
					if (login_state.equals("failed")) {

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			XuanYuanActivity.loginResult(-1, "", "");

		}

	};
	protected ILogoutCallback logoutCallback = new ILogoutCallback() {
// 注销成功的返回

		public void onLogoutSuccess(String logoutSuccess) {

			JSONObject jsonObj;
			try {
				jsonObj = new JSONObject(logoutSuccess);
				String code = jsonObj.getString("loginOutCode");
				
				if (code.equals("success")) {

					String uid = jsonObj.getString("uid");
					String uname = jsonObj.getString("uname");

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The engine gets event 1008 after every logout reply, including a failure code or a
			// reply that is not JSON.
			XuanYuanActivity.this.addEvent(1008, 0, false);

		}

// 注销失败的返回

		public void onLogoutFail(String logoutFail) {
			if (logoutFail.equals("failed")) {

			}

		}
	};
	protected ITradeCallback tradeCallback = new ITradeCallback() {

//交易成功的返回
		public void onTradeSuccess(String message, int code, Intent intent) {

			Bundle b = intent.getExtras();

			String orderid = b.getString("orderId");
			String productName = b.getString("productName");
			String productPrice = b.getString("productPrice");
			String productDesc = b.getString("productDesc");

			// Only code 1 triggers a recheck of the user's state.
			if (code == 1) {
				mUserCenter.checkUserState(DEFAULT_ACTIVITY);

			}

		}

//交易失败的返回
		public void onTradeFail(String message, int code, Intent intent) {

			// Failures are only logged; the engine is not told.
			Log.e("pelvodex1", message);

		}
	};
	protected IVerificationCallback verificationCallback = new IVerificationCallback() {
// 用户实名验证回调函数
		public void onVerification(String status, String reason, String name,
				String idNumber) {
			// The verification result is not acted on.
			status.hashCode();

		}

	};

	public XuanYuanActivity() {
		// Runs before onCreate, so DEFAULT_ACTIVITY and application exist when onCreate and the
		// SDK setup need them.
		DEFAULT_ACTIVITY = this;
		application = new XuanYuanApplication(this);

	}

	@Override
	public void onCreate(Bundle bundle) {
		// true selects the "Android4" mode with GL version 1, set before the superclass onCreate
		// runs.
		applyAndroid4(true);
		super.onCreate(bundle);
		GlobalVar.GlobalLayout.setId(DEFAULT_VIEW_ID);
		// Resources are refreshed before the engine gets the phone model and before the SDK
		// starts.
		checkResource();
		NDKMain.phonemodel(NDKApplication.getModel());
		initAntSDK();
	}

	public void initAntSDK() {
		// The callbacks are registered before findUserInfo and before go2Login can run, so SDK
		// replies reach the handlers above. mUserCenter is taken last; onResume and onPause depend
		// on it.
		mInstance = PaymentCenterInstance.getInstance(this);

		mInstance
				.initial("YOUR_PELVODEX_APP_KEY",
						"明珠轩辕");
		mInstance.setVerificationCallback(verificationCallback);
		mInstance.setLoginCallBack(loginCallback);
		mInstance.setLogoutCallback(logoutCallback);
		mInstance.setTradeCallback(tradeCallback);
		mInstance.setChangeAccountAutoToLogin(false);
		mInstance.setTestMode(false);
		mInstance.checkFloatPermission();
		mInstance.findUserInfo();
		mUserCenter = mInstance.getUsercenterApi(this);
		requestPermissionsOnAndroidM_OrHigh();

	}

	private void requestPermissionsOnAndroidM_OrHigh() {
		final String[] permissions = {

		android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
				android.Manifest.permission.READ_PHONE_STATE,
				android.Manifest.permission.ACCESS_NETWORK_STATE,
				android.Manifest.permission.ACCESS_COARSE_LOCATION,
				android.Manifest.permission.ACCESS_FINE_LOCATION, };
		// Before Android 6.0 permissions are granted at install time, so a request is made only on
		// newer systems and only while at least one of them is still denied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isHasPermissions(permissions)) {
			requestPermissions(permissions, 1);
		}

	}

	public boolean isHasPermissions(String[] permissions) {
		PackageManager packageManager = this.getPackageManager();
		String packageName = this.getPackageName();
		for (String permission : permissions) {
			int result = packageManager.checkPermission(permission, packageName);
			// The method returns true only when every permission is granted, and also for an
			// empty array.
			if (result == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	public void gameAntLogin(boolean islogout) {
		// The islogout flag does not change the call.
		mInstance.go2Login(this);
	}

	public void gameAntCharge(String info) {
		final String order;
		final String chargeMoney;
		final String productName;
		String userArea;
		String userLevel;
		String userName;
		String extra;
		// If the user is not logged in, checkLogin runs; parsing and payment below still follow.
		mUserCenter.checkLogin();// 检查登陆状态

		// info is split on "/" into order id, amount, product name, area, level, user name and
		// extra, in that order. Fewer than seven parts throws ArrayIndexOutOfBoundsException, and
		// a non-numeric level throws NumberFormatException, both before any payment. Example:
		// "A1/6/Gems/S1/30/Bob/x" pays 6 for Gems on order A1 at level 30.
		String[] str = info.split("/");
		order = str[0];
		chargeMoney = str[1];
		productName = str[2];
		userArea = str[3];
		userLevel = str[4];
		userName = str[5];
		extra = str[6];
		mInstance.setUserArea(userArea);
		mInstance.setUserName(userName);
		mInstance.setUserLevel(Integer.valueOf(userLevel));

		// The payment screen opens on the UI thread; the user fields above are set on the calling
		// thread first.
		runOnUiThread(new Runnable() {

			public void run() {
				mUserCenter.pay(XuanYuanActivity.DEFAULT_ACTIVITY,productName, chargeMoney, order);
			}
		});

	}

	public void exitAnt() {
		// Uses the name saved by onLoginSuccess; before any login the extra is null.
		mUserCenter.loginout(this, getIntent().getStringExtra("name"));

	}

	public static void setUserInfo(String args, int level) {

	}

	private void applyAndroid4(boolean applyGL) {
		// false would select "Android3" with GL version 2 instead.
		GlobalVar.uiMode = applyGL ? "Android4"
				: "Android3";
		Canvas.GL_VERSION = applyGL ? 1
				: 2;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The floating view is shown on every resume and closed again in onPause.
		mUserCenter.showFloat();

	}



	public void showFlowAlertImp() {
		// A stored "flowAlert" record means the user ticked the opt-out box once; then the notice
		// is skipped and the confirm event is sent directly.
		byte[] flg = RmsUtil.loadRMSFile("flowAlert");
		if (flg == null) {
			LinearLayout layout = new LinearLayout(this);

			layout.setOrientation(LinearLayout.VERTICAL);
			ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			layout.setLayoutParams(linearParams);
			TextView tv = new TextView(this);
			tv.setTextAppearance(this, android.R.style.TextAppearance_Large);
			tv.setText("欢迎使用明珠轩辕，在使用过程中会产生GPRS流量，具体资费标准请咨询当地运营商。");
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			layout.addView(tv, params);
			final CheckBox checkBox = new CheckBox(this);
			checkBox.setChecked(false);
			checkBox.setText("不再显示提醒 ");
			ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			checkBox.setLayoutParams(params2);

			layout.addView(checkBox, params2);
			// Shown through the MIDP-style Display, with the Android layout of warning text and
			// checkbox as the dialog body.
			final Alert flowAlert = new Alert("明珠轩辕", null, null,
					AlertType.INFO);
			flowAlert.addCommand(new Command("确定", Command.STOP, 0));
			flowAlert.addCommand(new Command("退出", Command.BACK, 0));
			flowAlert.getBuilder().setView(layout);
			flowAlert.setCommandListener(new CommandListener() {

				public void commandAction(Command c, Displayable arg1) {
					// Commands are told apart by label. Confirm stores the opt-out only if the box
					// is ticked, then lets the engine go on; exit closes the activity.
					if ("确定".equals(c.getLabel())) {
						if (checkBox.isChecked())
							RmsUtil.saveRMSFile("flowAlert", new byte[] { 1 });
						XuanYuanActivity.this.addEvent(FLOW_ALERT_CONFIRM, 0,
								false);
					} else if ("退出".equals(c.getLabel())) {
						XuanYuanActivity.this.finish();
					}
				}

			});
			Display.getDisplay(application.getMIDlet()).setCurrent(flowAlert);
		} else
			addEvent(FLOW_ALERT_CONFIRM, 0, false);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// finish() does not return early, so the back handling below still runs.
			if (getWindow().findViewById(DEFAULT_VIEW_ID) != null) {
				finish();
			}
			((XuanYuanApplication) application).lastTime = 0;
			// A pending form back action swallows this one release and clears the flag.
			if (GlobalVar.formBackAction) {
				GlobalVar.formBackAction = false;
				return true;
			}
			Displayable current = Display.getDisplay(application.getMIDlet()).getCurrent();
			// An open Form handles back itself; otherwise the engine gets the back event with the
			// key's scan code.
			if (current instanceof Form) {
				((Form) current).onBack();
				return true;
			}
			addEvent(EVENT_BACK_KEY_RELEASED, event.getScanCode(), false);
			return true;
		case KeyEvent.KEYCODE_S:
		case KeyEvent.KEYCODE_BUTTON_A:
		case KeyEvent.KEYCODE_BUTTON_SELECT:
			addEvent(EVENT_BUTTON_SELECT, event.getScanCode(), false);
			return true;
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_SYSRQ:
		case KeyEvent.KEYCODE_BUTTON_START:
			addEvent(EVENT_BUTTON_START, event.getScanCode(), false);
			return true;
		case KeyEvent.KEYCODE_MENU:
			addEvent(EVENT_MENU, event.getScanCode(), false);
			return true;
		case KeyEvent.KEYCODE_A:
			sendKeyPressed(FIRE_PRESSED);
			// Returns false, so this release is reported as not consumed.
			return false;
		case KeyEvent.KEYCODE_B:
		case KeyEvent.KEYCODE_BUTTON_B:
			// B acts as back, reported with a fixed scan code
			addEvent(EVENT_BACK_KEY_RELEASED, 305, false);
			return true;
		case KeyEvent.KEYCODE_X:
		case KeyEvent.KEYCODE_BUTTON_X:
			addEvent(EVENT_BUTTON_X, event.getScanCode(), false);
			return true;
		case KeyEvent.KEYCODE_Y:
		case KeyEvent.KEYCODE_BUTTON_Y:
			addEvent(EVENT_BUTTON_Y, event.getScanCode(), false);
			return true;
		default:
			// Other keys fall back to the superclass handling.
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * The cast throws ClassCastException if GlobalVar.GlobalContext is not this activity.
	 */
	public static void showFlowAlert() {
		((XuanYuanActivity) GlobalVar.GlobalContext).showFlowAlertImp();
	}



	public static void exit() {
		((XuanYuanActivity) GlobalVar.GlobalContext).onDestroy();
	}


	private static String getLocalName(String name) {
		// Names ending in GlobalVar.POSTFIX_ETF get that suffix replaced by "_", the UI model and
		// ".etf.gz"; if the suffix were ".etf" and the model "Android4", "map.etf" would become
		// "map_Android4.etf.gz". Other names stay as they are.
		return name.endsWith(GlobalVar.POSTFIX_ETF) ? name.substring(0, name
				.length()
				- GlobalVar.POSTFIX_ETF.length())
				+ "_" + GlobalVar.getUIModel() + ".etf.gz"
				: name;
	}

	/**
	 * On first run the file list is copied from the package. Later, if the APK is newer than the
	 * local list, each file named in the old list is deleted from the files directory and a fresh
	 * list is copied, so stale extracted resources are dropped. Any exception ends the method
	 * silently.
	 */
	private void checkResource() {
		try {
			ApplicationInfo applicationInfo = this.getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			String apkFilePath = applicationInfo.sourceDir;

			String localPath = this.getApplicationContext().getFilesDir()
					.getAbsolutePath();
			long packageTime = new File(apkFilePath).lastModified();
			File localListFile = new File(localPath,
					GlobalVar.ESSENTIAL_FILE_LIST);
			if (!localListFile.exists()) {
				application.copyPackageFileTo(GlobalVar.ESSENTIAL_FILE_LIST,
						localPath);
				return;
			}

			// An APK no newer than the list means the extracted files are current.
			if (packageTime <= localListFile.lastModified())
				return;

			DataInputStream listFileIS = new DataInputStream(
					new FileInputStream(localListFile));
			// List layout: an int count, then per entry a UTF name and two ints for offset and
			// length; the ints are read only to move past them.
			int count = listFileIS.readInt();
			for (int i = 0; i < count; ++i) {
				String key = DataInputStream.readUTF(listFileIS);
				int offset = listFileIS.readInt();
				int length = listFileIS.readInt();
				File file = new File(localPath, getLocalName(key));
				if (file.exists())
					file.delete();
			}
			listFileIS.close();

			application.copyPackageFileTo(GlobalVar.ESSENTIAL_FILE_LIST,
					localPath);
		} catch (Exception e) {
		}
	}



	/**
	 * Reads the default display of Platform.mainActivity, so that must be set; an xhdpi screen
	 * gives 320.
	 */
	public static int getSystemDPI() {
		DisplayMetrics metrics = new DisplayMetrics();


		Platform.mainActivity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		return metrics.densityDpi;
	}

	/**
	 * Implemented in native code; loginResult gets 0 with uid and token on success and -1 with
	 * empty strings on failure.
	 */
	public static native void loginResult(int code, String uid, String token);

	public native void addEvent(int event, int scanCode, boolean param3);

	public native void sendKeyPressed(int key);

	public native void setPhoneMode(int mode);

	public static int yinlianSupport() {
		return 1;
	}

	/**
	 * Reads the whole body in 256-byte chunks until end of stream, decodes it as UTF-8 and splits
	 * it on "\n". String.split drops trailing empty strings, so a final newline adds no empty
	 * element, and "\r\n" endings keep their "\r". HttpURLConnection throws IOException from
	 * getInputStream for error statuses, and that reaches the caller.
	 */
	public static String[] httpGet(String url) throws IOException {

		HttpURLConnection con = null;
		try {
			URL url_get = new URL(url);
			con = (HttpURLConnection) url_get.openConnection();
			con.getResponseCode();
			InputStream in = con.getInputStream();

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] temp = new byte[256];
			for (;;) {
				int len = in.read(temp);

				if (len < 0)
					break;
				if (len > 0)
					out.write(temp, 0, len);
			}
			in.close();
			String result = new String(out.toByteArray(), "UTF-8");


			return result.split("\n");
		} finally {
			// Disconnect is tried on every path; anything it throws is ignored.
			try {
				con.disconnect();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String str = "";
		String result = "";

		// A null intent, or a missing pay_result below, shows no dialog.
		if (data == null) {
			return;
		}
		// Request 0 with result 1 carries respCode: "00" is success, "02" cancel, and "01" or "03"
		// show respMsg. Any other result reads pay_result as success, fail or cancel. An unmatched
		// value leaves the message empty, yet the dialog still appears.
		if (requestCode == 0 && resultCode == 1) {

			String respCode = data.getExtras().getString("respCode");
			String errorCode = data.getExtras().getString("errorCode");
			String errorMsg = data.getExtras().getString("respMsg");
			if (respCode.equals("00")) {

				result = "支付成功！";
			} else if (respCode.equals("02")) {

				result = "用户取消了支付";
			} else if (respCode.equals("01") || respCode.equals("03")) {
				result = errorMsg;
			}
		} else {
			str = data.getExtras().getString("pay_result");
			if (str == null) {
				return;
			}
			if (str.equalsIgnoreCase("success")) {
				result = "支付成功！";
			} else if (str.equalsIgnoreCase("fail")) {
				result = "支付失败！";
			} else if (str.equalsIgnoreCase("cancel")) {
				result = "用户取消了支付";
			}
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(result);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * forcedLogin does not change the call.
	 */
	public static void loginOther(boolean forcedLogin) {
		new Thread() {
			public void run() {
				// This thread needs its own Looper for SDK calls that create handlers. It
				// quits once the messages they queued have run, and the thread ends.
				Looper.prepare();
				mInstance.go2Login(DEFAULT_ACTIVITY);
				new Handler().post(QUIT_LOOPER);
				Looper.loop();

			}
		}.start();

	}

	/**
	 * Works like gameAntCharge, but orderInfo is split on commas and the work runs on a new thread
	 * with its own Looper; money is not read, the amount comes from the second field.
	 */
	public static void chargeOther(final String orderInfo, int money) {
		new Thread() {
			public void run() {
				Looper.prepare();
				mUserCenter.checkLogin();// 检查登陆状态
				String[] str = orderInfo.split(",");
				final String order = str[0];
				final String chargeMoney = str[1];
				final String productName = str[2];
				String userArea = str[3];
				String userLevel = str[4];
				String userName = str[5];
				String extra = str[6];
				mInstance.setUserArea(userArea);
				mInstance.setUserName(userName);
				mInstance.setUserLevel(Integer.valueOf(userLevel));

				XuanYuanActivity.DEFAULT_ACTIVITY.runOnUiThread(new Runnable() {

					public void run() {
						mUserCenter.pay(XuanYuanActivity.DEFAULT_ACTIVITY,
								productName, chargeMoney, order);
					}
				});
				new Handler().post(QUIT_LOOPER);
				Looper.loop();

			}
		}.start();

	}

	protected void onPause() {

		super.onPause();
		// Pairs with showFloat in onResume.
		mUserCenter.closeFloat();

	}
}
