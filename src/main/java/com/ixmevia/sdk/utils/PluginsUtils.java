/*
 * Lazily created, process-wide registry of activity plugins by name, which the activity walks to
 * forward results.
 */
package com.ixmevia.sdk.utils;

import java.util.HashMap;
import java.util.Map;

public class PluginsUtils {

    private static PluginsUtils instance = null;

    public Map<String, PluginBase> pluginsMap = new HashMap<String, PluginBase>();

    public static PluginsUtils getInstance() {
        if (instance == null) {
            instance = new PluginsUtils();
        }
        return instance;
    }
}
