package com.moge.sdk.listener;

/** Stand-in for the sign-in and billing SDK. */
public interface OnPaymentListener {
    void onPaySuccess(PaymentResult paymentResult);

    void onPayFailure(int code, String message, String orderNo);
}
