/*
 * BaseDao over table order_form_local, the same table as OrderFormDao, with String keys.
 */
package com.dallatec.db;

import android.content.Context;

import com.dallatec.bean.form.Order_form;

public class OrderFormDao2 extends BaseDao<Order_form, String> {

	public OrderFormDao2(Context context) {
		super(context, "order_form_local");
	}

}
