/*
 * Saves the current exam through the sample controller and reports the outcome to the activity's
 * handler as message 4 with a Boolean result.
 */
package com.dallatec.Activity;

import android.os.Message;

class DataFetchRunnable implements Runnable {
    final AEcgActivity activity;

    DataFetchRunnable(AEcgActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            activity.saveSucceeded = activity.sampleController.saveExam();
            // sampleMode is lowered only after a save that returns without throwing.
            activity.sampleMode--;
        } catch (Exception e1) {
            e1.printStackTrace();
            activity.saveSucceeded = false;
        }
        Message msg = activity.handler.obtainMessage();
        // If save throws, saveSucceeded is false when sent as message 4.
        msg.obj = activity.saveSucceeded;
        msg.what = 4;
        activity.handler.sendMessage(msg);
    }
}
