/*
 * Hosts the Unity player and bridges it to the MGSDKManager account and payment SDK, to
 * XGPushManager notifications and to a few device queries. onCreate builds the SDK object through
 * initSDKImpl before anything else, because every lifecycle override and most public methods
 * dereference sdk. Public entry points that touch the SDK, the push service or the clipboard post
 * their work with runOnUiThread. Login, logout, account-switch and exit results come back through
 * listeners, which update mLogined, strUserName and strToken and report to Unity through
 * SendToUnity. checkVersion and isUpdateState share a volatile flag for a background unzip, and
 * monitorBatteryState and onDestroy share mBatteryMonitored to pair receiver registration.
 */
package com.pelvavik.huanjianxunxian;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;

import com.moge.sdk.MGSDKManager;
import com.moge.sdk.bean.RoleInfo;
import com.moge.sdk.listener.LoginResult;
import com.moge.sdk.listener.OnExitListener;
import com.moge.sdk.listener.OnLoginListener;
import com.moge.sdk.listener.OnPaymentListener;
import com.moge.sdk.listener.OnSwitchAccountListener;
import com.moge.sdk.listener.OnUserLogoutListener;
import com.moge.sdk.listener.PaymentResult;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public  class MainActivity extends UnityPlayerActivity {

    /**
     * True after a login or account-switch success and false again after a logout success;
     * getLoginStatus turns it into 1 or 0.
     */
    private boolean mLogined = false;
    /**
     * Volatile because the unzip thread started by checkVersion clears it while isUpdateState may
     * read it from another thread.
     */
    private volatile boolean m_CheckVersionState = false;
    /**
     * Set only in the push registration success callback; AddLocMsg, cleanNotification and
     * cancelNotifaction do nothing while it is false.
     */
    private boolean m_xgInited;
    private MGSDKManager sdk;
    /**
     * Holds the memkey of the last successful login or account switch; it is the empty string
     * before any login and after logout.
     */
    private String strToken = "";
    private String strUserName = "";

    /**
     * Registered at most once by monitorBatteryState; mBatteryMonitored records whether onDestroy
     * has to unregister it.
     */
    private BatteryChangedReceiver receiver = new BatteryChangedReceiver();
    private boolean mBatteryMonitored = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Reset before registration, so the local-notification methods stay inert until the
        // asynchronous onSuccess callback sets it.
        m_xgInited = false;
        // requestWindowFeature has to run before the window content is set, so it comes ahead of
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Runs before push registration and before any other lifecycle callback, so sdk is
        // non-null by the time onStart, onResume and the rest forward to it.
        this.initSDKImpl();

        XGPushConfig.enableDebug(this, false);
        XGPushManager.registerPush(this,new XGIOperateCallback(){
            @Override
            public void onSuccess(Object data, int flag) {
                m_xgInited = true;
                Log.d("TPush","注册成功，设备token为：" + data);
                XGPushManager.cancelAllNotifaction(getApplicationContext());
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush","注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Each lifecycle override from here on forwards the event to the SDK first and then to the
        // Unity activity's own handling.
        sdk.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        sdk.onNewIntent(intent);
        super.onNewIntent(intent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onPause() {
        sdk.onPause();
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        sdk.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag gates the call.
        if (mBatteryMonitored) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        sdk.onStop();
        super.onStop();

    }

    @Override
    protected void onStart() {
        sdk.onStart();
        super.onStart();

    }

    @Override
    protected void onResume() {
        sdk.onResume();
        super.onResume();

    }

    @Override
    protected void onRestart() {
        sdk.onRestart();
        super.onRestart();

    }

    public String getExternalFilesDir() {
        // With a null type the platform returns the app's private directory on external storage.
        File root = this.getExternalFilesDir(null);
        return root.getAbsolutePath();
    }

    public long getTotalMem() {
        // Stays 0 if the file cannot be read or its first line holds no digits, so callers get 0
        // rather than an exception.
        long mTotal = 0;
        // /proc/meminfo读出的内核信息进行解释
        String path = "/proc/meminfo";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path))));
            // Only the first line is read; on Linux it is the MemTotal line, given in kB.
            String line = br.readLine();
            char[] array = line.toCharArray();
            StringBuffer buffer = new StringBuffer();
            // Keeps every digit and drops the rest, so "MemTotal:  2048000 kB" becomes "2048000",
            // and then 2048000 * 1024 = 2097152000 bytes.
            for (char c : array) {
                if (c >= '0' && c <= '9') {
                    buffer.append(c);
                }
            }
            mTotal = Long.parseLong(buffer.toString()) * 1024;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mTotal;
    }

    public String getExternalStorageDirectory() {

        File root = Environment.getExternalStorageDirectory();
        return root.getAbsolutePath();
    }

    public boolean checkVersion()
    {
        // Set before the thread starts, so a poll of isUpdateState right after this call already
        // sees true.
        m_CheckVersionState = true;

        // The unzip runs on its own thread, so the UI thread is never held up by it.
        new Thread(new Runnable() {
            public void run() {
                // Reads the bundled raw resource and unpacks it into the path from
                // getExternalFilesDir(); the flag drops back to false once ZipUtil.unzip returns.
                InputStream ins = getResources().openRawResource(R.raw.data);
                ZipUtil.unzip(ins, getExternalFilesDir());
                m_CheckVersionState = false;
            }
        }).start();
        // The result is always false; callers follow completion through isUpdateState instead.
        return false;
    }

    public void initSDKImpl()
    {
        // The null check means that repeated calls, from onCreate and later from initSDK, set up
        // the SDK and its listeners only once.
        if (sdk == null) {
            sdk = MGSDKManager.getInstance(this);
            sdk.init(this);
            sdk.onCreate();
            sdk.setUserLogoutListener(new OnUserLogoutListener() {
                @Override
                public void onLogoutSuccess(int code, String message) {
                    // A successful logout clears the cached session, so getLoginStatus,
                    // getUserName and getToken report no user.
                    Log.d("UserLogout","onLogoutSuccess");
                    mLogined = false;
                    strToken = "";
                    strUserName = "" ;
                    SendToUnity("logoutSuccess");
                }

                @Override
                public void onLogoutFailure(int code, String message) {
                    Log.d("UserLogout","onLogoutFailure");
                }
            });
            sdk.setSwitchAccountListener(new OnSwitchAccountListener(){
                        @Override
                        public void onSuccess(LoginResult loginResult) {

                            Log.d("SwitchAccount","onSuccess");
                            Log.d("Username",loginResult.username);
                            Log.d("sign",loginResult.sign);
                            Log.d("logintime",""+loginResult.logintime);
                            // An account switch updates the same session fields as a normal login
                            // but tells Unity "switchSuccess" instead of "loginSuccess".
                            mLogined = true;
                            strUserName = loginResult.username;
                            strToken = loginResult.memkey;
                            SendToUnity("switchSuccess");
                        }

                        @Override
                        public void onFailure(int code, String reason) {
                            Log.d("SwitchAccount","onFailure");
                        }

                        @Override
                        public void onCancel() {
                            Log.d("SwitchAccount","onCancel");
                        }
                    }
            );
        }
    }

    public void initSDK()
    {

        // runOnUiThread runs the work at once when called on the UI thread and otherwise queues it
        // there; the other bridge methods below rely on the same behavior.
        this.runOnUiThread(new Runnable() {
            public void run() {
               initSDKImpl();
            }
        });

    }

    public void login()
    {
        this.runOnUiThread(new Runnable() {
            public void run() {
                // Success caches the user name and memkey and sends "loginSuccess"; failure sends
                // "loginFailed" and leaves the previous session fields untouched.
                sdk.login(MainActivity.this, false, new OnLoginListener() {
                    @Override
                    public void onLoginSuccess(LoginResult loginResult) {
                        Log.d("OnClickListener","onLoginSuccess");
                        Log.d("Username",loginResult.username);
                        Log.d("sign",loginResult.sign);
                        Log.d("logintime",""+loginResult.logintime);
                        mLogined = true;
                        strUserName = loginResult.username;
                        strToken = loginResult.memkey;
                        SendToUnity("loginSuccess");
                    }

                    @Override
                    public void onLoginFailure(int code, String reason) {
                        Log.d("OnClickListener","onLoginFailure");
                        SendToUnity("loginFailed");
                    }


                });
            }
        });
    }

    public void logout() {
        Log.d("skdlog", "logout");
        this.runOnUiThread(new Runnable() {
            public void run() {
                // Session fields are cleared only later, in the logout listener set up by
                // initSDKImpl.
                sdk.logout();
            }
        });
    }

    public void submitUserInfo(final String partyname,final String roleid,final String rolename,final String level,final int balance,final int vipLv,final int zoneid,final String zonename,final String createtime,final boolean isNewRole)
    {
        this.runOnUiThread(new Runnable() {
            public void run() {

                // Numeric arguments are turned into strings for RoleInfo, and isNewRole is passed
                // on as the create-role flag.
                RoleInfo gameRole = new RoleInfo();
                gameRole.setCreateRole(isNewRole);
                gameRole.setPartyName(partyname);
                gameRole.setRoleBalance(String.valueOf(balance));
                gameRole.setRoleCreateTime(createtime);
                gameRole.setRoleID(roleid);
                gameRole.setRoleLevel(level);
                gameRole.setRoleName(rolename);
                gameRole.setServerID(String.valueOf(zoneid));
                gameRole.setServerName(zonename);
                gameRole.setVipLevel(String.valueOf(vipLv));

                sdk.updateGameRoleData(MainActivity.this,gameRole);

            }
        });
    }

    public  void  pay(final String roleid,final String rolename,final String level,final String vip,final String orderId,final int serverid,final String servername,final int cash,final String pid,final String desc)
    {
        this.runOnUiThread(new Runnable() {
            public void run() {
                // cash is scaled by 0.01 and truncated toward zero, so 600 becomes 6 and 1250
                // becomes 12; the result is passed on as a string.
                float money = 0.01f * cash;
                int iMoney = (int)money;
                sdk.pay(MainActivity.this,roleid, rolename, level, String.valueOf(iMoney), String.valueOf(serverid), "测试商品名称" , desc, orderId, new OnPaymentListener() {
                    @Override
                    public void onPaySuccess(PaymentResult paymentResult) {
                        // Both payment callbacks only log; nothing is sent to Unity for either
                        // outcome.
                        Log.d("onPaySuccess","onPaySuccess");
                    }

                    @Override
                    public void onPayFailure(int code, String message, String orderNo) {
                        Log.d("onPayFailure","onPayFailure");
                    }

                });
            }
        });
    }

    public boolean escapeSDK()
    {

        // The method returns true right away; the exit result arrives later through the listener.
        this.runOnUiThread(new Runnable() {
            public void run() {
                sdk.onBackPressed();
                sdk.exit(MainActivity.this, new OnExitListener() {
                    @Override
                    public void onSuccess() {

                        Log.d("exit","onSuccess");
                        // On success the whole process ends at once.
                        System.exit(0);
                    }

                    @Override
                    public void onFailure() {
                        Log.d("exit","onFailure");
                        // On failure Unity gets "exitFail" and the game keeps running.
                        SendToUnity("exitFail");
                    }
                });
            }
        });
        return true;
    }

    public void OnBtnClick(int btnid)
    {
    }

    public int getSDKPlatform() {
        return 1;
    }
    public String getSDKPlatformName() {
        return "LYGame";
    }
    public int getLoginStatus() {
        int ret = 0;
        if (mLogined) {
            ret = 1;
        }
        return ret;
    }
    public String getUserName() {
        return strUserName;
    }

    public String getToken() {
        return strToken;
    }

    public int getProgress() {
        return 50;
    }

    public void AddLocMsg(final int msgId,final int date, final int timeHour,final int timeMinu,final String strTitle,final String strContent) {
        // Calls made before push registration has succeeded are dropped, not queued.
        if (m_xgInited) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    Log.v("testxg", "AddLocMsg" + "_" + date + " " + timeHour + ":" + timeMinu);
                    XGLocalMessage local_msg = new XGLocalMessage();
                    // The date, hour and minute setters take strings, so each int argument is
                    // converted with String.valueOf; msgId becomes the builder id.
                    local_msg.setType(1);
                    local_msg.setTitle(strTitle);
                    local_msg.setContent(strContent);
                    // scheduled date
                    local_msg.setDate(String.valueOf(date));
                    // scheduled hour
                    local_msg.setHour(String.valueOf(timeHour));
                    // scheduled minute
                    local_msg.setMin(String.valueOf(timeMinu));
                    local_msg.setBuilderId(msgId);
                    local_msg.setStyle_id(1);
                    XGPushManager.addLocalNotification(getApplicationContext(), local_msg);
                }
            });
        }
    }
    public void cleanNotification() {
        if (m_xgInited) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    // Removes every notification the push service has shown, whereas
                    // cancelNotifaction removes only the one with the given id.
                    XGPushManager.cancelAllNotifaction(getApplicationContext());
                }
            });
        }
    }

    public void cancelNotifaction(final int ntfId) {
        if (m_xgInited) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    XGPushManager.cancelNotifaction(MainActivity.this, ntfId);
                }
            });
        }
    }

    public void setXGDebug(final boolean isEnable) {
        // Unlike the other push methods, this one is not gated by m_xgInited.
        this.runOnUiThread(new Runnable() {
            public void run() {
                XGPushConfig.enableDebug(MainActivity.this, isEnable);
            }
        });
    }

    /**
     * Static, so it can be used with any Context; getNetworkMode passes this activity.
     */
    public static int getNetworkState(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            // Maps Wi-Fi to 1 and mobile data to 2; no active network, or any other network type,
            // falls through to 0.
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_WIFI: {
                    Log.v("NetWorkState", "TYPE_WIFI");
                    return 1;
                }
                case ConnectivityManager.TYPE_MOBILE: {
                    Log.v("NetWorkState", "TYPE_MOBILE");
                    return 2;
                }
                default:
                    break;
            }
        }
        Log.v("NetWorkState", "TYPE_NONE");
        return 0;
    }

    public void setClipText(final String strText) {
        Log.v("test", "copy " + strText);
        this.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip gets a null label and carries only plain text.
                ClipData clipData = ClipData.newPlainText(null,strText);
                clip.setPrimaryClip(clipData);
            }
        });
    }

    public int getNetworkMode() {
        return getNetworkState(this);
    }
    public String getVersion() {
        String strVer = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // Returns versionName, or the empty string when the package lookup throws.
            strVer = pi.versionName;
        } catch (Exception e) {
            Log.v("skdlog", "getVersionName exc:" + e.getMessage());
        }
        return strVer;
    }
    public boolean isUpdateState() {
        return m_CheckVersionState;
    }

    public void SendToUnity(String msgName)
    {
        // Every message goes to the "OnMessage" method of the Unity object named "Main Camera",
        // with the event name as the only argument.
        UnityPlayer.UnitySendMessage("Main Camera", "OnMessage", msgName);
    }

    //电量监听
    public void monitorBatteryState(){
        // The filter covers changed, low and okay battery broadcasts. Only the first call registers
        // the receiver; onDestroy unregisters it.
        if (!mBatteryMonitored) {
            registerReceiver(receiver, getFilter());
            mBatteryMonitored = true;
        }
    }

    private IntentFilter getFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        return filter;
    }

}
