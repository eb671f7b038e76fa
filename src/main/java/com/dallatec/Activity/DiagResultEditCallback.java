/*
 * Applies the diagnosis text returned by the dialog that DiagResultLongPressListener opens. When
 * the text differs from the stored diagnosis and demo is 0, it updates examInfo, refreshes the
 * display and list, then calls saveDiagResult. Any other demo value shows a not-saved alert
 * instead. The reporter becomes the signed-in user except in local mode.
 */
package com.dallatec.Activity;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.UserSession;

import java.util.Date;

class DiagResultEditCallback implements ResultCallback {
    final DiagResultLongPressListener parent;

    DiagResultEditCallback(DiagResultLongPressListener paramEcgCallback) {
        this.parent = paramEcgCallback;
    }

    @Override
    public void onResult(String result) {
        // A null stored diagnosis is compared as empty.
        if (!result.equals(parent.activity.examInfo.getDiag_result() == null ? "" : parent.activity.examInfo.getDiag_result().trim())) {
            // The dialog result is compared untrimmed against the trimmed stored text, so "ST "
            // against a stored "ST" counts as a change.
            if (AppSettings.getInstance().getDemo() == 0) {
                parent.activity.examInfo.setDiag_result(result);

                parent.activity.examInfo.setReport_date_time(new Date());
                // In local mode the reporter fields keep whatever examInfo already held.
                if (!AppSettings.getInstance().isLocalMode()) {
                    parent.activity.examInfo.setReporter(UserSession.getCurrentUser().getUserID());
                    parent.activity.examInfo.setReporter_name(UserSession.getCurrentUser().getUserName());
                }
                // The new status comes from the signed-in user's getDiagnoseStatusToDb, given the
                // previous status and performed_by.
                parent.activity.examInfo.setResult_status(UserSession.getCurrentUser().getDiagnoseStatusToDb(parent.activity.examInfo.getResult_status(), parent.activity.examInfo.getPerformed_by()));

                parent.activity.showDiagResult(result);
                parent.activity.resultAdapter.notifyDataSetChanged();
                // The screen is updated before saveDiagResult runs.
                parent.activity.saveDiagResult(result);
            } else {
                DialogUtil.showAlertDialog(parent.activity, R.string.exam_demo_notsave);
            }
        }
    }

}
