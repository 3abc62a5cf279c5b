/*
 * Thin wrappers over android.util.Log. report sends nothing: it only logs the crash fields and the
 * device JSON at debug level under "TestinAgent", so deviceInfo must not be null.
 */
package com.testin.agent.base;

import android.content.Context;
import android.util.Log;

/**
 * Log output of the agent.
 */
public class TestinLog {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void report(Context context, int crashCategoryID, int crashType, String crashMemo,
            String crashName, com.testin.agent.c.DeviceInfo deviceInfo) {
        debug("TestinAgent", "report type " + crashType + ", category " + crashCategoryID + ", " + crashName
                + " " + crashMemo + " on " + deviceInfo.toJSONObject());
    }
}
