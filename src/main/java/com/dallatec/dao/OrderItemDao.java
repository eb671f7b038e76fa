/*
 * Reads order_item_view through an OrderItemViewDao helper. It returns either a sorted list of
 * distinct patient names, or a page of order items ordered by the sort column and direction held
 * in AppSettings. Errors are printed and give back a partial name list or a null item list.
 */
package com.dallatec.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.dallatec.bean.OrderItemInfo;
import com.dallatec.db.OrderItemViewDao;
import com.dallatec.util.AppSettings;
import com.dallatec.util.ReflectUtil;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderItemDao {
	private OrderItemViewDao db;
	
	public OrderItemDao(Context context){
		db=new OrderItemViewDao(context);
	}
	
	public List<String> getPatientNames() {
		Cursor cursor=null;
		List<String> patientNames=new ArrayList<String>();
		try{
			// Sorting happens in SQL on the stored names, before reorderNameParts rewrites them,
			// so the returned order follows the stored form. Names that come out empty are
			// dropped.
			String groupby_patname="select patName from order_item_view group by patName order by patName asc";
			cursor=db.rawQuery2(groupby_patname, null);
			while(cursor.moveToNext()){
				String patname=cursor.getString(0);
				patname=StringUtils.reorderNameParts(patname);
				if(!TextUtils.isEmpty(patname)){
					patientNames.add(patname);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.closeCursor(cursor);
			db.closeDb();
		}
		return patientNames;
	}
	
	/**
	 * 获取排序后的医嘱列表<br>
	 */
	public List<OrderItemInfo> queryOrderItems(Integer pageIndex,Integer pageSize){
		String orderSort = AppSettings.getInstance().getOrderSort();
		String orderSortSequence = AppSettings.getInstance().getOrderSortSequence();
		String sortStr="";
		// With orderSort "orderDate" and sequence "desc" this gives "orderDate desc,serverID
		// desc", so date ties are broken by serverID. An orderSort of "serverID" sorts by the oID
		// column instead, and any other value is used as the column name unchanged.
		if (orderSort.equals("orderDate")) {
			sortStr = orderSort + " " + orderSortSequence + "," + "serverID" + " " + orderSortSequence;
		} else if (orderSort.equals("serverID")) {
			sortStr = "oID" + " " + orderSortSequence;
		} else {
			sortStr = orderSort + " " + orderSortSequence;
		}
		NoOpSink.ignore("sortStr : " + sortStr);
		ArrayList<OrderItemInfo> orders=null;
		try{
			// The query selects the columns listed under the "fieldName" key of the field map
			// ReflectUtil builds for OrderItemInfo.
			Map<String,String[]> map=ReflectUtil.getFieldMap(OrderItemInfo.class);
			String[]columnNames=map.get("fieldName");
			orders=(ArrayList<OrderItemInfo>) db.queryFull(false,"order_item_view",columnNames, null, null, null, null,sortStr,pageIndex,pageSize);
		}catch(Exception e){
			e.printStackTrace();
		}
		return orders;
	}

}
