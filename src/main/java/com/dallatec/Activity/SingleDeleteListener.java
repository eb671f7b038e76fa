package com.dallatec.Activity;

import android.content.DialogInterface;

import com.dallatec.bean.form.Exam_item_info;

import java.util.ArrayList;

/**
 * Deletes one exam by passing it as a single-item list to reportsDeletion.
 */
class SingleDeleteListener implements DialogInterface.OnClickListener {
    private final Exam_item_info exam;
    final EcgFileActivity activity;

    SingleDeleteListener(EcgFileActivity aFileActivity, Exam_item_info anExamInfo) {
        super();
        activity = aFileActivity;
        exam = anExamInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ArrayList<Exam_item_info> deleting = new ArrayList<Exam_item_info>();
        deleting.add(exam);
        activity.uploadExams(deleting);
    }
}
