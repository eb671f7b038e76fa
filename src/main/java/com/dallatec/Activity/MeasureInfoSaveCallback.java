/*
 * Applies measurement text from the dialog that AnalyseLongClickListener opens. It runs only when
 * stored measurements are non-blank and differ from the new text once trimmed. With demo 0 it
 * writes the text, report time, reporter and status to examInfo, shows the text and calls
 * saveMeasureInfo. Other demo values show a not-saved alert.
 */
package com.dallatec.Activity;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.StringUtils;
import com.dallatec.util.UserSession;

import java.util.Date;

class MeasureInfoSaveCallback implements ResultCallback {
    final AnalyseLongClickListener parent;

    MeasureInfoSaveCallback(AnalyseLongClickListener paramEcgCallback) {
        this.parent = paramEcgCallback;
    }

    @Override
    public void onResult(String measureInfo) {
        // If the stored measurement text is blank, the dialog's result is dropped without any
        // message.
        if (!StringUtils.isBlank(parent.activity.examInfo.getMeasure_info())) {
            if (!measureInfo.equals(parent.activity.examInfo.getMeasure_info().trim())) {
                if (AppSettings.getInstance().getDemo() == 0) {
                    String reportUserId = null;
                    String reportUserName = null;
                    // Net mode credits the signed-in user. Any other mode re-applies the reporter
                    // already stored on examInfo.
                    if (AppSettings.getInstance().isNetMode()) {
                        reportUserId = UserSession.getCurrentUser().getUserID();
                        reportUserName = UserSession.getCurrentUser().getUserName();
                    } else {
                        reportUserId = parent.activity.examInfo.getReporter();
                        reportUserName = parent.activity.examInfo.getReporter_name();

                    }
                    parent.activity.examInfo.setMeasure_info(measureInfo);

                    // The report time is updated on every accepted change, whichever reporter is
                    // kept.
                    parent.activity.examInfo.setReport_date_time(new Date());
                    parent.activity.examInfo.setReporter(reportUserId);
                    parent.activity.examInfo.setReporter_name(reportUserName);
                    // The status is taken from the signed-in user's getDiagnoseStatusToDb using
                    // the previous status and performed_by, in every mode.
                    parent.activity.examInfo.setResult_status(UserSession.getCurrentUser().getDiagnoseStatusToDb(parent.activity.examInfo.getResult_status(), parent.activity.examInfo.getPerformed_by()));

                    parent.activity.showMeasureInfo(measureInfo);
                    // Display comes before the save, so the screen shows the new text before
                    // saveMeasureInfo runs.
                    parent.activity.saveMeasureInfo(measureInfo);
                } else {
                    DialogUtil.showAlertDialog(parent.activity, R.string.exam_demo_notsave);
                }
            }
        }
    }

}
