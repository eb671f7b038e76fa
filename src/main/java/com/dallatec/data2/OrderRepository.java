/*
 * Manages appointment orders kept in the local database, plus one pull from a socket server.
 * queryOrderItemsBy fetches orders as XML, stores their patients and exams locally and reports how
 * many were new or changed. Count and page queries filter by patient name with a LIKE match.
 * Deletion removes exam rows and then patients left without exams. deleteOrders keeps only the
 * listed exam ids and deletes every other order.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.Order_item_info;
import com.dallatec.db.ExamMasterDao;
import com.dallatec.db.OrderFormDao;
import com.dallatec.db.OrderItemDao;
import com.dallatec.db.PatientDao;
import com.dallatec.db.bean.Exam_master;
import com.dallatec.db.bean.Patient_info;
import com.dallatec.db.bean.Socket_order_info;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.XmlParseException;
import com.dallatec.service.OrderDao;
import com.dallatec.socket.autosync.bean.SocketOrderInfo;
import com.dallatec.socket.connect.SocketQueryClient;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.NetworkUtil;
import com.dallatec.util.StringUtils;
import com.dallatec.ws.xml.NativeQueryOrderInfo;
import com.dallatec.xml.XmlBeanParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约医嘱数据访问层实现类
 * 
 */
public class OrderRepository implements OrderDao {
	private OrderItemDao orderItemDao;
	private Context context;
	private PatientDao patientDao;
	private ExamMasterDao examMasterDao;
	private OrderFormDao orderFormDao;
	private SocketQueryClient socketClient;
	/**
	 * Fully qualified because the imported OrderDao is the service interface; this one reads the
	 * locally stored socket orders.
	 */
	private com.dallatec.db.OrderDao orderDao;

	public OrderRepository(Context context) {
		orderItemDao = new OrderItemDao(context);
		orderFormDao = new OrderFormDao(context);
		examMasterDao = new ExamMasterDao(context);
		patientDao =  new PatientDao(context);
		socketClient = new SocketQueryClient(context);
		orderDao = new com.dallatec.db.OrderDao(context);
		this.context = context;
	}

	/**
	 * A blank name counts every order; otherwise it matches names containing the text, e.g. "li"
	 * becomes the pattern "%li%".
	 */
	@Override
	public long countOrders(String patientName) throws DatabaseException {
		String where = null;
		String[] whereArgs = null;
		if(!StringUtils.isBlank(patientName)){
			where = " patient_name like ?";
			whereArgs = new String[]{"%"+patientName+"%"};
		}
		try{
			return orderItemDao.countWhere(where, whereArgs);
		}catch(Exception e){
			throw new DatabaseException(e);
		}
	}

	@Override
	public ArrayList<Order_item_info> queryOrderItems(Integer currentPage,Integer pageCount, String patientName) throws DatabaseException {
		// Sorts by priority first, then by the column and direction chosen in AppSettings, using
		// localized collation.
		String orderby = "priority asc ,"+AppSettings.getInstance().getOrderSort()+" COLLATE LOCALIZED "+AppSettings.getInstance().getOrderSortSequence();
		Integer offset = null;
		if(pageCount!=null){
			// Offset is (page - 1) * size, with page 1 when null; e.g. page 3 of 20 gives offset
			// 40. A null page size leaves both offset and limit null.
			offset = (currentPage==null?0:currentPage-1)*pageCount;
		}
		String where = null;
		String[] whereArgs = null;
		if(!StringUtils.isBlank(patientName)){
			where = " patient_name like ?";
			whereArgs = new String[]{"%"+patientName+"%"};
		}
		try{
			return (ArrayList<Order_item_info>) orderItemDao.queryFiltered(where, whereArgs, orderby, offset, pageCount);
		}catch(Exception e){
			e.printStackTrace();
			throw new DatabaseException(e);
		}
	}

