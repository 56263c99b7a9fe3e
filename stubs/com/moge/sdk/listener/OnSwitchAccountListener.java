package com.moge.sdk.listener;

/** Stand-in for the sign-in and billing SDK. */
public interface OnSwitchAccountListener {
    void onSuccess(LoginResult loginResult);

    void onFailure(int code, String reason);

    void onCancel();
}
