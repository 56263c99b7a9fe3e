package com.moge.sdk.listener;

/** Stand-in for the sign-in and billing SDK. */
public interface OnExitListener {
    void onSuccess();

    void onFailure();
}
