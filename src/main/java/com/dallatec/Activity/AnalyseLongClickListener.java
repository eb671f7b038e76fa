/*
 * Opens an edit dialog on a long click. The measurement table opens a MeasureEditDialog filled
 * from examInfo, and its result goes to MeasureInfoSaveCallback. The diagnosis list opens a
 * DiagnoseEditDialog, and its result goes to DiagResultSaveCallback.
 */
package com.dallatec.Activity;

import android.view.View;

import com.dallatec.R;

class AnalyseLongClickListener implements View.OnLongClickListener {
    final AecgAnalyseAcitivity2 activity;

    AnalyseLongClickListener(AecgAnalyseAcitivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.pat_measureInfo_table:
                MeasureEditDialog dialog = new MeasureEditDialog(activity, activity.examInfo, new MeasureInfoSaveCallback(this));
                dialog.show();
                dialog.populate(activity.examInfo);
                break;
            case R.id.pat_exam_resultInfoList:
                new DiagnoseEditDialog(activity, activity.examInfo, new DiagResultSaveCallback(this)).show();
                break;
            default:
                break;
        }

        // True is returned for every view, including unhandled ids, so the long click is always
        // consumed.
        return true;
    }

}
