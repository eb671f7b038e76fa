/*
 * BaseDao over table OrderInfo, mapping OrderInfo entities with String keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.bean.OrderInfo;

public class OrderInfoDao extends BaseDao<OrderInfo, String> {

	public OrderInfoDao(Context context) {
		super(context, "OrderInfo");
	}

}
