/*
 * BaseDao over table order_item_local, mapping Order_item_info entities with String keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.bean.form.Order_item_info;

public class OrderItemDao extends BaseDao<Order_item_info, String> {
	

	public OrderItemDao(Context context) {
		super(context, "order_item_local");
	}

}
