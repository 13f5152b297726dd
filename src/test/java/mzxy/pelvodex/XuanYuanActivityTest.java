/*
 * Tests XuanYuanActivity under Robolectric, both through the Android lifecycle and through the
 * static methods the native core calls. ShadowXuanYuanActivity records each native call as a
 * string in a static list, and the tests compare that list with the calls they expect. The
 * PaymentCenterInstance singleton and the GlobalVar fields outlive each test, so reset() clears
 * them first. Tests that start background SDK threads wait for those threads to end before they
 * return. Files written into the app's files directory set up the resource checks, and local HTTP
 * servers answer httpGet.
 */
package mzxy.pelvodex;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.pelvodex.paymentmain.ui.PaymentUsercenterContro;
import com.sun.net.httpserver.HttpServer;
import com.tordetix.android.Activity.XuanYuanActivity;
import com.tordetix.android.Activity.XuanYuanApplication;
import com.tordetix.mango.GlobalVar;
import com.tordetix.mango.ResManager;
import com.tordetix.mango.ndk.NDKMain;
import com.tordetix.mango.ndk.ShadowXuanYuanActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** XuanYuanActivity as Android starts it and as the native core calls it. */
@RunWith(RobolectricTestRunner.class)
public class XuanYuanActivityTest {

    private final File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
    /**
     * Its state persists across tests, which is why reset() restores it before each one.
     */
    private final PaymentCenterInstance sdk = PaymentCenterInstance.getInstance(RuntimeEnvironment.getApplication());

    /**
     * Recorded native calls, sign-in, payment and the form back flag are static or singleton
     * state, so each test has to start with all of them cleared.
     */
    @Before
    public void reset() {
        ShadowXuanYuanActivity.calls.clear();
        sdk.signOut();
        sdk.paid = false;
        GlobalVar.formBackAction = false;
    }

    /**
     * Kept so a test can drive later lifecycle steps, such as pause.
     */
    private ActivityController<XuanYuanActivity> controller;

    private XuanYuanActivity start() {
        // As on a device, where the dangerous permissions are not granted at install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                BuildConfig.APPLICATION_ID).requestedPermissions = new String[] {Manifest.permission.INTERNET};
        // setup runs create, start, post-create and resume and makes the activity visible, as
        // Android does on launch.
        controller = Robolectric.buildActivity(XuanYuanActivity.class).setup();
        return controller.get();
    }

    private PaymentUsercenterContro userCenter() {
        return sdk.getUsercenterApi(null);
    }

    /**
     * Tries up to 500 times at 10 ms intervals, about 5 seconds in all, and idles the main looper
     * each time so work posted by background threads runs. The final assert fails the test on
     * timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A thread of loginOther or chargeOther that has not ended. */
    private static boolean sdkThreadRunning() {
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .anyMatch(frame -> frame.getClassName().startsWith(XuanYuanActivity.class.getName() + "$"));
    }

