/*
 * Applies measurement text from the dialog that AnalyseMeasureLongPressListener opens. It acts
 * only when examInfo already holds non-blank measurement text and the new text differs from that
 * text once trimmed. With demo 0 it updates examInfo, shows the text and calls saveMeasureInfo.
 * Any other demo value shows a not-saved alert.
 */
package com.dallatec.Activity;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.StringUtils;
import com.dallatec.util.UserSession;

import java.util.Date;

class MeasureInfoEditCallback implements ResultCallback {
    final AnalyseMeasureLongPressListener parent;

    MeasureInfoEditCallback(AnalyseMeasureLongPressListener paramEcgCallback) {
        this.parent = paramEcgCallback;
    }

    @Override
    public void onResult(String measureInfo) {
        // Blank stored measurements, as judged by StringUtils.isBlank, make the whole edit a
        // no-op.
        if (!StringUtils.isBlank(parent.activity.examInfo.getMeasure_info())) {
            if (!measureInfo.equals(parent.activity.examInfo.getMeasure_info().trim())) {
                if (AppSettings.getInstance().getDemo() == 0) {
                    parent.activity.examInfo.setMeasure_info(measureInfo);

                    parent.activity.examInfo.setReport_date_time(new Date());
                    // In local mode the existing reporter fields are left unchanged.
                    if (!AppSettings.getInstance().isLocalMode()) {
                        parent.activity.examInfo.setReporter(UserSession.getCurrentUser().getUserID());
                        parent.activity.examInfo.setReporter_name(UserSession.getCurrentUser().getUserName());
                    }
                    // The status is recomputed by the signed-in user's getDiagnoseStatusToDb from
                    // the old status and performed_by.
                    parent.activity.examInfo.setResult_status(UserSession.getCurrentUser().getDiagnoseStatusToDb(parent.activity.examInfo.getResult_status(), parent.activity.examInfo.getPerformed_by()));

                    // Unlike the diagnosis callbacks, no list adapter refresh follows here.
                    parent.activity.showMeasureInfo(measureInfo);
                    parent.activity.saveMeasureInfo(measureInfo);
                } else {
                    DialogUtil.showAlertDialog(parent.activity, R.string.exam_demo_notsave);
                }
            }
        }
    }
}
