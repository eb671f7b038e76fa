/*
 * Turns one exam record, held as Leaf objects, into the XML text that the parameter maps carry
 * under the single key "xml". setExam_master, setPatient_info and setExam_item_info copy values
 * from database or form beans into the leaves, and the one-leaf setters overwrite single values.
 * Four builders (getXmlMsg, getUpdateXmlMsg, getUpdateDiagnoseXml, getPrintXml) each open a Msg
 * root and pass one serializer to a fixed subset of leaves in a fixed order. Each builder returns
 * the written text, or null when serialization throws. Every builder reads the same shared leaves,
 * so values must be set before a builder runs, and each later assignment replaces the earlier one.
 */
package com.dallatec.ws.xml;

import android.util.Xml;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.data.WholeParameters;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.util.DateUtil;
import com.dallatec.util.NoOpSink;

import java.io.StringWriter;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

/**
 * One instance holds the state of one record and is reused by every builder. Nothing here resets a
 * leaf, so a value set for one message stays in place and appears in any later message whose
 * builder includes that leaf.
 */
public class NetExam_master {
    /**
     * The string given to each Leaf is separate from the Java field name. getUpdateDiagnoseXml
     * relies on that difference when it builds a second leaf with another string for the qrsAxis
     * value.
     */
    private Leaf exam_id = new Leaf("exam_id");
    private Leaf appoint_id = new Leaf("appoint_id");
    private Leaf performed_by = new Leaf("performed_by");
    private Leaf exam_class = new Leaf("exam_class");
    private Leaf exam_item = new Leaf("exam_item");
    private Leaf patient_id = new Leaf("patient_id");
    private Leaf patient_name = new Leaf("patient_name");
    private Leaf sex = new Leaf("sex");
    private Leaf date_of_birth = new Leaf("date_of_birth");
    private Leaf age = new Leaf("age");
    private Leaf age_unit = new Leaf("age_unit");
    private Leaf race = new Leaf("race");

    /**
     * The vital-sign, visit and request leaves are filled by setExam_master or by their own
     * setters. setPatient_info never touches them.
     */
    private Leaf body_height = new Leaf("body_height");
    private Leaf body_height_unit = new Leaf("body_height_unit");
    private Leaf body_weight = new Leaf("body_weight");
    private Leaf body_weight_unit = new Leaf("body_weight_unit");
    private Leaf systolic_pressure = new Leaf("systolic_pressure");
    private Leaf diastolic_pressure = new Leaf("diastolic_pressure");
    private Leaf pressure_unit = new Leaf("pressure_unit");
    private Leaf patient_source = new Leaf("patient_source");
    private Leaf visit_id = new Leaf("visit_id");
    private Leaf sickbed_no = new Leaf("sickbed_no");
    private Leaf req_date_time = new Leaf("req_date_time");
    private Leaf req_dept_name = new Leaf("req_dept_name");
    private Leaf req_physician = new Leaf("req_physician");
    private Leaf device_id = new Leaf("device_id");
    private Leaf exam_date_time = new Leaf("exam_date_time");
    private Leaf technician = new Leaf("technician");
    private Leaf report_date_time = new Leaf("report_date_time");
    private Leaf reporter = new Leaf("reporter");

    /**
     * getXmlMsg, getUpdateXmlMsg and getUpdateDiagnoseXml all write result_status. Both
     * bean-filling paths turn the bean value into text by appending an empty string.
     */
    private Leaf result_status = new Leaf("result_status");

    private Leaf upload_status = new Leaf("upload_status");
    private Leaf custom_1 = new Leaf("custom_1");
    private Leaf custom_2 = new Leaf("custom_2");
    /**
     * setExam_master and setExam_item_info leave this leaf untouched, so its value comes only from
     * setMedicine_history. getXmlMsg and getUpdateXmlMsg write it.
     */
    private Leaf medicine_history = new Leaf("medicine_history");

