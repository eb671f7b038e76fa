/*
 * On click, wraps the exam given at construction in a new one-element list and passes it to the
 * file activity's uploadExams. The dialog button index is not examined.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

import com.dallatec.bean.form.Exam_item_info;

import java.util.ArrayList;

/**
 * Uploads one already uploaded exam again, as a single-item list, once the user confirms.
 */
class ReuploadConfirmListener implements DialogInterface.OnClickListener {
    private final Exam_item_info exam;
    final EcgFileActivity activity;

    ReuploadConfirmListener(EcgFileActivity aFileActivity, Exam_item_info anExamInfo) {
        super();
        activity = aFileActivity;
        exam = anExamInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Because a fresh list is built on every click, repeated confirmations never share one
        // list or make it grow.
        ArrayList<Exam_item_info> exams = new ArrayList<Exam_item_info>();
        exams.add(exam);
        activity.uploadExams(exams);
    }
}
