/*
 * Mirrors each tick in the department picker into the owner's deptChecked array at the item's
 * index, for use on confirm.
 */
package com.dallatec.custom;

import android.content.DialogInterface;

class DeptMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final ExamQueryDialog owner;
	
	DeptMultiChoiceListener(ExamQueryDialog owner){
		this.owner = owner;	
	}
	public void onClick(DialogInterface dialog, int which,
			boolean isChecked) {
		if (isChecked) {
			owner.deptChecked[which] = true;
		} else {
			owner.deptChecked[which] = false;
		}
	}

}
