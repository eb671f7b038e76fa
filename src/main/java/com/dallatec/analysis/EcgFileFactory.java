/*
 * Builds the report handler for a path: format code 103 yields a plain EcgReportFile, while 110
 * and any other code yield an Ecg110FileHandler.
 */
package com.dallatec.analysis;

import android.content.Context;

import com.dallatec.Activity.AEcgActivity;
import com.dallatec.util.AppSettings;

public class EcgFileFactory {
	public static EcgReportFile create(Context context, String filePath) {
		EcgReportFile ecgFile = null;
		
		int fileType  = detectFormat(context, filePath);
		switch (fileType) {
		case 103:
			ecgFile = new EcgReportFile(context, filePath);
			break;
		case 110:
			ecgFile = new Ecg110FileHandler(context, filePath);
			break;
		default:
			ecgFile = new Ecg110FileHandler(context, filePath);			
			break;
		}
		
		return ecgFile;
	}

	/**
	 * Starts at 110. Outside demo mode, AEcgActivity contexts use the stored format setting, and
	 * other contexts check the name for "-103-".
	 */
	private static int detectFormat(Context context, String filePath) {	
		int fileType = 110;
		if(AppSettings.getInstance().getDemo() == 0) {
			if(context instanceof AEcgActivity) { //前处理时，按保存格式设置			
				fileType = AppSettings.getInstance().getFileStoreType();
			}else { //看历史时，按照文件名检测			
				if(filePath.contains("-103-")) { //检查是否103格式
					fileType = 103;
				}
			}		
		}
		
		return fileType;
	}
}