    private Leaf order_date_time = new Leaf("order_date_time");
    private Leaf priority = new Leaf("priority");
    private Leaf record_guid = new Leaf("record_guid");
    private Leaf file_guid = new Leaf("file_guid");

    /**
     * getPrintXml is the only builder that writes print_status. getPrintParams overwrites it,
     * along with exam_id, from the form bean just before building.
     */
    private Leaf print_status = new Leaf("print_status");

    private Leaf diag_result = new Leaf("diag_result");// 诊断数据
    // 测量值
    private Leaf heart_rate = new Leaf("heart_rate");
    /**
     * setMeasureInfo overwrites these measurement leaves as a group, together with heart_rate. A
     * value given through a setter such as setP_axis therefore lasts only until the next
     * setExam_master or setExam_item_info call.
     */
    private Leaf p_duration = new Leaf("p_duration");
    private Leaf pr_interval = new Leaf("pr_interval");
    private Leaf qrs_duration = new Leaf("qrs_duration");
    private Leaf qt_interval = new Leaf("qt_interval");
    private Leaf qtc_interval = new Leaf("qtc_interval");
    private Leaf p_axis = new Leaf("p_axis");
    /**
     * getUpdateXmlMsg passes this leaf itself to the serializer. getUpdateDiagnoseXml instead
     * copies its value into a temporary leaf built with the string "qrs_axis".
     */
    private Leaf qrsAxis = new Leaf("qrsAxis");
    private Leaf t_axis = new Leaf("t_axis");
    private Leaf sv1 = new Leaf("sv1");
    private Leaf sv2 = new Leaf("sv2");
    private Leaf rv5 = new Leaf("rv5");
    private Leaf rv6 = new Leaf("rv6");
    // 会诊状态
    private Leaf consultation_status = new Leaf("consultation_status");

    /**
     * setExam_master and setPath set path. setExam_item_info does not, so the diagnosis message
     * carries whatever path an earlier call left. getUpdateXmlMsg and getUpdateDiagnoseXml write
     * it; getXmlMsg does not.
     */
    private Leaf path = new Leaf("path");// 路径

    /**
     * These two leaves have package access and no getter or setter here. setExam_item_info is the
     * only method in this class that assigns them, and getUpdateDiagnoseXml is the only builder
     * that writes them.
     */
    Leaf reason_statements = new Leaf("reason_statements");// 不通过原因
    Leaf diagsync_status = new Leaf("diagsync_status");// 诊断发布状态

    /**
     * Parses the measurement string and copies each value into its leaf as text. Callers pass
     * this string straight from the model, and there is no null guard here.
     */
    private void setMeasureInfo(String measureInfo) {
        // Each field read from the parsed measurements becomes text through concatenation with an
        // empty string. A primitive zero, for example, is stored as the text "0", not as an empty
        // value.
        WholeParameters measure = new WholeParameters(measureInfo);
        p_duration.setValue(measure.pDuration + "");
        pr_interval.setValue(measure.prInterval + "");
        qrs_duration.setValue(measure.qrsDuration + "");
        qt_interval.setValue(measure.qtInterval + "");
        qtc_interval.setValue(measure.qtcInterval + "");
        p_axis.setValue(measure.pAxis + "");
        qrsAxis.setValue(measure.qrsAxis + "");
        t_axis.setValue(measure.tAxis + "");
        sv1.setValue(measure.sv1Amplitude + "");
        sv2.setValue(measure.sv2Amplitude + "");
        rv5.setValue(measure.rv5Amplitude + "");
        rv6.setValue(measure.rv6Amplitude + "");
        // heart_rate is also assigned here, so this method replaces any value given earlier
        // through setHeart_rate.
        heart_rate.setValue("" + measure.heartRate);
    }

    /**
     * The getters return the live Leaf objects, not their values. A caller that calls setValue on
     * a returned leaf changes what every later builder writes for it.
     */
    public Leaf getAge() {
        return age;
    }

