/*
 * Handles the department picker's cancel button by moving focus to the query dialog's scroll view,
 * leaving the saved department selection untouched.
 */
package com.dallatec.custom;

import android.content.DialogInterface;

class DeptCancelListener implements DialogInterface.OnClickListener {
	final ExamQueryDialog owner;
	
	DeptCancelListener( ExamQueryDialog owner ){
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) {
			owner.contentScroll.requestFocus();
			owner.contentScroll.setFocusable(true);
	}
}
