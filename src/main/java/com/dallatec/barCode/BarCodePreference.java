/*
 * Shows a settings entry that, when tapped, opens a dialog for the begin and end positions of
 * seven items read from a barcode (id, first name, last name, sex, birth year, birth month, birth
 * day), plus the codes for male and female and a parsing style. The dialog is filled from a
 * persisted string of 17 fields joined by EcgConstants.PLACEHOLDER_D, where -1 marks an unset
 * item. Pressing OK validates the pairs in a fixed order and stops at the first error with a
 * toast. Input that passes is serialized in the same order and passed through callChangeListener
 * before persistString. onPreferenceChange then picks one of two summaries and records it in
 * AppSettings. The view fields are reassigned each time the dialog opens, so validateAndSave
 * depends on showAddressDialog having run first.
 */
package com.dallatec.barCode;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.setting.PreferenceSummaries;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.ScreenMetrics;

/**
 * One instance listens for the dialog buttons and for the preference's click and change events, so
 * it carries a value from the tap that opens the dialog, through validation, to the stored
 * summary.
 */
public class BarCodePreference extends Preference implements
		OnClickListener, OnDismissListener,
		OnPreferenceChangeListener, OnPreferenceClickListener {
	
	/**
	 * Begin and end fields for the seven items, kept in pairs in the same order as in the stored
	 * string; all are looked up again in each newly built dialog.
	 */
	private EditText idBeginAddress;
	private EditText idEndAddress;
	private EditText firstnameBeginAddress;
	private EditText firstnameEndAddress;
	private EditText lastnameBeginAddress;
	private EditText lastnameEndAddress;
	private EditText sexBeginAddress;
	private EditText sexEndAddress;
	private EditText birthYearBeginAddress;
	private EditText birthYearEndAddress;
	private EditText birthMonthBeginAddress;
	private EditText birthMonthEndAddress;
	private EditText birthDayBeginAddress;
	private EditText birthDayEndAddress;
	/**
	 * Male and female code fields, stored as the 15th and 16th fields; saving rejects them when
	 * both are filled and equal.
	 */
	private EditText manAddress;
	private EditText womanAddress;
	
	private Spinner styleSpinner;
	private ArrayAdapter<String> styleAdapter;
	
	private boolean loaded = false;
	
	/**
	 * The spinner's first selection and the value written as the 17th and last field on save; it
	 * starts at 0.
	 */
	int selectedStyle = 0;
	/**
	 * Used to inflate the dialog, build the spinner adapter and show toasts.
	 */
	private Context context;
	/**
	 * Gives the screen size used to set the dialog width.
	 */
	private ScreenMetrics sizeMetrics;
	
	/**
	 * Registering this instance as click listener makes a tap open the dialog, and as change
	 * listener sends every save through onPreferenceChange before it is persisted.
	 */
	public BarCodePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOnPreferenceClickListener(this);
		setOnPreferenceChangeListener(this);
		setEnabled(true);
		sizeMetrics = new ScreenMetrics(this.context);
	}
	
	public BarCodePreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 初始化条形码的解析风格Spinner控件
	 */
	private void initStyleSpinner() {
		
		// Copies the style labels out of the TypedArray into a plain array for ArrayAdapter;
		// styleSpinner must already be looked up, which showAddressDialog does just before calling
		// this.
		TypedArray barcodeStyles = AppSettings.getInstance().obtainArray(R.array.barcode_edit_style);
		String [] barcodeStyleStrings = new String[barcodeStyles.length()];
		for(int i = 0; i < barcodeStyleStrings.length; i++) {
			barcodeStyleStrings[i] = barcodeStyles.getString(i);
		}
		
		styleAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_item, barcodeStyleStrings);
        styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        styleSpinner.setAdapter(styleAdapter);
        // Starts from selectedStyle; showAddressDialog may then replace this with the stored style
        // index.
        styleSpinner.setSelection(selectedStyle);
        styleSpinner.setOnItemSelectedListener(new SpinnerItemListener(this));

	}
	
	/**
	 * 显示编辑条形码解析地址的Dialog
	 * @param layoutRsourceId
	 */
	private void showAddressDialog(int layoutRsourceId) {
		View vd = View.inflate(this.context, layoutRsourceId, null);
		Builder alert;
		// Passing this for both buttons sends each press to onClick, which tells them apart by the
		// button constant.
		alert = new AlertDialog.Builder(this.context).setTitle(
				R.string.barcode_setting_title)
				.setPositiveButton(R.string.strOk, this)
				.setNegativeButton(R.string.strCancel, this);
		AlertDialog dialog = alert.create();
		dialog.setOnDismissListener(this);
		// Touches outside the dialog do nothing; only the buttons or a cancel close it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new BarcodeDialogCancelListener(this));
		// Uses the inflated layout with no spacing around it.
		dialog.setView(vd, 0, 0, 0, 0);
		dialog.show();
		
		// 取屏幕宽高中较小的一个作为Dialog的宽度
		int dialogWidth = sizeMetrics.getScreenWidth();
		// For example, a screen of 800 by 480 gives a dialog width of 480 in either orientation.
		int dialogWidthCompare = sizeMetrics.getScreenHeight();
		if (dialogWidth > dialogWidthCompare) {
			dialogWidth = dialogWidthCompare;
		}
		
		// 设置Dialog的大小
		dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		
		// Views are looked up after show(), once the dialog holds the inflated layout; each
		// opening replaces the references from the last one.
		idBeginAddress = (EditText) dialog.findViewById(R.id.id_begin_address);
		idEndAddress = (EditText) dialog.findViewById(R.id.id_end_address);
		firstnameBeginAddress = (EditText) dialog.findViewById(R.id.firstname_begin_address);
		firstnameEndAddress = (EditText) dialog.findViewById(R.id.firstname_end_address);
		lastnameBeginAddress = (EditText) dialog.findViewById(R.id.lastname_begin_address);
		lastnameEndAddress = (EditText) dialog.findViewById(R.id.lastname_end_address);
		sexBeginAddress = (EditText) dialog.findViewById(R.id.sex_begin_address);
		sexEndAddress = (EditText) dialog.findViewById(R.id.sex_end_address);
		birthYearBeginAddress = (EditText) dialog.findViewById(R.id.birth_year_begin_address);
		birthYearEndAddress = (EditText) dialog.findViewById(R.id.birth_year_end_address);
		birthMonthBeginAddress = (EditText) dialog.findViewById(R.id.birth_month_begin_address);
		birthMonthEndAddress = (EditText) dialog.findViewById(R.id.birth_month_end_address);
		birthDayBeginAddress = (EditText) dialog.findViewById(R.id.birth_day_begin_address);
		birthDayEndAddress = (EditText) dialog.findViewById(R.id.birth_day_end_address);
		// Watchers are attached before the stored values are set below, so those setText calls
		// also pass through them.
		idBeginAddress.addTextChangedListener(new AddressTextWatcher(this,idBeginAddress));
		idEndAddress.addTextChangedListener(new AddressTextWatcher(this,idEndAddress));
		firstnameBeginAddress.addTextChangedListener(new AddressTextWatcher(this,firstnameBeginAddress));
		firstnameEndAddress.addTextChangedListener(new AddressTextWatcher(this,firstnameEndAddress));
		lastnameBeginAddress.addTextChangedListener(new AddressTextWatcher(this,lastnameBeginAddress));
		lastnameEndAddress.addTextChangedListener(new AddressTextWatcher(this,lastnameEndAddress));
		sexBeginAddress.addTextChangedListener(new AddressTextWatcher(this,sexBeginAddress));
		sexEndAddress.addTextChangedListener(new AddressTextWatcher(this,sexEndAddress));
		birthYearBeginAddress.addTextChangedListener(new AddressTextWatcher(this,birthYearBeginAddress));
		birthYearEndAddress.addTextChangedListener(new AddressTextWatcher(this,birthYearEndAddress));
		birthMonthBeginAddress.addTextChangedListener(new AddressTextWatcher(this,birthMonthBeginAddress));
		birthMonthEndAddress.addTextChangedListener(new AddressTextWatcher(this,birthMonthEndAddress));
		birthDayBeginAddress.addTextChangedListener(new AddressTextWatcher(this,birthDayBeginAddress));
		birthDayEndAddress.addTextChangedListener(new AddressTextWatcher(this,birthDayEndAddress));
		manAddress = (EditText) dialog.findViewById(R.id.man_address);
		womanAddress = (EditText) dialog.findViewById(R.id.woman_address);
		manAddress.addTextChangedListener(new SexTextWatcher(this, manAddress));
		womanAddress.addTextChangedListener(new SexTextWatcher(this, womanAddress));
		// Must be assigned before initStyleSpinner runs, because that method uses it.
		styleSpinner = (Spinner) dialog.findViewById(R.id.barcode_edit_style);
		initStyleSpinner();
		// load the former recorded collections
		String defaultAddress = "1^12^-1^-1^-1^-1^13^13^14^17^18^19^20^21^1^2^0^";
		StringBuffer storedBuf = new StringBuffer(getPersistedString(defaultAddress));
		// The fields are filled from the stored string only when
		// PreferenceSummaries.hasPositiveSegment accepts it; otherwise every field is cleared.
		boolean hasStoredAddress = PreferenceSummaries.hasPositiveSegment(storedBuf.toString());
		String storedString = storedBuf.toString();
		// A backslash escapes the separator for the regex. Split drops the trailing empty piece,
		// so a full value gives 17 entries, indices 0 to 16.
		String [] strings = storedString.split("\\"+EcgConstants.PLACEHOLDER_D);
		
		if (hasStoredAddress) {
			// A begin of -1 marks an unset item, and both of its fields are left empty. The end
			// value is shown only when the begin is set.
			if (Integer.valueOf(strings[0]) == -1||(strings[0].isEmpty())) {
				idBeginAddress.setText("");
				idEndAddress.setText("");
			} else {
				idBeginAddress.setText(strings[0]);
				idEndAddress.setText(strings[1]);
			}

			if (Integer.valueOf(strings[2]) == -1||(strings[2].isEmpty())) {
				firstnameBeginAddress.setText("");
				firstnameEndAddress.setText("");
			} else {
				firstnameBeginAddress.setText(strings[2]);
				firstnameEndAddress.setText(strings[3]);
			}
			
			if (Integer.valueOf(strings[4]) == -1||(strings[4].isEmpty())) {
				lastnameBeginAddress.setText("");
				lastnameEndAddress.setText("");
			} else {
				lastnameBeginAddress.setText(strings[4]);
				lastnameEndAddress.setText(strings[5]);
			}
			
			if (Integer.valueOf(strings[6]) == -1||(strings[6].isEmpty())) {
				sexBeginAddress.setText("");
				sexEndAddress.setText("");
			} else {
				sexBeginAddress.setText(strings[6]);
				sexEndAddress.setText(strings[7]);
			}
			
			if (Integer.valueOf(strings[8]) == -1||(strings[8].isEmpty())) {
				birthYearBeginAddress.setText("");
				birthYearEndAddress.setText("");
			} else {
				birthYearBeginAddress.setText(strings[8]);
				birthYearEndAddress.setText(strings[9]);
			}
			
			if (Integer.valueOf(strings[10]) == -1||(strings[10].isEmpty())) {
				birthMonthBeginAddress.setText("");
				birthMonthEndAddress.setText("");
			} else {
				birthMonthBeginAddress.setText(strings[10]);
				birthMonthEndAddress.setText(strings[11]);
			}
			
			if (Integer.valueOf(strings[12]) == -1||(strings[12].isEmpty())) {
				birthDayBeginAddress.setText("");
				birthDayEndAddress.setText("");
			} else {
				birthDayBeginAddress.setText(strings[12]);
				birthDayEndAddress.setText(strings[13]);
			}
			
			// Sex codes are single values, not pairs, so a -1 clears just the one field.
			if (Integer.valueOf(strings[14]) == -1||(strings[14].isEmpty())) {
				manAddress.setText("");
			} else {
				manAddress.setText(strings[14]);
			}
			
			if (Integer.valueOf(strings[15]) == -1||(strings[15].isEmpty())) {
				womanAddress.setText("");
			} else {
				womanAddress.setText(strings[15]);
			}
			
			// The stored style index replaces the selection that initStyleSpinner made from
			// selectedStyle.
			styleSpinner.setSelection(Integer.valueOf(strings[16]));
			
		} else {
			// With no usable stored value the form opens blank, and the spinner keeps
			// selectedStyle.
			idBeginAddress.setText("");
			idEndAddress.setText("");
			firstnameBeginAddress.setText("");
			firstnameEndAddress.setText("");
			lastnameBeginAddress.setText("");
			lastnameEndAddress.setText("");
			sexBeginAddress.setText("");
			sexEndAddress.setText("");
			birthYearBeginAddress.setText("");
			birthYearEndAddress.setText("");
			birthMonthBeginAddress.setText("");
			birthMonthEndAddress.setText("");
			birthDayBeginAddress.setText("");
			birthDayEndAddress.setText("");
			manAddress.setText("");
			womanAddress.setText("");
		}
	}

	/**
	 * 校验并保存，修改条形码的解析地址
	 * @param dialog
	 * @return
	 */
	private boolean validateAndSave(final Dialog dialog) {

		// Raw field texts; they are trimmed only when written out, not for the checks below.
		String idBegin = new StringBuilder(idBeginAddress.getText().toString()).toString();
		String idEnd = new StringBuilder(idEndAddress.getText().toString()).toString();
		String firstnameBegin = new StringBuilder(firstnameBeginAddress.getText().toString()).toString();
		String firstnameEnd = new StringBuilder(firstnameEndAddress.getText().toString()).toString();
		String lastnameBegin = new StringBuilder(lastnameBeginAddress.getText().toString()).toString();
		String lastnameEnd = new StringBuilder(lastnameEndAddress.getText().toString()).toString();
		String sexBegin = new StringBuilder(sexBeginAddress.getText().toString()).toString();
		String sexEnd = new StringBuilder(sexEndAddress.getText().toString()).toString();
		String birthYearBegin = new StringBuilder(birthYearBeginAddress.getText().toString()).toString();
		String birthYearEnd = new StringBuilder(birthYearEndAddress.getText().toString()).toString();
		String birthMonthBegin = new StringBuilder(birthMonthBeginAddress.getText().toString()).toString();
		String birthMonthEnd = new StringBuilder(birthMonthEndAddress.getText().toString()).toString();
		String birthDayBegin = new StringBuilder(birthDayBeginAddress.getText().toString()).toString();
		String birthDayEnd = new StringBuilder(birthDayEndAddress.getText().toString()).toString();
		
		String manAddr = new StringBuilder(manAddress.getText().toString()).toString();
		String womanAddr = new StringBuilder(womanAddress.getText().toString()).toString();
		// True only when all sixteen fields are empty, which leads to the branch that stores an
		// empty string.
		boolean bl1 = idBegin.isEmpty() && idEnd.isEmpty()
				&& firstnameBegin.isEmpty()
				&& firstnameEnd.isEmpty() && lastnameBegin.isEmpty() && lastnameEnd.isEmpty() 
				&& sexBegin.isEmpty() && sexEnd.isEmpty() 
				&& birthYearBegin.isEmpty() && birthYearEnd.isEmpty()
				&& birthMonthBegin.isEmpty() && birthMonthEnd.isEmpty()
				&& birthDayBegin.isEmpty() && birthDayEnd.isEmpty()
				&& manAddr.isEmpty() && womanAddr.isEmpty();

		// Each item is checked in turn. If both ends are filled, a zero gives canot_zero_addr and
		// an end below its begin gives end_not_lessthan_beg. If exactly one end is filled, the
		// result is no_addr_alone. The first failure shows its toast and returns false, and later
		// items go unchecked. For example, begin 5 with end 3 fails here, while begin 5 with an
		// empty end skips this block and fails on the exclusive-or test.
		if ((!idBegin.isEmpty()) && (!idEnd.isEmpty())) {
			if (((Integer.valueOf(idEnd) == 0) || (Integer.valueOf(idBegin) == 0))) {
				boolean bl = false;
				Toast.makeText(context,
						R.string.canot_zero_addr, 1000)
						.show();
				return bl;
			} else if ((Integer.valueOf(idEnd) < Integer.valueOf(idBegin))) {
				boolean bl = false;
				Toast.makeText(context,
						R.string.end_not_lessthan_beg,
						1000).show();
				return bl;
			}
		}
		// Exclusive or: true when exactly one of the two id ends is filled.
		boolean condition9 = idEnd.isEmpty() ^ idBegin.isEmpty();
		// Set to true only in the innermost branch, after every pair and the sex codes have
		// passed.
		boolean condition10 = false;
		
		if (condition9) {
			boolean bl = false;
			Toast.makeText(context, R.string.no_addr_alone,
					1000).show();
			return bl;
		} else {
			if ((!firstnameBegin.isEmpty()) && (!firstnameEnd.isEmpty())) {
				if (((Integer.valueOf(firstnameBegin) == 0) || (Integer.valueOf(firstnameEnd) == 0))) {
					boolean bl = false;
					Toast.makeText(context, R.string.canot_zero_addr,
							1000).show();
					return bl;
				} else if ((Integer.valueOf(firstnameEnd) < Integer
						.valueOf(firstnameBegin))) {
					boolean bl = false;
					
					Toast.makeText(context,
							R.string.end_not_lessthan_beg,
							1000).show();
					return bl;
				}
			}
			if (firstnameEnd.isEmpty() ^ firstnameBegin.isEmpty()) {
				
				boolean bl = false;
				Toast.makeText(context, R.string.no_addr_alone,
						1000).show();
				return bl;
			} else {
				if ((!lastnameBegin.isEmpty()) && (!lastnameEnd.isEmpty())) {
					if (((Integer.valueOf(lastnameBegin) == 0) || (Integer.valueOf(lastnameEnd) == 0))) {
						boolean bl = false;
						Toast.makeText(context,
								R.string.canot_zero_addr,
								1000).show();
						return bl;
					} else if ((Integer.valueOf(lastnameEnd) < Integer
							.valueOf(lastnameBegin))) {
						boolean bl = false;
						Toast.makeText(context,
								R.string.end_not_lessthan_beg,
								1000).show();
						return bl;
					}
				}
				if (lastnameEnd.isEmpty() ^ lastnameBegin.isEmpty()) {
					boolean bl = false;
					Toast.makeText(context,
							R.string.no_addr_alone,
							1000).show();
					return bl;
				} else {
					if ((!sexBegin.isEmpty()) && (!sexEnd.isEmpty())) {
						if (((Integer.valueOf(sexBegin) == 0) || (Integer.valueOf(sexEnd) == 0))) {
							boolean bl = false;
							Toast.makeText(context,
									R.string.canot_zero_addr,
									1000).show();
							return bl;
						} else if ((Integer.valueOf(sexEnd) < Integer
								.valueOf(sexBegin))) {
							boolean bl = false;
							Toast.makeText(context,
									R.string.end_not_lessthan_beg,
									1000).show();
							return bl;
						}
					}
					if (sexEnd.isEmpty() ^ sexBegin.isEmpty()) {
						boolean bl = false;
						Toast.makeText(context,
								R.string.no_addr_alone,
								1000).show();
						return bl;
					} else {
						if ((!birthYearBegin.isEmpty()) && (!birthYearEnd.isEmpty())) {
							if (((Integer.valueOf(birthYearBegin) == 0) || (Integer.valueOf(birthYearEnd) == 0))) {
								boolean bl = false;
								Toast.makeText(context,
										R.string.canot_zero_addr,
										1000).show();
								return bl;
							} else if ((Integer.valueOf(birthYearEnd) < Integer
									.valueOf(birthYearBegin))) {
								boolean bl = false;
								Toast.makeText(context,
										R.string.end_not_lessthan_beg,
										1000).show();
								return bl;
							}
						}
						if (birthYearEnd.isEmpty() ^ birthYearBegin.isEmpty()) {
							boolean bl = false;
							Toast.makeText(context,
									R.string.no_addr_alone,
									1000).show();
							return bl;
						} else {
							if ((!birthMonthBegin.isEmpty()) && (!birthMonthEnd.isEmpty()) ) {
								if (((Integer.valueOf(birthMonthBegin) == 0) || (Integer.valueOf(birthMonthEnd) == 0))) {
									boolean bl = false;
									Toast.makeText(context,
											R.string.canot_zero_addr,
											1000).show();
									return bl;
								} else if ((Integer.valueOf(birthMonthEnd) < Integer
										.valueOf(birthMonthBegin))) {
									boolean bl = false;
									Toast.makeText(context,
											R.string.end_not_lessthan_beg,
											1000).show();
									return bl;
								}
							}
							if (birthMonthEnd.isEmpty() ^ birthMonthBegin.isEmpty()) {
								boolean bl = false;
								Toast.makeText(context,
										R.string.no_addr_alone,
										1000).show();
								return bl;
							} else {
								if ((!birthDayBegin.isEmpty()) && (!birthDayEnd.isEmpty())) {
									if (((Integer.valueOf(birthDayBegin) == 0) || (Integer.valueOf(birthDayEnd) == 0))) {
										boolean bl = false;
										Toast.makeText(context,
												R.string.canot_zero_addr,
												1000).show();
										return bl;
									} else if ((Integer.valueOf(birthDayEnd) < Integer
											.valueOf(birthDayBegin))) {
										boolean bl = false;
										Toast.makeText(context,
												R.string.end_not_lessthan_beg,
												1000).show();
										return bl;
									}
								}
								if (birthDayEnd.isEmpty() ^ birthDayBegin.isEmpty()) {
									boolean bl = false;
									Toast.makeText(context,
											R.string.no_addr_alone,
											1000).show();
									return bl;
								} else {
									// 检测性别编码
									if (!TextUtils.isEmpty(manAddr) && 
											!TextUtils.isEmpty(womanAddr)) {
										// Equal codes are rejected only when both are filled; if
										// one or both are empty, this check passes.
										if (manAddr.equals(womanAddr)) {
											boolean bl = false;
											// 检测到男性编码和女性编码重复，弹出提示框，并直接返回
											Toast.makeText(context,R.string.sex_code_error, 1000).show();
											return bl;
										}
									}
									condition10 = true;
								}
							}
						}
					}
				}
			}
		}
		
		// 如果选择地址编码皆为空
		if (bl1) {
			// With every field empty all checks pass, so this stores an empty string; the style
			// index is not saved in that case.
			if (condition9 == false && condition10 == true) {
				StringBuffer defaultBuffer = null;
				defaultBuffer = new StringBuffer("");
				if (callChangeListener(defaultBuffer.toString())) {
					persistString(defaultBuffer.toString());
				}
			}
			return true;
		} else {
			StringBuffer defaultBuffer = null;
			defaultBuffer = new StringBuffer("");

			// An empty begin writes -1 for both ends; the exclusive-or checks above have already
			// made sure its end is empty too.
			if(idBegin.isEmpty()) {
				defaultBuffer.append("-1").append(EcgConstants.PLACEHOLDER_D).append("-1").append(EcgConstants.PLACEHOLDER_D);
			} else {
				defaultBuffer.append(idBegin.trim()).append(EcgConstants.PLACEHOLDER_D).append(idEnd.trim()).append(EcgConstants.PLACEHOLDER_D);
			}
			
			if(firstnameBegin.isEmpty()) {
				defaultBuffer.append("-1").append(EcgConstants.PLACEHOLDER_D).append("-1").append(EcgConstants.PLACEHOLDER_D);
			} else {
				defaultBuffer.append(firstnameBegin.trim()).append(EcgConstants.PLACEHOLDER_D).append(firstnameEnd.trim()).append(EcgConstants.PLACEHOLDER_D);
			}

			if(lastnameBegin.isEmpty()) {
				defaultBuffer.append("-1").append(EcgConstants.PLACEHOLDER_D).append("-1").append(EcgConstants.PLACEHOLDER_D);
			} else {
				defaultBuffer.append(lastnameBegin.trim()).append(EcgConstants.PLACEHOLDER_D).append(lastnameEnd.trim()).append(EcgConstants.PLACEHOLDER_D);
			}
			
			if(sexBegin.isEmpty()) {
				defaultBuffer.append("-1").append(EcgConstants.PLACEHOLDER_D).append("-1").append(EcgConstants.PLACEHOLDER_D);
			} else {
				defaultBuffer.append(sexBegin.trim()).append(EcgConstants.PLACEHOLDER_D).append(sexEnd.trim()).append(EcgConstants.PLACEHOLDER_D);
			}
			
			if(birthYearBegin.isEmpty()) {
				defaultBuffer.append("-1").append(EcgConstants.PLACEHOLDER_D).append("-1").append(EcgConstants.PLACEHOLDER_D);
			} else {
				defaultBuffer.append(birthYearBegin.trim()).append(EcgConstants.PLACEHOLDER_D).append(birthYearEnd.trim()).append(EcgConstants.PLACEHOLDER_D);
			}
			
			if(birthMonthBegin.isEmpty()) {
				defaultBuffer.append("-1").append(EcgConstants.PLACEHOLDER_D).append("-1").append(EcgConstants.PLACEHOLDER_D);
			} else {
				defaultBuffer.append(birthMonthBegin.trim()).append(EcgConstants.PLACEHOLDER_D).append(birthMonthEnd.trim()).append(EcgConstants.PLACEHOLDER_D);
			}
			
			if(birthDayBegin.isEmpty()) {
				defaultBuffer.append("-1").append(EcgConstants.PLACEHOLDER_D).append("-1").append(EcgConstants.PLACEHOLDER_D);
			} else {
				defaultBuffer.append(birthDayBegin.trim()).append(EcgConstants.PLACEHOLDER_D).append(birthDayEnd.trim()).append(EcgConstants.PLACEHOLDER_D);
			}
			
			// The sex codes add one field each, so the value holds 7 pairs and 3 single fields.
			// For example, id 1 to 12, sex 13 to 13, codes 1 and 2 and style 0 give 1, 12, -1, -1,
			// -1, -1, 13, 13, -1, -1, -1, -1, -1, -1, 1, 2, 0, each followed by the separator.
			if(manAddr.isEmpty()) {
				defaultBuffer.append("-1").append(EcgConstants.PLACEHOLDER_D);
			} else {
				defaultBuffer.append(manAddr.trim()).append(EcgConstants.PLACEHOLDER_D);
			}

			if(womanAddr.isEmpty()) {
				defaultBuffer.append("-1").append(EcgConstants.PLACEHOLDER_D);
			} else {
				defaultBuffer.append(womanAddr.trim()).append(EcgConstants.PLACEHOLDER_D);
			}
			
			// The style index from selectedStyle is always the last field, and onPreferenceChange
			// leaves it out of its sum.
			defaultBuffer.append(selectedStyle).append(EcgConstants.PLACEHOLDER_D);

			// While this instance is the registered change listener, callChangeListener runs
			// onPreferenceChange, which returns true, so the value is then persisted.
			if (callChangeListener(defaultBuffer.toString())) {
				persistString(defaultBuffer.toString());
			}
		}

		// Reached after a save; returning true sends onClick to its markDialogShowing branch.
		return true;
	}
	
	/**
	 * Dialog的点击事件
	 */	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// A failed save marks the dialog hidden instead of showing so the dialog's fields can be
		// fixed and submitted again.
		switch (whichButton) {
		// Cancel saves nothing; it only marks the dialog.
		case DialogInterface.BUTTON_NEGATIVE:
			DialogUtil.markDialogShowing(dialog);
			break;
		case DialogInterface.BUTTON_POSITIVE:
			// The dialog here is the AlertDialog built in showAddressDialog, which registered this
			// listener, so the cast to Dialog holds.
			if (!validateAndSave((Dialog) dialog)) {
				DialogUtil.markDialogHidden(dialog);
			} else {
				DialogUtil.markDialogShowing(dialog);
			}
			break;
		}

	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Receives the string built by validateAndSave, which is empty when every field was
		// cleared.
		String valueStr = newValue.toString();

		int sumAddr = 0;

		String [] numStrings = valueStr.split("\\"+EcgConstants.PLACEHOLDER_D);
		// The loop stops one short of the end, which skips the final style index. It adds only
		// non-negative numbers, so -1 markers count as nothing; the default value sums to 151.
		for (int j = 0; j < numStrings.length - 1; j++) {
			
			if(Integer.valueOf(numStrings[j]) >= 0){
				sumAddr += Integer.valueOf(numStrings[j]);
			}
			
		}
		boolean oneZeroAddr = sumAddr == 0;

		int k;

		CharSequence displaySummary;
		// An empty value splits into a single empty string, so the loop does not run, the sum
		// stays 0 and barcode_summary1 is chosen. Any non-empty value gets barcode_summary2.
		if (TextUtils.isEmpty(valueStr)&& oneZeroAddr) {

			k = R.string.barcode_summary1;
			setSummary(R.string.barcode_summary1);
		} else {

			k = R.string.barcode_summary2;
			setSummary(R.string.barcode_summary2);
		}

		
		// AppSettings stores the summary's resource id as decimal text, not the summary text
		// itself, under this preference's key in summary mode.
		displaySummary = String.valueOf(k);
		AppSettings.getInstance().putValueInMode(preference.getKey(),displaySummary,AppSettings.summaryMode);
		// Always accepts the change, so validateAndSave goes on to persist it.
		return true;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		
		// Each tap builds a new dialog from barcode_setting_layout; returning true reports the tap
		// as handled.
		showAddressDialog(R.layout.barcode_setting_layout);
		return true;
	}
}
