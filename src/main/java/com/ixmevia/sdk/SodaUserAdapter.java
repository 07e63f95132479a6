/*
 * User plugin contract for login, account switch, exit and permissions.
 */
package com.ixmevia.sdk;

/**
 * The channel's user plugin.
 */
public abstract class SodaUserAdapter {

    public abstract String[] getPermissionArray();

    public abstract boolean isSupportMethod(String methodName);

    public abstract void login();

    public abstract void switchLogin();

    public abstract void exit();

    /**
     * The default does nothing unless a subclass overrides it.
     */
    public void logout() {
    }
}
