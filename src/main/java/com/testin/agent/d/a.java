package com.testin.agent.d;

import android.content.Context;
import android.os.Build;

import com.testin.agent.base.TestinGVariables;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Build report data
 */
public class a {

    /**
     * Any failure is reported and a partly filled reportData is still returned, so callers never
     * get null but fields may be empty.
     */
    public static com.testin.agent.b.a a(Context context, int crashCategoryID, int crashType,
            String crashMemo, String crashName, String crashReason) {
        long performance = System.currentTimeMillis();
        com.testin.agent.b.a reportData = new com.testin.agent.b.a();
        try {
            com.testin.agent.c.DeviceInfo deviceInfo;
            com.testin.agent.c.AppInfo appInfo;

            deviceInfo = TestinGVariables.getInstance().getDeviceInfo();
            appInfo = TestinGVariables.getInstance().getAppInfo();

            // Device and app info are gathered on demand the first time and read back from the
            // shared holder.
            if (deviceInfo == null) {
                com.testin.agent.a.e.c(context);
                deviceInfo = TestinGVariables.getInstance().getDeviceInfo();
            }
            if (appInfo == null) {
                com.testin.agent.a.e.b(context);
                appInfo = TestinGVariables.getInstance().getAppInfo();
            }
            reportData.a(String.valueOf(crashCategoryID));
            // Seconds since the epoch, for example 1700000000123 ms becomes "1700000000".
            reportData.b(String.valueOf(System.currentTimeMillis() / 1000));
            reportData.c(String.valueOf(crashType));
            reportData.e("5.1");
            reportData.d(deviceInfo.toJSONObject().toString());
            reportData.f(f.e(context).toString());
            Runtime rt = Runtime.getRuntime();
            long maxMem = rt.maxMemory();
            long usedM = rt.totalMemory() - rt.freeMemory();
            // Headroom the heap can still grow into, worked out as max minus used rather than the
            // runtime's own free figure.
            long freeMem = maxMem - usedM;
            com.testin.agent.base.b.a("CommonUtil", "freeMemory is " + freeMem);
            switch (crashType) {
                case 10:
                    // With under about 3.2 MB of headroom, the costly extra fields are left empty
                    // so that building the report does not run out of memory.
                    if (freeMem < 3200000L) {
                        reportData.g(new JSONArray().toString());
                        reportData.l("");
                    } else {
                        reportData.g(f.a().toString());
                        reportData.l(f.d(context));
                    }
                    break;
                case 11:
                    if (freeMem < 3200000L) {
                        reportData.l("");
                    } else {
                        reportData.l(f.d(context));
                    }
                    break;
                default:
                    break;
            }
            com.testin.agent.base.b.a(context, crashCategoryID, crashType, crashMemo, crashName, deviceInfo);
            reportData.i(appInfo.toJSONObject().toString());
            reportData.j(f.c(context));
            // The name and memo are URL-encoded here and decoded again when the payloads are
            // built. A null crashMemo throws here and stops the remaining fields.
            reportData.k(URLEncoder.encode(crashName, "utf-8"));
            reportData.h(URLEncoder.encode(crashMemo, "utf-8"));
            reportData.m(a().toString());
            reportData.b(0);
            reportData.o(crashReason);
            reportData.c(e.c(context));
            performance = System.currentTimeMillis() - performance;
            com.testin.agent.base.b.a("CommonUtil",
                    "\u6570\u636e\u91c7\u96c6\u8017\u65f6\uff08\u6beb\u79d2\uff09\uff1a" + performance);
        } catch (Exception e) {
            com.testin.agent.a.b.a(e);
        }

        return reportData;
    }

