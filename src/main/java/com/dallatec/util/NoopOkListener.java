/*
 * Empty dialog click listener, used for the OK button of showAlertDialog.
 */
package com.dallatec.util;

import android.content.DialogInterface;

class NoopOkListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
