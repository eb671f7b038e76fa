/*
 * Handles a tap on a phrase in DiagnoseEditDialog's list by appending it, on a new line, to the
 * diagnosis text while keeping that text within 500 bytes.
 */
package com.dallatec.Activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.dallatec.R;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.StringUtils;

class DiagnoseChildClickListener implements ExpandableListView.OnChildClickListener {
		final DiagnoseEditDialog dialog;
		DiagnoseChildClickListener(DiagnoseEditDialog dialog){
			this.dialog = dialog;
		}
		@Override
		public boolean onChildClick(ExpandableListView parent, View view,
				int groupPosition, int childPosition, long id) {
			StringBuilder diagnose = new StringBuilder(dialog.diagnoseEdit.getText().toString().trim());
			String item = (String) dialog.dataStore.getChildItems(groupPosition).get(childPosition);
			String temp = diagnose.toString().trim();
			temp = dialog.normalizeLineBreaks(temp);
			if(StringUtils.isBlank(temp)){
				temp = "";
			}
			// Byte lengths use the platform charset, so a multibyte character counts several
			// bytes. Text that is already 500 bytes or more rejects every phrase.
			if(temp.getBytes().length < 500){
				if(!StringUtils.isBlank(item)){
					diagnose.append("\r\n").append(item);
				}
				// Example: 490 bytes, plus the CRLF, plus a 12-byte phrase makes 504, so an alert
				// shows and the field is left unchanged.
				if(diagnose.toString().trim().getBytes().length > 500){
					DialogUtil.showAlertDialogQuiet(dialog.context, R.string.exam_addDiagnose_error);
				}else{
					dialog.diagnoseEdit.setText(diagnose.toString());
					dialog.diagnoseEdit.setSelection(diagnose.toString().length());
				}
			}else{
				DialogUtil.showAlertDialogQuiet(dialog.context, R.string.exam_addDiagnose_error);
			}		
			// Returning true marks the tap as handled.
			return true;
		}
	
}
