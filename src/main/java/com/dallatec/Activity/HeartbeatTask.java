/*
 * Timer task that posts message 20 to the activity's handler on each tick, so the work runs on the
 * handler's thread and not on the timer thread.
 */
package com.dallatec.Activity;

import android.os.Message;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final AEcgActivity activity;

    HeartbeatTask(AEcgActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Message msg = Message.obtain();
        msg.what = 20;
        activity.handler.sendMessage(msg);
    }
}
