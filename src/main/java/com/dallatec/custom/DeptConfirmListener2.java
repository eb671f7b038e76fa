/*
 * OK-button handler of the dept choice dialog: it passes the shared check flags and the list the
 * dialog was built from to OrderQueryDialog.
 */
package com.dallatec.custom;

import android.content.DialogInterface;

import com.dallatec.R;
import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Req_dept_dict;

import java.util.List;

class DeptConfirmListener2 implements DialogInterface.OnClickListener {
	final OrderQueryDialog owner;
	private final int type;
	private final Object data;

	DeptConfirmListener2(OrderQueryDialog orderQueryDialog, int type, Object data) {
		owner = orderQueryDialog;
		this.type = type;
		this.data = data;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// deptChecked index i matches data index i because showDeptDialog built both from this
		// same list; any other type does nothing.
		switch (type) {
		case R.id.query_applyOff:
			owner.applyApplyOffSelection(owner.deptChecked, (List<Req_dept_dict>) data);
			break;
		case R.id.query_checkOffice:
			owner.applyCheckOfficeSelection(owner.deptChecked, (List<Dept_dict>) data);
			break;
		}
	}
}
