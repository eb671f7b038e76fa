/*
 * Handles the choice made in the report-format dialog. It closes that dialog, stores the chosen
 * index as the email format in AppSettings, and shows a loading dialog. It then sets reportStyle
 * and reportPath for PDF (0), JPG (1) or BMP (2), building the path from the open ECG file's path
 * and the output options. Finally it runs EcgPictureShareRunnable on the activity's executor.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

import com.dallatec.R;
import com.dallatec.ecg110.picture.PrintOutputType;
import com.dallatec.ecg110.picture.ReportStyle;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.util.AppSettings;

class ReportFormatDialogListener implements DialogInterface.OnClickListener {
    final AecgAnalyseAcitivity2 activity;
    private final PrintOutputType reportOptions;

    ReportFormatDialogListener(AecgAnalyseAcitivity2 activity, PrintOutputType reportOptions) {
        this.activity = activity;
        this.reportOptions = reportOptions;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.reportDialog.dismiss();

        // The raw index is stored, so the order of items in the dialog defines the saved format
        // values.
        AppSettings.getInstance().setEmailFormat(which);

        // A new LoadingDialog is created for each choice. AnalyseMessageHandler dismisses
        // activity.loadingDialog on codes 3 and 4.
        activity.loadingDialog = new LoadingDialog(activity);
        activity.loadingDialog.showMessage("", activity.getResources().getString(R.string.analyse_reportdialig_title));
        // Any index other than 0, 1 or 2 leaves reportStyle and reportPath from an earlier choice
        // in place, and the share task still runs.
        if (which == 0) {
            activity.reportStyle = ReportStyle.REPORTSTYLE_PDF;
            activity.reportPath = ReportUtils.getExportPath(AecgAnalyseAcitivity2.ecgFile.getFilePath(), "pdf", this.reportOptions);

        } else if (which == 1) {
            activity.reportStyle = ReportStyle.REPORTSTYLE_JPG;
            activity.reportPath = ReportUtils.getExportPath(AecgAnalyseAcitivity2.ecgFile.getFilePath(), "jpg", this.reportOptions);

        } else if (which == 2) {
            activity.reportStyle = ReportStyle.REPORTSTYLE_BMP;
            activity.reportPath = ReportUtils.getExportPath(AecgAnalyseAcitivity2.ecgFile.getFilePath(), "bmp", this.reportOptions);

        }
        EcgPictureShareRunnable shareTask = new EcgPictureShareRunnable(activity, this.reportOptions);
        activity.executor.execute(shareTask);
    }
}
