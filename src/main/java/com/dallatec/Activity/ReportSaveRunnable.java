/*
 * Calls exportReport and reports the outcome to the activity's handler: message 5 on success and 6
 * on failure. AnalyseMessageHandler closes the save dialog and shows the matching toast.
 */
package com.dallatec.Activity;

class ReportSaveRunnable implements Runnable {
    final AecgAnalyseAcitivity2 activity;

    ReportSaveRunnable(AecgAnalyseAcitivity2 paramEcgAnanyseActivity) {
        this.activity = paramEcgAnanyseActivity;
    }

    public void run() {
        boolean exported = activity.exportReport();
        if (exported) {
            activity.handler.sendEmptyMessage(5);
        } else {
            activity.handler.sendEmptyMessage(6);
        }
    }
}
