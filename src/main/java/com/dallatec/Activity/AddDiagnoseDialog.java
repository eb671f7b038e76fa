/*
 * Collects a group heading and an optional phrase and adds them to the DiagnoseStore passed in.
 * The constructor sizes the window, binds the views, then fills the heading from the pressed group
 * and builds the picker list with an extra first row. Tapping the heading row opens a
 * single-choice picker; DiagnoseChoiceListener writes the choice back into groupEdit and
 * selectedIndex. OK runs saveDiagnose, which changes the store and, when something was added,
 * reports true through the callback so the editing dialog reloads its list.
 */
package com.dallatec.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.util.DiagnoseStore;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AddDiagnoseDialog extends Dialog implements OnClickListener{
	private Context context;
	/**
	 * The same store object the editing dialog holds, so every addition made here is seen there.
	 */
	DiagnoseStore dataStore;	
	/**
	 * Index of the group whose menu was used; a negative value leaves the heading empty.
	 */
	private int position = 0;
	private ValueResultCallback callback;
	private ArrayList<HashMap<String, ArrayList<String>>> diagnoseData;
	private Spinner groupSpinner;
	private LinearLayout groupButtonLayout;
	private String[] groupNames;
	/**
	 * Checked picker row, one ahead of the group index because row 0 is the extra first entry.
	 */
	int selectedIndex = 0;
	EditText groupEdit,childEdit;
	private Button okButton, cancelButton;
	TextView errorText;
	public AddDiagnoseDialog(Context context,DiagnoseStore dataStore,int position) {
		super(context, R.style.noTitleDialog);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		// The width is in pixels, so the dialog is 400 pixels wide on any screen, and its height
		// follows the content.
		layoutParams.width = 400;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(layoutParams);
		setContentView(R.layout.exam_add_diagnose_layout);
		this.context = context;
		this.dataStore = dataStore;
		this.position = position;
		this.diagnoseData = this.dataStore.getDiagnoseData();
		initViews();
		initData();
	}

	private void initViews(){
		groupSpinner = (Spinner) findViewById(R.id.exam_add_group_spinner);
		groupEdit = (EditText) findViewById(R.id.exam_add_group);
		childEdit = (EditText) findViewById(R.id.exam_add_child);
		okButton = (Button) findViewById(R.id.exam_add_ok);
		cancelButton = (Button)findViewById(R.id.exam_add_cancel);
		groupButtonLayout = (LinearLayout) findViewById(R.id.exam_add_group_button_linear);
		errorText = (TextView) findViewById(R.id.exam_add_error);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		groupButtonLayout.setOnClickListener(this);
		groupEdit.addTextChangedListener(new GroupNameWatcher(this));
		
	}
	/**
	 * A blank heading keeps the dialog open and shows the error text. Otherwise an unknown heading
	 * becomes a new group holding the phrase, or an empty list if the phrase is blank. A known
	 * heading gets a new non-blank phrase at the top of its list. A duplicate phrase, or a known
	 * heading with no phrase, changes nothing, and the dialog closes without calling the callback.
	 */
	private void saveDiagnose(Dialog dialog){
		String groupName = groupEdit.getText().toString().trim();
		String children = childEdit.getText().toString().trim();
		try{
			// If trimEdges throws, the error is only logged and the values trimmed above are kept.
			groupName = StringUtils.trimEdges(groupName);
			children = StringUtils.trimEdges(children);
		}catch(Exception e){
			e.printStackTrace();
		}
		if(StringUtils.isBlank(groupName)){
			errorText.setVisibility(View.VISIBLE);
			errorText.setText(R.string.exam_addDiag_error);
		}else{
			ArrayList<String> childList = new ArrayList<String>();
			if(!StringUtils.isBlank(children)){
				childList.add(children);
			}
			if(!dataStore.containsGroup(groupName)){
				HashMap<String, ArrayList<String>> group = new HashMap<String, ArrayList<String>>();
				group.put(groupName, childList);
				dataStore.addGroup(group);
				// The callback must be set before OK is pressed; showAutoDiagnoseDialog sets it
				// right after show().
				callback.onResult(R.id.exam_add_ok, true);
			}else if(!StringUtils.isBlank(children) && !dataStore.getChildItems(groupName).contains(children)){
				dataStore.getChildItems(groupName).add(0, children);
				callback.onResult(R.id.exam_add_ok, true);
			}
			dialog.dismiss();
		}
	}
	private void initData(){
		// Example: position 2 selects row 3, which is the third group after the extra row;
		// position -1 selects row 0.
		selectedIndex = position+1;
		String groupName = null;
		if(position >= 0){
			groupName = dataStore.getGroupName(position);
		}
		groupEdit.setText(groupName);
		String unknown = context.getResources().getString(R.string.exam_addDiag_unkown);
		ArrayList<String> groupNameList = dataStore.getGroupNames();
		// Row 0 is this extra entry, which matches the which-1 offset used in
		// DiagnoseChoiceListener.
		groupNameList.add(0, unknown);
		this.groupNames = new String[groupNameList.size()];
		groupNameList.toArray(groupNames);
		// Focus starts in the phrase field because the heading is prefilled from position.
		childEdit.requestFocus();
		childEdit.setFocusable(true);
		childEdit.setFocusableInTouchMode(true);
	}
	public void setCallback(ValueResultCallback callback) {
		this.callback = callback;
	}
	
	
		
	@Override
	public void onClick(View view) {
		int  id  = view.getId();
		switch(id){
		case R.id.exam_add_group_button_linear:
			AlertDialog alertDialog = new AlertDialog.Builder(context)
			.setIconAttribute(R.drawable.ic_menu_info_details)
			.setTitle(R.string.exam_autoDiagnose_title)
			.setSingleChoiceItems(groupNames, selectedIndex, new DiagnoseChoiceListener(this)).create();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.show();
			break;
		case R.id.exam_add_ok:
			saveDiagnose(this);
			break;
		case R.id.exam_add_cancel:
			dismiss();
			break;
		}
	}
}
