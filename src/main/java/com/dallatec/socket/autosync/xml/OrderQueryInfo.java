/*
 * Builds the query XML used to request orders, with one Leaf per search criterion. Each criterion
 * has two setters: the String form changes the value of the current Leaf, and the Leaf form
 * replaces the Leaf itself, bringing along that Leaf's own tag name. setOrderQueryIngfo copies
 * eight criteria from QueryParams, after which getXMLMsg writes all ten leaves under root and
 * query.
 */
package com.dallatec.socket.autosync.xml;

import android.util.Xml;

import com.dallatec.bean.QueryParams;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class OrderQueryInfo {
    private static final String PARENT = "query";
    private static final String ROOT = "root";
    /**
     * Each Leaf is created with its tag name up front, so the String setters always have an object
     * to update and getXMLMsg can write every field even when nothing was set.
     */
    private Leaf ECGTitle = new Leaf("ECGTitle");
    private Leaf ExamDepartment = new Leaf("ExamDepartment");
    private Leaf ExamEndDate = new Leaf("ExamEndDate");
    private Leaf ExamStartDate = new Leaf("ExamStartDate");
    private Leaf Modality = new Leaf("Modality");
    private Leaf PatientID = new Leaf("PatientID");
    private Leaf PatientName = new Leaf("PatientName");
    private Leaf PerformingPhysician = new Leaf("PerformingPhysician");
    private Leaf RequestDepartment = new Leaf("RequestDepartment");
    private Leaf RequestID = new Leaf("RequestID");

    public Leaf getECGTitle() {
        return this.ECGTitle;
    }

    public Leaf getExamDepartment() {
        return this.ExamDepartment;
    }

    public Leaf getExamEndDate() {
        return this.ExamEndDate;
    }

    public Leaf getExamStartDate() {
        return this.ExamStartDate;
    }

    public Leaf getModality() {
        return this.Modality;
    }

    public Leaf getPatientID() {
        return this.PatientID;
    }

    public Leaf getPatientName() {
        return this.PatientName;
    }

    public Leaf getPerformingPhysician() {
        return this.PerformingPhysician;
    }

    public Leaf getRequestDepartment() {
        return this.RequestDepartment;
    }

    public Leaf getRequestID() {
        return this.RequestID;
    }

    /**
     * Writes the ten leaves in a fixed order that differs from the declaration order, so
     * reordering these calls changes the element order of the request.
     */
    public String getXMLMsg() {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", null);
            serializer.startTag(null, "root");
            serializer.startTag(null, "query");
            // A Leaf replaced with null through a Leaf setter throws here, and the catch below
            // turns that into a null result.
            this.ECGTitle.serializer(serializer);
            this.ExamStartDate.serializer(serializer);
            this.ExamEndDate.serializer(serializer);
            this.Modality.serializer(serializer);
            this.ExamDepartment.serializer(serializer);
            this.PerformingPhysician.serializer(serializer);
            this.PatientName.serializer(serializer);
            this.PatientID.serializer(serializer);
            this.RequestID.serializer(serializer);
            this.RequestDepartment.serializer(serializer);
            serializer.endTag(null, "query");
            serializer.endTag(null, "root");
            serializer.endDocument();
            return writer.toString();
        } catch (Exception e) {
            // Any failure, from the serializer or from a leaf, yields null rather than a partial
            // document.
            return null;
        }
    }

    /**
     * Replaces the Leaf object; a later String setter then writes into this new object.
     */
    public void setECGTitle(Leaf e) {
        this.ECGTitle = e;
    }

    /**
     * Updates the value in place, so an outside reference to the same Leaf, such as one taken
     * through getECGTitle, sees the change.
     */
    public void setECGTitle(String str) {
        this.ECGTitle.setValue(str);
    }

    public void setExamDepartment(Leaf e) {
        this.ExamDepartment = e;
    }

    public void setExamDepartment(String str) {
        this.ExamDepartment.setValue(str);
    }

    public void setExamEndDate(Leaf e) {
        this.ExamEndDate = e;
    }

    public void setExamEndDate(String str) {
        this.ExamEndDate.setValue(str);
    }

    public void setExamStartDate(Leaf e) {
        this.ExamStartDate = e;
    }

    public void setExamStartDate(String str) {
        this.ExamStartDate.setValue(str);
    }

    public void setModality(Leaf e) {
        this.Modality = e;
    }

    public void setModality(String str) {
        this.Modality.setValue(str);
    }

    /**
     * Copies eight criteria from QueryParams; RequestID and RequestDepartment are not touched, so
     * they keep any value set earlier on this instance.
     */
    public void setOrderQueryIngfo(QueryParams params) {
        setECGTitle(params.getEcgTitle());
        setExamStartDate(params.getExamStartDate());
        setExamEndDate(params.getExamEndDate());
        setModality(params.getModality());
        setExamDepartment(params.getExamDepartment());
        setPerformingPhysician(params.getPerformingPhysician());
        setPatientName(params.getPatientName());
        setPatientID(params.getPatientId());
    }

    public void setPatientID(Leaf e) {
        this.PatientID = e;
    }

    public void setPatientID(String str) {
        this.PatientID.setValue(str);
    }

    public void setPatientName(Leaf e) {
        this.PatientName = e;
    }

    public void setPatientName(String str) {
        this.PatientName.setValue(str);
    }

    public void setPerformingPhysician(Leaf e) {
        this.PerformingPhysician = e;
    }

    public void setPerformingPhysician(String str) {
        this.PerformingPhysician.setValue(str);
    }

    public void setRequestDepartment(Leaf e) {
        this.RequestDepartment = e;
    }

    public void setRequestDepartment(String str) {
        this.RequestDepartment.setValue(str);
    }

    public void setRequestID(Leaf e) {
        this.RequestID = e;
    }

    public void setRequestID(String str) {
        this.RequestID.setValue(str);
    }
}
