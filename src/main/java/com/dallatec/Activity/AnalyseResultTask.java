/*
 * Background job that asks the server for its automatic analysis of the open exam. It builds an
 * AutoAnalyseQueryInfo keyed by the exam's file path and sends its XML through
 * SyncQueryExecutor.queryWithTimeout. A normal reply goes to onAnalyseResult. The two error
 * strings or any exception send code 8 to the activity's handler instead, which clears the busy
 * state.
 */
package com.dallatec.Activity;

import com.dallatec.socket.autosync.SyncQueryExecutor;
import com.dallatec.socket.autosync.xml.AutoAnalyseQueryInfo;
import com.dallatec.util.NoOpSink;

class AnalyseResultTask implements Runnable {
    final AecgAnalyseAcitivity2 activity;

    AnalyseResultTask(AecgAnalyseAcitivity2 paramEcgAnanyseActivity) {
        this.activity = paramEcgAnanyseActivity;
    }

    public void run() {
        SyncQueryExecutor executor = new SyncQueryExecutor();
        AutoAnalyseQueryInfo localAutoAnalyseQueryInfo = new AutoAnalyseQueryInfo();
        localAutoAnalyseQueryInfo.addFileGUID(activity.examInfo.getFile_path());
        try {

            String analyseResult = executor.queryWithTimeout(localAutoAnalyseQueryInfo.getXMLMsg());
            NoOpSink.ignore("analyseResult:" + analyseResult);
            // A null reply throws here and is handled by the catch below, like any other failure.
            if (analyseResult.equals("connect_error") || analyseResult.equals("download_error")) {
                activity.handler.sendEmptyMessage(8);
            } else {
                activity.onAnalyseResult(analyseResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(8);
        }
    }

}
