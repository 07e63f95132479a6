/*
 * A plain stand-in for the Unity engine's player, the host of the game's scripts, which can't be
 * had here. UnitySendMessage would call a method of a game object's script; this one logs the call
 * under the tag "Unity", so that a run shows what reaches the game.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
