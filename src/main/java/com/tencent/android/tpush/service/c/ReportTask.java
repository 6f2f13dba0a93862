/*
 * Runnable that, on run, passes its stored context to one of two calls on the held manager, chosen
 * by reportType: 1 passes null and 2 passes -1. Any other value reaches a call carrying "unknown
 * report type".
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;

class ReportTask implements Runnable {

    Context context;

    int reportType;

    final a manager;

    public ReportTask(a srvMessageManager, Context context, int reportType) {
        manager = srvMessageManager;
        this.context = context;
        this.reportType = reportType;
    }

    @Override
    public void run() {
        switch (reportType) {
            case 1:
                a.access$1900(manager, context, null);
                return;

            case 2:
                a.access$2000(manager, context, -1L);
                return;
        }
        com.tencent.android.tpush.a.a.h("SrvMessageManager", "unknown report type");
    }
}
