// Stand-in for the pay and sign-in SDK's entry point; the billing and sign-in service is not
// rebuilt. Nobody is signed in until a test's own call to signIn, and billing answers unpaid
// until a test's own code sets paid.
package com.pelvodex.paymentmain.ui;

import android.app.Activity;
import android.content.Context;

import com.pelvodex.paymentmain.business.ILoginCallback;
import com.pelvodex.paymentmain.business.ILogoutCallback;
import com.pelvodex.paymentmain.business.ITradeCallback;
import com.pelvodex.paymentmain.business.IVerificationCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCenterInstance {

    private static PaymentCenterInstance instance;

    public final Context context;
    public String appKey;
    public String appName;
    public ILoginCallback loginCallback;
    public ILogoutCallback logoutCallback;
    public ITradeCallback tradeCallback;
    public IVerificationCallback verificationCallback;
    public boolean changeAccountAutoToLogin;
    public boolean testMode;
    public String userArea;
    public String userName;
    public int userLevel;
    /** Only a test's own code sets this; until then every payment fails. */
    public boolean paid;
    String uid;
    String uname;
    String token;
    private PaymentUsercenterContro usercenter;

    private PaymentCenterInstance(Context context) {
        this.context = context;
    }

    public static synchronized PaymentCenterInstance getInstance(Context context) {
        if (instance == null) {
            instance = new PaymentCenterInstance(context);
        }
        return instance;
    }

    public void initial(String appKey, String appName) {
        this.appKey = appKey;
        this.appName = appName;
    }

    public void setVerificationCallback(IVerificationCallback callback) {
        verificationCallback = callback;
    }

    public void setLoginCallBack(ILoginCallback callback) {
        loginCallback = callback;
    }

    public void setLogoutCallback(ILogoutCallback callback) {
        logoutCallback = callback;
    }

    public void setTradeCallback(ITradeCallback callback) {
        tradeCallback = callback;
    }

    public void setChangeAccountAutoToLogin(boolean auto) {
        changeAccountAutoToLogin = auto;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void checkFloatPermission() {
    }

    public void findUserInfo() {
    }

    public synchronized PaymentUsercenterContro getUsercenterApi(Activity activity) {
        if (usercenter == null) {
            usercenter = new PaymentUsercenterContro(this);
        }
        return usercenter;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    /** A test's own call: signs an account in. */
    public void signIn(String uid, String uname, String token) {
        this.uid = uid;
        this.uname = uname;
        this.token = token;
    }

    public void signOut() {
        signIn(null, null, null);
    }

    public void go2Login(Activity activity) {
        if (uid == null) {
            loginCallback.onLoginFail("{\"login_state\":\"failed\"}", "failed");
            return;
        }
        try {
            loginCallback.onLoginSuccess(new JSONObject().put("login_state", "success")
                    .put("uname", uname).put("uid", uid).put("token", token)
                    .put("session", token).put("isAuthenticated", false).put("birthday", "")
                    .put("real_name", "").put("id_card", "").put("is_tourist", false)
                    .put("pi", "").put("auth_state", "").toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
