package com.testin.agent.a;

/**
 * Worker that builds a type 11 (exception) report and, depending on the configured mode, uploads
 * or stores it. It sets exceptionReported on every path it handles: CrashHandler.reportException
 * reports only once.
 */
class ExceptionReportThread extends Thread {

    final CrashHandler crashHandler;
    private final int crashCategoryID;
    private final String crashName;
    private final String crashReason;

    ExceptionReportThread(CrashHandler crashHandler, int crashCategoryID, String crashName, String crashReason) {
        this.crashHandler = crashHandler;
        this.crashCategoryID = crashCategoryID;
        this.crashName = crashName;
        this.crashReason = crashReason;
    }

    @Override
    public void run() {
        // Type 11 makes send fill the payload with the "exception" action.
        com.testin.agent.b.ReportData reportData = com.testin.agent.d.ReportBuilder.build(crashHandler.context,
                crashCategoryID, 11, "", crashName, crashReason);

        // 0: upload right away, 1: keep the report locally
        switch (com.testin.agent.d.AgentSettings.reportMode(crashHandler.context)) {
            case 0:
                crashHandler.send(reportData);
                // This is set after send returns, whatever its outcome, including when the report
                // was only stored.
                crashHandler.exceptionReported = true;
                break;
            case 1:
                try {
                    com.testin.agent.d.ReportBuilder.store(crashHandler.context, reportData);
                } catch (Exception e) {
                    CrashHandler.reportSdkException(e);
                } finally {
                    // This is set even if storing throws.
                    crashHandler.exceptionReported = true;
                }
                break;
            // Here exceptionReported stays false, so each later reportException starts another
            // thread.
            default:
                break;
        }
    }
}
