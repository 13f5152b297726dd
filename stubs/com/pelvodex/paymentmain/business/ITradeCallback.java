// Stand-in for the pay and sign-in SDK's callback; the billing and sign-in service is not rebuilt.
package com.pelvodex.paymentmain.business;

import android.content.Intent;

public interface ITradeCallback {
    void onTradeSuccess(String message, int code, Intent intent);

    void onTradeFail(String message, int code, Intent intent);
}
