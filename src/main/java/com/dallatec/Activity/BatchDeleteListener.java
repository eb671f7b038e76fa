/*
 * Dialog button handler that starts a new BatchDeleteTask for the checked exams, passed as the
 * task's only parameter. The button index is ignored, so any button this is attached to starts the
 * delete.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

import java.util.ArrayList;

class BatchDeleteListener implements DialogInterface.OnClickListener {
    private final ArrayList exams;
    final EcgFileActivity activity;

    BatchDeleteListener(EcgFileActivity aFileActivity, ArrayList checkedExams) {
        super();
        activity = aFileActivity;
        exams = checkedExams;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BatchDeleteTask deleteTask = new BatchDeleteTask(activity);
        deleteTask.execute(new ArrayList[]{exams});
    }
}