	@Override
	public ArrayList<Order_item_info> queryOrderItemsBy(Object params) throws NetConnectException, DatabaseException, XmlParseException {
		if (!new NetworkUtil(context).isNetworkConnected()) {
			throw new NetConnectException();
		}
		// 查询预约信息
		String msg = new NativeQueryOrderInfo().getXmlMsg();
		// Requests all orders from the socket server; each "record" element is parsed into an
		// order, and null is returned when none parse.
		String xmlBody = socketClient.query(msg);
		XmlBeanParser<SocketOrderInfo> parser = new XmlBeanParser<SocketOrderInfo>(SocketOrderInfo.class);
		parser.setItemTag("record");
		parser.setDateFormat(DateUtil.DATETIME_FORMAT);
		List<SocketOrderInfo> result = parser.parseXml(xmlBody);
		if (result == null || result.size() <= 0) {
			return null;
		}
		ArrayList<Exam_master> examlists = new ArrayList<Exam_master>();
		ArrayList<Patient_info> patientlists = new ArrayList<Patient_info>();
		ArrayList<Order_item_info> orderlists = new ArrayList<Order_item_info>();
		ArrayList<Socket_order_info> socketOrders = new ArrayList<Socket_order_info>();
		// Caps the import so the local exam table holds at most 1000 rows, taking no more than 200
		// per call. With 900 rows present the cap is 100, and with 500 it is 200. At 1000 or more
		// the cap is zero or negative, so nothing is taken.
		long leftCount = examMasterDao.count();
		long maxCount = 1000 - leftCount > 200 ? 200
				: 1000 - leftCount;
		long count = 0;
		// Walks the reply from the last record backwards, so when the cap applies, the records at
		// the end of the reply are the ones kept.
		for(int i=result.size()-1;i>=0;i--){
			SocketOrderInfo current = result.get(i);
			if (count >= maxCount) {
				break;
			}
			examlists.add(current.getExam_master());
			patientlists.add(current.getPatient_info());
			orderlists.add(current.getOrder_item_info());
			socketOrders.add(current.getSocket_order_info());
			count++;
		}
		// Compares each fetched order with the stored ones by exam id. No match counts as new, and
		// a match whose toString differs counts as updated. The nested scan costs fetched times
		// stored comparisons.
		ArrayList<Socket_order_info> localList = (ArrayList<Socket_order_info>) orderDao.queryOrdered(null, null, null);
		int newCount = 0,updateCount = 0;
		for(Socket_order_info soi:socketOrders){
			boolean isNew = true;
			for(Socket_order_info item:localList){
				if(soi.getExam_id().equals(item.getExam_id())){
					isNew = false;
					if(!soi.toString().equals(item.toString())){
						updateCount++;
					}
					break;
				}
			}
			// 判断是更新数据还是添加数据
			if (isNew) {
				newCount++;
			}
		}
		// The counts travel back on an extra item appended at the end of the returned list, with
		// the new count in age and the updated count as a string in age_unit. Callers have to
		// treat that last element as this summary, not as an order.
		Order_item_info loi = new Order_item_info();
		loi.setAge(newCount);
		loi.setAge_unit(updateCount+"");
		orderlists.add(loi);
		try {
			// Patients are inserted before exams; the fetched socket orders themselves are only
			// used for the counts above.
			patientDao.insertAll(patientlists);
			examMasterDao.insertAll(examlists);
			return orderlists;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * 保存一个预约信息
	 * 
	 * @param orderForm
	 * @throws DatabaseException
	 */
	@Override
	public boolean saveOrder(Order_form orderForm) throws DatabaseException {
		// Updates the patient, then the exam's chosen columns, then writes the order form to its
		// file; a failure at any step throws DatabaseException.
		try {
			// 放入数据库
			patientDao.update(orderForm.getPatient_info());
			examMasterDao.updateColumns(orderForm.getColumns(), orderForm.getColumnsValue());
			ReportUtils.writeOrderToFile(context, orderForm.getFile_path(), orderForm);
			return true;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Deletes exam rows, then patients left with no exams; a failed count for one patient is
	 * printed and that patient is kept. No files are touched.
	 */
	@Override
	public boolean deleteOrderItems(ArrayList<Order_item_info> items) throws DatabaseException {
		ArrayList<String> examIds = new ArrayList<String>();
		ArrayList<String> patIds = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			Order_item_info oi = items.get(i);
			String pid = oi.getPatient_id();
			examIds.add(items.get(i).getExam_id());
			if (!patIds.contains(pid)) {
				patIds.add(pid);
			}
		}
		try {
			examMasterDao.deleteByIds(examIds.toArray(new String[0]));
			ArrayList<String> patient_ids = new ArrayList<String>();
			for (int i = 0; i < patIds.size(); i++) {
				try {
					String patId = patIds.get(i);
					if (examMasterDao.countWhere("patient_id=?", new String[] { patId }) <= 0)
						patient_ids.add(patIds.get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (patient_ids.size() > 0) {
				// 预约数据不存在则清除患者信息
				patientDao.deleteByIds(patient_ids.toArray(new String[0]));
			}
			return true;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Deletes every local order whose exam id is not in examIds, keeping only those listed. A null
	 * or empty list deletes all orders. The method returns false on every path that returns.
	 */
	@Override
	public boolean deleteOrders(List<String> examIds) throws DatabaseException {
		if(examIds==null||examIds.size()<=0){
			deleteOrderItems((ArrayList<Order_item_info>)orderItemDao.queryWhere(null, null));
			return false;
		}
		Object[] recordIds = examIds.toArray(new String[0]);
		int length = recordIds.length;
		// Splits the ids into batches of at most 50 placeholders; num is the ceiling of length /
		// 50, so 120 ids give 3 batches of 50, 50 and 20.
		int maxLinesPerRowset = 50;
		int num;
		if (length % maxLinesPerRowset == 0) {
			num = length / maxLinesPerRowset;
		} else {
			num = (length / maxLinesPerRowset) + 1;
		}
		int index = 0;
		String where = null;
		for (int i = 0; i < num; i++) {
			int lineNum = 0;
			if (i < num - 1) {
				lineNum = maxLinesPerRowset;
			} else {
				lineNum = length - maxLinesPerRowset * (num - 1);
			}
			Object[] temp = new Object[lineNum];
			if (temp != null && temp.length > 0) {
				for (int j = 0; j < temp.length; j++) {
					temp[j] = recordIds[j + index];
				}
				index += lineNum;
				// 每批最多50个占位符
				StringBuffer sb = new StringBuffer();
				sb.append("exam_id not in (");
				for (Object o : temp) {
					sb.append('?').append(',');
				}
				sb.deleteCharAt(sb.length() - 1);
				sb.append(")");
				// Batches are joined with "and", e.g. exam_id not in (?,?) and exam_id not in (?).
				// The whole id array is then passed in the same order, so placeholders and
				// arguments line up.
				String part = i != num - 1 ? sb.toString() + " and " : sb.toString();
				where = where == null ? part : where + part;
			}
		}
		String[] ids = examIds.toArray(new String[]{});
		try{
			deleteOrderItems((ArrayList<Order_item_info>)orderItemDao.queryWhere(where, ids));
		}catch(Exception e){
			// The cause is dropped here.
			throw new DatabaseException();
		}
		return false;
	}

	/**
	 * Returns the first order form for the patient id, or null; lookup errors become
	 * DatabaseException.
	 */
	@Override
	public Order_form findOrder(String patientId) throws DatabaseException {
		try {
			List<Order_form> orderForms = orderFormDao.queryWhere("patient_id=?", new String[] { patientId });
			if (orderForms != null && orderForms.size() > 0) {
				return orderForms.get(0);
			}
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
		return null;
	}

	/**
	 * Inserts the form's patient and exam as new rows, patient first, where saveOrder updates
	 * existing ones.
	 */
	@Override
	public boolean updateOrder(Order_form orderForm) throws DatabaseException {
		try{
			patientDao.insert(orderForm.getPatient_info());
			examMasterDao.insert(orderForm.getExam_master());
			return true;
		}catch(Exception e){
			throw new DatabaseException(e);
		}
	}

	/**
	 * Same as findOrder but keyed on exam id.
	 */
	@Override
	public Order_form findOrderByNo(String examId) throws DatabaseException {
		try{
			List<Order_form> orderForms = orderFormDao.queryWhere("exam_id=?",new String[]{examId});
			if(orderForms!=null&&orderForms.size()>0){
				return orderForms.get(0);
			}
		}catch(Exception e){
			throw new DatabaseException(e);
		}
		return null;
	}

}
