/*
 * User adapter that forwards login, account switch and exit to the XMSDK singleton, while logout
 * only notifies SodaSDK after the base logout. Building it runs initOnCreate, which loads goods
 * and reports init.
 */
package com.ixmevia.sdk;

import android.app.Activity;

import com.ixmevia.sdk.utils.Arrays;

public class XMUser extends SodaUserAdapter {

    @Override
    public String[] getPermissionArray() {
        return new String[]{"android.permission.READ_PHONE_STATE", "android.permission.CAMERA"};
    }

    /**
     * isSupportMethod checks names against this list only.
     */
    private String[] supportedMethods = new String[]{"login", "switchLogin", "exit", "logout"};

    public XMUser(Activity activity) {
        XMSDK.getInstance().initOnCreate();
    }

    @Override
    public void exit() {
        XMSDK.getInstance().exit();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void login() {
        XMSDK.getInstance().login();
    }

    @Override
    public void logout() {
        // Logout never reaches XMSDK, so its state stays unchanged.
        super.logout();
        SodaSDK.getInstance().onLogout();
    }

    @Override
    public void switchLogin() {
        XMSDK.getInstance().switchLogin();
    }

}
