/*
 * Lets the user choose office names for one of three filter keys in a multi-choice dialog, loading
 * the list on a background thread and storing the selection as a comma-separated string. A click
 * rechecks network, reachability and the AppSettings web service, may switch the working mode
 * between 701 and 702, and sends a message whose what code goes to OfficeFilterHandler.
 * startLoading records the key, shows a cancelable progress dialog and starts an
 * OfficeFilterPollTask; prepareEntries builds the entries and checked arrays that validateKey's
 * dialog and the item callback then share. After OK, onDismiss sends the joined selection as
 * message 2, and saveAndNotify either stores it or warns.
 */
package com.dallatec.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.util.AttributeSet;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.NetworkUtil;

import java.util.ArrayList;

public class OfficeFilterPreference extends Preference implements
		DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
		DialogInterface.OnMultiChoiceClickListener,
		Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener {

	private Context context;
	private ArrayList<String> officeNames = new ArrayList<String>();
	private CharSequence[] entries;
	private boolean[] checked;
	/**
	 * Shown by startLoading; saveAndNotify hides it only when it is non-null and showing.
	 */
	ProgressDialog progressDialog;
	/**
	 * Set by the dialog buttons, then read and cleared in onDismiss, so only a dismissal after OK
	 * sends the selection.
	 */
	private boolean confirmed = false;
	private boolean sessionReady = false;
	private boolean networkReady = false;
	private boolean reachable = false;
	private int workingMode;
	/**
	 * One of the three filter keys, set by startLoading and used both for the list prefix and for
	 * the stored selection.
	 */
	String selectedKey = "";
	/**
	 * Reset on each click and read by fillOfficeList before every added name, so setting it stops
	 * the fill early.
	 */
	boolean cancelled;
	Handler handler = new OfficeFilterHandler(this);

	private ProgressDialog createProgressDialog(int id) {
		return ProgressDialog.show(context, null, context.getResources()
				.getString(id));
	}

	public OfficeFilterPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setOnPreferenceClickListener(this);
	}

	/**
	 * initial officename list
	 */
	private void fillOfficeList(int mode, String selectedKey) {
		// Modes 700 and 701 rebuild the list with up to 50000 names, a fixed prefix chosen by mode
		// and key followed by the index; a cancel after 120 names leaves 120. Any other mode
		// leaves officeNames as it was, so a first call then gives an empty list.
		switch (mode) {
		case 700:
			if (selectedKey.equals("exam_office_filter_key")
					|| selectedKey.equals("exam_list_office_filter_key")) {
				officeNames.clear();
				for (int i = 0; i < 50000; i++) {
					if(cancelled){
						break;
					}
					officeNames.add("本地检查科室" + i);
				}
			} else {
				officeNames.clear();
				for (int i = 0; i < 50000; i++) {
					if(cancelled){
						break;
					}
					officeNames.add("本地申请科室" + i);
				}
			}
			break;
		case 701:
			if (selectedKey.equals("exam_office_filter_key")
					|| selectedKey.equals("exam_list_office_filter_key")) {
				officeNames.clear();
				for (int i = 0; i < 50000; i++) {
					if(cancelled){
						break;
					}
					officeNames.add("网络检查科室" + i);
				}
			} else {
				officeNames.clear();
				for (int i = 0; i < 50000; i++) {
					if(cancelled){
						break;
					}
					officeNames.add("网络申请科室" + i);
				}
			}

			break;
		}

	}

	void startLoading(Object preference) {
		Preference pref = ((Preference) preference);
		// Any key other than the two exam keys maps to apply_office_filter_key.
		if (pref.getKey().equals("exam_office_filter_key")) {
			selectedKey = "exam_office_filter_key";
		} else if (pref.getKey().equals("exam_list_office_filter_key")) {
			selectedKey = "exam_list_office_filter_key";
		} else {
			selectedKey = "apply_office_filter_key";
		}
		progressDialog = createProgressDialog(R.string.office_loading);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new OfficeFilterCancelListener(this));
		// Loading runs on its own thread, so the progress dialog can show and be cancelled
		// meanwhile.
		Thread thread = new Thread(new OfficeFilterPollTask(this));
		thread.start();
	}
	
	final void saveAndNotify(String prefKey,String officeInfo,int warnId){
		// Without a web service (210) nothing was loaded, so there is no progress dialog yet.
		if (progressDialog != null && progressDialog.isShowing()) {
			DialogUtil.markDialogHidden(progressDialog);
		}
		// NOT_PERSIST, in any letter case, shows the warnId toast and leaves the stored value
		// alone; otherwise officeInfo replaces the value under prefKey. The change listener is
		// notified in both cases.
		if (officeInfo.equalsIgnoreCase("NOT_PERSIST")) {
			Toast.makeText(context, warnId, 1000).show();
			
		} else {
			AppSettings.getInstance().putString(prefKey,
					officeInfo);
		}
		callChangeListener(OfficeFilterPreference.this);
	}

	private boolean checkNetwork() {
		return new NetworkUtil(context).isNetworkConnected();
	}
	private boolean checkReachable() {
		return new NetworkUtil(context).isNetworkReachable();
	}
	private boolean checkSession() {
		return AppSettings.getInstance().getWebService()!=null;
	}

	/**
	 * Returns 1 when the fill produced no names and 0 otherwise; on success entries and checked
	 * are sized to the list. Stored names are split on commas and an entry is checked on an exact
	 * match, e.g. stored "A,C" over A, B, C gives true, false, true.
	 */
	final int prepareEntries() {
		int what=0;
		fillOfficeList(workingMode, selectedKey);
		if(officeNames.isEmpty()){
			what=1;
		}else{
			entries = new CharSequence[officeNames.size()];
			checked = new boolean[officeNames.size()];
			Object prefValue = AppSettings.getInstance().getPref(selectedKey);
			String[] checkedValues = prefValue.toString().split("\\,");
			for (int i = 0; i < officeNames.size(); i++) {
				entries[i] = officeNames.get(i);
				for (int j = 0; j < checkedValues.length; j++) {
					if (checkedValues[j].equals(entries[i])) {
						checked[i] = true;
					}
				}

			}
		}
		return what;
	}
	/**
	 * Shows the multi-choice dialog over entries and checked, so prepareEntries must have returned
	 * 0 first; the item callback updates this same checked array.
	 */
	final void validateKey(){
		if (selectedKey.equals("exam_office_filter_key")
				|| selectedKey.equals("exam_list_office_filter_key")) {
		} else if (selectedKey.equals("apply_office_filter_key")) {

		}
		// The checked names are saved in onDismiss after OK.
		new AlertDialog.Builder(context).setTitle(getTitle())
				.setMultiChoiceItems(entries, checked, this)
				.setPositiveButton(R.string.strOk, this)
				.setNegativeButton(R.string.strCancel, this)
				.setOnDismissListener(this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which indexes the entries given to the dialog, so it stays within checked.
		checked[which] = isChecked;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			confirmed = true;
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			confirmed = false;
			break;
		}

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		StringBuffer sb = new StringBuffer("");
		Message msg = handler.obtainMessage();
		// A freshly obtained message has what 0, so this removes any pending what 0 messages from
		// the handler queue.
		handler.removeMessages(msg.what);
		networkReady = checkNetwork();
		reachable = checkReachable();
		sessionReady=checkSession();
		if (confirmed) {
			// Cleared at once so a later dismissal without OK sends nothing.
			confirmed = false;
			// In network mode with network, reachability or session missing, the mode drops to 702
			// before the selection is still saved.
			if (workingMode == 701
					&& !(networkReady&&reachable&&sessionReady)) {
				AppSettings.getInstance().setWorkingMode(702);
				msg.what = 3;
				handler.sendMessage(msg);
				// a sent message cannot be queued again
				msg = handler.obtainMessage();
			}
			for (int i = 0; i < entries.length; i++) {
				if (checked[i]) {
					sb.append(entries[i]).append(",");
				}
			}
			// Drops the trailing comma, e.g. "A,C," becomes "A,C"; with nothing checked an empty
			// string is sent.
			if (sb.toString().contains(",")) {
				sb.deleteCharAt(sb.length() - 1);
			}
			msg.what = 2;
			msg.obj = sb.toString();
			handler.sendMessage(msg);
		}
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returns false for every value.
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		cancelled = false;
		networkReady = checkNetwork();
		reachable = checkReachable();
		sessionReady=checkSession();
		// The checks and workingMode are refreshed on every click because the later loading and
		// dismissal steps read them.
		workingMode = AppSettings.getInstance().getWorkingMode();
		// Only the load cases for 700 and 701 carry the preference in obj; the failure codes send
		// none, and any other mode sends no message.
		Message msg =new Message();
		switch (workingMode) {

		case 700:
			msg.obj=preference;
			msg.what=700;
			handler.sendMessage(msg);
			break;
		// Checks run in order network, reachability, session, and only the first failure is reported;
		// lost network also switches to mode 702.
		case 701:
			if (!networkReady) {
				AppSettings.getInstance().setWorkingMode(702);
				msg.what = 702;
				handler.sendMessage(msg);
			} else if (!reachable) {
				msg.what=205;
				handler.sendMessage(msg);
			}else if(!sessionReady){
				msg.what=210;
				handler.sendMessage(msg);
			}
			else {
				msg.obj=preference;
				msg.what=701;
				handler.sendMessage(msg);
			}
			break;
		case 702:
			// Mode 702 returns to 701 once network, reachability and session are all available again.
			if (networkReady&&reachable&&sessionReady) {
				AppSettings.getInstance().setWorkingMode(701);
				workingMode = 701;
				msg.obj=preference;
				msg.what=701;
				handler.sendMessage(msg);
			} else {
				msg.what=702;
				handler.sendMessage(msg);
			}
			break;

		}

		return true;
	}

}
