/*
 * Dialog button handler that passes the checked exams to a new DeleteExamTask bound to the file
 * activity, wrapped as the task's single parameter array. It does not look at which button was
 * pressed.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

import java.util.ArrayList;

class BatchActionListener implements DialogInterface.OnClickListener {
    final EcgFileActivity activity;
    private final ArrayList exams;

    BatchActionListener(EcgFileActivity aFileActivity, ArrayList checkedExams) {
        super();
        activity = aFileActivity;
        exams = checkedExams;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DeleteExamTask deleteTask = new DeleteExamTask(activity);
        deleteTask.execute(new ArrayList[]{exams});
    }
}
