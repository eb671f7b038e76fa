/*
 * Broadcast receiver for the analysis screen that reacts only to
 * ReceiveDiagService.readDiagnoseSuccessAction. For that action it reads the ReceiveDiagnoseInfo
 * list stored in the extras under ReceiveDiagService.receiveDiagExtraKey and walks through each
 * entry in order.
 */
package com.dallatec.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dallatec.serapp.service.ReceiveDiagService;
import com.dallatec.socket.autosync.bean.ReceiveDiagnoseInfo;
import com.dallatec.util.NoOpSink;

import java.util.List;

class DiagnoseUpdateReceiver extends BroadcastReceiver {
    final AecgAnalyseAcitivity2 activity;

    DiagnoseUpdateReceiver(AecgAnalyseAcitivity2 paramEcgAnanyseActivity) {
        this.activity = paramEcgAnanyseActivity;
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        // Any other action is ignored. An intent with no action would throw here, because
        // getAction() is dereferenced directly.
        if (paramIntent.getAction().equals(ReceiveDiagService.readDiagnoseSuccessAction)) {
            NoOpSink.ignore("------------updateListReceiver-------------");
            Bundle localBundle = paramIntent.getExtras();
            List<ReceiveDiagnoseInfo> infos = localBundle.getParcelableArrayList(ReceiveDiagService.receiveDiagExtraKey);
            // A null or empty list skips the loop entirely.
            if (infos != null && infos.size() > 0) {
                // 在这里接收到诊断结果，
                for (int i = 0; i < infos.size(); i++) {
                    ReceiveDiagnoseInfo diagInfo = infos.get(i);

                }

            }

        }

    }

}