    /**
     * build base infomation json
     */
    public static String a(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("und", f.b(context));
            jsonObject.put("av", f.a(context));
            jsonObject.put("on", "1");
            jsonObject.put("ov", android.os.Build.VERSION.RELEASE); // osversion
            jsonObject.put("pgn", context.getPackageName()); // PackageName
            jsonObject.put("mt", android.os.Build.BRAND + "/" + android.os.Build.MODEL); // machine
            jsonObject.put("sv", "1.7.3");
            jsonObject.put("chid", TestinGVariables.getInstance().channel);
            jsonObject.put("tm", String.valueOf(System.currentTimeMillis() / 1000)); // time
        } catch (Exception e) {
            com.testin.agent.a.b.a(e);
        }
        return jsonObject.toString();
    }

    /**
     * build crash report payload json
     * 
     * @param reportData
     */
    public static String a(com.testin.agent.b.a reportData) {
        JSONObject jsonObject = new JSONObject();
        try {
            com.testin.agent.c.Payload payload = new com.testin.agent.c.Payload();
            payload.setNetwork(reportData.j());
            // These decode calls must stay paired with the encoding above; skipping one would send
            // percent-escaped text.
            payload.setName(URLDecoder.decode(reportData.k(), "utf-8"));
            payload.setMemo(URLDecoder.decode(reportData.h(), "utf-8"));
            payload.setLog(reportData.l());
            payload.setCategory(reportData.a());
            payload.setTags(new JSONArray(reportData.m()));
            payload.setThreads(new JSONArray(reportData.g()));
            payload.setTime(reportData.b());
            payload.setDebug(reportData.q());
            payload.setReason(reportData.r());
            jsonObject.put("pro", reportData.e());
            // These fields must hold JSON object text, or the exception handler below returns
            // whatever was added before the failure.
            jsonObject.put("dei", new JSONObject(reportData.d()));
            jsonObject.put("mach", new JSONObject(reportData.f()));
            jsonObject.put("nwt", new JSONObject(reportData.i()));
            jsonObject.put("data", payload.crashJSON());
        } catch (Exception e) {
            com.testin.agent.a.b.a(e);
        }
        return jsonObject.toString();
    }

    /**
     * Build the request header json for the given action
     * 
     * @param action
     */
    public static String a(String action) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ak", TestinGVariables.getInstance().appKey);
            jsonObject.put("ty", "0");
            jsonObject.put("pro", "5.1");
            jsonObject.put("tm", String.valueOf(System.currentTimeMillis() / 1000));
            jsonObject.put("ac", action);
        } catch (JSONException e) {
            com.testin.agent.a.b.a(e);
        }
        return jsonObject.toString();
    }

    /**
     * Build the string of tag json
     */
    public static JSONArray a() {
        JSONArray tagArray = null;
        try {
            tagArray = new JSONArray();
            tagArray.put(new JSONObject().put("une", TestinGVariables.getInstance().userName));
            // Puts a "tm" entry at the front of the shared list, in place of the previous call's.
            if (!TestinGVariables.tags.isEmpty() && TestinGVariables.tags.get(0).toJSONObject().has("tm")) {
                TestinGVariables.tags.remove(0);
            }
            TestinGVariables.tags.add(0,
                    new com.testin.agent.c.Tag("tm", String.valueOf(TestinGVariables.reportTime)));
            tagArray.put(new JSONObject().put("list", TestinGVariables.tags.toJSONArray()));
        } catch (Exception e) {
            com.testin.agent.a.b.a(e);
        }
        return tagArray;
    }

    /**
     * Store the report data in the local cache.
     * 
     * @param context
     * @param reportData
     */
    public static void a(Context context, com.testin.agent.b.a reportData) {
        new com.testin.agent.b.b(context).b(reportData);
    }

    /**
     * build exception json
     * 
     * @param reportData
     */
    public static String b(com.testin.agent.b.a reportData) {
        JSONObject jsonObject = new JSONObject();
        try {
            com.testin.agent.c.Payload payload = new com.testin.agent.c.Payload();
            payload.setNetwork(reportData.j());
            payload.setName(URLDecoder.decode(reportData.k(), "utf-8"));
            payload.setLog(reportData.l());
            payload.setCategory(reportData.a());
            payload.setTags(new JSONArray(reportData.m()));
            payload.setMemo(URLDecoder.decode(reportData.h(), "utf-8"));
            payload.setTime(reportData.b());
            payload.setReason(reportData.r());
            jsonObject.put("pro", reportData.e());
            jsonObject.put("dei", new JSONObject(reportData.d()));
            jsonObject.put("mach", new JSONObject(reportData.f()));
            jsonObject.put("nwt", new JSONObject(reportData.i()));
            jsonObject.put("data", payload.exceptionJSON());
        } catch (Exception e) {
            com.testin.agent.a.b.a(e);
        }
        return jsonObject.toString();
    }

    /**
     * Save the report cache and check if reach to limit.
     * 
     * @param context
     * @param reportData
     */
    public static boolean b(Context context, com.testin.agent.b.a reportData) {
        com.testin.agent.b.b reportSender = new com.testin.agent.b.b(context);
        reportSender.a(reportData);
        int num = reportSender.b();

        // True once the stored report count reaches the configured limit, counting the report just
        // saved.
        return (num >= e.e(context));
    }

}
