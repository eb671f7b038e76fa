/*
 * Caps the diagnosis text at 500 bytes while typing, by comparing each change with the text saved
 * just before it.
 */
package com.dallatec.Activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.dallatec.R;
import com.dallatec.util.DialogUtil;

class DiagnoseTextWatcher implements TextWatcher {
		final DiagnoseEditDialog dialog;
		DiagnoseTextWatcher(DiagnoseEditDialog dialog){
			this.dialog = dialog;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			dialog.currentText = s.toString();
		}
		@Override
		public void afterTextChanged(Editable s) {
			String target = s.toString().trim();
			target = dialog.normalizeLineBreaks(target);
			// Only growth past the limit is cut, so deleting from over-long text is still allowed.
			// Example: a paste that reaches 520 bytes drops characters from the end until 500 or
			// fewer remain. The setText below runs this watcher again, but the text is then within
			// the limit, so nothing more happens.
			if(target.getBytes().length > dialog.currentText.getBytes().length && target.getBytes().length > 500){
				while(target.getBytes().length > 500){
					target = target.substring(0, target.length()-1);
				}
				dialog.diagnoseEdit.setText(target);
				dialog.diagnoseEdit.setSelection(target.length());
				DialogUtil.showAlertDialogQuiet(dialog.context, R.string.exam_addDiagnose_error);
			}
		}
	
}