    /**
     * After the click it clears the dialog record and asks for the alert again, so it returns the
     * new alert, or null when none was shown.
     */
    private static AlertDialog click(AlertDialog dialog, int button, String label) {
        assertEquals(label, dialog.getButton(button).getText().toString());
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.reset();
        XuanYuanActivity.showFlowAlert();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static KeyEvent key(int action, int keyCode, int scanCode) {
        // The last constructor argument is the scan code, which the expected addEvent calls show
        // being passed on to the engine.
        return new KeyEvent(0, 0, action, keyCode, 0, 0, 0, scanCode);
    }

    private File file(String name, byte[] bytes) throws IOException {
        return Files.write(new File(filesDir, name).toPath(), bytes).toFile();
    }

    @Test
    public void startSetsUpEngineAndSdk() {
        XuanYuanActivity activity = start();

        assertEquals("Android4", GlobalVar.uiMode);
        assertEquals(1, Canvas.GL_VERSION);
        assertSame(GlobalVar.GlobalLayout, activity.getWindow().findViewById(100));
        assertEquals(Build.MODEL, NDKMain.phoneModel);
        assertTrue(sdk.loginCallback != null && sdk.logoutCallback != null
                && sdk.tradeCallback != null && sdk.verificationCallback != null);
        // The package's permission list holds only INTERNET, so the fine-location entry is
        // expected to come from a runtime request made by the activity.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(userCenter().floatShown);
        // The float window is expected to be shown after resume and hidden after pause.
        controller.pause();
        assertFalse(userCenter().floatShown);
    }

    @Test
    public void newerApkDeletesListedFilesAndCopiesTheList() throws Exception {
        InputStream packaged = RuntimeEnvironment.getApplication().getAssets().open(GlobalVar.ESSENTIAL_FILE_LIST);
        File list = file(GlobalVar.ESSENTIAL_FILE_LIST, ResManager.getBytesFromInput(packaged));
        // A modified time of 0 makes the stored list older than the installed APK, which is the
        // case this test exercises.
        list.setLastModified(0);
        File etf = file("main_Android4.etf.gz", new byte[1]);
        File plain = file("config.dat", new byte[1]);
        File other = file("main.etf", new byte[1]);

        start();

        // The two files are expected to be deleted and main.etf to stay; the list is expected to
        // be copied again, which gives it a fresh modified time.
        assertFalse(etf.exists());
        assertFalse(plain.exists());
        assertTrue(other.exists());
        assertTrue(list.lastModified() > 0);
    }

    @Test
    public void resourceListIsCopiedWhenMissingAndKeptWhenCurrent() throws Exception {
        start();
        File list = new File(filesDir, GlobalVar.ESSENTIAL_FILE_LIST);
        // The copy is expected to be 42 bytes, the same length findResource returns for the
        // packaged list below.
        assertEquals(42, list.length());

        File etf = file("main_Android4.etf.gz", new byte[1]);
        // A modified time a minute ahead counts as current, so the second start is expected to
        // leave the file alone.
        list.setLastModified(System.currentTimeMillis() + 60000);
        start();
        assertTrue(etf.exists());
    }

    @Test
    public void findResourcePrefersNonEmptyLocalFile() throws Exception {
        // The activity keeps its XuanYuanApplication in a private field, which is read here by
        // reflection.
        XuanYuanApplication application = ReflectionHelpers.getField(start(), "application");
        file(GlobalVar.ESSENTIAL_FILE_LIST, "local".getBytes());
        assertEquals("local", new String(application.findResource(GlobalVar.ESSENTIAL_FILE_LIST)));

        // An empty local file is expected to be skipped in favour of the 42-byte packaged copy; a
        // name found in neither place gives null.
        file(GlobalVar.ESSENTIAL_FILE_LIST, new byte[0]);
        assertEquals(42, application.findResource(GlobalVar.ESSENTIAL_FILE_LIST).length);
        assertNull(application.findResource("absent"));
    }

    @Test
    public void secondBackPressAfterThreeSecondsFinishes() {
        XuanYuanActivity activity = start();
        KeyEvent back = key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);

        // Timeline: the press at 0 ms is consumed without finishing, a press at 3000 ms still does
        // not finish, and a press at 3001 ms does.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backReleaseGoesToPendingFormActionThenFormThenEngine() {
        XuanYuanActivity activity = start();
        KeyEvent release = key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 158);

