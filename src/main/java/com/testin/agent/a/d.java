package com.testin.agent.a;

/**
 * Worker that builds a type 11 (exception) report and, depending on the configured mode, uploads
 * or stores it. It sets e_2 on every path it handles: b.b(int, String, String) reports only once.
 */
class d extends Thread {

    final b a_3;
    private final int b_3;
    private final String c;
    private final String d;

    d(b crashHandler, int crashCategoryID, String crashName, String crashReason) {
        a_3 = crashHandler;
        b_3 = crashCategoryID;
        c = crashName;
        d = crashReason;
    }

    @Override
    public void run() {
        com.testin.agent.b.ReportData reportData = com.testin.agent.d.ReportBuilder.build(a_3.c, b_3,
                11, "", c, d);

        // 0: upload right away, 1: keep the report locally
        switch (com.testin.agent.d.AgentSettings.reportMode(a_3.c)) {
            case 0:
                a_3.a(reportData);
                a_3.e_2 = true;
                break;
            case 1:
                try {
                    com.testin.agent.d.ReportBuilder.store(a_3.c, reportData);
                } catch (Exception e) {
                    b.a(e);
                } finally {
                    a_3.e_2 = true;
                }
                break;
            default:
                break;
        }
    }
}
