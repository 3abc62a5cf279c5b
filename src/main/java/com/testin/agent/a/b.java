package com.testin.agent.a;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide crash handler kept as a lazily created singleton; the context of the first caller
 * is kept for good.
 */
public class b implements Thread.UncaughtExceptionHandler {
    private static b a_3;
    private Thread.UncaughtExceptionHandler b_3;
    volatile boolean d_2 = false;
    boolean e_2 = false;
    Context c;

    private b(Context mContext) {
        c = mContext;
        a();
    }

    public static b a(Context mContext) {
        if (a_3 == null) {
            a_3 = new b(mContext);
        }
        return a_3;
    }

    /**
     * Keeps the handler that was installed before this one so uncaught exceptions can still be
     * passed on to it.
     */
    private void a() {
        b_3 = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Sends reportData together with the stored report from older, if any. When offline, on an
     * empty reply, on a nonzero "en" or on an exception, reportData is cached for later. d_2 is
     * set on every path, because a() waits on it.
     */
    void a(com.testin.agent.b.ReportData reportData) {
        com.testin.agent.c.UploadItem payload = new com.testin.agent.c.UploadItem();
        com.testin.agent.b.StoredReports older = new com.testin.agent.b.StoredReports(c);
        com.testin.agent.c.UploadItem last = older.oldest();
        if (!com.testin.agent.d.Network.isConnected(c)) {
            com.testin.agent.d.ReportBuilder.store(c, reportData);
            com.testin.agent.base.TestinLog.debug("TesetinCrashHandler", "Current network is disconnected or disabled");
            d_2 = true;
            return;
        }
        // Only types 10 and 11 fill the payload; any other type sends it empty.
        switch (Integer.valueOf(reportData.getType())) {
        case 10:
            payload.setAction("submit");
            payload.setData(com.testin.agent.d.ReportBuilder.crashJSON(reportData));
            break;
        case 11:
            payload.setAction("exception");
            payload.setData(com.testin.agent.d.ReportBuilder.exceptionJSON(reportData));
            break;
        default:
            break;
        }

        JSONArray newReq = new JSONArray();
        newReq.put(payload.toJSONObject());
        if (last != null) {
            newReq.put(last.toJSONObject());
        }

        try {
            com.testin.agent.d.RuntimeInfo.markTime(null);
            int connectTimeout = com.testin.agent.d.AgentSettings.connectTimeout(c);
            String response = a.a(com.testin.agent.d.Network.collectorUrl("/cpi/crash"), newReq.toString(),
                    "submore", connectTimeout);
            if (TextUtils.isEmpty(response)) {
                com.testin.agent.d.ReportBuilder.store(c, reportData);
                return;
            }
            JSONObject jsonResponse = new JSONObject(response);
            int code = jsonResponse.getInt("en");
            switch (code) {
            // Zero means the server took the batch, so the stored report is deleted with delete(-1);
            // any other code moves it to the back with moveToBack(-1) instead.
            case 0:
                if (last != null) {
                    older.delete(-1);
                }
                break;
            default:
                com.testin.agent.d.ReportBuilder.store(c, reportData);
                if (last != null) {
                    older.moveToBack(-1);
                }
                break;
            }
        } catch (Exception e) {
            com.testin.agent.d.ReportBuilder.store(c, reportData);
            a(e);
        } finally {
            d_2 = true;
        }
    }

    /**
     * Reports a failure inside this handler itself with a fixed 30 second timeout. Failures here
     * are only logged so that reporting never recurses.
     */
    public static void a(Exception e) {
        try {
            JSONObject exceptionJSONObject = new JSONObject();
            String exceptionInfo = com.testin.agent.d.RuntimeInfo.stackTrace(e);
            exceptionJSONObject.put("et", exceptionInfo);
            String postData = exceptionJSONObject.toString();
            a.a(com.testin.agent.d.Network.collectorUrl("/cpi/crash"), postData, "sdkcatch", 30000);
        } catch (Exception ex) {
            com.testin.agent.base.TestinLog.error("TesetinCrashHandler", "Exception: " + ex.toString());
        }
    }

    /**
     * Blocks the calling thread, polling every millisecond, until the worker thread sets d_2.
     * Without that wait the process could die before the report is stored or sent.
     */
    public void a(int crashCategoryID, String crashName, String crashReason) {
        if (c == null) {
            a(new Exception("mContext is null"));
            return;
        }
        com.testin.agent.d.RuntimeInfo.markTime(null);
        new c(this, crashCategoryID, crashName, crashReason).start();
        while (!d_2) {
            try {
                Thread.sleep(1);
            } catch (Exception e) {
                a(e);
            }
        }
    }

    public void b(int crashCategoryID, String crashName, String crashReason) {
        if (c == null)
            return;
        // e_2 is never set in this class, so this guard only holds if d sets it.
        if (e_2) {
            com.testin.agent.base.TestinLog.error("TesetinCrashHandler", "Exception info is reported");
        } else {
            com.testin.agent.d.RuntimeInfo.markTime(null);
            new d(this, crashCategoryID, crashName, crashReason).start();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Once a report is done, a second crash kills the process at once instead of reporting
        // again.
        if (d_2) {
            com.testin.agent.base.TestinLog.error("TesetinCrashHandler", "Crash info is reported");
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            String exceptionInfo = com.testin.agent.d.RuntimeInfo.stackTrace(ex);
            this.a(0, exceptionInfo, "");
            b_3.uncaughtException(thread, ex);
        }
    }

}
