package com.dallatec.setting;

import com.dallatec.R;

/**
 * Settings screen for the exam list: the order-list screen with the exam-list keys.
 */
public class ExamListSettingActivity extends OrderListSettingActivity {

	public ExamListSettingActivity() {
		preferencesResId = R.xml.display_setting_exam_list_preference;
		refreshIntervalKey = "exam_list_refresh_interval_key";
		dateFilterKey = "exam_list_date_filter_key";
		examOfficeFilterKey = "exam_list_office_filter_key";
	}
}
