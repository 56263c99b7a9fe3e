package com.moge.sdk.listener;

/** Stand-in for the sign-in and billing SDK. */
public interface OnUserLogoutListener {
    void onLogoutSuccess(int code, String message);

    void onLogoutFailure(int code, String message);
}
