package com.dallatec.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.dallatec.HostRunner;
import com.dallatec.R;
import com.dallatec.bean.form.UserInfo;
import com.dallatec.setting.AEcgSettingActivity;
import com.dallatec.setting.DisplaySettingActivity;
import com.dallatec.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(HostRunner.class)
public class SurfaceTest {
	@Test
	public void explore() {
		UserSession.setCurrentUser(new UserInfo("ECG", "ECG", "ecg", "", ""));
		AEcgSettingActivity s = Robolectric.buildActivity(AEcgSettingActivity.class).setup().get();
		ListView l = s.findViewById(R.id.settings_name);
		for (int i = 0; i < 6; i++) {
			l.performItemClick(null, i, i);
			Intent in = shadowOf(s).getNextStartedActivity();
			System.out.println("OPEN " + in.getComponent().getClassName());
			try {
				Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(in.getComponent().getClassName()), in).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
				if (a instanceof DisplaySettingActivity) {
					ListView dl = a.findViewById(R.id.settings_name);
					for (int k = 0; k < 2; k++) {
						dl.performItemClick(null, k, k);
						Intent in2 = shadowOf(a).getNextStartedActivity();
						System.out.println("OPEN " + in2.getComponent().getClassName());
						try {
							Robolectric.buildActivity((Class<? extends Activity>) Class.forName(in2.getComponent().getClassName()), in2).setup().get();
							shadowOf(Looper.getMainLooper()).idle();
						} catch (Throwable t) { t.printStackTrace(System.out); }
					}
				}
			} catch (Throwable t) { t.printStackTrace(System.out); }
		}
	}
}
