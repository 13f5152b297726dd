// Stand-in for the pay and sign-in SDK's user centre; the billing and sign-in service is not
// rebuilt. Payments fail unless a test's own code has set PaymentCenterInstance.paid.
package com.pelvodex.paymentmain.ui;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentUsercenterContro {

    private final PaymentCenterInstance sdk;
    public boolean floatShown;
    public int userStateChecks;

    PaymentUsercenterContro(PaymentCenterInstance sdk) {
        this.sdk = sdk;
    }

    public void getForumInfo() {
    }

    public void checkLogin() {
    }

    public void checkUserState(Activity activity) {
        userStateChecks++;
    }

    public void showFloat() {
        floatShown = true;
    }

    public void closeFloat() {
        floatShown = false;
    }

    public void pay(Activity activity, String productName, String productPrice, String orderId) {
        Intent order = new Intent().putExtra("orderId", orderId).putExtra("productName", productName)
                .putExtra("productPrice", productPrice);
        if (!sdk.paid) {
            sdk.tradeCallback.onTradeFail("unpaid order " + orderId, 0, order);
            return;
        }
        sdk.tradeCallback.onTradeSuccess("paid order " + orderId, 1,
                order.putExtra("productDesc", productName));
    }

    public void loginout(Activity activity, String name) {
        if (sdk.uid == null) {
            sdk.logoutCallback.onLogoutFail("failed");
            return;
        }
        try {
            String message = new JSONObject().put("loginOutCode", "success").put("uid", sdk.uid)
                    .put("uname", sdk.uname).toString();
            sdk.signOut();
            sdk.logoutCallback.onLogoutSuccess(message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
