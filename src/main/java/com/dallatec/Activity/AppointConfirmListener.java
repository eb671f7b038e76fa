/*
 * Positive-button handler for the appointment prompt: pulls the exam that AppointCheckTask stored
 * during its background check.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class AppointConfirmListener implements DialogInterface.OnClickListener {
	final AppointCheckTask task;

	AppointConfirmListener(AppointCheckTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.activity.pullExam(task.exam);
	}
}
