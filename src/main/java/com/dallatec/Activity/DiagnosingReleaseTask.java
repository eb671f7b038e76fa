package com.dallatec.Activity;

import com.dallatec.service.SystemService;
import com.dallatec.data2.RepositoryFactory;

/**
 * Releases the exam's "diagnosing" mark: in net mode SystemService.deleteByExamId sends the
 * delete-by-exam-id request with the exam id through the repository. Failures are only printed.
 */
class DiagnosingReleaseTask implements Runnable {
    final AecgAnalyseAcitivity2 activity;

    DiagnosingReleaseTask(AecgAnalyseAcitivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the analysis screen's executor, off the UI thread. An exception is printed and
        // the task ends without a retry.
        SystemService systemService = RepositoryFactory.createSystemService(activity);
        try {
            systemService.deleteByExamId(activity.examInfo.getExam_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
