package com.ixmevia.sdk;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

/**
 * The SDK params shipped with the app, as key=value lines. A missing key reads as null / false.
 */
public class SDKParams {

    private Properties values = new Properties();

    public SDKParams(String configs) {
        if (configs != null) {
            try {
                values.load(new StringReader(configs));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public String getString(String key) {
        return values.getProperty(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.getProperty(key));
    }
}
