/*
 * Debug and error logging to the Android log under one shared tag.
 */
package com.ixmevia.sdk.utils;

import android.util.Log;

public class AppUtils {

    private static final String TAG = "SodaSDK";

    public static void logD(String msg) {
        Log.d(TAG, msg);
    }

    public static void logE(String msg) {
        Log.e(TAG, msg);
    }
}
