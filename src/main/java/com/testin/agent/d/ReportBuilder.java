/*
 * Turns crash or exception details into ReportData records and serializes them into the JSON
 * bodies and headers that the upload code sends. build fills a record from device and app info,
 * which is collected on demand when missing, and adds thread dumps and log excerpts when memory
 * allows. crashJSON and exceptionJSON later turn that record back into a request object,
 * URL-decoding the name and memo that build encoded. tags prepends a fresh "tm" entry to a shared
 * list, while store and saveAndCheckLimit hand records to the local cache. The builders catch
 * their errors, report them through reportSdkException and return what they had filled in.
 */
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
public class ReportBuilder {

    /**
     * If any step throws, the fields set before it are kept and the partly filled record is still
     * returned, so callers always get a non-null ReportData.
     */
    public static com.testin.agent.b.ReportData build(Context context, int crashCategoryID, int crashType,
            String crashMemo, String crashName, String crashReason) {
        long performance = System.currentTimeMillis();
        com.testin.agent.b.ReportData reportData = new com.testin.agent.b.ReportData();
        try {
            com.testin.agent.c.DeviceInfo deviceInfo;
            com.testin.agent.c.AppInfo appInfo;

            deviceInfo = TestinGVariables.getInstance().getDeviceInfo();
            appInfo = TestinGVariables.getInstance().getAppInfo();

            // Each info object is read from the shared getInstance() holder; when it is missing it
            // is collected once and read again, so later reports reuse it.
            if (deviceInfo == null) {
                com.testin.agent.a.InfoCollector.collectDeviceInfo(context);
                deviceInfo = TestinGVariables.getInstance().getDeviceInfo();
            }
            if (appInfo == null) {
                com.testin.agent.a.InfoCollector.collectAppInfo(context);
                appInfo = TestinGVariables.getInstance().getAppInfo();
            }
            reportData.setCategory(String.valueOf(crashCategoryID));
            reportData.setTime(String.valueOf(System.currentTimeMillis() / 1000));
            reportData.setType(String.valueOf(crashType));
            reportData.setProtocolVersion("5.1");
            reportData.setDeviceInfo(deviceInfo.toJSONObject().toString());
            reportData.setMachineState(RuntimeInfo.machineState(context).toString());
            Runtime rt = Runtime.getRuntime();
            // freeMem is the room left below the heap ceiling. For example, with maxMemory
            // 64000000 and 62000000 in use, freeMem is 2000000; that is under 3200000, so type 10
            // gets an empty thread array and an empty log, and type 11 gets an empty log.
            long maxMem = rt.maxMemory();
            long usedM = rt.totalMemory() - rt.freeMemory();
            long freeMem = maxMem - usedM;
            com.testin.agent.base.TestinLog.debug("CommonUtil", "freeMemory is " + freeMem);
            // Only type 10 records threads, type 11 records only a log, and any other type records
            // neither.
            switch (crashType) {
                case 10:
                    if (freeMem < 3200000L) {
                        reportData.setThreads(new JSONArray().toString());
                        reportData.setLog("");
                    } else {
                        reportData.setThreads(RuntimeInfo.threads().toString());
                        reportData.setLog(RuntimeInfo.recentLog(context));
                    }
                    break;
                case 11:
                    if (freeMem < 3200000L) {
                        reportData.setLog("");
                    } else {
                        reportData.setLog(RuntimeInfo.recentLog(context));
                    }
                    break;
                default:
                    break;
            }
            com.testin.agent.base.TestinLog.report(context, crashCategoryID, crashType, crashMemo, crashName, deviceInfo);
            reportData.setAppInfo(appInfo.toJSONObject().toString());
            reportData.setNetwork(RuntimeInfo.networkType(context));
            // The name and memo are stored URL-encoded and decoded again in crashJSON and
            // exceptionJSON. A null crashName or crashMemo makes URLEncoder throw, which leaves
            // the memo, tags, reason and debug flag unset.
            reportData.setName(URLEncoder.encode(crashName, "utf-8"));
            reportData.setMemo(URLEncoder.encode(crashMemo, "utf-8"));
            reportData.setTags(tags().toString());
            reportData.b(0);
            reportData.setReason(crashReason);
            reportData.setDebug(AgentSettings.isDebug(context));
            // The elapsed collection time in milliseconds; it is only logged.
            performance = System.currentTimeMillis() - performance;
            com.testin.agent.base.TestinLog.debug("CommonUtil",
                    "\u6570\u636e\u91c7\u96c6\u8017\u65f6\uff08\u6beb\u79d2\uff09\uff1a" + performance);
        } catch (Exception e) {
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }

        return reportData;
    }

