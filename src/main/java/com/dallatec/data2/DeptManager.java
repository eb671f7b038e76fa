/*
 * Fetches department lists and sends exam upload and diagnosis calls to the remote web service,
 * and copies the two department lists into local tables. Every method that contacts the server
 * first asks NetworkUtil whether a network is connected, and throws NetConnectException without
 * sending anything when it is not. The two list methods replace their local table only when the
 * server returns a non-empty list. A null or empty reply leaves the cached rows as they were and
 * is returned to the caller unchanged. Several calls also send the current user's id from
 * UserSession and the device number from AppSettings.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.service.SystemService;
import com.dallatec.db.DeptDictRemoteDao;
import com.dallatec.db.ReqDeptDictRemoteDao;
import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Req_dept_dict;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.netexception.XmlParseException;
import com.dallatec.util.NetworkUtil;
import com.dallatec.util.UserSession;
import com.dallatec.util.AppSettings;
import com.dallatec.ws.result.bean.Net_ftp;
import com.dallatec.ws.service.OtherWsService;
import com.dallatec.ws.xml.NetExam_FtpInfo;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class DeptManager implements SystemService
  {
    /**
     * Web client shared by every remote call except getFtpConfig, which builds its own.
     */
    private OtherWsService deptWsClient;
    private NetworkUtil networkChecker;
    /**
     * Local table holding the exam departments fetched by listDepts.
     */
    private DeptDictRemoteDao deptDao;
    /**
     * Local table holding the requesting departments fetched by listReqDepts.
     */
    private ReqDeptDictRemoteDao reqDeptDao;
    /**
     * The Context is used only to build the network checker and the two local DAOs.
     */
    public DeptManager(Context ctx)
      {
        deptWsClient = new OtherWsService();
        networkChecker = new NetworkUtil(ctx);
        deptDao = new DeptDictRemoteDao(ctx);
        reqDeptDao = new ReqDeptDictRemoteDao(ctx);
      }
  
    /**
     * Downloads the requesting departments with no filter parameters and, when the list is
     * non-empty, rebuilds the local table from it.
     */
    @Override
    public List<Req_dept_dict> listReqDepts() throws NetConnectException,
            DatabaseException, SocketFailException, XmlParseException, InterruptedException, ExecutionException, TimeoutException
      {
        if(!networkChecker.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        List<Req_dept_dict> depts = deptWsClient.findRequestDepts(null);
        if(depts!=null&&depts.size()>0)
          {
            try
              {
                // Old rows are deleted before the new list is inserted, so the table ends up
                // holding the server's list. A failure in either step is printed and thrown as
                // DatabaseException instead of returning the list.
                reqDeptDao.deleteAll();
                reqDeptDao.insertAll(depts);
              }
            catch (Exception e)
              {
                e.printStackTrace();
                throw new DatabaseException();
              }
          }
        return depts;
      }

    /**
     * Splits the exam item into one or more XML messages through NetExam_FtpInfo and posts each
     * one with insertToMedia, in list order.
     */
    @Override
    public void uploadItem(Exam_item_info info) throws NetConnectException,
            SocketFailException, InterruptedException, ExecutionException, TimeoutException
      {
        if(!networkChecker.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        HashMap<String, String> params = new HashMap<String, String>();
        NetExam_FtpInfo ftpInfo = new NetExam_FtpInfo();
        ftpInfo.setValue(info);
        List<NetExam_FtpInfo> infos = ftpInfo.getFtpInfos();
        for(int i=0;i<infos.size();i++)
          {
            // The same map is reused, so each call sends only the current message under the "xml"
            // key. An exception from one call stops the remaining uploads, and an empty list sends
            // nothing.
            params.put("xml",infos.get(i).getXmlMsg());
            deptWsClient.insertToMedia(params);
          }
      }

    /**
     * Does nothing.
     */
    @Override
    public void confirmPatientId(String patientId)
      {
      }

    /**
     * Downloads the exam departments for the logged-in user and rebuilds the local department
     * table from a non-empty reply.
     */
    @Override
    public List<Dept_dict> listDepts() throws NetConnectException,
            DatabaseException, SocketFailException, XmlParseException, InterruptedException, ExecutionException, TimeoutException
      {
        if(!networkChecker.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        HashMap<String, String> params = new HashMap<String, String>();
        // Reads the id of the session user, which UserManager.checkPassword stores after a
        // successful login.
        params.put("userId", UserSession.getCurrentUser().getUserID());
        List<Dept_dict> depts = deptWsClient.findExamDepts(params);
        if(depts!=null&&depts.size()>0)
          {
            try
              {
                // Uses the same delete-then-insert order as listReqDepts; storage failures become
                // DatabaseException.
                deptDao.deleteAll();
                deptDao.insertAll(depts);
              }
            catch (Exception e)
              {
                e.printStackTrace();
                throw new DatabaseException();
              }
          }
        return depts;
      }

    /**
     * Asks the server whether the exam is being diagnosed, naming the exam, the session user and
     * this device. The server's boolean is returned as is.
     */
    @Override
    public boolean checkItem(Exam_item_info info) throws NetConnectException,
            SocketFailException, InterruptedException, ExecutionException, TimeoutException
      {
        if(!networkChecker.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("examId", info.getExam_id());
        params.put("userid", UserSession.getCurrentUser().getUserID());
        // getDeviceNumberOrGenerate supplies this device's number as the "guid" value;
        // validateItem sends it the same way.
        params.put("guid", AppSettings.getInstance().getDeviceNumberOrGenerate());
        return deptWsClient.isDiagnosing(params);
      }

    /**
     * Requests deletion of one exam on the server by its id and returns the server's boolean. No
     * local rows are touched here.
     */
    @Override
    public boolean deleteByExamId(String examId) throws NetConnectException,
            SocketFailException, InterruptedException, ExecutionException, TimeoutException
      {
        if(!networkChecker.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("examId", examId);
        return deptWsClient.deleteByExamId(params);
      }

    /**
     * Returns the result of createNewPatientId with isAccumulative set to "true".
     */
    @Override
    public String createPatientId() throws NetConnectException,
            SocketFailException, InterruptedException, ExecutionException, TimeoutException
      {
        if(!networkChecker.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("isAccumulative", true + "");
        return deptWsClient.createNewPatientId(params);
      }

    /**
     * Registers the exam for diagnosis by this user and device with insertToDiagnose, sending the
     * same three values as checkItem.
     */
    @Override
    public boolean validateItem(Exam_item_info info) throws NetConnectException,
            SocketFailException, InterruptedException, ExecutionException, TimeoutException
      {
        if(!networkChecker.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("examId", info.getExam_id());
        // The user key is spelled "UserId" here, while checkItem uses "userid" for its own service
        // call.
        params.put("UserId", UserSession.getCurrentUser().getUserID());
        params.put("guid", AppSettings.getInstance().getDeviceNumberOrGenerate());
        return deptWsClient.insertToDiagnose(params);
      }

    @Override
    public Net_ftp getFtpConfig() throws NetConnectException,
            SocketFailException, XmlParseException, InterruptedException, ExecutionException, TimeoutException
      {
        if(!networkChecker.isNetworkConnected())
        {
          throw new NetConnectException();
        }
        // Reads the current media (FTP) settings through a newly created OtherWsService rather
        // than the shared field.
        OtherWsService wsService = new OtherWsService();
        return wsService.getCurrentMedia();
      }

  }
