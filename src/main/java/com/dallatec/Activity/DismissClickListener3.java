/*
 * Click listener for the download dialog's OK button that closes the dialog through
 * OrderDownloadDialog.dismiss.
 */
package com.dallatec.Activity;

import android.view.View;

class DismissClickListener3 implements View.OnClickListener {
	final OrderDownloadDialog orderDialog;
	DismissClickListener3(OrderDownloadDialog orderDialog){
		this.orderDialog = orderDialog;
	}
	@Override
	public void onClick(View view) {
		this.orderDialog.dismiss();
	}
}
