/*
 * Static helpers for toasts, progress dialogs and dialogs built with TitledDialogBuilder. The
 * confirm dialog lives in the shared currentDialog so only one is open at once, ignores Back
 * through KeyBackListener, and reports OK as 0 and Cancel as 1 to a ValueResultCallback.
 * markDialogHidden and markDialogShowing set the dialog's private mShowing field by reflection.
 */
package com.dallatec.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.Toast;

import com.dallatec.Activity.ValueResultCallback;
import com.dallatec.R;
import com.dallatec.custom.TitledDialogBuilder;

import java.lang.reflect.Field;

public class DialogUtil {
	public static AlertDialog currentDialog = null;

	public static void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, 1000).show();
	}
	
	public static void showToastCentered(Context context, int resId, int yOffSet) {
		Toast toast = Toast.makeText(context, resId, 1000);
		toast.setGravity(Gravity.CENTER,toast.getXOffset(),100);
		toast.show();
	}
	
	public static void showConfirmDialog(Context context, int resId, ValueResultCallback resultCallback) {
		// A call made while the previous confirm dialog is still showing does nothing, and the
		// callback passed with it never fires.
		if(currentDialog==null || !currentDialog.isShowing()){
			currentDialog=new TitledDialogBuilder(context)
			.setTitleResId(resId)
			.setPositiveButton(R.string.login_ok,
					new PositiveClickListener(resultCallback))
			.setNegativeButton(R.string.login_cancel,
					new NegativeClickListener(resultCallback)).create();
		currentDialog.setOnKeyListener(new KeyBackListener());
		currentDialog.show();
		}
	}
	
	/**
	 * Each "^" in the string is replaced, left to right, by the next number: "^ of ^" with {3, 5}
	 * gives "3 of 5". Unused numbers are dropped and surplus "^" stay in the text.
	 */
	public static void showFormattedToast(Context context, int resId, int[] numVers) {
		String formatToast = context.getResources().getString(resId);
		for ( int i=0; i<numVers.length; i++) {
			formatToast = formatToast.replaceFirst("\\^", ""+numVers[i]);
		}
		
		Toast.makeText(context, formatToast, 1000).show();
	}
	
	/**
	 * Looks for mShowing only on the dialog class's direct superclass; any failure is printed and
	 * ignored. markDialogShowing does the same with true.
	 */
	public static void markDialogHidden(DialogInterface dialog) {
		Field field;
		try {
			field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The fourth argument, false, is the indeterminate flag; the caller must dismiss the returned
	 * dialog.
	 */
	public static ProgressDialog showProgressDialog(Context context,
			int resId) {
		String message = context.getResources().getString(resId);
		return ProgressDialog.show(context, "", message, false);
	}
	
	public static void markDialogShowing(DialogInterface dialog){
		Field field;
		try {
			field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示只带确定键的提示Dialog
	 * @param context
	 * @param resId  提示内容string的资源ID
	 */
	public static void showAlertDialog(Context context, int resId) {
		new TitledDialogBuilder(context)
				.setTitleResId(resId)
				.setPositiveButton(R.string.login_ok, new NoopOkListener())
				.create().show();
	}
	
	/**
	 * 显示只带确定键的提示Dialog
	 * @param context
	 * @param resId  提示内容string的资源ID
	 */
	public static void showAlertDialogQuiet(Context context, int resId) {
		new TitledDialogBuilder(context)
				.setTitleResId(resId)
				.setPositiveButton(R.string.login_ok, new NoopClickListener())
				.create().show();
	}


}
