/*
 * Turns the stored report-format setting into a page layout and hands one or many ECG reports to
 * the matching writer. The layout is picked from format values 0, 1 or 2 before any writing
 * starts. Single exports go to ReportPicture for JPEG or BMP images and to PdfReportWriter for
 * PDF, while the batch export always goes through PdfReportWriter.generateBatch. Each call returns
 * the success flag reported by the writer.
 */
package com.dallatec.ecg110.picture;

import android.content.Context;

import com.dallatec.analysis.EcgReportFile;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.util.AppSettings;

import java.util.ArrayList;

public class ReportExporter {


    public static boolean exportReport(Context context, EcgReportFile ecgReportFile, ReportStyle reportStyle, PrintOutputType printOutputType, int startSeconds) {
        // Any format value other than 0, 1 or 2 leaves the layout null, and that null is passed on
        // to the writer.
        ReportLayoutType reportLayoutType = null;
        int reportFormat = AppSettings.getInstance().getReportFormat();
        if(reportFormat==0){
            reportLayoutType = ReportLayoutType.REPORT_UI12X1;
        }
        else if(reportFormat==1){
            reportLayoutType = ReportLayoutType.REPORT_UI6X2_1;
        }
        else if(reportFormat==2){
            reportLayoutType = ReportLayoutType.REPORT_UI3X4_1;
        }

        boolean result = false;
        // Switching on a null reportStyle throws NullPointerException.
        switch (reportStyle) {
            case REPORTSTYLE_JPG:
                ReportPicture picture = new ReportPicture(context, ecgReportFile, reportLayoutType, startSeconds, printOutputType);
                result = picture.saveJpeg();
                break;
            case REPORTSTYLE_PDF:
                PdfReportWriter pdfReportWriter = new PdfReportWriter();
                // Only the PDF path catches exceptions; a failure there is printed and the method
                // returns false, while exceptions from the image writers reach the caller.
                try {
                    result = pdfReportWriter.generateSingle(context, ecgReportFile, reportLayoutType, printOutputType, startSeconds);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REPORTSTYLE_BMP:
                result = new ReportPicture(context, ecgReportFile, reportLayoutType, startSeconds, printOutputType)
                        .saveBmp();
                break;
            default:
                break;
        }
        return result;
    }

    /***
     * 批量导出
     */
    public static boolean exportReportList(Context context, ReportStyle reportStyle, PrintOutputType printOutputType, ArrayList<String> ecgReportFiles, ArrayList<Exam_item_info> exam_item_infos) {
        ReportLayoutType reportLayoutType = null;
        int reportFormat = AppSettings.getInstance().getReportFormat();
        if(reportFormat==0){
            reportLayoutType = ReportLayoutType.REPORT_UI12X1;
        }
        else if(reportFormat==1){
            reportLayoutType = ReportLayoutType.REPORT_UI6X2_1;
        }
        else if(reportFormat==2){
            reportLayoutType = ReportLayoutType.REPORT_UI3X4_1;
        }
        boolean result = false;
        // Both lists are handed to generateBatch as given; any exception is printed and the method
        // returns false.
        PdfReportWriter pdfReportWriter = new PdfReportWriter();
        try {
            result = pdfReportWriter.generateBatch(context,reportLayoutType, printOutputType,ecgReportFiles,exam_item_infos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
