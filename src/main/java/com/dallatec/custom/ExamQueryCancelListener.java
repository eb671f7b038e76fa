/*
 * Attached as the query dialog's cancel listener; its handler takes no action, so the outcome is
 * left to onDismiss.
 */
package com.dallatec.custom;

import android.content.DialogInterface;

 class ExamQueryCancelListener implements DialogInterface.OnCancelListener {
	final ExamQueryDialog owner;
	
	ExamQueryCancelListener( ExamQueryDialog owner ){
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		
	}

 }
