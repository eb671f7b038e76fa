package com.dallatec.Activity;

import com.dallatec.service.SystemService;
import com.dallatec.data2.RepositoryFactory;

/**
 * Calls deleteByExamId with the exam id through the repository. Failures are only printed.
 */
class ExamIdUploadTask implements Runnable {
    final AecgAnalyseAcitivity2 activity;

    ExamIdUploadTask(AecgAnalyseAcitivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SystemService systemService = RepositoryFactory.createSystemService(activity);
        try {
            systemService.deleteByExamId(activity.examInfo.getExam_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
