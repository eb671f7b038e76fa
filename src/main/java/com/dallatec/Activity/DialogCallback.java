/*
 * Lets a LoadingDialog owner react when the dialog is cancelled.
 */
package com.dallatec.Activity;

public interface DialogCallback {
	void onDialogCancel();
}
