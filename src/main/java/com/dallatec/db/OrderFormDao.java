/*
 * BaseDao over table order_form_local, mapping Order_form entities with String keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.bean.form.Order_form;

public class OrderFormDao extends BaseDao<Order_form, String> {

	public OrderFormDao(Context context) {
		super(context, "order_form_local");
	}
	

}
