/*
 * Applies the diagnosis text from the dialog that AnalyseLongClickListener opens. It differs from
 * DiagResultEditCallback in how the reporter is chosen. Net mode records the signed-in user, and
 * every other mode reuses the reporter already on examInfo. In both cases the reporter fields are
 * written back along with the diagnosis, report time and status.
 */
package com.dallatec.Activity;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.UserSession;

import java.util.Date;

class DiagResultSaveCallback implements ResultCallback {
    final AnalyseLongClickListener parent;

    DiagResultSaveCallback(AnalyseLongClickListener paramEcgCallback) {
        this.parent = paramEcgCallback;
    }

    @Override
    public void onResult(String result) {
        // Untrimmed dialog text is compared with the trimmed stored text, and a null stored
        // diagnosis counts as empty. So an empty result against a null diagnosis changes nothing.
        if (!result.equals(parent.activity.examInfo.getDiag_result() == null ? "" : parent.activity.examInfo.getDiag_result().trim())) {
            if (AppSettings.getInstance().getDemo() == 0) {
                String reportUserId = null;
                String reportUserName = null;
                // Reporter values are read before any setter runs, so the non-net branch captures
                // the existing reporter before it is rewritten.
                if (AppSettings.getInstance().isNetMode()) {
                    reportUserId = UserSession.getCurrentUser().getUserID();
                    reportUserName = UserSession.getCurrentUser().getUserName();
                } else {
                    reportUserId = parent.activity.examInfo.getReporter();
                    reportUserName = parent.activity.examInfo.getReporter_name();

                }
                parent.activity.examInfo.setDiag_result(result);

                parent.activity.examInfo.setReport_date_time(new Date());
                parent.activity.examInfo.setReporter(reportUserId);
                parent.activity.examInfo.setReporter_name(reportUserName);
                // The status is derived from the previous status and performed_by through the
                // signed-in user, even when the reporter was kept.
                parent.activity.examInfo.setResult_status(UserSession.getCurrentUser().getDiagnoseStatusToDb(parent.activity.examInfo.getResult_status(), parent.activity.examInfo.getPerformed_by()));

                parent.activity.showDiagResult(result);
                parent.activity.resultAdapter.notifyDataSetChanged();
                // The display and list refresh run before saveDiagResult is called.
                parent.activity.saveDiagResult(result);
            } else {
                DialogUtil.showAlertDialog(parent.activity, R.string.exam_demo_notsave);
            }
        }
    }

}
