/*
 * Moves exam data from an order form into an EcgReportFile and writes it, and converts a saved
 * exam into sibling export files. fillFromOrder copies each form field into the file's patient and
 * report views, which the lazy getters create when absent, and then calls saveFile.
 * exportOtherFormats saves first and then converts into each existing dcm, scp or xml file that
 * shares the exam's base name.
 */
package com.dallatec.analysis;

import com.dallatec.bean.form.Order_form;
import com.dallatec.ecg110.protocol.codes.ReportUtils;

import java.io.File;

public class ReportExporter {
    public static void fillFromOrder(final EcgReportFile file, final Order_form form) {
        if (file != null && form != null) {
            // A null patient name becomes empty so that setNames can split it; the other form
            // values are passed on as given.
            file.getPatientInfo().setNames(form.getPatient_name() == null ? "" : form.getPatient_name());
            file.getPatientInfo().setGender(ReportUtils.parseGenderCode(form.getSex()));
            file.getPatientInfo().setPatientId(form.getPatient_id());
            file.getPatientInfo().setBirthDate(form.getDate_of_birth());
            // Age and age unit are set only when the form has them, so report otherwise keeps its
            // earlier values.
            if (form.getAge() != null) {
                file.getReport().setAge(form.getAge().shortValue());
            }
            if (form.getAge_unit() != null) {
                file.getReport().setAgeUnit((short) ReportUtils.parseAgeUnitIndex(
                        form.getAge_unit()));
            }
            file.getReport().setBedRoom(form.getSickbed_no());
            file.getReport().setCaseId(form.getExam_id());

            file.getReport().setPerformedName(form.getPerformed_name());
            file.getReport().setRefDept(form.getReq_dept_name());
            file.getReport().setRequestId(form.getAppoint_id());
            file.getReport().setPhysician(form.getReporter_name());
            file.getReport().setRefPhysician(form.getReq_physician_name());
            file.getReport().setTech(form.getTechnician_name());

            file.getReport().setPatHeight(form.getBody_height());
            file.getReport().setPatWeight(form.getBody_weight());
            file.getReport().setPatHeightUnit(form.getBody_height_unit());
            file.getReport().setPatWeightUnit(form.getBody_weight_unit());
            // 血压
            String pressUnit = form.getPressure_unit();
            String ph = form.getSystolic_pressure();
            String pl = form.getDiastolic_pressure();

            file.getReport().setPatHighBloodPressure(ph);
            file.getReport().setPatLowBloodPressure(pl);
            file.getReport().setPatBloodPressureUnit(pressUnit);

            file.getReport().setPatRace(form.getRace());
            file.getReport().setPatPharmacy(form.getMedicine_history());
            file.getReport().setPatUserCustomValue(form.getCustom_1_value());
            file.getReport().setPatUserCustomLabel(form.getCustom_1());
            file.getReport().setPriority(form.getPriority());
            // saveFile writes only if the file already holds a record from loadFile or
            // generateDiagnosis, and its result is not returned here.
            file.saveFile();
        }
    }

    /**
     * 转换到已存在的 DCM、SCP、XML 同名文件
     */
    public static boolean exportOtherFormats(final EcgReportFile src) {
        boolean bRet = true;
        bRet = src.saveFile();// 先保存成ECG110数据文件
        String srcFileName = src.getFilePath();
        String desFileName = "";
        // The exam path must contain a dot, since its extension is cut off to build, for example,
        // exam.dcm from exam.dat.
        String srcPath = srcFileName.substring(0,
                srcFileName.lastIndexOf("."));
        final String[] formats = new String[]{"dcm", "scp", "xml"};
        for (int i = 0; i < formats.length; i++) {
            File newFile = null;
            String format = formats[i];
            desFileName = new StringBuilder(String.valueOf(srcPath)).append(".")
                    .append(format).toString();
            newFile = new File(desFileName);
            // Only exports that already exist are converted. bRet ends false if the save or any
            // conversion fails, though the conversions still run after a failed save.
            if (newFile.exists()) {
                bRet &= src.getEcgFile()
                        .edanConvertToOtherFile(srcFileName, desFileName);
            }
        }
        return bRet;
    }
}
