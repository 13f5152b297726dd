// Stand-in for the pay and sign-in SDK's callback; the billing and sign-in service is not rebuilt.
package com.pelvodex.paymentmain.business;

public interface ILoginCallback {
    void onLoginSuccess(String loginSuccess);

    void onLoginFail(String status, String loginFail);
}
