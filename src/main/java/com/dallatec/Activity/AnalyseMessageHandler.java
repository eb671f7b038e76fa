/*
 * Handles the analysis screen's integer message codes on the looper this Handler was created on,
 * and turns the results of background work into UI steps. Code 0 follows a successful file read:
 * it shows the lead layout, report, measurements and diagnosis, and may start the server analysis
 * query. Code 2 embeds a sub-activity's window in the container. Codes 3 and 4 end report
 * generation, 5 and 6 end a file save, and 7 and 8 clear the busy state. Any other code is
 * ignored.
 */
package com.dallatec.Activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.NoOpSink;

class AnalyseMessageHandler extends Handler {
    final AecgAnalyseAcitivity2 activity;

    AnalyseMessageHandler(AecgAnalyseAcitivity2 paramMessageHandler) {
        this.activity = paramMessageHandler;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:// 读取文件成功
                Message msg = obtainMessage();
                // The layout class is chosen from the leadType already stored on the activity, so
                // the layout last picked by a lead button is restored.
                Class localClass = activity.getActivityClass(activity.leadType);
                activity.sendActivityMessage(msg, localClass);

                // With demo 0 the report is filled from examInfo before the measurement and
                // diagnosis text is shown. Any other demo value only shows that text.
                if (AppSettings.getInstance().getDemo() == 0) {
                    activity.fillReport(activity.examInfo);
                    activity.showMeasureInfo(activity.examInfo.getMeasure_info());
                    activity.showDiagResult(activity.examInfo.getDiag_result());
                } else {
                    activity.showMeasureInfo(activity.examInfo.getMeasure_info());
                    activity.showDiagResult(activity.examInfo.getDiag_result());
                }

                // The result list is refreshed after the diagnosis is shown, so the adapter sees
                // the new data.
                activity.resultAdapter.notifyDataSetChanged();
                // 701: ask the server for its automatic analysis of this file
                if (activity.isNetwork())
                    activity.executor.execute(new AnalyseResultTask(activity));
                break;
            case 1:
                DialogUtil.showToastCentered(activity, R.string.analyse_read_error, Toast.LENGTH_SHORT);
                break;
            case 2:
                // obj must be an Intent here; any other object fails the cast.
                Intent intent = (Intent) message.obj;
                if (activity.subActivityContainer.getChildCount() > 0) {
                    activity.subActivityContainer.removeAllViews();
                }
                // Removing all local activities before starting keeps only one activity under the
                // id subActivity.
                activity.getLocalActivityManager().removeAllActivities();
                Window w = activity.getLocalActivityManager().startActivity("subActivity", intent);
                // 将Activity A的用户界面加入容器
                activity.subActivityContainer.addView(w.getDecorView(), -1, -1);
                NoOpSink.ignore("--SKIP_NEXT_ACTIVITY----subActivity------------");
                break;
            case 3:
                // Here message.obj is a boxed int: 1 opens the report, 2 prints it; a file export
                // (no obj) only closes the progress.
                DialogUtil.dismissDialog(activity.loadingDialog);
                // Each inner case returns rather than breaks, which also ends handleMessage.
                switch (message.obj == null ? 0 : (int) message.obj) {
                    default:
                        return;
                    case 1:
                        activity.openReport(activity.reportPath);
                        return;
                    case 2:
                        activity.printReport(activity.reportPath);
                        return;
                }
            case 4:// 生成报告文件出错，
                // On failure the progress dialog closes and no report is opened or printed.
                DialogUtil.dismissDialog(activity.loadingDialog);
                DialogUtil.showToast(activity, R.string.analyse_report_fail);
                break;
            // Codes 5 and 6 come from ReportSaveRunnable after exportReport succeeds or fails.
            case 5:
                DialogUtil.dismissDialog(activity.saveDialog);
                DialogUtil.showToast(activity, R.string.analyse_savefile_success);
                break;
            case 6:
                DialogUtil.dismissDialog(activity.saveDialog);
                DialogUtil.showToast(activity, R.string.analyse_savefile_fail);
                break;
            case 7:
                activity.setBusy(false);
                break;
            // AnalyseResultTask sends 8 when the server reports a connect or download error, or
            // when the query throws.
            case 8:
                activity.setBusy(false);
                break;
            default:
                break;
        }
    }
}
