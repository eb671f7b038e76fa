/*
 * Declares exam storage and submission: counting, paged and filtered queries, lookup, saving and
 * deletion of exams, plus submitting, printing and marking items printed. Most query and delete
 * methods declare only DatabaseException. The submit, print and mark methods declare network or
 * socket exceptions, and all of them except printItem also declare the java.util.concurrent wait
 * exceptions.
 */
package com.dallatec.service;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.NetOrderDeletedException;
import com.dallatec.netexception.NetRecordExaminedException;
import com.dallatec.netexception.SocketFailException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public interface ExamDao {

    public long countExams() throws DatabaseException;

    public long countExamsByKey(String key) throws DatabaseException;

    /**
     * firstResult and maxResults are boxed Integer values, so unlike primitive paging parameters
     * they admit null.
     */
    public List<Exam_item_info> queryItems(Integer firstResult, Integer maxResults, String key) throws DatabaseException;

    /**
     * Takes a raw where clause with separate whereArgs, in the style of the selection and
     * selectionArgs parameters of Android's SQLite query methods.
     */
    public List<Exam_item_info> queryItemsWhere(String where, String[] whereArgs) throws DatabaseException;

    public List<Exam_item_info> queryItemsByList(List<String> ids, String key) throws DatabaseException;

    /**
     * The parallel arrays pair each key with the value at the same index. This is the only method
     * in this interface that declares no exception.
     */
    public void updateFields(String[] key, Object[] value);

    public boolean deleteBefore(Date date) throws DatabaseException;

    public void saveExam(Exam_master exam, Patient_info patientInfo) throws DatabaseException;

    public boolean deleteItem(Exam_item_info item) throws DatabaseException;

    /**
     * Takes the concrete ArrayList type, so the List returned by queryItems cannot be passed
     * without copying or casting.
     */
    public boolean deleteItems(ArrayList<Exam_item_info> items) throws DatabaseException;

    public Exam_master findExam(String examNo) throws DatabaseException;

    public void submitItem(Exam_item_info examItemInfo) throws NetConnectException, SocketFailException, InterruptedException, ExecutionException, TimeoutException;

    /**
     * Adds DatabaseException and the order-deleted and record-examined exceptions to the network
     * set that submitItem declares.
     */
    public void submitExam(Exam_master exam, Patient_info patientInfo) throws NetConnectException, DatabaseException, NetOrderDeletedException, NetRecordExaminedException, SocketFailException, InterruptedException, ExecutionException, TimeoutException;

    /**
     * Returns a String and declares only NetConnectException, with none of the socket or wait
     * exceptions that markPrinted declares.
     */
    public String printItem(Exam_item_info examItem) throws NetConnectException;

    public void markPrinted(Exam_item_info item) throws SocketFailException, InterruptedException, ExecutionException, TimeoutException;
}
