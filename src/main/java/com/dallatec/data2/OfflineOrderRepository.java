/*
 * Stores orders in offline mode through local DAOs. Order items are counted and paged from the
 * item table, and orders are looked up from the order-form table; saving and updating write
 * patient and exam rows. Each method that declares DatabaseException wraps DAO failures in it.
 * Deleting items removes their exams first and then any patient left with no exam, so the order of
 * those steps matters. Download-style queries are not supported offline.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.Order_item_info;
import com.dallatec.db.ExamDao;
import com.dallatec.db.RemotePatientDao;
import com.dallatec.db.OrderFormDao2;
import com.dallatec.db.OrderItemDao2;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.service.OrderDao;
import com.dallatec.util.AppSettings;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线模式数据层 实现 OrderDao 接口
 */
public class OfflineOrderRepository implements OrderDao{
	private OrderFormDao2 orderDao;
	private OrderItemDao2 itemDao; // 离线模式处理分页查询订单接口
	private ExamDao examDao;
	private RemotePatientDao patientDao;
	private Context context;

	public OfflineOrderRepository(Context context){
		itemDao = new OrderItemDao2(context);
		orderDao = new OrderFormDao2(context);
		examDao = new ExamDao(context);
		patientDao = new RemotePatientDao(context);
		this.context = context;
	}
	
	@Override
	public long countOrders(String patName) throws DatabaseException{
		// Null where and args count every row, so a blank name means no filter. Otherwise the name
		// becomes a substring LIKE match, for example "li" becomes "%li%".
		String where = null;
		String[] whereArgs = null;
		if (!StringUtils.isBlank(patName)){
			where = " patient_name like ?";
			whereArgs = new String[]{"%" + patName + "%"};
		}
		try {
			return itemDao.countWhere(where, whereArgs);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public ArrayList<Order_item_info> queryOrderItems(Integer pageIndex, Integer pageSize, String patName) throws DatabaseException{
		String column = AppSettings.getInstance().getOrderSort();
		String column_chinese = AppSettings.getInstance().getOrderSortSequence();
		// The sort column and direction come from settings, and COLLATE LOCALIZED is the Android
		// SQLite collation that orders text by the device locale.
		String orderby = column + "  COLLATE LOCALIZED " + column_chinese;
		Integer prenum = null;
		if (pageSize != null) {
			// Pages are 1-based: pageIndex 3 with pageSize 20 skips 40 rows. A null pageIndex
			// starts at offset 0, and a null pageSize leaves both the offset and the limit null.
			prenum = (pageIndex == null ? 0 : pageIndex - 1) * pageSize;
		}

		String where = null;
		String[] whereArgs = null;
		if (!StringUtils.isBlank(patName)) {
			where = "patient_name like ?";
			whereArgs = new String[]{"%" + patName + "%"};
		}
		try {
			return (ArrayList<Order_item_info>)itemDao.queryFiltered(where, whereArgs, orderby, prenum, pageSize);
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public ArrayList<Order_item_info> queryOrderItemsBy(Object object) {
		throw new UnsupportedOperationException("Offline mode don't support download!");
	}

	@Override
	public boolean saveOrder(Order_form order) throws DatabaseException{
		try {
			// The patient insert, the exam column update and the report file are written in that
			// order. Each step runs only if the previous one succeeded, and an exception from any
			// step reaches the caller as DatabaseException.
			patientDao.insert(order.getPatient_info());
			examDao.updateColumns(order.getColumns(),order.getColumnsValue());
			ReportUtils.writeOrderToFile(context,order.getFile_path(), order);
			return true;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public boolean deleteOrderItems(ArrayList<Order_item_info> items) throws DatabaseException{
		ArrayList<String> examList = new ArrayList<String>();
		ArrayList<String> patientList = new ArrayList<String>();
		// Collects every exam ID and each distinct patient ID once, so a patient with several
		// selected exams is checked only once below.
		for(int i=0;i<items.size();i++){
			String patientId = items.get(i).getPatient_id();
			examList.add(items.get(i).getExam_id());
			if(!patientList.contains(patientId))
				patientList.add(patientId);
		}
		try {
			// The exams must be deleted before the counts below, otherwise every listed patient
			// would still have exam rows and none would be removed.
			examDao.deleteByIds(examList.toArray(new String[0]));
			//删除已没有检查记录的病人
			ArrayList<String> needDelPatient = new ArrayList<String>();
			for(int i=0;i<patientList.size();i++){
				String curPatientId = patientList.get(i);
				try {
					// If counting fails for one patient, the error is printed and that patient is
					// kept, while the remaining patients are still processed.
					long count = examDao.countWhere("patient_id=?", new String[]{curPatientId});
					if(count<=0){
						needDelPatient.add(curPatientId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(needDelPatient.size()>0)
				patientDao.deleteByIds(needDelPatient.toArray(new String[0]));
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
		return true;
	}

	@Override
	public boolean deleteOrders(List<String> post) {
		return false;
	}

	@Override
	public Order_form findOrder(String patId) throws DatabaseException{
		try {
			// Only the first matching order form is returned, and null is returned when nothing
			// matches.
			List<Order_form> findList = orderDao.queryWhere("patient_id=?", new String[]{patId});
			if(findList!=null&&findList.size()>0) {
				return findList.get(0);
			}
			return null;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public boolean updateOrder(Order_form order) throws DatabaseException{
		try {
			// Updates the patient row first and then the exam master; unlike saveOrder, it writes
			// no report file.
			patientDao.update(order.getPatient_info());
			examDao.update(order.getExam_master());
			return true;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

	@Override
	public Order_form findOrderByNo(String orderNo) throws DatabaseException{
		try {
			// The order number is matched against the exam_id column.
			List<Order_form> findList = orderDao.queryWhere("exam_id=?", new String[]{orderNo});
			if(findList!=null&&findList.size()>0){
				return findList.get(0);
			}
			return null;
		} catch (Exception e) {
			throw new DatabaseException(e);
		}
	}

}
