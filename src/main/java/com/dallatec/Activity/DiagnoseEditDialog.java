/*
 * Edits an exam's diagnosis text beside an expandable list of stored phrases grouped under
 * headings. Construction binds the text, creates a DiagnoseStore and an adapter, then starts
 * LoadDiagnoseRunnable. That runnable's message 0 reaches DiagnoseHandler, which copies the store
 * into diagnoseData and refreshes the list. Tapping a phrase or using the context menu appends
 * text, adds entries through AddDiagnoseDialog, or deletes entries. OK checks the 500-byte limit,
 * may write the text to the local exam record, and passes it to the callback. The save button
 * writes the phrase list to diagFilePath.
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.ecg110.protocol.codes.ResultIndex;
import com.dallatec.service.ExamDao;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DiagnoseResources;
import com.dallatec.util.DiagnoseStore;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.ScreenMetrics;
import com.dallatec.util.StringUtils;
import com.dallatec.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;

public class DiagnoseEditDialog extends Dialog implements OnClickListener{
	DiagnoseListAdapter adapter;
	private ExpandableListView diagnoseList;
	EditText diagnoseEdit;
	private Button saveButton,okButton,cancelButton;
	/**
	 * The adapter's own list of group maps. reloadData refills it in place, so the list object the
	 * adapter reads is never replaced.
	 */
	private ArrayList<HashMap<String, ArrayList<String>>> diagnoseData = new ArrayList<HashMap<String, ArrayList<String>>>();
	private Exam_item_info examItem = null;
	private ResultCallback saveCallback;
	private ExamDao uploader;
	private ScreenMetrics helper;
	/**
	 * resourceId names the raw phrase resource and diagFilePath its copy under the app data
	 * directory; LoadDiagnoseRunnable reads both.
	 */
	int resourceId = 0;
	String diagFilePath;
	DiagnoseStore dataStore;
	Context context;
	DiagnoseHandler handler=null;
	/**
	 * Text as it was before the latest edit, recorded by DiagnoseTextWatcher so it can tell growth
	 * from shrinking.
	 */
	String currentText = "";
	public DiagnoseEditDialog(Context context,
			Exam_item_info examItem,ResultCallback saveCallback) {
		super(context,R.style.noTitleDialog);
		this.context = context;
		this.examItem = examItem;
		this.saveCallback = saveCallback;
		setContentView(R.layout.exam_diagnose_info_layout);	
		uploader = RepositoryFactory.createQueryRepository(this.context);
		helper = new ScreenMetrics(this.context);
		helper.init();
		handler = new DiagnoseHandler(this);
		initViews();
		this.setCanceledOnTouchOutside(true);
	}
	private void initViews(){
		diagnoseList = (ExpandableListView) findViewById(R.id.exam_diagnoseInfo_list);
		diagnoseEdit = (EditText) findViewById(R.id.exam_diagnoseInfo);
		saveButton = (Button) findViewById(R.id.exam_diagnose_save);
		okButton = (Button) findViewById(R.id.exam_diagnose_ok);
		cancelButton = (Button) findViewById(R.id.exam_diagnose_cancel);
		// A null stored result is treated as empty text.
		String diagnose = formatDiagnose(examItem.getDiag_result() == null ? "" : examItem.getDiag_result().trim());
		diagnoseEdit.setText(diagnose);
		diagnoseEdit.setSelection(diagnose.length());
		diagnoseEdit.addTextChangedListener(new DiagnoseTextWatcher(this));
		// Any failure while locating the file or building the store and adapter is only logged,
		// and the listeners below are still attached.
		try {
			resourceId = DiagnoseResources.getDiagnoseResId(context);
			String fileName = getStoragePath(resourceId);
			this.diagFilePath = context.getApplicationInfo().dataDir+"/"+fileName;
			dataStore = new DiagnoseStore();
			reloadData();
			adapter = new DiagnoseListAdapter(context, diagnoseData);
			diagnoseList.setAdapter(adapter);
			diagnoseList.setGroupIndicator(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Registering the list gives long-pressed rows the menu built in onCreateContextMenu.
		registerForContextMenu(diagnoseList);	
		saveButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		diagnoseList.setOnChildClickListener(new DiagnoseChildClickListener(this));
		
		// Loading runs off the UI thread, and the list stays empty until DiagnoseHandler receives
		// message 0.
		new Thread(new LoadDiagnoseRunnable(this)).start();
	}
	/**
	 * Does nothing while dataStore is null. Callers follow it with notifyDataSetChanged so the
	 * adapter redraws.
	 */
	final void reloadData(){
		if(dataStore != null){
			this.diagnoseData.clear();
			this.diagnoseData.addAll(dataStore.getDiagnoseData());
		}
	}
	
	/**
	 * position is the group index from the context menu. The callback is attached after show() and
	 * before the user can press OK.
	 */
	private void showAutoDiagnoseDialog(int position){
		AddDiagnoseDialog dialog = new AddDiagnoseDialog(context,dataStore,position);
		dialog.show();
		dialog.setCallback(new DiagnoseRefreshListener(this));
	}
	
	/**
	 * Normalizes breaks to CRLF, drops blank lines and keeps only the text after the last
	 * PLACEHOLDER_G on each line. For example, "x", separator, "y" becomes "y".
	 */
	public String formatDiagnose(String diag){
		diag = StringUtils.normalizeLineBreaks(diag);
		String[] diags = diag.split("\r\n");
		StringBuilder sb = new StringBuilder("");
		for(String d : diags){
			if(d.trim().equals("")){
				continue;
			}else{
				if(d.contains(EcgConstants.PLACEHOLDER_G)){
					int lastIndex = d.lastIndexOf(EcgConstants.PLACEHOLDER_G);
					d = d.substring(lastIndex+1);
				}
				sb.append(d).append("\r\n");
			} 
		}
		if(sb.length() >0){
			sb.delete(sb.lastIndexOf("\r\n"), sb.length()-1);
		}
		return sb.toString();
	}
	
	public String getStoragePath(int id) {
		return DiagnoseResources.getDiagnoseTemplate(context);
	}
	
	/**
	 * The record is written only outside demo mode and only in local mode. The reporter comes from
	 * the logged-in user in network mode and from the exam otherwise. Runs of CRLF collapse to
	 * one, so "a\r\n\r\n\r\nb" becomes "a\r\nb". The callback still receives the text if the write
	 * throws, because errors are only logged.
	 */
	private void saveDiagnose(String diagnose){
		diagnose = diagnose.trim();
		if(diagnose == null){
			diagnose = "";
		}
		try{
			if(AppSettings.getInstance().getDemo() == 0){
				String reporter,reporterName;
				if(AppSettings.getInstance().isNetMode()){					//网络模式
					reporter = UserSession.getCurrentUser().getUserID();
					reporterName = UserSession.getCurrentUser().getUserName();
				}else{			//本地模式
					reporter = examItem.getReporter();
					reporterName = examItem.getReporter_name();
				}
				//将两个及以上的换行符转换成一个换行
				diagnose = diagnose.replaceAll("(\r\n){2,}", "\r\n");
				if(AppSettings.getInstance().isLocalMode()){				//更新本地	
					String[] columnNames = {"diag_result","reporter","reporter_name","result_status"};
					// Holds four values for the four column names, followed by the exam id.
					Object[] filedValues = {diagnose,reporter,reporterName,ResultIndex.RESULT_3.getValue(),examItem.getExam_id()};					
					uploader.updateFields(columnNames,filedValues);
				}
			}			
		}catch(Exception e){
			e.printStackTrace();
		}
		saveCallback.onResult(diagnose);
	}
	/**
	 * Blank input becomes empty. Otherwise CR, LF and CRLF all become CRLF, so each break counts
	 * as two bytes in the 500-byte checks.
	 */
	final String normalizeLineBreaks(String text){
		if(StringUtils.isBlank(text)) return "";
		return text.replaceAll("(\r\n|\r|\n)", "\r\n");
	}
	@Override
	public void dismiss() {	
		// ScreenMetrics is notified on every show and dismiss, including those from the OK and
		// cancel buttons.
		helper.onDismiss();
		super.dismiss();
	}
	@Override
	public void show() {		
		helper.onShow();
		super.show();
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.exam_diagnose_save:
			// Writes the current list, with any added and deleted entries, to diagFilePath, which
			// LoadDiagnoseRunnable reads on the next open.
			if(dataStore.saveToFile(diagnoseData, diagFilePath)){
				DialogUtil.showToast(context, R.string.exam_saveDiagnose_success);
			}else{
				DialogUtil.showToast(context, R.string.exam_saveDiagnose_fail);
			}
			break;
		case R.id.exam_diagnose_ok:		
			String diag = diagnoseEdit.getText().toString().trim();
			diag = normalizeLineBreaks(diag);
			// The limit is checked on the normalized text, so each line break costs two bytes.
			if(diag.getBytes().length > 500){
				DialogUtil.showAlertDialogQuiet(context, R.string.exam_addDiagnose_error);
			}else{
				saveDiagnose(diag);
				this.dismiss();
			}
			break;
		case R.id.exam_diagnose_cancel:
			this.dismiss();
			break;		
		}
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The packed position tells whether a group row or a phrase row was long-pressed, and
		// holds its indices.
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		long packedPos = info.packedPosition;
		int type = ExpandableListView.getPackedPositionType(packedPos);
		int groupIndex = 0;
		int childIndex = 0;
		switch(item.getItemId()){
		// A phrase is removed from the store's list and diagnoseData is refilled. A group is
		// removed by index from both lists, because diagnoseData is a separate list.
		case 3:	//删除
			if(type == ExpandableListView.PACKED_POSITION_TYPE_CHILD){
				groupIndex = ExpandableListView.getPackedPositionGroup(packedPos);
				childIndex = ExpandableListView.getPackedPositionChild(packedPos);
				dataStore.getChildItems(groupIndex).remove(childIndex);
				reloadData();
				adapter.notifyDataSetChanged();
				return true;
			}else if(type == ExpandableListView.PACKED_POSITION_TYPE_GROUP){
				groupIndex = ExpandableListView.getPackedPositionGroup(packedPos);
				diagnoseData.remove(groupIndex);
				dataStore.getDiagnoseData().remove(groupIndex);
				adapter.notifyDataSetChanged();	
				return true;
			}
			break;
		case 1: //插入常用诊断结语
			// Both row kinds resolve to their group, whose heading then prefills
			// AddDiagnoseDialog.
			if(type == ExpandableListView.PACKED_POSITION_TYPE_CHILD || type  == ExpandableListView.PACKED_POSITION_TYPE_GROUP){
				groupIndex = ExpandableListView.getPackedPositionGroup(packedPos);
				showAutoDiagnoseDialog(groupIndex);
				return true;
			}
			break;
		case 2: //插入自定义诊断结语
			// Only phrase rows can be inserted. The append and the 500-byte checks are the same as
			// for a tap in DiagnoseChildClickListener.
			if(type == ExpandableListView.PACKED_POSITION_TYPE_CHILD){
				groupIndex = ExpandableListView.getPackedPositionGroup(packedPos);
				childIndex = ExpandableListView.getPackedPositionChild(packedPos);
				StringBuilder diagnose = new StringBuilder(diagnoseEdit.getText().toString().trim());
				String childText = (String) dataStore.getChildItems(groupIndex).get(childIndex); 
				if(normalizeLineBreaks(diagnose.toString().trim()).getBytes().length < 500){
					if(!StringUtils.isBlank(childText)){
						diagnose.append("\r\n").append(childText);
					}
					if(diagnose.toString().trim().getBytes().length > 500){
						DialogUtil.showAlertDialogQuiet(context, R.string.exam_addDiagnose_error);
					}else{
						diagnoseEdit.setText(diagnose.toString());
						diagnoseEdit.setSelection(diagnose.toString().length());
					}
				}else{
					DialogUtil.showAlertDialogQuiet(context, R.string.exam_addDiagnose_error);
				}
		
				return true;
			}
			break;
		}
		// Unhandled item ids and row types return false.
		return false;
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids 1, 2 and 3 must match the cases in onContextItemSelected.
		menu.setHeaderTitle(R.string.exam_diagMenu_title);
		menu.add(0, 1, 0, R.string.exam_diagMenu_insert);
		menu.add(0, 2, 0, R.string.exam_diagMenu_plug);
		menu.add(0, 3, 0, R.string.exam_diagMenu_delete);
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return onContextItemSelected(item);
	}
}
