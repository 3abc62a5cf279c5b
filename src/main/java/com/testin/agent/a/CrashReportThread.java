package com.testin.agent.a;

/**
 * Worker that builds a type 10 report and, depending on the configured mode, uploads or stores it.
 * It must leave crashReported set on every path it handles.
 */
class CrashReportThread extends Thread {

    final CrashHandler crashHandler;
    private final int crashCategoryID;
    private final String crashName;
    private final String crashReason;

    CrashReportThread(CrashHandler crashHandler, int crashCategoryID, String crashName, String crashReason) {
        this.crashHandler = crashHandler;
        this.crashCategoryID = crashCategoryID;
        this.crashName = crashName;
        this.crashReason = crashReason;
    }

    @Override
    public void run() {
        // Type 10 makes send fill the payload with the "submit" action.
        com.testin.agent.b.ReportData reportData = com.testin.agent.d.ReportBuilder.build(crashHandler.context,
                crashCategoryID, 10, "", crashName, crashReason);

        // 0: upload right away, 1: keep the report locally
        switch (com.testin.agent.d.AgentSettings.reportMode(crashHandler.context)) {
            case 0:
                // send sets crashReported itself on every path.
                crashHandler.send(reportData);
                break;
            case 1:
                try {
                    com.testin.agent.d.ReportBuilder.store(crashHandler.context, reportData);
                } catch (Exception e) {
                    CrashHandler.reportSdkException(e);
                } finally {
                    // Setting this in finally means a failed store still releases the waiting
                    // thread.
                    crashHandler.crashReported = true;
                }
                break;
            // For any other mode crashReported is never set, so CrashHandler.reportCrash would keep
            // waiting.
            default:
                break;
        }
        // The thread has no Runnable, so this does nothing.
        super.run();
    }
}
