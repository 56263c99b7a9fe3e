package com.moge.sdk.listener;

/** Stand-in for the sign-in and billing SDK. */
public interface OnLoginListener {
    void onLoginSuccess(LoginResult loginResult);

    void onLoginFailure(int code, String reason);
}
