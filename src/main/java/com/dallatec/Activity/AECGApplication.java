/*
 * Sets up the application process when it is created: it loads default preferences, sets up
 * settings and orientation, checks the database, loads table configuration, copies bundled raw
 * files to external storage, turns demo mode off and starts a background refresh thread. It also
 * hands out one shared upload service intent.
 */
package com.dallatec.Activity;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.dallatec.R;
import com.dallatec.serapp.service.AutoUploadService;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DatabaseChecker;
import com.dallatec.util.FileUtils;
import com.dallatec.util.TableConfigLoader;

import java.io.File;

public class AECGApplication extends Application {
	private DatabaseChecker initializer;
	private Intent uploadIntent;

    private void startInitTask(){
    	new Thread(new AppDateRefresher(this)).start();
    }
    
	private void copyRawFiles() {
		// Without external storage nothing is copied.
		if (FileUtils.getExternalStorageDir() == null) {
			return;
		}
		String dirFilePath1 = FileUtils.getExternalStorageDir()
				.getPath();
		String dirFilePath = dirFilePath1 + "/" + "acmemed/com";
		File dirFileTarget = new File(dirFilePath);
		if (!dirFileTarget.exists()) {
			dirFileTarget.mkdirs();
		}

		File file1 = new File(dirFilePath + "/test.dat");
		File file2 = new File(dirFilePath +"/test1.dat");
		
		// Any existing copies are deleted first, so each start writes fresh copies of both files.
		if (file1.exists())
		{file1.delete();}
		if (file2.exists())
		{file2.delete();}

		String destinationFileName = dirFilePath + "/test.dat";
		String destinationFileName1 = dirFilePath + "/test1.dat";
		
		//copy file to acmemed/com
		FileUtils.copyRawResourceToFile(getApplicationContext(),
				destinationFileName, R.raw.test);
		FileUtils.copyRawResourceToFile(getApplicationContext(),
				destinationFileName1, R.raw.test1);
		// These three files go to the storage root, not to acmemed/com.
		FileUtils.copyRawResourceToFile(getApplicationContext(),
				dirFilePath1+"/FDA.xml", R.raw.fda);
		FileUtils.copyRawResourceToFile(getApplicationContext(),
				dirFilePath1+"/DataModal_and_ENSXML.xml", R.raw.ensxml);
		FileUtils.copyRawResourceToFile(getApplicationContext(),
				dirFilePath1+"/simyou.ttf", R.raw.simyou);
	}
	
    public void init(){
    	startInitTask();
    }	

    public Intent getUploadIntent() {
    	if (uploadIntent == null){
    		// Created on the first call and reused, so every caller gets the same Intent object.
    		uploadIntent = new Intent(this, AutoUploadService.class); // single intent
    	}
    	return uploadIntent;
    }
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	// With readAgain false, defaults are written only if they have not been applied before,
    	// which keeps the user's changes.
    	PreferenceManager.setDefaultValues(this, R.xml.setting, false);
        AppSettings.init(this);
        AppSettings.getInstance().syncOrientation();
        initializer = new DatabaseChecker();
        // The availability check runs only when the internal database is missing.
        if(!initializer.isInternalDbPresent())
        {initializer.isDbAvailable();}
        TableConfigLoader.initialize(this);
        // copy test.dat and test1.dat to acmemed/com
        copyRawFiles();
		// for demo
		AppSettings.getInstance().setDemo(0);
		AppSettings.getInstance().putValueInMode("other_demo_key", "0", AppSettings.summaryMode);
        // Runs last, after settings and files are ready, and returns at once because the work runs
        // on a new thread.
        init();
   
    }
   
	
}
