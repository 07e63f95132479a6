package com.ixmevia.sdk;

import android.app.Application;

/**
 * The channel layer: the start hands it the activity, it inits the channel's SDK with the params
 * shipped in assets, keeps the channel's user and pay plugins for the game and carries their
 * results to it.
 */
public class SodaSDK {

    private static final String PARAMS_FILE = "soda_sdk.properties";

    private static SodaSDK instance = null;

    private SodaUnityContext context;
    private SDKParams sdkParams;
    private SodaUserAdapter userPlugin;
    private IAdditionalPay payPlugin;

    public static SodaSDK getInstance() {
        if (instance == null) {
            instance = new SodaSDK();
        }
        return instance;
    }

    public void init(SodaUnityContext context) {
        this.context = context;
        sdkParams = new SDKParams(SDKTools.getAssetConfigs(context, PARAMS_FILE));
        XMSDK.getInstance().initSDK(getApplication(), sdkParams);
        userPlugin = new XMUser(context);
        payPlugin = new XMPay(context);
        context.requestPermissions(userPlugin.getPermissionArray(), 1);
    }

    public SodaUnityContext getContext() {
        return context;
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public SodaUserAdapter getUserPlugin() {
        return userPlugin;
    }

    public IAdditionalPay getPayPlugin() {
        return payPlugin;
    }

    public void onResult(int code, String msg) {
        context.sendCallback("OnResult", code + ";" + msg);
    }

    public void onLoginResult(String result) {
        context.sendCallback("OnLoginResult", result);
    }

    public void onLogout() {
        context.sendCallback("OnLogout", "");
    }
}
