/*
 * Stand-in for the ad service SDK com.xiangzi.adsdk, which can't be had here: not the real SDK.
 * The SDK's log helper: each call writes its messages, joined by spaces, to android.util.Log.
 */
package com.xiangzi.adsdk.utils;

import android.util.Log;

public final class JkLogUtils {
    private JkLogUtils() {
    }

    public static void e(String tag, String... messages) {
        Log.e(tag, String.join(" ", messages));
    }

    public static void w(String tag, String... messages) {
        Log.w(tag, String.join(" ", messages));
    }

    public static void d(String tag, String... messages) {
        Log.d(tag, String.join(" ", messages));
    }
}
