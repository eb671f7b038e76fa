/*
 * Shows the top-level settings screen: a black ListView whose rows are the setting names from
 * AppSettings. Clicks go to AEcgSettingItemClickListener, which receives this activity and can
 * open sub-screens through openActivity. The back key goes to InitAEcgSurfaceActivity and passes
 * on the authority extra, then finishes this screen.
 */
package com.dallatec.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dallatec.Activity.InitAEcgSurfaceActivity;
import com.dallatec.R;
import com.dallatec.util.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AEcgSettingActivity extends Activity
{
	private ListView settingsList;
	private ArrayList<String> settingNames = null;
	/**
	 * Static list shared across instances; each onCreate resets it to hold only the newest
	 * instance.
	 */
	public static List<Activity> activityStack = new ArrayList<Activity>();

	private void initViews()
	{
		settingsList = (ListView) findViewById(R.id.settings_name);
		findViewById(R.id.main_setting_linear).setBackgroundColor(
				android.graphics.Color.BLACK);
		settingsList.setBackgroundColor(android.graphics.Color.BLACK);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_layout);

		settingNames = AppSettings.getInstance().getSettingsList();
		initViews();

		List<Map<String, String>> listSetting = new ArrayList<Map<String, String>>();
		// 将页面包含的所有设置项装入一个List
		for (int i = 0; i < settingNames.size(); i++)
		{
			// Each row is a one-entry map; SimpleAdapter copies its "item" value into the
			// android.R.id.text1 view of setting_item_layout.
			Map<String, String> item = new HashMap<String, String>();
			item.put("item", settingNames.get(i));
			listSetting.add(item);
		}

		SimpleAdapter adapter = new SimpleAdapter(this, listSetting,
				R.layout.setting_item_layout, new String[] { "item" },
				new int[] { android.R.id.text1 });

		settingsList.setAdapter(adapter);

		settingsList.setOnItemClickListener(itemClickListener);
		// Clearing first means a recreated screen replaces the earlier instance instead of being
		// added next to it.
		activityStack.clear();
		activityStack.add(this);// 加入自己

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// flag stays true for the back key, which tells the system the key is handled and skips
		// its default back action.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intent = new Intent();
			intent.putExtra("authority",
					getIntent().getIntExtra("authority", 1));
			intent.setClass(this, InitAEcgSurfaceActivity.class);
			startActivity(intent);
			finish();
		}
		else
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Set up as a field, so it exists before onCreate attaches it to the list.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AEcgSettingItemClickListener(
			this);

	/**
	 * Starts pClass with an explicit intent and no extras; this screen stays on the back stack.
	 */
	final void openActivity(Class<?> pClass)
	{
		Intent intent = new Intent(this, pClass);
		startActivity(intent);
	}
}
