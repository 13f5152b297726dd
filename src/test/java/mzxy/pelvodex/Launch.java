package mzxy.pelvodex;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import com.pelvodex.paymentmain.ui.PaymentCenterInstance;
import com.tordetix.android.Activity.XuanYuanActivity;
import com.tordetix.mango.GlobalVar;
import com.tordetix.mango.ndk.NDKMain;
import com.tordetix.mango.ndk.ShadowXuanYuanActivity;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: XuanYuanActivity created, started and resumed as Android does it; prints what its
 * window holds and what reached the engine and the SDK. Not a test: run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() {
        // As on a device, where the dangerous permissions are not granted at install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                BuildConfig.APPLICATION_ID).requestedPermissions = new String[] {Manifest.permission.INTERNET};
        XuanYuanActivity activity = Robolectric.buildActivity(XuanYuanActivity.class).setup().get();
        View layout = activity.getWindow().findViewById(100);
        PaymentCenterInstance sdk = PaymentCenterInstance.getInstance(activity);
        System.out.println("activity resumed: " + activity.isResumed()
                + "\nwindow: view " + layout.getId() + " = GlobalVar.GlobalLayout: " + (layout == GlobalVar.GlobalLayout)
                + " (" + layout.getClass().getSimpleName() + ", " + ((ViewGroup) layout).getChildCount() + " children)"
                + "\nUI mode: " + GlobalVar.uiMode + ", GL version " + Canvas.GL_VERSION
                + "\nphone model handed to the engine: " + NDKMain.phoneModel
                + "\npermissions requested: " + Arrays.toString(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                + "\nSDK: " + sdk.appName + ", login/logout/trade/verification callbacks set: "
                + (sdk.loginCallback != null) + "/" + (sdk.logoutCallback != null) + "/"
                + (sdk.tradeCallback != null) + "/" + (sdk.verificationCallback != null)
                + "\nfloat window shown: " + sdk.getUsercenterApi(activity).floatShown
                + "\nnative calls: " + ShadowXuanYuanActivity.calls);
    }
}
