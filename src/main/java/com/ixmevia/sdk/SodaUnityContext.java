package com.ixmevia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixmevia.sdk.utils.PluginBase;
import com.ixmevia.sdk.utils.PluginsUtils;
import com.ralsarel.plugins.SPhotoer;
import com.unity3d.player.UnityPlayer;

/**
 * The game's activity, the one Android launches. It registers the plugins, starts the channel
 * layer, hands every activity result to the plugins and sends the answers to Unity.
 */
public class SodaUnityContext extends Activity {

    // The Unity game object whose scripts receive the callbacks.
    private static final String CALLBACK_OBJECT = "SodaSDK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SPhotoer photoer = new SPhotoer();
        photoer.initialize(this);
        PluginsUtils.getInstance().pluginsMap.put("SPhotoer", photoer);
        SodaSDK.getInstance().init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (PluginBase plugin : PluginsUtils.getInstance().pluginsMap.values()) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void sendCallback(String method, String message) {
        UnityPlayer.UnitySendMessage(CALLBACK_OBJECT, method, message);
    }
}
