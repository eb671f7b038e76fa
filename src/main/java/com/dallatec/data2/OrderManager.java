/*
 * Reads and writes exam orders on the remote order service. OrderFormService looks up complete
 * order forms by exam id or patient id, while WsOrderItemService counts, pages, inserts and
 * deletes order items. Each method that contacts the server first checks the network and throws
 * NetConnectException when offline. Requests are string maps holding XML or plain values, and
 * replies are either mapped into Order_item_info lists or, for inserts, read by substring. Only
 * queryOrderItemsBy also saves the downloaded exams and patients into the local database.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.Order_item_info;
import com.dallatec.service.OrderDao;
import com.dallatec.db.ExamDao;
import com.dallatec.db.RemotePatientDao;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetOrderDeletedException;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.netexception.XmlParseException;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.NetworkUtil;
import com.dallatec.ws.result.bean.Ws_order_item_info;
import com.dallatec.ws.service.OrderFormService;
import com.dallatec.ws.service.WsOrderItemService;
import com.dallatec.ws.xml.NetDownloadOrderInfo;
import com.dallatec.ws.xml.NetQueryOrderInfo;
import com.dallatec.ws.xml.ParamCreater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class OrderManager implements OrderDao
  {
    private NetworkUtil         networkUtil;
    /**
     * Item-level service used for count, query, insert and delete.
     */
    private WsOrderItemService  orderClient;
    /**
     * Form-level service that returns whole Order_form objects.
     */
    private OrderFormService    orderFormClient;
    /**
     * Local DAOs, written only by queryOrderItemsBy.
     */
    private RemotePatientDao    patientDao;
    private ExamDao             examMasterDao;
    
    public OrderManager(Context ctx)
      {
        networkUtil = new NetworkUtil(ctx);
        orderClient = new WsOrderItemService();
        patientDao = new RemotePatientDao(ctx);
        examMasterDao = new ExamDao(ctx);
        orderFormClient = new OrderFormService();
      }
    
    /**
     * Counts server orders whose patient name matches keyword. It sends the count XML built by
     * NetQueryOrderInfo under the "xml" key.
     */
    @Override
    public long countOrders(String keyword) throws NetConnectException,
            DatabaseException, SocketFailException, XmlParseException , InterruptedException, ExecutionException, TimeoutException
      {
        if (!networkUtil.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        NetQueryOrderInfo queryOrder = new NetQueryOrderInfo();
        queryOrder.setPatient_name(keyword);
        HashMap<String, String> params = new HashMap<String, String>();
        NoOpSink.ignore("xml-->" + queryOrder.getCountXmlMsg());
        params.put("xml", queryOrder.getCountXmlMsg());
        Long ret;
        try
          {
            ret =  orderClient.getCount(params);
          }
        catch (Exception e)
          {
            // Catching and rethrowing changes nothing: the exception reaches the caller as is.
            // Java's precise rethrow keeps the narrower throws clause valid, and the same pattern
            // recurs in the methods below.
            throw e;
          }
        return ret;
      }

    /**
     * Fetches one page of server orders, filtered by patient name.
     */
    @Override
    public ArrayList<Order_item_info> queryOrderItems(Integer pageIndex,
            Integer pageSize, String keyword) throws NetConnectException,
            SocketFailException,
            XmlParseException, InterruptedException, ExecutionException, TimeoutException
      {
        ArrayList<Order_item_info> ret = null;
        if (!networkUtil.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        NetQueryOrderInfo queryOrder = new NetQueryOrderInfo();
        queryOrder.setPatient_name(keyword);
        // The page values are sent as text, so a null pageIndex or pageSize becomes the string
        // "null".
        queryOrder.setCurrentPageIndex("" + pageIndex);
        queryOrder.setPageCount("" + pageSize);
        HashMap<String, String> params = new HashMap<String, String>();
        NoOpSink.ignore("xml------------>" + queryOrder.getXmlMsg());
        params.put("xml", queryOrder.getXmlMsg());
        List<Ws_order_item_info> order_items;
        try
          {
            order_items = orderClient.query(params);
            // A null or empty reply returns null, not an empty list. Otherwise each web item is
            // unwrapped to its Order_item_info in reply order.
            if (order_items != null && order_items.size() > 0)
              {
                ret = new ArrayList<Order_item_info>();
                for (Ws_order_item_info item : order_items)
                  {
                      ret.add(item.getOrder_item_info());
                  }
              }
          }
        catch (Exception e)
          {
            throw e;
          }
        return ret;
      }
    
    /**
     * Downloads the full order forms for the given items' exams and returns their order items. It
     * also copies the forms' patients and exam masters into the local tables.
     */
    @Override
    public ArrayList<Order_item_info> queryOrderItemsBy(Object obj)
            throws NetConnectException, DatabaseException,
            SocketFailException, XmlParseException, InterruptedException, ExecutionException, TimeoutException
      {
        ArrayList<Order_item_info> ret = null;
        if (!networkUtil.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        
        NetDownloadOrderInfo netOrder = new NetDownloadOrderInfo();
        // obj must be an ArrayList of the items NetDownloadOrderInfo expects; anything that is not
        // an ArrayList fails the cast with ClassCastException.
        netOrder.setInfos((ArrayList) obj);
        String examIds = netOrder.getJoinedExamIds();
        List<Order_form> orders;
        HashMap<String, String> params = new HashMap<String, String>();
        // The key is "exam_id", and its value is the exam ids joined by commas.
        params.put("exam_id", examIds);
        NoOpSink.ignore("xml-->" + netOrder.getJoinedExamIds());
        try
          {
            orders = orderFormClient.queryByExamId(params);
            if (orders != null && orders.size() > 0)
              {
                // ret, exams and ps are filled in the same loop, so index i of each list comes
                // from the same order form.
                ret = new ArrayList<Order_item_info>();
                ArrayList<Exam_master> exams = new ArrayList<Exam_master>();
                ArrayList<Patient_info> ps = new ArrayList<Patient_info>();
                for(Order_form order:orders)
                  {
                    ret.add(order.getOrder_item_info());
                    exams.add(order.getExam_master());
                    ps.add(order.getPatient_info());
                  }
                try
                  {
                    // Patients are stored before exams. A failure in either is replaced by a plain
                    // DatabaseException, which the outer catch passes on unchanged. A null or
                    // empty reply stores nothing and returns null.
                    patientDao.insertAll(ps);
                    examMasterDao.insertAll(exams);
                  }
                catch (Exception e)
                  {
                    throw new DatabaseException();
                  }
              }
          }
        catch (Exception e)
          {
            throw e;
          }
        return ret;

      }

    /**
     * Inserts a new order from the form's insert parameters and classifies the text reply.
     */
    @Override
    public boolean saveOrder(Order_form order_form) throws NetConnectException,
            SocketFailException, NetOrderDeletedException, InterruptedException, ExecutionException, TimeoutException
      {
        boolean ret = false;
        if (!networkUtil.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        String result;
        try
          {
            result = orderClient.insert(order_form.getNetOrderInfo().getInsertParams());
            // The checks run in order. Any reply containing "error" becomes SocketFailException
            // before the later checks, and one containing "exam_id:4" becomes
            // NetOrderDeletedException. Otherwise the result is true only if "Exception" is
            // absent, so a reply such as "java.lang.Exception" returns false.
            if (result.contains("error"))
              {
                throw new SocketFailException();
              }
            if (result.contains("exam_id:4"))
              {
                throw new NetOrderDeletedException();
              }
            if (result.contains("error:5"))
              {
                throw new NetOrderDeletedException();
              }
            if (!result.contains("Exception"))
              {
                ret = true;
              }
          }
        catch (Exception e)
          {
            throw e;
          }
        return ret;
      }

    /**
     * Sends a delete request for the exams in infos. A null or empty list
     * sends nothing and returns false.
     */
    @Override
    public boolean deleteOrderItems(ArrayList<Order_item_info> infos)
            throws NetConnectException,
            SocketFailException, InterruptedException, ExecutionException, TimeoutException
      {
        boolean ret = false;
        if (!networkUtil.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        if (infos != null && infos.size() > 0)
          {
            try
              {
                // ParamCreater builds the delete request from the item list, and the service's
                // boolean is returned.
                ret = orderClient.delete(ParamCreater.getExam_masterDeleteParam(infos));
              }
            catch (Exception e)
              {
                throw e;
              }
          }
        return ret;
      }

    
    @Override
    public boolean deleteOrders(List<String> ids) throws NetConnectException,
            DatabaseException, SocketFailException
      {
        return false;
      }

    /**
     * Looks up order forms by patient id and returns the first one, or null when none come back.
     */
    @Override
    public Order_form findOrder(String patient_id)
            throws NetConnectException, DatabaseException, SocketFailException,
            XmlParseException, InterruptedException, ExecutionException, TimeoutException
      {
        if (!networkUtil.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        List<Order_form> orders = null;
        Order_form order = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("patientId", patient_id);
        try
          {
            orders = orderFormClient.queryByPatientId(params);
            if (orders != null && orders.size() > 0) order = orders.get(0);
          }
        catch (Exception e)
          {
            throw e;
          }
        return order;
      }

    /**
     * Resends the form through the insert call and stores the reply as the form's new exam id.
     */
    @Override
    public boolean updateOrder(Order_form order_form)
            throws NetConnectException,
            SocketFailException, InterruptedException, ExecutionException, TimeoutException
      {
      if(!networkUtil.isNetworkConnected())
        {
          throw new NetConnectException();
        }
      String result;
      try
        {
          // The exam id is blanked before the insert parameters are built, so the request does not
          // carry the old id. If the call throws, the form keeps the blank id.
          order_form.setExam_id("");
          result = orderClient.insert(order_form.getNetOrderInfo().getInsertParams());
          // A reply containing "error" or "Exception" becomes SocketFailException. Any other text
          // is taken as the exam id without parsing, and the method returns true.
          if(result.contains("error") || result.contains("Exception"))
            {
              throw new SocketFailException();
            }
          order_form.setExam_id(result);
        }
      catch (Exception e)
        {
          throw e;
        }
        return true;
      }
    
    /**
     * Finds one order form by its number. The number is sent as a single exam id through the same
     * exam_id query as queryOrderItemsBy, but nothing is stored locally. Returns the first form or
     * null.
     */
    @Override
    public Order_form findOrderByNo(String order_no) throws NetConnectException,
            SocketFailException, XmlParseException, InterruptedException, ExecutionException, TimeoutException
      {
        if (!networkUtil.isNetworkConnected())
          {
            throw new NetConnectException();
          }
        List<Order_form> orders = null;
        Order_form order = null;
        NetDownloadOrderInfo netOrder = new NetDownloadOrderInfo();
        netOrder.setExamId(order_no);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("exam_id", netOrder.getJoinedExamIds());
        NoOpSink.ignore("xml-->" + netOrder.getJoinedExamIds());
        try
          {
            orders = orderFormClient.queryByExamId(params);
            if (orders != null && orders.size() > 0) order = orders.get(0);
          }
        catch (Exception e)
          {
            throw e;
          }
        return order;
      }

  }
