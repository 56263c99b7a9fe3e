package com.moge.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.moge.sdk.bean.RoleInfo;
import com.moge.sdk.listener.LoginResult;
import com.moge.sdk.listener.OnExitListener;
import com.moge.sdk.listener.OnLoginListener;
import com.moge.sdk.listener.OnPaymentListener;
import com.moge.sdk.listener.OnSwitchAccountListener;
import com.moge.sdk.listener.OnUserLogoutListener;

import java.util.UUID;

/**
 * Stand-in for the sign-in and billing SDK. The account comes from the system property
 * mgsdk.account, the answer to the exit dialog from mgsdk.exit ("cancel" refuses); payments are
 * never made.
 */
public class MGSDKManager {
    private static final String TAG = "MGSDK";
    private static MGSDKManager instance;
    private boolean signedIn;
    private OnUserLogoutListener logoutListener;
    private OnSwitchAccountListener switchListener;

    public static MGSDKManager getInstance(Context context) {
        if (instance == null) {
            instance = new MGSDKManager();
        }
        return instance;
    }

    public void init(Activity activity) { Log.d(TAG, "init"); }
    public void onCreate() { Log.d(TAG, "onCreate"); }
    public void onConfigurationChanged(Configuration newConfig) { Log.d(TAG, "onConfigurationChanged"); }
    public void onNewIntent(Intent intent) { Log.d(TAG, "onNewIntent"); }
    public void onActivityResult(int requestCode, int resultCode, Intent data) { Log.d(TAG, "onActivityResult"); }
    public void onStart() { Log.d(TAG, "onStart"); }
    public void onResume() { Log.d(TAG, "onResume"); }
    public void onPause() { Log.d(TAG, "onPause"); }
    public void onStop() { Log.d(TAG, "onStop"); }
    public void onRestart() { Log.d(TAG, "onRestart"); }
    public void onDestroy() { Log.d(TAG, "onDestroy"); }
    public void onBackPressed() { Log.d(TAG, "onBackPressed"); }

    public void setUserLogoutListener(OnUserLogoutListener listener) { logoutListener = listener; }
    public void setSwitchAccountListener(OnSwitchAccountListener listener) { switchListener = listener; }

    private LoginResult signIn(String account) {
        signedIn = true;
        LoginResult result = new LoginResult();
        result.username = account;
        result.memkey = UUID.randomUUID().toString();
        result.sign = UUID.randomUUID().toString();
        result.logintime = System.currentTimeMillis();
        return result;
    }

    public void login(Activity activity, boolean auto, OnLoginListener listener) {
        String account = System.getProperty("mgsdk.account", "");
        if (account.isEmpty()) {
            listener.onLoginFailure(1, "no account: set mgsdk.account");
        } else {
            listener.onLoginSuccess(signIn(account));
        }
    }

    /** The SDK's own account menu: the player switches to another account. */
    public void switchAccount(String account) {
        if (account.isEmpty()) {
            switchListener.onFailure(1, "no account");
        } else {
            switchListener.onSuccess(signIn(account));
        }
    }

    public void logout() {
        if (signedIn) {
            signedIn = false;
            logoutListener.onLogoutSuccess(0, "signed out");
        } else {
            logoutListener.onLogoutFailure(1, "not signed in");
        }
    }

    public void updateGameRoleData(Activity activity, RoleInfo role) {
        Log.d(TAG, "updateGameRoleData " + role);
    }

    public void pay(Activity activity, String roleId, String roleName, String roleLevel, String money, String serverId,
                    String productName, String desc, String orderId, OnPaymentListener listener) {
        Log.d(TAG, "pay order " + orderId + " amount " + money);
        listener.onPayFailure(2, "not paid", orderId);
    }

    public void exit(Activity activity, OnExitListener listener) {
        if ("cancel".equals(System.getProperty("mgsdk.exit"))) {
            listener.onFailure();
        } else {
            listener.onSuccess();
        }
    }
}
