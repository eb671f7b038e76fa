/*
 * BaseDao over table socket_order_local, mapping Socket_order_info entities with String keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.db.bean.Socket_order_info;

public class OrderDao extends BaseDao<Socket_order_info, String> {

	public OrderDao(Context context) {
		super(context, "socket_order_local");
	}

}
