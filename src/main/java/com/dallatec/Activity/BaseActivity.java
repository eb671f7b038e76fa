/*
 * Activity base that registers each instance with ActivityStack on create and removes it on
 * destroy.
 */
package com.dallatec.Activity;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   ActivityStack.addActivity(this);
	 
	}
	@Override
	protected void onDestroy() {
	   ActivityStack.removeActivity(this);
	   super.onDestroy();
	}

}
