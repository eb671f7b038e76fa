package com.dallatec.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

/**
 * 显示设置: lists the order-list and exam-list settings screens.
 */
public class DisplaySettingActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		findViewById(R.id.main_setting_linear).setBackgroundColor(Color.BLACK);
		ListView list = (ListView) findViewById(R.id.settings_name);
		// ArrayAdapter row ids are the positions, which the item click listener switches on.
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.setting_item_layout,
				AppSettings.getInstance().getDisplaySettingNames()));
		list.setOnItemClickListener(new DisplaySettingItemClickListener(this));
	}

	final void openActivity(Class<?> pClass) {
		startActivity(new Intent(this, pClass));
	}
}
