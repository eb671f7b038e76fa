/*
 * Records each check toggle of the dept choice dialog in owner.deptChecked at the clicked row
 * index, where the OK handler reads it.
 */
package com.dallatec.custom;

import android.content.DialogInterface;

class DeptMultiChoiceListener2 implements DialogInterface.OnMultiChoiceClickListener {
	final OrderQueryDialog owner;

	DeptMultiChoiceListener2(OrderQueryDialog orderQueryDialog) {
		this.owner = orderQueryDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			owner.deptChecked[which] = true;
		} else {
			owner.deptChecked[which] = false;
		}
	}
}