        // A pending form back action comes first: the release is consumed, the flag is cleared and
        // the activity finishes.
        GlobalVar.formBackAction = true;
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, release));
        assertFalse(GlobalVar.formBackAction);
        assertTrue(activity.isFinishing());

        final Command[] fired = new Command[1];
        Form form = new Form("form");
        Command back = new Command("返回", Command.BACK, 0);
        form.addCommand(new Command("确定", Command.STOP, 0));
        form.addCommand(back);
        form.setCommandListener((c, d) -> fired[0] = c);
        XuanYuanApplication application = ReflectionHelpers.getField(activity, "application");
        Display.getDisplay(application.getMIDlet()).setCurrent(form);
        // With a Form current, the release fires the form's BACK command rather than its STOP one
        // and reaches no native code.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, release);
        assertSame(back, fired[0]);
        assertEquals(Collections.emptyList(), ShadowXuanYuanActivity.calls);

        Display.getDisplay(application.getMIDlet()).setCurrent(null);
        // With no current displayable, the release goes to the engine as event 11 and carries the
        // scan code 158.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, release);
        assertEquals(Arrays.asList("addEvent(11, 158, false)"), ShadowXuanYuanActivity.calls);
    }

    @Test
    public void keysAndPadButtonsBecomeEngineEvents() {
        XuanYuanActivity activity = start();
        // Pairs of a key code and the engine event it is expected to raise; several keys,
        // including pad buttons, share one event.
        int[][] keyToEvent = {
                {KeyEvent.KEYCODE_S, 997}, {KeyEvent.KEYCODE_BUTTON_A, 997}, {KeyEvent.KEYCODE_BUTTON_SELECT, 997},
                {KeyEvent.KEYCODE_ENTER, 998}, {KeyEvent.KEYCODE_SYSRQ, 998}, {KeyEvent.KEYCODE_BUTTON_START, 998},
                {KeyEvent.KEYCODE_MENU, 996}, {KeyEvent.KEYCODE_X, 994}, {KeyEvent.KEYCODE_BUTTON_X, 994},
                {KeyEvent.KEYCODE_Y, 995}, {KeyEvent.KEYCODE_BUTTON_Y, 995}};
        for (int[] pair : keyToEvent) {
            ShadowXuanYuanActivity.calls.clear();
            assertTrue(activity.onKeyUp(pair[0], key(KeyEvent.ACTION_UP, pair[0], 7)));
            assertEquals(Arrays.asList("addEvent(" + pair[1] + ", 7, false)"), ShadowXuanYuanActivity.calls);
        }

        ShadowXuanYuanActivity.calls.clear();
        // An unmapped key is not consumed; pad button B is expected to produce a key press
        // followed by an event.
        assertFalse(activity.onKeyUp(KeyEvent.KEYCODE_A, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, 7)));
        activity.onKeyUp(KeyEvent.KEYCODE_BUTTON_B, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B, 7));
        assertEquals(Arrays.asList("sendKeyPressed(4)", "addEvent(11, 305, false)"), ShadowXuanYuanActivity.calls);
    }

    @Test
    public void flowAlertConfirmSendsEventAndATickedBoxSkipsItLater() {
        start();
        XuanYuanActivity.showFlowAlert();
        // click returns the alert as shown again after the confirm.
        AlertDialog dialog = click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE, "确定");
        LinearLayout layout = (LinearLayout) shadowOf(dialog).getView();
        // The message text is expected at 22sp, converted with the screen's display metrics.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, layout.getResources().getDisplayMetrics()),
                ((TextView) layout.getChildAt(0)).getTextSize(), 0);
        CheckBox box = (CheckBox) layout.getChildAt(1);
        assertEquals("不再显示提醒 ", box.getText().toString());
        box.setChecked(true);
        // After a confirm with the box ticked, the next showFlowAlert is expected to show no
        // dialog.
        assertNull(click(dialog, AlertDialog.BUTTON_POSITIVE, "确定"));
        // Three events: one for each confirm, plus one from the showFlowAlert call that the ticked
        // box skipped.
        assertEquals(Collections.nCopies(3, "addEvent(1006, 0, false)"), ShadowXuanYuanActivity.calls);
    }

    @Test
    public void flowAlertExitFinishes() {
        XuanYuanActivity activity = start();
        XuanYuanActivity.showFlowAlert();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE, "退出");
        assertTrue(activity.isFinishing());
        assertEquals(Collections.emptyList(), ShadowXuanYuanActivity.calls);
    }

    @Test
    public void loginHandsTheSignedInAccountToTheEngine() throws Exception {
        XuanYuanActivity activity = start();
        sdk.signIn("u1", "player", "t1");
        // The synchronous login is expected to hand the account id and token to the engine with
        // result 0 and to put the display name into the activity's intent.
        activity.gameAntLogin(false);
        assertEquals(Arrays.asList("loginResult(0, u1, t1)"), ShadowXuanYuanActivity.calls);
        assertEquals("player", activity.getIntent().getStringExtra("name"));

        sdk.signOut();
        XuanYuanActivity.loginOther(false);
        // loginOther answers on a background thread; with nobody signed in, the result is -1 with
        // an empty id and token.
        waitFor(() -> ShadowXuanYuanActivity.calls.size() == 2);
        assertEquals("loginResult(-1, , )", ShadowXuanYuanActivity.calls.get(1));
        waitFor(() -> !sdkThreadRunning());
    }

    @Test
    public void chargePaysTheOrderAndChecksUserStateWhenPaid() throws Exception {
        XuanYuanActivity activity = start();
        ShadowLog.clear();
        // The fields are split on '/': order id A1, then 6 and gold, area south, level 12, name
        // hero and x. The user fields are expected to come from the fourth, fifth and sixth.
        activity.gameAntCharge("A1/6/gold/south/12/hero/x");
        assertEquals("south", sdk.userArea);
        assertEquals("hero", sdk.userName);
        assertEquals(12, sdk.userLevel);
        // An unpaid order is expected to be logged, with no user state check after it.
        assertEquals("unpaid order A1", ShadowLog.getLogsForTag("pelvodex1").get(0).msg);
        assertEquals(0, userCenter().userStateChecks);

        sdk.paid = true;
        // The same fields separated by commas; once paid, one user state check is expected from
        // the background thread.
        XuanYuanActivity.chargeOther("A2,6,gold,north,3,hero,x", 6);
        waitFor(() -> userCenter().userStateChecks == 1);
        assertEquals("north", sdk.userArea);
        waitFor(() -> !sdkThreadRunning());
    }

    @Test
    public void logoutSendsEvent1008() {
        XuanYuanActivity activity = start();
        sdk.signIn("u1", "player", "t1");
        activity.exitAnt();
        // Logout is expected to send event 1008 and nothing else.
        assertEquals(Arrays.asList("addEvent(1008, 0, false)"), ShadowXuanYuanActivity.calls);
    }

    @Test
    public void paymentResultIsShownInADialog() {
        XuanYuanActivity activity = start();
        Intent pay = new Intent("pay");
        // Columns: request code, result code, extra key, extra value and expected message. Request
        // 0 reads respCode: 00 and 02 have fixed messages, and other codes show respMsg. Request 7
        // reads pay_result.
        String[][] cases = {
                {"0", "1", "respCode", "00", "支付成功！"}, {"0", "1", "respCode", "02", "用户取消了支付"},
                {"0", "1", "respCode", "03", "bank said no"}, {"7", "-1", "pay_result", "SUCCESS", "支付成功！"},
                {"7", "-1", "pay_result", "fail", "支付失败！"}, {"7", "-1", "pay_result", "cancel", "用户取消了支付"}};
        for (String[] c : cases) {
            activity.startActivityForResult(pay, Integer.parseInt(c[0]));
            shadowOf(activity).receiveResult(pay, Integer.parseInt(c[1]),
                    new Intent().putExtra(c[2], c[3]).putExtra("respMsg", "bank said no"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("支付结果通知", shadowOf(dialog).getTitle().toString());
            assertEquals(c[4], shadowOf(dialog).getMessage().toString());
        }

        ShadowAlertDialog.reset();
        activity.startActivityForResult(pay, 7);
        // Request 7 with only a respCode extra is expected to show no dialog.
        shadowOf(activity).receiveResult(pay, -1, new Intent().putExtra("respCode", "00"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void httpGetGivesBodyLinesAndThrowsOnErrorStatus() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same two-line body, and only /list gets status 200.
        server.createContext("/", exchange -> {
            byte[] body = "first\nsecond\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/list") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertArrayEquals(new String[] {"first", "second"}, XuanYuanActivity.httpGet(base + "/list"));
            XuanYuanActivity.httpGet(base + "/missing");
            fail();
        } catch (IOException expected) {
            // The 404 is expected to throw an IOException whose message names the path.
            assertTrue(expected.getMessage().contains("/missing"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void systemDpiIsTheScreenDensity() {
        start();
        // xhdpi is 320 dpi, so the value is expected to be the screen density in dpi.
        assertEquals(320, XuanYuanActivity.getSystemDPI());
    }

    @Test
    public void exitEndsTheActivityAndTheRestIsAsWritten() {
        XuanYuanActivity activity = start();
        // These calls are expected to reach no native code, and exit finishes the activity.
        assertEquals(1, XuanYuanActivity.yinlianSupport());
        XuanYuanActivity.setUserInfo("hero", 3);
        XuanYuanActivity.exit();
        assertTrue(activity.isFinishing());
        assertEquals(Collections.emptyList(), ShadowXuanYuanActivity.calls);
    }
}
