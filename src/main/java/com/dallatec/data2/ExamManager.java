/*
 * Serves exam lists, counts and edits from the local database. List and count views read through
 * ExamQueryDao, while exam masters and patients are written through ExamDao and RemotePatientDao.
 * Keyword searches filter on patient_name with a LIKE pattern built into the SQL text. Deleting
 * exams also removes any patient left with no exam, along with the exams' files on disk. Printing
 * exports a PDF report and then records the printed state on the exam row.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.db.ExamDao;
import com.dallatec.db.RemotePatientDao;
import com.dallatec.db.ExamQueryDao;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.ecg110.picture.PrintOutputType;
import com.dallatec.ecg110.picture.ReportExporter;
import com.dallatec.ecg110.picture.ReportStyle;
import com.dallatec.ecg110.protocol.codes.PrintState;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.ecg110.protocol.codes.UploadState;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.util.DateUtil;
import com.dallatec.util.FileUtils;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Local database implementation of service.ExamDao. Storage failures are rethrown as
 * DatabaseException.
 */
public class ExamManager implements com.dallatec.service.ExamDao
  {
    /**
     * Kept for the report export in printItem.
     */
    private Context                 context;
    /**
     * Query DAO behind the list and count methods.
     */
    private ExamQueryDao            examItemDao;
    /**
     * DAO for exam master rows, used for inserts, updates, deletes and the per-patient counts in
     * deleteItems.
     */
    private ExamDao                 examMasterDao;
    /**
     * DAO for patient rows, written alongside the exam masters.
     */
    private RemotePatientDao        patientDao;
    public ExamManager(Context ctx)
      {
        context = ctx;
        examItemDao = new ExamQueryDao(context);
        examMasterDao = new ExamDao(context);
        patientDao = new RemotePatientDao(context);
      }
    @Override
    public long countExams() throws DatabaseException
      {
        try
          {
            return examItemDao.count();
          }
        catch(Exception e)
          {
            e.printStackTrace();
            throw new DatabaseException();
          }
      }
    @Override
    public long countExamsByKey(String keyword) throws DatabaseException
      {
        String sql = null;
        // Example: the keyword O'Neil becomes the condition patient_name like '%O''Neil%'; a blank
        // keyword leaves the filter null.
        if(!StringUtils.isBlank(keyword))
          {
            // single quotes are doubled so the keyword stays inside the SQL literal
            sql = " patient_name like '%" + keyword.replace("'", "''")+"%'";
          }
        try
          {
            return examItemDao.countWhere(sql, null);
          }
        catch (Exception e)
          {
            e.printStackTrace();
            throw new DatabaseException();
          }

      }
    @Override
    public List<Exam_item_info> queryItems(Integer pageIndex, Integer pageSize,
            String keyword) throws DatabaseException
      {
        String sql = null;
        if(!StringUtils.isBlank(keyword))
          {
            // single quotes are doubled so the keyword stays inside the SQL literal
            sql= "patient_name like '%"+keyword.replace("'", "''")+"%'";
          }
        try
          {
            // Pages are 1-based. A pageIndex of 3 with a pageSize of 20 gives an offset of 2, so
            // rows start at 40 and 20 are requested; a null pageIndex starts at row 0. A null
            // pageSize throws NullPointerException during unboxing, which then surfaces as
            // DatabaseException.
            int offset = pageIndex==null?0:pageIndex-1;
            return examItemDao.queryFiltered(sql, null, null, offset*pageSize, pageSize);
          }
        catch(Exception e)
          {
            e.printStackTrace();
            throw new DatabaseException();
          }
      }
    /**
     * Passes a raw where clause and its ? arguments straight to the query DAO. Unlike the other
     * queries, the cause is not printed before DatabaseException is thrown.
     */
    @Override
    public List<Exam_item_info> queryItemsWhere(String where,String[] whereArgs)
            throws DatabaseException
      {
        try
          {
            return examItemDao.queryWhere(where, whereArgs);
          }
        catch (Exception e)
          {
            throw new DatabaseException();
          }
      }
    @Override
    public List<Exam_item_info> queryItemsByList(List<String> exam_ids,
            String expression)
      {
        return null;
      }
    /**
     * The patient row is inserted before the exam master. The master's upload_status is set to the
     * UPLOADED_FAIL label whatever the caller had set.
     */
    @Override
    public void saveExam(Exam_master master, Patient_info pi)
            throws DatabaseException
      {
        try
          {
            patientDao.insert(pi);
            master.setUpload_status(UploadState.UPLOADED_FAIL.getLabel());
            examMasterDao.insert(master);//保存检查信息
          }
        catch (Exception e)
          {
            throw new DatabaseException(e);
          }
      }
    /**
     * Forwards to ExamDao.updateColumns without wrapping errors. Callers such as markPrinted place
     * the exam id after the field values.
     */
    @Override
    public void updateFields(String[] fields, Object[] values)
      {
        examMasterDao.updateColumns(fields, values);
      }
    /**
     * Deletes the given exam through removeSingleExam.
     */
    @Override
    public boolean deleteItem(Exam_item_info exam_item_info)
            throws DatabaseException
      {
        return removeSingleExam(exam_item_info);
      }
    /**
     * Deletes the given exams, then any of their patients left without exams, then the exams'
     * files.
     */
    @Override
    public boolean deleteItems(ArrayList<Exam_item_info> exam_items)
            throws DatabaseException
      {
        ArrayList<String> exam_ids = new ArrayList<String>();
        ArrayList<String> exam_ps_ids = new ArrayList<String>();
        ArrayList<String> paths = new ArrayList<String>();
        // p_ids keeps each patient id once, in first-seen order, so a patient with several
        // selected exams is checked only once.
        List<String> p_ids = new ArrayList<String>();
        for(int i=0;i<exam_items.size();i++)
          {
            String id=exam_items.get(i).getPatient_id();
            exam_ids.add(exam_items.get(i).getExam_id());
            paths.add(exam_items.get(i).getFile_path());
            if(!p_ids.contains(id))
              {
                p_ids.add(id);
              }
          }
          try
            {
              String[] examId = exam_ids.toArray(new String[] {});
              examMasterDao.deleteByIds(examId);//删除检查信息
              for(int i=0;i<p_ids.size();i++)
                {
                  String p_id = p_ids.get(i);
                  try
                    {
                      // Counted after the exam rows are gone. Example: selected exams belong to
                      // patients A, A and B, and B has one other exam. A counts 0 and is queued
                      // for deletion, while B counts 1 and is kept.
                      long count = examMasterDao.countWhere("patient_id=?", new String[] {p_id});
                      if (count<=0)
                        {
                          exam_ps_ids.add(p_ids.get(i));
                        }
                    }
                  catch (Exception e1)
                    {
                      // A failed count is printed and that patient is kept; the other patients are
                      // still checked.
                      e1.printStackTrace();
                    }

                }
              if(exam_ps_ids.size()>0)
                {
                  // The examId array variable is reused here to carry patient ids.
                  examId = exam_ps_ids.toArray(new String[] {});
                  patientDao.deleteByIds(examId);//删除病人信息
                }
              // Files are removed only after both database deletes succeed. Any exception before
              // or during this step skips the rest and becomes DatabaseException.
              FileUtils.deleteFiles(paths);
              return true;
            }
          catch (Exception e)
            {
              throw new DatabaseException(e);
            }
      }
    
    /**
     * Removes uploaded exams from the given calendar day, matched by yyyy-MM-dd, whose result_status
     * is not '1'.
     */
    @Override
    public boolean deleteBefore(Date exam_date_time) throws DatabaseException
      {
        try
          {
            examMasterDao.getWritableDb();    
            String sql = "delete from Exam_master_remote where strftime('%Y-%m-%d',exam_date_time)=?"
                + " and upload_status=? and result_status!='1'";
            // Bind order matters: the first ? takes the Date formatted with DateUtil.DATE_FORMAT,
            // and the second takes the UPLOADED label compared against upload_status.
            examMasterDao.getWritableDb()
                     .execSQL(
                              sql,
                              new String[] {
                                      DateUtil.formatDate(exam_date_time, DateUtil.DATE_FORMAT),
                                      UploadState.UPLOADED.getLabel()});
          }
        catch(Exception ee)
          {
            throw new DatabaseException(ee);
          }
        finally
         {
           // The database is closed even on failure.
           examMasterDao.closeDb();  
         }
        // Returns true whenever the statement runs without throwing, however many rows it removed.
        return true;
      }
    /**
     * Returns the first master with this exam_id, or null when none matches.
     */
    @Override
    public Exam_master findExam(String exam_id) throws DatabaseException
      {
        try
          {
          List<Exam_master> exams = examMasterDao.queryWhere("exam_id=?", new String[] {exam_id});
          Exam_master exam_master = exams!=null&&exams.size()>0?exams.get(0):null;
          return exam_master;
          }
        catch (Exception e)
          {
            e.printStackTrace();
            throw new DatabaseException(e);
          }
      }
    /**
     * A null info returns false without touching storage. Otherwise the single exam goes through
     * deleteItems, so its orphaned patient and its file are removed too.
     */
    public boolean removeSingleExam(Exam_item_info info) throws DatabaseException
      {
        if (info == null) return false;
        ArrayList<Exam_item_info> infos = new ArrayList<Exam_item_info>();
        infos.add(info);
        return deleteItems(infos);//删除检查信息
      }
    @Override
    public void submitItem(Exam_item_info info)
      {
      }
    /**
     * Updates the patient row, then the exam master. An error in either becomes DatabaseException,
     * and a patient update already done is not reverted here.
     */
    @Override
    public void submitExam(Exam_master master, Patient_info pi) throws DatabaseException
      {
        try
          {
            patientDao.update(pi);
            examMasterDao.update(master);
          }
        catch (Exception e)
          {
            throw new DatabaseException(e);
          }
      }
    /**
     * Exports a one-exam PDF report for printing. On success it marks the exam printed and returns
     * the export path derived from the exam's file path. Otherwise it returns null and leaves
     * print_status unchanged.
     */
    @Override
    public String printItem(Exam_item_info info)
      {
        String path = null;
        ArrayList<String> exams = new ArrayList<String>();
        ArrayList<Exam_item_info> infos = new ArrayList<Exam_item_info>();
        exams.add(info.getFile_path());
        infos.add(info);
        boolean ret = ReportExporter.exportReportList(context, ReportStyle.REPORTSTYLE_PDF,
                PrintOutputType.PRINT_TYPE,exams,infos);
        if (ret)
          {
            markPrinted(info);
             path = ReportUtils.getExportPath(exams.get(0),"pdf",PrintOutputType.PRINT_TYPE);
          }
        return path;
      }
    /**
     * Writes the PRINTED label to print_status. The values array holds one more entry than fields:
     * the exam id after the label.
     */
    @Override
    public void markPrinted(Exam_item_info info)
      {
        updateFields(new String[] { "print_status" }, new Object[] {
                PrintState.PRINTED.getLabel(), info.getExam_id() });
      }
  }
