/*
 * Handles the department picker's confirm button by handing the checked flags and the loaded list
 * to the owner's apply method for the field the picker was opened from, then moves focus to the
 * scroll view.
 */
package com.dallatec.custom;

import android.content.DialogInterface;

import com.dallatec.R;
import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Req_dept_dict;

import java.util.List;

class DeptConfirmListener implements DialogInterface.OnClickListener {

	final ExamQueryDialog owner;
	private final int requestType;
	/**
	 * Holds a List<Req_dept_dict> or a List<Dept_dict>; onClick casts it by requestType, so the
	 * two must match.
	 */
	private final Object deptList;
	
	DeptConfirmListener( ExamQueryDialog owner , int requestType , Object deptList ){
		this.owner = owner;
		this.requestType = requestType;
		this.deptList = deptList;
	}
	public void onClick(DialogInterface dialog, int which) {
		switch (requestType) {
		case R.id.query_applyOff:
			owner.applyRequestDepts(owner.deptChecked, (List<Req_dept_dict>) deptList);
			break;
		case R.id.query_checkOffice:
			owner.applyCheckDepts(owner.deptChecked, (List<Dept_dict>) deptList);
			break;
		}
		owner.contentScroll.requestFocus();
		owner.contentScroll.setFocusable(true);
	}

}