    /**
     * build base infomation json
     */
    public static String baseInfo(Context context) {
        // "tm" holds Unix time in whole seconds, as in build and header. If an error occurs, the
        // keys already put are still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("und", RuntimeInfo.deviceId(context));
            jsonObject.put("av", RuntimeInfo.appVersion(context));
            jsonObject.put("on", "1");
            jsonObject.put("ov", android.os.Build.VERSION.RELEASE); // osversion
            jsonObject.put("pgn", context.getPackageName()); // PackageName
            jsonObject.put("mt", android.os.Build.BRAND + "/" + android.os.Build.MODEL); // machine
            jsonObject.put("sv", "1.7.3");
            jsonObject.put("chid", TestinGVariables.getInstance().channel);
            jsonObject.put("tm", String.valueOf(System.currentTimeMillis() / 1000)); // time
        } catch (Exception e) {
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }
        return jsonObject.toString();
    }

    /**
     * build crash report payload json
     * 
     * @param reportData
     */
    public static String crashJSON(com.testin.agent.b.ReportData reportData) {
        // Reparses the JSON strings that build stored for tags, threads, device, machine state and
        // app info. The top-level keys are put only after the payload is built, so an invalid
        // string in the payload step returns "{}".
        JSONObject jsonObject = new JSONObject();
        try {
            com.testin.agent.c.Payload payload = new com.testin.agent.c.Payload();
            payload.setNetwork(reportData.getNetwork());
            payload.setName(URLDecoder.decode(reportData.getName(), "utf-8"));
            payload.setMemo(URLDecoder.decode(reportData.getMemo(), "utf-8"));
            payload.setLog(reportData.getLog());
            payload.setCategory(reportData.getCategory());
            payload.setTags(new JSONArray(reportData.getTags()));
            payload.setThreads(new JSONArray(reportData.getThreads()));
            payload.setTime(reportData.getTime());
            payload.setDebug(reportData.isDebug());
            payload.setReason(reportData.getReason());
            jsonObject.put("pro", reportData.getProtocolVersion());
            jsonObject.put("dei", new JSONObject(reportData.getDeviceInfo()));
            jsonObject.put("mach", new JSONObject(reportData.getMachineState()));
            // App info goes under "nwt", while the network type travels inside the payload.
            jsonObject.put("nwt", new JSONObject(reportData.getAppInfo()));
            jsonObject.put("data", payload.crashJSON());
        } catch (Exception e) {
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }
        return jsonObject.toString();
    }

    /**
     * Build the request header json for the given action
     * 
     * @param action
     */
    public static String header(String action) {
        // "pro" repeats the protocol version that build stores, and "tm" is Unix time in seconds.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ak", TestinGVariables.getInstance().appKey);
            jsonObject.put("ty", "0");
            jsonObject.put("pro", "5.1");
            jsonObject.put("tm", String.valueOf(System.currentTimeMillis() / 1000));
            jsonObject.put("ac", action);
        } catch (JSONException e) {
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }
        return jsonObject.toString();
    }

    /**
     * Build the string of tag json
     */
    public static JSONArray tags() {
        // Returns two objects: the user name, then a "list" holding the shared tags. For example,
        // with shared tags [tm=100, color=red] and reportTime 200, the old entry is dropped and
        // the list becomes [tm=200, color=red]. Only index 0 is checked, so a "tm" tag further
        // down is kept.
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
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }
        return tagArray;
    }

    /**
     * Store the report data in the local cache.
     * 
     * @param context
     * @param reportData
     */
    public static void store(Context context, com.testin.agent.b.ReportData reportData) {
        // A new ReportStore is made on each call. Unlike saveAndCheckLimit, this calls add rather
        // than save and does not check the count.
        new com.testin.agent.b.ReportStore(context).add(reportData);
    }

    /**
     * build exception json
     * 
     * @param reportData
     */
    public static String exceptionJSON(com.testin.agent.b.ReportData reportData) {
        // Has the same shape as crashJSON but without threads and the debug flag, matching build,
        // which records no threads for type 11.
        JSONObject jsonObject = new JSONObject();
        try {
            com.testin.agent.c.Payload payload = new com.testin.agent.c.Payload();
            payload.setNetwork(reportData.getNetwork());
            payload.setName(URLDecoder.decode(reportData.getName(), "utf-8"));
            payload.setLog(reportData.getLog());
            payload.setCategory(reportData.getCategory());
            payload.setTags(new JSONArray(reportData.getTags()));
            payload.setMemo(URLDecoder.decode(reportData.getMemo(), "utf-8"));
            payload.setTime(reportData.getTime());
            payload.setReason(reportData.getReason());
            jsonObject.put("pro", reportData.getProtocolVersion());
            jsonObject.put("dei", new JSONObject(reportData.getDeviceInfo()));
            jsonObject.put("mach", new JSONObject(reportData.getMachineState()));
            jsonObject.put("nwt", new JSONObject(reportData.getAppInfo()));
            jsonObject.put("data", payload.exceptionJSON());
        } catch (Exception e) {
            com.testin.agent.a.CrashHandler.reportSdkException(e);
        }
        return jsonObject.toString();
    }

    /**
     * Save the report cache and check if reach to limit.
     * 
     * @param context
     * @param reportData
     */
    public static boolean saveAndCheckLimit(Context context, com.testin.agent.b.ReportData reportData) {
        // The result is true once the stored count reaches the configured limit; for example, if
        // count() reads 5 after the save and reportLimit is 5, it returns true.
        com.testin.agent.b.ReportStore reportSender = new com.testin.agent.b.ReportStore(context);
        reportSender.save(reportData);
        int num = reportSender.count();

        return (num >= AgentSettings.reportLimit(context));
    }

}
