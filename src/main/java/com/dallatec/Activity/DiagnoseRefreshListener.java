/*
 * Receives AddDiagnoseDialog's result. A true Boolean reloads the editing dialog's list from the
 * store and redraws it; false leaves the list alone.
 */
package com.dallatec.Activity;

class DiagnoseRefreshListener implements ValueResultCallback {
		final DiagnoseEditDialog dialog;
		DiagnoseRefreshListener(DiagnoseEditDialog dialog){
			this.dialog = dialog;
		}
		@Override
		public void onResult(int resultCode, Object object) {
			boolean r = (Boolean)object;
			if(r){
				dialog.reloadData();
				dialog.adapter.notifyDataSetChanged();
			}
		}
	
}
