/*
 * Timer task that polls the Bluetooth box status and forwards it to the activity as handler
 * messages. countdownValue alternates between a status message (12) and a state message (11, or 22
 * when the state changed and is 2 or more), so the two kinds take turns across ticks.
 */
package com.dallatec.Activity;

import java.util.TimerTask;

class StatusPollTask extends TimerTask {
    final AEcgActivity activity;

    StatusPollTask(AEcgActivity activity) {
        this.activity = activity;
    }

    public void run() {
        StringBuilder statusBuffer = new StringBuilder();
        // Polling only happens when boxConnectState is 502.
        if (activity.boxConnectState == 502) {
            boolean connected = activity.btDevice.readStatus(statusBuffer);
            // For example a connected device in state 1 with countdownValue 0 sends 12 with the
            // status text and sets it to 1; the next tick sends 11 with state 1 and resets it to
            // 0.
            if (connected && activity.btDevice.getState() < 2) {
                if (activity.countdownValue == 0) {
                    activity.sendMessageToHandler(12, 0, statusBuffer.toString());
                    activity.countdownValue = 1;
                } else {
                    activity.sendMessageToHandler(11, activity.btDevice.getState(), "");
                    activity.countdownValue = 0;
                }
            } else if (connected && activity.btDevice.isStateChanged() && activity.btDevice.getState() >= 2) {
                if (activity.countdownValue == 0) {
                    activity.sendMessageToHandler(12, 0, statusBuffer.toString());
                    activity.countdownValue = 1;
                } else {
                    activity.sendMessageToHandler(22, 0, "");
                    activity.countdownValue = 0;
                }
            } else if (connected) {
                activity.sendMessageToHandler(12, 0, statusBuffer.toString());
            } else if (activity.btDevice.getState() < 2) {
                activity.sendMessageToHandler(11, activity.btDevice.getState(), "");
            }
        }
    }
}
