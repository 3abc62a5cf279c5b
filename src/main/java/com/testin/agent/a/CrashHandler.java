/*
 * Collects crash and handled-exception reports, uploads them and falls back to a local cache. As
 * an UncaughtExceptionHandler it turns a throwable's stack trace into a crash report and blocks
 * until that report is sent or cached. It then passes the throwable on to the handler that was the
 * default when the singleton was built. send uploads each new report together with the oldest
 * cached one, and the server reply decides whether they are deleted, requeued or cached. The
 * shared crashReported flag is what releases the waiting thread.
 */
package com.testin.agent.a;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Created lazily by getInstance; the Context from the first call is kept, and contexts passed
     * on later calls are ignored.
     */
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Volatile so that a write made in send on another thread becomes visible to reportCrash's
     * polling loop. Nothing here clears it once it is true, so a later uncaughtException kills the
     * process without reporting.
     */
    volatile boolean crashReported = false;
    boolean exceptionReported = false;
    Context context;

    private CrashHandler(Context mContext) {
        context = mContext;
        keepPreviousHandler();
    }

    public static CrashHandler getInstance(Context mContext) {
        if (instance == null) {
            instance = new CrashHandler(mContext);
        }
        return instance;
    }

    private void keepPreviousHandler() {
        // Captured once at construction, so uncaughtException passes on to whatever was the
        // default handler when the first getInstance call ran.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Sends reportData together with the stored report from older, if any. When offline, on an
     * empty reply, on a nonzero "en" or on an exception, reportData is cached for later.
     * crashReported is set on every path, because reportCrash waits on it.
     */
    void send(com.testin.agent.b.ReportData reportData) {
        com.testin.agent.c.UploadItem payload = new com.testin.agent.c.UploadItem();
        com.testin.agent.b.StoredReports older = new com.testin.agent.b.StoredReports(context);
        com.testin.agent.c.UploadItem last = older.oldest();
        if (!com.testin.agent.d.Network.isConnected(context)) {
            com.testin.agent.d.ReportBuilder.store(context, reportData);
            com.testin.agent.base.TestinLog.debug("TesetinCrashHandler", "Current network is disconnected or disabled");
            crashReported = true;
            return;
        }
        // Type 10 becomes a "submit" payload and type 11 an "exception" payload, matching the two
        // cases in ReportBuilder.build; any other type leaves the payload's action and data unset.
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

        // The new report goes first and the oldest stored one, if any, second, so each successful
        // call can clear at most one cached entry.
        JSONArray newReq = new JSONArray();
        newReq.put(payload.toJSONObject());
        if (last != null) {
            newReq.put(last.toJSONObject());
        }

        try {
            com.testin.agent.d.RuntimeInfo.markTime(null);
            int connectTimeout = com.testin.agent.d.AgentSettings.connectTimeout(context);
            String response = HttpUploader.post(com.testin.agent.d.Network.collectorUrl("/cpi/crash"), newReq.toString(),
                    "submore", connectTimeout);
            // An empty reply counts as a failure; the return still runs the finally block, so
            // crashReported is set.
            if (TextUtils.isEmpty(response)) {
                com.testin.agent.d.ReportBuilder.store(context, reportData);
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
                com.testin.agent.d.ReportBuilder.store(context, reportData);
                if (last != null) {
                    older.moveToBack(-1);
                }
                break;
            }
        } catch (Exception e) {
            // This also catches a reply that has no integer "en"; the new report is cached and the
            // stored one stays where it was.
            com.testin.agent.d.ReportBuilder.store(context, reportData);
            reportSdkException(e);
        } finally {
            crashReported = true;
        }
    }

    public static void reportSdkException(Exception e) {
        try {
            JSONObject exceptionJSONObject = new JSONObject();
            String exceptionInfo = com.testin.agent.d.RuntimeInfo.stackTrace(e);
            exceptionJSONObject.put("et", exceptionInfo);
            String postData = exceptionJSONObject.toString();
            // Uses a fixed 30000 ms timeout instead of the configured one, and its own failures
            // are only logged, so it never calls itself again.
            HttpUploader.post(com.testin.agent.d.Network.collectorUrl("/cpi/crash"), postData, "sdkcatch", 30000);
        } catch (Exception ex) {
            com.testin.agent.base.TestinLog.error("TesetinCrashHandler", "Exception: " + ex.toString());
        }
    }

    /**
     * Blocks the calling thread, polling every millisecond, until the worker thread sets
     * crashReported.
     * Without that wait the process could die before the report is stored or sent.
     */
    public void reportCrash(int crashCategoryID, String crashName, String crashReason) {
        if (context == null) {
            reportSdkException(new Exception("mContext is null"));
            return;
        }
        com.testin.agent.d.RuntimeInfo.markTime(null);
        new CrashReportThread(this, crashCategoryID, crashName, crashReason).start();
        while (!crashReported) {
            try {
                Thread.sleep(1);
            } catch (Exception e) {
                reportSdkException(e);
            }
        }
    }

    public void reportException(int crashCategoryID, String crashName, String crashReason) {
        if (context == null)
            return;
        // exceptionReported is never set in this class, so this guard only holds if
        // ExceptionReportThread sets it.
        if (exceptionReported) {
            com.testin.agent.base.TestinLog.error("TesetinCrashHandler", "Exception info is reported");
        } else {
            com.testin.agent.d.RuntimeInfo.markTime(null);
            new ExceptionReportThread(this, crashCategoryID, crashName, crashReason).start();
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // When crashReported is already true, the process is killed at once and the previous
        // handler is never called. Otherwise the stack trace becomes the crash name, with category
        // 0 and an empty reason.
        if (crashReported) {
            com.testin.agent.base.TestinLog.error("TesetinCrashHandler", "Crash info is reported");
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            String exceptionInfo = com.testin.agent.d.RuntimeInfo.stackTrace(ex);
            this.reportCrash(0, exceptionInfo, "");
            // Runs only after reportCrash's wait has ended, so the report is stored or sent first.
            previousHandler.uncaughtException(thread, ex);
        }
    }

}
