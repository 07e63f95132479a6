package com.ixmevia.sdk.utils;

import android.content.Intent;

import com.ixmevia.sdk.SodaUnityContext;

/**
 * A plugin of the game's activity, registered in PluginsUtils, which gets the activity's results.
 */
public class PluginBase {

    public SodaUnityContext activity;

    public void initialize(SodaUnityContext _activity) {
        this.activity = _activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
