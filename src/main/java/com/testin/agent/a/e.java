package com.testin.agent.a;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.testin.agent.base.TestinGVariables;

/**
 * Gathers app and device info into TestinGVariables.
 */
public class e {

    public static void b(Context context) {
        com.testin.agent.c.f appInfo = new com.testin.agent.c.f();
        appInfo.a = context.getPackageName();
        appInfo.b = com.testin.agent.d.f.a(context);
        appInfo.c = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        TestinGVariables.c().d = appInfo;
    }

    public static void c(Context context) {
        com.testin.agent.c.e deviceInfo = new com.testin.agent.c.e();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        deviceInfo.a = com.testin.agent.d.f.b(context);
        deviceInfo.b = Build.BRAND + "/" + Build.MODEL;
        deviceInfo.c = Build.VERSION.RELEASE;
        deviceInfo.d = metrics.widthPixels + "x" + metrics.heightPixels;
        TestinGVariables.c().e = deviceInfo;
    }
}
