/*
 * Declares remote system operations: department dictionaries, patient id creation and
 * confirmation, and FTP configuration. It also covers validation, checking and upload of exam
 * items and deletion by exam id. createPatientId produces an id as a String, and confirmPatientId
 * takes an id back to record it.
 */
package com.dallatec.service;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Req_dept_dict;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.netexception.XmlParseException;
import com.dallatec.ws.result.bean.Net_ftp;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Remote system calls. Apart from confirmPatientId, every method can fail on the connection, the
 * socket or a timeout.
 */
public interface SystemService {

    /**
     * Only the two dictionary lists and getFtpConfig declare XmlParseException. Of those, only the
     * dictionary lists also declare DatabaseException.
     */
    List<Req_dept_dict> listReqDepts() throws NetConnectException, DatabaseException, SocketFailException,
            XmlParseException, InterruptedException, ExecutionException, TimeoutException;

    List<Dept_dict> listDepts() throws NetConnectException, DatabaseException, SocketFailException,
            XmlParseException, InterruptedException, ExecutionException, TimeoutException;

    /**
     * Returns the new id as a String and declares neither XmlParseException nor DatabaseException.
     */
    String createPatientId() throws NetConnectException, SocketFailException,
            InterruptedException, ExecutionException, TimeoutException;

    Net_ftp getFtpConfig() throws NetConnectException, SocketFailException, XmlParseException,
            InterruptedException, ExecutionException, TimeoutException;

    /**
     * Stores the given patient id as the last auto-generated one when it matches the id this
     * service generates. It declares no exceptions.
     */
    void confirmPatientId(String patientId);

    /**
     * validateItem and checkItem share one parameter type, return type and exception list; each
     * returns a boolean for an Exam_item_info.
     */
    boolean validateItem(Exam_item_info examItem) throws NetConnectException, SocketFailException, InterruptedException, ExecutionException, TimeoutException;

    /**
     * Takes a String exam id rather than an Exam_item_info and reports its outcome as a boolean.
     */
    boolean deleteByExamId(String examId) throws NetConnectException, SocketFailException, InterruptedException, ExecutionException, TimeoutException;

    boolean checkItem(Exam_item_info examItem) throws NetConnectException, SocketFailException, InterruptedException, ExecutionException, TimeoutException;

    /**
     * Returns nothing, so an upload problem can surface only through the declared exceptions.
     */
    void uploadItem(Exam_item_info examItem) throws NetConnectException, SocketFailException, InterruptedException, ExecutionException, TimeoutException;
}
