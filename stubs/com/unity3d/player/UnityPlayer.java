package com.unity3d.player;

import android.util.Log;

/** Stand-in for the Unity engine: a message to the game becomes one log line, tag Unity. */
public class UnityPlayer {

    public static void UnitySendMessage(String object, String method, String message) {
        // This only logs the message, whereas Unity calls the method on the named GameObject.
        Log.i("Unity", object + "." + method + ": " + message);
    }
}
