/*
 * Part of the plain stand-in for the Xiaomi game center SDK (see MiCommplatform): the game's app
 * id and key.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {

    private String appId;
    private String appKey;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
