/*
 * Part of the plain stand-in for the Xiaomi game center SDK (see MiCommplatform).
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {

    void onExit(int code);
}
