/*
 * Reloads the file activity's current page with its page size when the confirm dialog answers yes.
 * A no answer does nothing.
 */
package com.dallatec.Activity;

import com.dallatec.custom.ExamQueryCallback;

class ExamQueryListener implements ExamQueryCallback {
    final EcgFileActivity activity;

    ExamQueryListener(EcgFileActivity aFileActivity) {
        super();
        activity = aFileActivity;
    }

    // 确认后执行查询
    @Override
    public void onDialogResult(boolean yes) {
        if(yes){
            activity.loadExamList(activity.currentPage,activity.pageSize);
            return;
        }
    }
}
