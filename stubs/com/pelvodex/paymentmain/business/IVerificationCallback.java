// Stand-in for the pay and sign-in SDK's callback; the billing and sign-in service is not rebuilt.
package com.pelvodex.paymentmain.business;

public interface IVerificationCallback {
    void onVerification(String status, String reason, String name, String idNumber);
}
