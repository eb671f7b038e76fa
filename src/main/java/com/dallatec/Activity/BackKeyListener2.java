/*
 * Key listener for the order download dialog that consumes back and menu presses, so neither key
 * can close the dialog.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener2 implements DialogInterface.OnKeyListener
	{
			final OrderDownloadDialog orderDialog;
			BackKeyListener2(OrderDownloadDialog orderDialog){
				this.orderDialog = orderDialog;
			}
			@Override 
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Intercept back and menu keys
				if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) return true; 
				else return false; 				 
			} 
		}
