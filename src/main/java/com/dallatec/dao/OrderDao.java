/*
 * Wraps an OrderInfoDao helper with per-patient counts and order inserts and deletes. Counts
 * return 0 on any failure and close the cursor and database afterwards. Inserts only print their
 * errors, while deleteOrders lets exceptions reach the caller.
 */
package com.dallatec.dao;

import android.content.Context;
import android.database.Cursor;

import com.dallatec.bean.OrderInfo;
import com.dallatec.db.OrderInfoDao;

import java.util.List;

public class OrderDao{
	private OrderInfoDao db;
	
	
	public OrderDao(Context context){
		db=new OrderInfoDao(context);
	}
	
	public long countOrdersByPatient(String patientId) {
		Cursor cursor=null;
		try{
			String sql_select_count="SELECT COUNT(*) FROM OrderInfo where  patID=?";
			// COUNT returns one row, so a single moveToNext reaches the result.
			cursor=db.rawQuery2(sql_select_count, new String[]{patientId});
			cursor.moveToNext();
			return cursor.getLong(0);
		}catch(Exception e){
			return 0;
		}finally{
			db.closeCursor(cursor);
			db.closeDb();
		}
	}

	public void saveOrder(OrderInfo order){
		try {
			db.insert(order);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveOrders(List<OrderInfo> orders){
		try {
			db.insertAll(orders);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void deleteOrders(String... orderids){
		db.deleteByIds(orderids);
	}
	
	/**
	 * Counts rows of ExamInfo, not OrderInfo, for the patient, through the same helper's
	 * rawQuery2.
	 */
	public long countExamsByPatient(String patientId) {
		Cursor cursor=null;
		try{
			String sql_count_exam="SELECT COUNT(*) FROM ExamInfo where  patID=?";
			cursor=db.rawQuery2(sql_count_exam, new String[]{patientId});
			cursor.moveToNext();
			return cursor.getLong(0);
		}catch(Exception e){
			return 0;
		}finally{
			db.closeCursor(cursor);
			db.closeDb();
		}
	}

}
