package com.testin.agent.d;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.testin.agent.base.TestinGVariables;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What a report gathers from the running app and device.
 */
public class RuntimeInfo {

    /** Marks the time of the report in TestinGVariables.reportTime (null: now). */
    public static void markTime(Long time) {
        // Milliseconds, for example 1700000000123, not seconds. A given Long is unboxed.
        TestinGVariables.reportTime = time == null ? System.currentTimeMillis() : time;
    }

    /** The stack trace text. */
    public static String stackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // Also includes the traces of the causes, as printStackTrace writes them.
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** The live threads, each with its name and state. */
    public static JSONArray threads() {
        JSONArray threads = new JSONArray();
        try {
            // Keeps only names and states and drops the gathered stacks. The order follows the map
            // and is not fixed.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                threads.put(new JSONObject().put("name", t.getName()).put("state", t.getState().toString()));
            }
        } catch (Exception e) {
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }
        return threads;
    }

    /** The device id. */
    public static String deviceId(Context context) {
        // Can be null, and DeviceInfo then leaves did out.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The app's version name. */
    public static String appVersion(Context context) {
        try {
            // Any lookup failure gives "". A package with no version name gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** The network type, "none" when not connected. */
    public static String networkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // The type name as the platform reports it, for example "WIFI" or "MOBILE".
        return info == null ? "none" : info.getTypeName();
    }

    /** The app's recent log text, empty when it can't be read. */
    public static String recentLog(Context context) {
        try {
            // -d dumps and exits instead of following, so the read loop ends. -t 100 limits the
            // output to the last 100 lines.
            InputStream in = Runtime.getRuntime().exec("logcat -d -t 100").getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /** The machine state: available memory, the low memory threshold, and whether it is low. */
    public static JSONObject machineState(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        JSONObject state = new JSONObject();
        try {
            // am and th are in bytes. low is whether the system counts memory as low.
            state.put("am", info.availMem).put("th", info.threshold).put("low", info.lowMemory);
        } catch (Exception e) {
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }
        return state;
    }
}
