/*
 * Part of the plain stand-in for the Xiaomi game center SDK (see MiCommplatform): a signed-in
 * account.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {

    private String uid;
    private String sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
