package com.testin.agent.base;

import android.content.Context;
import android.util.Log;

/**
 * Log output of the agent.
 */
public class b {

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void a(Context context, int crashCategoryID, int crashType, String crashMemo,
            String crashName, com.testin.agent.c.DeviceInfo deviceInfo) {
        a("TestinAgent", "report type " + crashType + ", category " + crashCategoryID + ", " + crashName
                + " " + crashMemo + " on " + deviceInfo.toJSONObject());
    }
}
