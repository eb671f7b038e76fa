/*
 * Applies the department picked in a choice dialog to the order form: type 0 fills the requesting
 * department name, code and field, type 1 the performing department. The row comes from
 * form.selectedDeptIndex, set by ChoiceIndexListener, not from the which argument.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Req_dept_dict;

import java.util.List;

class DeptChoiceListener implements DialogInterface.OnClickListener {

	DeptChoiceListener(final NewOrderDialog form, final int type, Object depts) {
		this.form = form;
		this.type = type;
		this.depts = depts;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (type) {
		case 0:
			List<Req_dept_dict> reqDepts = (List<Req_dept_dict>) depts;
			form.reqDeptName = reqDepts.get(form.selectedDeptIndex).getDept_name();
			form.reqDeptCode = reqDepts.get(form.selectedDeptIndex).getDept_code();
			form.reqDeptEdit.setText(form.reqDeptName);
			break;
		case 1:
			List<Dept_dict> deptDicts = (List<Dept_dict>) depts;
			form.performedName = ((Dept_dict) deptDicts
					.get(form.selectedDeptIndex)).getDept_name();
			form.performedBy = ((Dept_dict) deptDicts
					.get(form.selectedDeptIndex)).getDept_code();
			form.performedEdit.setText(form.performedName);
			break;

		}
	}
	final NewOrderDialog form;
	private final int type;
	/**
	 * Must be a List<Req_dept_dict> for type 0 or a List<Dept_dict> for type 1, to match the
	 * unchecked casts in onClick.
	 */
	private final Object depts;
}
