/*
 * Applies a choice from AddDiagnoseDialog's group picker. Row 0 clears the heading so a new one
 * can be typed. Any other row copies group which-1 and moves focus to the phrase field. The row is
 * stored so the picker reopens on it.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class DiagnoseChoiceListener implements DialogInterface.OnClickListener {
		final AddDiagnoseDialog dialog;
		DiagnoseChoiceListener(AddDiagnoseDialog dialog){
			this.dialog = dialog;
		}
		@Override
		public void onClick(DialogInterface dialogInterface, int which) {
			if(which > 0){
				dialog.groupEdit.setText(dialog.dataStore.getGroupName(which-1));
				dialog.childEdit.requestFocus();
				dialog.childEdit.setFocusable(true);
				dialog.childEdit.setFocusableInTouchMode(true);
			}else{
				dialog.groupEdit.setText(null);
				dialog.groupEdit.requestFocus();
				dialog.groupEdit.setFocusable(true);
				dialog.groupEdit.setFocusableInTouchMode(true);
			}
			dialog.selectedIndex = which;
			dialogInterface.dismiss();
			
		}
	
}
