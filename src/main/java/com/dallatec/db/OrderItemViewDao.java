/*
 * BaseDao over table order_item_view, mapping OrderItemInfo entities with String keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.bean.OrderItemInfo;

public class OrderItemViewDao extends BaseDao<OrderItemInfo, String> {

	public OrderItemViewDao(Context context) {
		super(context, "order_item_view");
	}

}
