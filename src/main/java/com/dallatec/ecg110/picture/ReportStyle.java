package com.dallatec.ecg110.picture;

/**
 * Output formats handled by ReportExporter.exportReport.
 */
public enum ReportStyle {
    REPORTSTYLE_PDF,    // pdf
    REPORTSTYLE_JPG,    // JPG
    REPORTSTYLE_BMP     // BMP
}