    public Leaf getAge_unit() {
        return age_unit;
    }

    public Leaf getAppoint_id() {
        return appoint_id;
    }

    public Leaf getBody_height() {
        return body_height;
    }

    public Leaf getBody_height_unit() {
        return body_height_unit;
    }

    public Leaf getBody_weight() {
        return body_weight;
    }

    public Leaf getBody_weight_unit() {
        return body_weight_unit;
    }

    public Leaf getConsultation_status() {
        return consultation_status;
    }

    public Leaf getCustom_1() {
        return custom_1;
    }

    public Leaf getCustom_2() {
        return custom_2;
    }

    public Leaf getDate_of_birth() {
        return date_of_birth;
    }

    /**
     * The map holds the same single "xml" entry that getInsertParams produces: the full record
     * from getXmlMsg. The entry is null if serialization failed, which HashMap accepts as a value.
     */
    public HashMap<String, String> getDeleteParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("xml", getXmlMsg());
        return map;
    }

    public Leaf getDevice_id() {
        return device_id;
    }

    public Leaf getDiag_result() {
        return diag_result;
    }

    public Leaf getDiastolic_pressure() {
        return diastolic_pressure;
    }

    public Leaf getExam_class() {
        return exam_class;
    }

    public Leaf getExam_date_time() {
        return exam_date_time;
    }

    public Leaf getExam_id() {
        return exam_id;
    }

    public Leaf getExam_item() {
        return exam_item;
    }

    public Leaf getFile_guid() {
        return file_guid;
    }

    public Leaf getHeart_rate() {
        return heart_rate;
    }

    /**
     * getXmlMsg runs twice here, once for the string passed to NoOpSink.ignore and once for the
     * map value. Both runs read the same leaves, so the map carries the same text that was passed
     * along.
     */
    public HashMap<String, String> getInsertParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        // Concatenating a null result gives the text "xml-->null", so a failed build does not
        // throw on this line.
        NoOpSink.ignore("xml-->" + getXmlMsg());
        map.put("xml", getXmlMsg());
        return map;
    }

    public Leaf getMedicine_history() {
        return medicine_history;
    }

    public Leaf getOrder_date_time() {
        return order_date_time;
    }

    public Leaf getP_axis() {
        return p_axis;
    }

    public Leaf getP_duration() {
        return p_duration;
    }

    public Leaf getPath() {
        return path;
    }

    public Leaf getPatient_id() {
        return patient_id;
    }

    public Leaf getPatient_name() {
        return patient_name;
    }

    public Leaf getPatient_source() {
        return patient_source;
    }

    public Leaf getPerformed_by() {
        return performed_by;
    }

    public Leaf getPr_interval() {
        return pr_interval;
    }

    public Leaf getPressure_unit() {
        return pressure_unit;
    }

    /**
     * The form's exam id and print status are written into the shared leaves before building. The
     * exam id therefore also appears in any later full or update message built from this instance.
     */
    public HashMap<String, String> getPrintParams(Exam_item_info exam_item_info) {
        exam_id.setValue(exam_item_info.getExam_id());
        print_status.setValue(exam_item_info.getPrint_status());
        HashMap<String, String> map = new HashMap<String, String>();
        // getPrintXml may return null, and that null is stored as the map value.
        map.put("xml", getPrintXml());
        return map;
    }

    /**
     * Only exam_id and then print_status go into this message, inside the Msg root. Every other
     * leaf is left out, whatever it holds.
     */
    public String getPrintXml() {
        // xmlInfo stays null until the writer is read, so the return in the catch block yields
        // null rather than partial text.
        String xmlInfo = null;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            // A null standalone argument means the XML declaration carries no standalone
            // attribute. The encoding name goes into the declaration.
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "Msg");

            exam_id.serializer(serializer);
            print_status.serializer(serializer);

            serializer.endTag(null, "Msg");
            serializer.endDocument();
        } catch (Exception e) {
            // The exception is dropped here, so callers see only a null result with no detail of
            // what failed.
            return xmlInfo;
        }

        // The writer is read only after endDocument, which closes open tags and flushes pending
        // output into the StringWriter. Reading it earlier could return incomplete text.
        xmlInfo = writer.toString();
        return xmlInfo;
    }

    public Leaf getPrint_status() {
        return print_status;
    }

    public Leaf getPriority() {
        return priority;
    }

    public Leaf getQrs_axis() {
        return qrsAxis;
    }

    public Leaf getQrs_duration() {
        return qrs_duration;
    }

    public Leaf getQt_interval() {
        return qt_interval;
    }

    public Leaf getQtc_interval() {
        return qtc_interval;
    }

    public Leaf getRace() {
        return race;
    }

    public Leaf getRecord_guid() {
        return record_guid;
    }

    public Leaf getReport_date_time() {
        return report_date_time;
    }

    public Leaf getReporter() {
        return reporter;
    }

    public Leaf getReq_date_time() {
        return req_date_time;
    }

    public Leaf getReq_dept_name() {
        return req_dept_name;
    }

    public Leaf getReq_physician() {
        return req_physician;
    }

    public Leaf getResult_status() {
        return result_status;
    }

    public Leaf getSex() {
        return sex;
    }

    public Leaf getSickbed_no() {
        return sickbed_no;
    }

    public Leaf getSystolic_pressure() {
        return systolic_pressure;
    }

    public Leaf getT_axis() {
        return t_axis;
    }

    public Leaf getTechnician() {
        return technician;
    }

    /**
     * Builds the diagnosis update from the leaves that setExam_item_info fills: exam id, reporter,
     * diagnosis text, the status leaves, report time and the measurements. It also writes path,
     * which setExam_item_info does not set.
     */
    public String getUpdateDiagnoseXml() {
        String xmlInfo = null;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "Msg");
            exam_id.serializer(serializer);
            reporter.serializer(serializer);
            diag_result.serializer(serializer);
            heart_rate.serializer(serializer);
            consultation_status.serializer(serializer);
            diagsync_status.serializer(serializer);
            report_date_time.serializer(serializer);
            result_status.serializer(serializer);
            reason_statements.serializer(serializer);
            p_duration.serializer(serializer);
            pr_interval.serializer(serializer);
            qrs_duration.serializer(serializer);
            qt_interval.serializer(serializer);
            qtc_interval.serializer(serializer);
            p_axis.serializer(serializer);
            // A fresh leaf carries the qrsAxis value under the "qrs_axis" string. Replacing it
            // with qrsAxis.serializer would switch this message to the string the field was built
            // with, "qrsAxis".
            Leaf leaf = new Leaf("qrs_axis");
            leaf.setValue(qrsAxis.getValue());
            leaf.serializer(serializer);
            t_axis.serializer(serializer);
            sv1.serializer(serializer);
            sv2.serializer(serializer);
            rv5.serializer(serializer);
            rv6.serializer(serializer);
            path.serializer(serializer);
            serializer.endTag(null, "Msg");
            serializer.endDocument();
        } catch (Exception e) {
            return xmlInfo;
        }

        xmlInfo = writer.toString();
        return xmlInfo;
    }

    /**
     * The update map carries getUpdateXmlMsg's text, or null if serialization failed.
     */
    public HashMap<String, String> getUpdateParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("xml", getUpdateXmlMsg());
        return map;
    }

    /**
     * The first part repeats getXmlMsg's sequence exactly, from exam_id through file_guid. It then
     * appends diag_result, heart_rate, the measurement leaves and path.
     */
    public String getUpdateXmlMsg() {
        String xmlInfo = null;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "Msg");

            exam_id.serializer(serializer);
            appoint_id.serializer(serializer);
            performed_by.serializer(serializer);
            exam_class.serializer(serializer);
            exam_item.serializer(serializer);
            patient_id.serializer(serializer);
            patient_name.serializer(serializer);
            age.serializer(serializer);
            age_unit.serializer(serializer);
            date_of_birth.serializer(serializer);
            sex.serializer(serializer);

            race.serializer(serializer);

            body_height.serializer(serializer);
            body_height_unit.serializer(serializer);
            body_weight.serializer(serializer);
            body_weight_unit.serializer(serializer);
            systolic_pressure.serializer(serializer);
            diastolic_pressure.serializer(serializer);
            pressure_unit.serializer(serializer);
            patient_source.serializer(serializer);
            visit_id.serializer(serializer);
            sickbed_no.serializer(serializer);
            req_date_time.serializer(serializer);
            req_dept_name.serializer(serializer);
            req_physician.serializer(serializer);
            device_id.serializer(serializer);
            exam_date_time.serializer(serializer);
            technician.serializer(serializer);
            report_date_time.serializer(serializer);
            reporter.serializer(serializer);
            result_status.serializer(serializer);
            custom_1.serializer(serializer);
            custom_2.serializer(serializer);
            medicine_history.serializer(serializer);
            order_date_time.serializer(serializer);
            priority.serializer(serializer);
            record_guid.serializer(serializer);
            file_guid.serializer(serializer);
            diag_result.serializer(serializer);
            heart_rate.serializer(serializer);

            p_duration.serializer(serializer);
            pr_interval.serializer(serializer);
            qrs_duration.serializer(serializer);
            qt_interval.serializer(serializer);
            qtc_interval.serializer(serializer);
            p_axis.serializer(serializer);

            // Unlike getUpdateDiagnoseXml, this builder passes the qrsAxis leaf directly, so the
            // name it was constructed with, "qrsAxis", is used.
            qrsAxis.serializer(serializer);

            t_axis.serializer(serializer);
            sv1.serializer(serializer);
            sv2.serializer(serializer);
            rv5.serializer(serializer);
            rv6.serializer(serializer);
            path.serializer(serializer);

            serializer.endTag(null, "Msg");
            serializer.endDocument();
        } catch (Exception e) {
            return xmlInfo;
        }

        xmlInfo = writer.toString();
        return xmlInfo;
    }

    public Leaf getUpload_status() {
        return upload_status;
    }

    public Leaf getVisit_id() {
        return visit_id;
    }

    /**
     * Builds the full record message from the identity, patient, vital-sign, request, exam and
     * report leaves only. The diagnosis text, heart rate, measurements, path, print, upload and
     * consultation leaves are not written.
     */
    public String getXmlMsg() {

        String xmlInfo = null;
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "Msg");

            // Output order follows these calls, not the field declarations. For example,
            // date_of_birth and sex come after age_unit here, although sex is declared before
            // them.
            exam_id.serializer(serializer);
            appoint_id.serializer(serializer);
            performed_by.serializer(serializer);
            exam_class.serializer(serializer);
            exam_item.serializer(serializer);
            patient_id.serializer(serializer);
            patient_name.serializer(serializer);
            age.serializer(serializer);
            age_unit.serializer(serializer);
            date_of_birth.serializer(serializer);
            sex.serializer(serializer);

            race.serializer(serializer);

            body_height.serializer(serializer);
            body_height_unit.serializer(serializer);
            body_weight.serializer(serializer);
            body_weight_unit.serializer(serializer);
            systolic_pressure.serializer(serializer);
            diastolic_pressure.serializer(serializer);
            pressure_unit.serializer(serializer);
            patient_source.serializer(serializer);
            visit_id.serializer(serializer);
            sickbed_no.serializer(serializer);
            req_date_time.serializer(serializer);
            req_dept_name.serializer(serializer);
            req_physician.serializer(serializer);
            device_id.serializer(serializer);
            exam_date_time.serializer(serializer);
            technician.serializer(serializer);
            report_date_time.serializer(serializer);
            reporter.serializer(serializer);
            result_status.serializer(serializer);
            custom_1.serializer(serializer);
            custom_2.serializer(serializer);
            medicine_history.serializer(serializer);
            order_date_time.serializer(serializer);
            priority.serializer(serializer);
            record_guid.serializer(serializer);
            file_guid.serializer(serializer);
            serializer.endTag(null, "Msg");
            serializer.endDocument();
        } catch (Exception e) {
            return xmlInfo;
        }

        xmlInfo = writer.toString();
        return xmlInfo;
    }

    /**
     * Each setter replaces one leaf's value and leaves every other leaf alone. No setter triggers
     * a rebuild, so a change shows in the XML only on the next builder call.
     */
    public void setAge(String age) {
        this.age.setValue(age);
    }

    public void setAge_unit(String age_unit) {
        this.age_unit.setValue(age_unit);
    }

    public void setAppoint_id(String appoint_id) {
        this.appoint_id.setValue(appoint_id);
    }

    public void setBody_height(String body_height) {
        this.body_height.setValue(body_height);
    }

    public void setBody_height_unit(String body_height_unit) {
        this.body_height_unit.setValue(body_height_unit);
    }

    public void setBody_weight(String body_weight) {
        this.body_weight.setValue(body_weight);
    }

    public void setBody_weight_unit(String body_weight_unit) {
        this.body_weight_unit.setValue(body_weight_unit);
    }

    public void setConsultation_status(String consultation_status) {
        this.consultation_status.setValue(consultation_status);
    }

    public void setCustom_1(String custom_1) {
        this.custom_1.setValue(custom_1);
    }

    public void setCustom_2(String custom_2) {
        this.custom_2.setValue(custom_2);
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth.setValue(date_of_birth);
    }

    public void setDevice_id(String device_id) {
        this.device_id.setValue(device_id);
    }

    public void setDiag_result(String diag_result) {
        this.diag_result.setValue(diag_result);
    }

    public void setDiastolic_pressure(String diastolic_pressure) {
        this.diastolic_pressure.setValue(diastolic_pressure);
    }

    public void setExam_class(String exam_class) {
        this.exam_class.setValue(exam_class);
    }

    public void setExam_date_time(String exam_date_time) {
        this.exam_date_time.setValue(exam_date_time);
    }

    public void setExam_id(String exam_id) {
        this.exam_id.setValue(exam_id);
    }

    public void setExam_item(String exam_item) {
        this.exam_item.setValue(exam_item);
    }

    /**
     * Fills the leaves that getUpdateDiagnoseXml writes, taking them from a form bean. Every
     * assignment is unconditional, so a null model throws on the first getter call before any leaf
     * changes.
     */
    public void setExam_item_info(Exam_item_info model) {
        exam_id.setValue(model.getExam_id());
        reporter.setValue(model.getReporter());
        diag_result.setValue(model.getDiag_result());
        // The measurement leaves and heart_rate are replaced here, after diag_result and before
        // the status leaves. If parsing throws, consultation, sync, result, reason and report-time
        // leaves keep their old values.
        setMeasureInfo(model.getMeasure_info());
        consultation_status.setValue(model.getConsultation_status());
        diagsync_status.setValue(model.getDiagsync_status());
        // Appending an empty string turns the status into text. A null reference would become the
        // text "null".
        result_status.setValue(model.getResult_status() + "");
        // reason_statements is cleared on every call, so any reason assigned to the
        // package-visible field before this call is discarded.
        reason_statements.setValue("");
        // The report time goes through the same DateUtil.formatDateTime call that setExam_master
        // uses, so both paths produce the same format.
        report_date_time.setValue(DateUtil.formatDateTime(model.getReport_date_time()));
    }

    /**
     * Copies the exam-side leaves from the database bean, and a null master leaves every leaf
     * unchanged. Patient name, sex and birth date come only from setPatient_info.
     * medicine_history, print_status, consultation_status, diagsync_status and reason_statements
     * are not touched here.
     */
    public void setExam_master(Exam_master master) {
        if (master != null) {
            exam_id.setValue(master.getExam_id());// 检查编号
            appoint_id.setValue(master.getAppoint_id());// 预约号
            performed_by.setValue(master.getPerformed_by());// 就诊科室
            exam_class.setValue(master.getExam_class());// 检查类型
            exam_item.setValue(master.getExam_item());// 检查项目
            patient_id.setValue(master.getPatient_id());// 病人编号

            // age is turned into text by appending an empty string. age_unit is copied exactly as
            // the bean returns it.
            age.setValue(master.getAge() + "");// 年龄
            age_unit.setValue(master.getAge_unit());// 年龄单位
            race.setValue(master.getRace());// 民族

            body_height.setValue(master.getBody_height());// 身高
            body_height_unit.setValue(master.getBody_height_unit());// 身高单位

            body_weight.setValue(master.getBody_weight());// 体重
            body_weight_unit.setValue(master.getBody_weight_unit());// 体重单位

            systolic_pressure.setValue(master.getSystolic_pressure());// 收缩压
            diastolic_pressure.setValue(master.getDiastolic_pressure());// 舒张压
            pressure_unit.setValue(master.getPressure_unit());// 血压单位
            patient_source.setValue(master.getPatient_source());// 门/急诊类型
            visit_id.setValue(master.getVisit_id());// 门诊号
            sickbed_no.setValue(master.getSickbed_no());// 床号

            // The four date-time leaves in this method pass through DateUtil.formatDateTime:
            // request, exam, report and order. Every other value is copied exactly as the bean
            // returns it.
            req_date_time.setValue(DateUtil.formatDateTime(master.getReq_date_time()));// 检查申请时间
            req_dept_name.setValue(master.getReq_dept_name());// 申请科室名称
            req_physician.setValue(master.getReq_physician());// 申请医生
            device_id.setValue(master.getDevice_id());// 仪器编号
            exam_date_time.setValue(DateUtil.formatDateTime(master.getExam_date_time()));// 检查时间

            technician.setValue(master.getTechnician());// 检查技师
            report_date_time.setValue(DateUtil.formatDateTime(master.getReport_date_time()));// 诊断时间
            reporter.setValue(master.getReporter());// 诊断医师

            result_status.setValue(master.getResult_status() + "");// 检查状态
            upload_status.setValue(master.getUpload_status());// 文件同步状态
            custom_1.setValue(master.getCustom_1());
            custom_2.setValue(master.getCustom_2());
            order_date_time.setValue(DateUtil.formatDateTime(master.getOrder_date_time()));// 医嘱日期
            priority.setValue(master.getPriority());// 检查紧急类型

            record_guid.setValue(master.getRecord_guid());
            file_guid.setValue(master.getFile_guid());
            diag_result.setValue(master.getDiag_result());// 诊断数据

            // This runs second to last. If parsing the measurement string throws, path keeps its
            // previous value while every leaf assigned above already holds the new record's
            // values.
            setMeasureInfo(master.getMeasure_info());
            path.setValue(master.getPath());
        }
    }

    public void setFile_guid(String file_guid) {
        this.file_guid.setValue(file_guid);
    }

    public void setHeart_rate(String heart_rate) {
        this.heart_rate.setValue(heart_rate);
    }

    public void setMedicine_history(String medicine_history) {
        this.medicine_history.setValue(medicine_history);
    }

    /**
     * The patient leaves and the exam leaves do not overlap, so swapping these two calls gives the
     * same result when neither throws. A null argument leaves its half of the leaves with their
     * previous values.
     */
    public void setNetExamInfos(Exam_master m_Exam_master,
                                Patient_info m_Patient_info) {
        setPatient_info(m_Patient_info);
        setExam_master(m_Exam_master);
    }

    public void setOrder_date_time(String order_date_time) {
        this.order_date_time.setValue(order_date_time);
    }

    public void setP_axis(String p_axis) {
        this.p_axis.setValue(p_axis);
    }

    public void setP_duration(String p_duration) {
        this.p_duration.setValue(p_duration);
    }

    public void setPath(String path) {
        this.path.setValue(path);
    }

    public void setPatient_id(String patient_id) {
        this.patient_id.setValue(patient_id);
    }

    /**
     * Fills only name, sex and birth date. A null info leaves them unchanged, so after a record
     * change with a null patient, the previous patient's values are still written.
     */
    public void setPatient_info(Patient_info info) {
        if (info != null) {
            patient_name.setValue(info.getPatient_name());
            sex.setValue(info.getSex());
            // The birth date passes through DateUtil.formatDateTime, as the exam date-time leaves
            // do.
            date_of_birth
                    .setValue(DateUtil.formatDateTime(info.getDate_of_birth()));
        }
    }

    public void setPatient_name(String patient_name) {
        this.patient_name.setValue(patient_name);
    }

    public void setPatient_source(String patient_source) {
        this.patient_source.setValue(patient_source);
    }

    public void setPerformed_by(String performed_by) {
        this.performed_by.setValue(performed_by);
    }

    public void setPr_interval(String pr_interval) {
        this.pr_interval.setValue(pr_interval);
    }

    public void setPressure_unit(String pressure_unit) {
        this.pressure_unit.setValue(pressure_unit);
    }

    public void setPrint_status(String print_status) {
        this.print_status.setValue(print_status);
    }

    public void setPriority(String priority) {
        this.priority.setValue(priority);
    }

    /**
     * The setter name uses an underscore, but it assigns the qrsAxis field, the same leaf that
     * getQrs_axis returns.
     */
    public void setQrs_axis(String qrs_axis) {
        qrsAxis.setValue(qrs_axis);
    }

    public void setQrs_duration(String qrs_duration) {
        this.qrs_duration.setValue(qrs_duration);
    }

    public void setQt_interval(String qt_interval) {
        this.qt_interval.setValue(qt_interval);
    }

    public void setQtc_interval(String qtc_interval) {
        this.qtc_interval.setValue(qtc_interval);
    }

    public void setRace(String race) {
        this.race.setValue(race);
    }

    public void setRecord_guid(String record_guid) {
        this.record_guid.setValue(record_guid);
    }

    public void setReport_date_time(String report_date_time) {
        this.report_date_time.setValue(report_date_time);
    }

    public void setReporter(String reporter) {
        this.reporter.setValue(reporter);
    }

    public void setReq_date_time(String req_date_time) {
        this.req_date_time.setValue(req_date_time);
    }

    public void setReq_dept_name(String req_dept_name) {
        this.req_dept_name.setValue(req_dept_name);
    }

    public void setReq_physician(String req_physician) {
        this.req_physician.setValue(req_physician);
    }

    public void setResult_status(String result_status) {
        this.result_status.setValue(result_status);
    }

    public void setSex(String sex) {
        this.sex.setValue(sex);
    }

    public void setSickbed_no(String sickbed_no) {
        this.sickbed_no.setValue(sickbed_no);
    }

    public void setSystolic_pressure(String systolic_pressure) {
        this.systolic_pressure.setValue(systolic_pressure);
    }

    public void setT_axis(String t_axis) {
        this.t_axis.setValue(t_axis);
    }

    public void setTechnician(String technician) {
        this.technician.setValue(technician);
    }

    public void setUpload_status(String upload_status) {
        this.upload_status.setValue(upload_status);
    }

    public void setVisit_id(String visit_id) {
        this.visit_id.setValue(visit_id);
    }

}
