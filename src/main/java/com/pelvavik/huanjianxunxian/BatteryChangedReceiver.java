/*
 * Turns battery broadcasts into messages for the game through MainActivity.SendToUnity: the charge
 * as a whole percentage, or a low or okay flag.
 */
package com.pelvavik.huanjianxunxian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/** Passes battery broadcasts to the game; registered by MainActivity.monitorBatteryState. */
public class BatteryChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context must be a MainActivity, or the cast throws ClassCastException.
        MainActivity activity = (MainActivity) context;
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer percentage: level 90 and scale 200 give 9000 / 200 = 45, sent as battery:45.
            activity.SendToUnity("battery:" + level * 100 / scale);
        } else if (Intent.ACTION_BATTERY_LOW.equals(action)) {
            activity.SendToUnity("batteryLow");
        } else if (Intent.ACTION_BATTERY_OKAY.equals(action)) {
            activity.SendToUnity("batteryOkay");
        }
    }
}
