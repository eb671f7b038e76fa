/*
 * Serves orders from DemoOrderData for the service OrderDao. Counting and querying keep order
 * items whose patient name contains the key, case-sensitively, with a blank key matching all and
 * paging ignored. Lookups return the first demo order matching an id, or null. saveOrder replaces
 * and updateOrder adds through DemoOrderData, and both report true.
 */
package com.dallatec.data2;

import android.content.Context;

import com.dallatec.bean.form.Order_form;
import com.dallatec.bean.form.Order_item_info;
import com.dallatec.service.OrderDao;
import com.dallatec.util.DemoOrderData;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InMemoryOrderRepository implements OrderDao {

	public InMemoryOrderRepository(Context context) {
	}

	@Override
	public long countOrders(String patientID) {
		List<Order_item_info> items = DemoOrderData.getOrderItems();
		long count = 0;
		for (Order_item_info item:items){
			// Same filter as queryOrderItems, so the count equals the size of its result for the
			// same key and demo data.
			if ((StringUtils.isBlank(patientID)) || (item.getPatient_name().contains(patientID))){
				count++;
			}
		}
		return count;
	}

	@Override
	public ArrayList<Order_item_info> queryOrderItems(Integer pageCurrent, Integer pageSize, String patientID) {
		ArrayList<Order_item_info> resultOrderItems = new ArrayList<>();
		List<Order_item_info> items = DemoOrderData.getOrderItems();
		for (Order_item_info item:items){
			if ((StringUtils.isBlank(patientID)) || (item.getPatient_name().contains(patientID))){
				resultOrderItems.add(item);
			}
		}
		return resultOrderItems;
	}

	@Override
	public ArrayList<Order_item_info> queryOrderItemsBy(Object filters) {
		return null;
	}

	@Override
	public boolean saveOrder(Order_form order) {
		DemoOrderData.replaceOrder(order);
		return true;
	}

	/**
	 * Removes the given items from the demo data and reports success.
	 */
	@Override
	public boolean deleteOrderItems(ArrayList<Order_item_info> orderItems) {
		DemoOrderData.removeOrders(orderItems);
		return true;
	}

	@Override
	public boolean deleteOrders(List<String> orderIds) {
		// Removes nothing and reports false.
		return false;
	}

	@Override
	public Order_form findOrder(String examId) {
		List<Order_form> orders = DemoOrderData.getOrders();
		for (Order_form order:orders){
			// Matches the argument against each order's patient id, not its exam id; findOrderByNo
			// is the method that compares exam ids.
			if (order.getPatient_id().equals(examId)){
				return order;
			}
		}
		return null ;
	}

	@Override
	public boolean updateOrder(Order_form order) {
		DemoOrderData.addOrder(order);
		return true;
	}

	@Override
	public Order_form findOrderByNo(String applyId) {
		List<Order_form> orders = DemoOrderData.getOrders();
		for (Order_form order:orders){
			if (order.getExam_id().equals(applyId)){
				return order;
			}
		}
		return null;
	}

}
