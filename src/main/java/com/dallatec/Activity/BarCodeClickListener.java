/*
 * Opens the barcode capture screen from the order form. Its answer returns to the order activity
 * under request code 0, which identifies that result.
 */
package com.dallatec.Activity;

import android.content.Intent;
import android.view.View;

import com.dallatec.barCode.CaptureActivity;

class BarCodeClickListener implements View.OnClickListener {
	final AEcgOrderActivity activity;

	BarCodeClickListener(AEcgOrderActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.activity, CaptureActivity.class);
		this.activity.startActivityForResult(intent, 0);
	}
}
