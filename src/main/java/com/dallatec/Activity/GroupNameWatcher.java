/*
 * Text watcher attached to AddDiagnoseDialog's heading field. All three of its callbacks have
 * empty bodies, so heading edits trigger nothing here.
 */
package com.dallatec.Activity;

import android.text.Editable;
import android.text.TextWatcher;

class GroupNameWatcher implements TextWatcher {
		final AddDiagnoseDialog dialog;
		GroupNameWatcher(AddDiagnoseDialog dialog){
			this.dialog = dialog;
		}
	
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		}
