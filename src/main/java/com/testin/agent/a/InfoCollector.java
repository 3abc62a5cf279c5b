/*
 * Fills the app and device records of the shared global variables instance from the Context and
 * Build; each call replaces the earlier record instead of updating it.
 */
package com.testin.agent.a;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.testin.agent.base.TestinGVariables;

/**
 * Gathers app and device info into TestinGVariables.
 */
public class InfoCollector {

    public static void collectAppInfo(Context context) {
        com.testin.agent.c.AppInfo appInfo = new com.testin.agent.c.AppInfo();
        appInfo.packageName = context.getPackageName();
        appInfo.version = com.testin.agent.d.RuntimeInfo.appVersion(context);
        appInfo.name = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        TestinGVariables.getInstance().appInfo = appInfo;
    }

    public static void collectDeviceInfo(Context context) {
        com.testin.agent.c.DeviceInfo deviceInfo = new com.testin.agent.c.DeviceInfo();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceInfo.deviceId = com.testin.agent.d.RuntimeInfo.deviceId(context);
        // Model is the brand and the model joined by a slash.
        deviceInfo.model = Build.BRAND + "/" + Build.MODEL;
        deviceInfo.osVersion = Build.VERSION.RELEASE;
        // Screen size is width by height in pixels for the current orientation, for example
        // 1080x1920.
        deviceInfo.screenSize = metrics.widthPixels + "x" + metrics.heightPixels;
        TestinGVariables.getInstance().deviceInfo = deviceInfo;
    }
}
