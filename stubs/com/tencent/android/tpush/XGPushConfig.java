package com.tencent.android.tpush;

import android.content.Context;

/** Replacement for the push SDK: debug turns the replacement's own log lines on or off. */
public class XGPushConfig {
    static boolean debug;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }
}
