/*
 * Loads the phrase store on a background thread. It reads the copy in the app data directory if
 * one exists; otherwise it reads the raw resource and copies it there for later opens. It then
 * sends message 0 so DiagnoseHandler refreshes the list on its own thread.
 */
package com.dallatec.Activity;

import android.os.Message;

import com.dallatec.util.FileUtils;

import java.io.File;
import java.io.InputStream;

class LoadDiagnoseRunnable implements Runnable {
		final DiagnoseEditDialog dialog;
		LoadDiagnoseRunnable(DiagnoseEditDialog dialog){
			this.dialog = dialog;
		}
		@Override
		public void run() {
			dialog.diagFilePath = dialog.context.getApplicationInfo().dataDir+"/"+dialog.getStoragePath(dialog.resourceId);
			File targetFile = new File(dialog.diagFilePath);
			if(targetFile.exists()){
				dialog.dataStore.loadFromFile(dialog.diagFilePath);
			}else{
				InputStream ins = dialog.context.getResources().openRawResource(dialog.resourceId);
				dialog.dataStore.loadFromStream(ins);
				FileUtils.copyRawResourceToFile(dialog.context, dialog.diagFilePath, dialog.resourceId);
			}
			Message msg = dialog.handler.obtainMessage(0);
			msg.sendToTarget();
		}
	
}
