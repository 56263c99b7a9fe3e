package com.tencent.android.tpush;

/** Replacement for the push SDK: the answer to a push operation such as registration. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
