/*
 * Receives whether the exam query dialog closed through its OK button.
 */
package com.dallatec.custom;

public interface ExamQueryCallback {

	void onDialogResult( boolean confirmed );
	
}
