package com.dallatec.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.MultiSelectListPreference;
import android.util.AttributeSet;

import java.util.HashSet;
import java.util.Set;

/**
 * Multi-select list whose stored values are the entry indexes ("0", "1", ...), kept as a string
 * set under the preference key.
 */
public class FixedMultiSelectListPreference extends MultiSelectListPreference {

	boolean[] checkedStates;

	public FixedMultiSelectListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CharSequence[] getItemEntries() {
		return getEntries();
	}

	public Set<String> getSelectedValues() {
		return getValues();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		checkedStates = new boolean[getEntries().length];
		for (String index : getValues()) {
			checkedStates[Integer.parseInt(index)] = true;
		}
		builder.setMultiChoiceItems(getEntries(), checkedStates, new FixedMultiSelectChoiceListener(this));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			Set<String> values = new HashSet<String>();
			for (int i = 0; i < checkedStates.length; i++) {
				if (checkedStates[i]) {
					values.add(String.valueOf(i));
				}
			}
			if (callChangeListener(values)) {
				setValues(values);
			}
		}
	}
}
