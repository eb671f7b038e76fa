/*
 * Hosts a four-button top bar (quick ECG, orders, files, settings) and embeds the chosen screen's
 * activity in container. onCreate restores or reads the tab index in authority, opens that tab,
 * starts the upload service and registers with ActivityStack. The order and file tabs return
 * intents that switchSubActivity embeds. The quick tab starts OrderLoadTask. The settings tab
 * starts the settings activity and finishes this one. Which buttons work depends on the current
 * user's permissions, checked both when the buttons are built and on each click.
 */
package com.dallatec.Activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Order_form;
import com.dallatec.custom.UImageBtn;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.service.OrderDao;
import com.dallatec.service.SystemService;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.setting.AEcgSettingActivity;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.DemoOrderData;
import com.dallatec.util.FileUtils;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.StringUtils;
import com.dallatec.util.UserSession;

import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class InitAEcgSurfaceActivity extends ActivityGroup {

    /**
     * Holds the decor view of the embedded activity; cleared before each switch.
     */
    public LinearLayout container;
    private UImageBtn quickButton = null;
    private UImageBtn orderButton = null;
    private UImageBtn fileButton = null;
    private UImageBtn settingButton = null;
    private GridView gridView;
    /**
     * Time of the last back press that only showed the exit hint.
     */
    private long				lastBackTime;
    /**
     * Static, so it is dismissed on destroy and on configuration changes.
     */
    public static PopupWindow	popupWindow;
    private SystemService systemService;
    /**
     * Its selected index blocks reopening the tab already shown.
     */
    ChannelButtonAdapter gridAdapter;
    
    /**
     * Called in onCreate before the first tab opens; it does nothing here.
     */
    public void prepareSurface() {
    }
    /**
     * Tab index. openTab sets it only for tabs 1 and 2. It is saved in instance state and passed
     * to the settings screen.
     */
    int authority;
    AlertDialog passwordDialog;
    /**
     * Both listeners get the inflated layout so they can read the entered password.
     */
    private void showPasswordDialog(){
		                
		LayoutInflater inflater = LayoutInflater.from(this);
		View viewLayout = inflater.inflate(R.layout.sys_password_input, null);
		passwordDialog = new AlertDialog.Builder(this)
		.setView(viewLayout) 
		.setPositiveButton(R.string.login_ok, new PasswordConfirmListener(this,viewLayout))
		.setNegativeButton(R.string.login_cancel,new PasswordCancelListener(this))
		.create();
		passwordDialog.show();
		
    }
    /**
     * Finishes this group, so settings replaces it rather than being embedded.
     */
    private void openSettings(){
		container.removeAllViews();
		Intent intent=new Intent();
		intent.putExtra("authority", authority);
		intent.setClass(this, AEcgSettingActivity.class);
		startActivity(intent);
		finish();
    }
    /**
     * Local id when not in net mode, otherwise from systemService, which loadDataAndStart assigns,
     * so it must have run first in net mode.
     */
    final String newPatientId() throws NetConnectException, SocketFailException, InterruptedException, ExecutionException, TimeoutException{
    	if(!AppSettings.getInstance().isNetMode()){
    		return FileUtils.generateRecordId(InitAEcgSurfaceActivity.this);
    	}
    	return systemService.createPatientId();
    }
	/**
	 * Returns an intent only for tabs 1 and 2. Tab 0 starts loading and tab 3 opens settings
	 * directly, so both return null, as does any other index.
	 */
	Intent openTab(int index) {
		Intent intent=null;
		switch (index) {
		case 0:
			gridAdapter.select(0);
			loadDataAndStart(null);
			break;
		case 1:
			authority=index;
			container.removeAllViews();
			intent = new Intent(
					InitAEcgSurfaceActivity.this,
					EcgOrderActivity.class);
			gridAdapter.select(1);
			break;
		case 2:
			authority=index;
			container.removeAllViews();
			intent = new Intent(InitAEcgSurfaceActivity.this,
					EcgFileActivity.class);
			gridAdapter.select(2);
			break;
		case 3:
			gridAdapter.select(3);
			openSettings();
			break;
		}
		return intent;
	}
	/**
	 * A demo setting yields the demo order. Otherwise the working mode picks the fields, and modes
	 * other than 700 to 702 leave only the order date set.
	 */
	Order_form buildOrder(String patient_id){
        Order_form order=null;
        boolean demo=AppSettings.getInstance().getDemo()!=0;
        if(demo){
             order=DemoOrderData.createDemoOrder();
        }else{
            String deviceId=AppSettings.getInstance().getDeviceNumberOrGenerate();
            int workingMode=AppSettings.getInstance().getWorkingMode();
            order = new com.dallatec.bean.form.Order_form();
            order.setOrder_date_time(new Date());
            String file_guid=UUID.randomUUID().toString();
            // Fourteen-digit timestamp of the order date, a hyphen, then the device number.
            String exam_id=DateUtil.formatDate(order.getOrder_date_time(),"yyyyMMddHHmmss")+"-"+deviceId;
            switch(workingMode){
            // Modes 701 and 702 fill identical fields: technician and reporter only where the user
            // has exam or diagnosis authority, and the user's department as performer. Mode 700
            // blanks those. All three reuse one GUID for file and record.
            case 700:
                order.setDevice_id(AppSettings.getInstance().getDeviceNumberOrGenerate());
                order.setReq_date_time(new Date());
                order.setExam_id(exam_id);
                order.setPatient_id(patient_id);
                order.setFile_guid(file_guid);
                order.setRecord_guid(file_guid);
                order.setReporter("");
                order.setReporter_name("");
                order.setPerformed_by("");
                order.setPerformed_name("");
                break;
            case 701:
                order.setExam_id(exam_id);
                order.setPatient_id(patient_id);
                order.setOrder_date_time(new Date());
                order.setDevice_id(AppSettings.getInstance().getDeviceNumberOrGenerate());
                order.setReq_date_time(new Date());
                order.setFile_guid(file_guid);
                order.setRecord_guid(file_guid);
                if(UserSession.getCurrentUser().isExamAuthority()){
                    order.setTechnician(UserSession.getCurrentUser().getUserID());
                    order.setTechnician_name(UserSession.getCurrentUser().getUserName());
                }
                if(UserSession.getCurrentUser().isDiagAuthority()){
                    order.setReporter(UserSession.getCurrentUser().getUserID());
                    order.setReporter_name(UserSession.getCurrentUser().getUserName());
                }
                order.setPerformed_by(UserSession.getCurrentUser().getUserDep());
                order.setPerformed_name(UserSession.getCurrentUser().getUserDep_name());
               
                break;
            case 702:
                order.setExam_id(exam_id);
                order.setPatient_id(patient_id);
                order.setOrder_date_time(new Date());
                order.setDevice_id(AppSettings.getInstance().getDeviceNumberOrGenerate());
                order.setReq_date_time(new Date());
                order.setFile_guid(file_guid);
                order.setRecord_guid(file_guid);
                if(UserSession.getCurrentUser().isExamAuthority()){
                    order.setTechnician(UserSession.getCurrentUser().getUserID());
                    order.setTechnician_name(UserSession.getCurrentUser().getUserName());
                }
                if(UserSession.getCurrentUser().isDiagAuthority()){
                    order.setReporter(UserSession.getCurrentUser().getUserID());
                    order.setReporter_name(UserSession.getCurrentUser().getUserName());
                }
                order.setPerformed_by(UserSession.getCurrentUser().getUserDep());
                order.setPerformed_name(UserSession.getCurrentUser().getUserDep_name());
                
                break;
            }
        }
		return order;
	}
	
    OrderDao orderDao;
	/**
	 * Creates both repositories on each call, before the task that may need them starts.
	 */
	private void loadDataAndStart(Intent intent){
        orderDao= RepositoryFactory.createOrderRepository(InitAEcgSurfaceActivity.this);
        systemService=RepositoryFactory.createSystemService(this);
		// The quick tab passes null here.
		new OrderLoadTask(this).execute(new Intent[]{intent});
    }
    private void updateTopBar(){
    	// A non-zero display style gets the blue bar; 0 gets black.
    	if(AppSettings.getInstance().getDisplayStyle()!=0){
    		LinearLayout layout=(LinearLayout)InitAEcgSurfaceActivity.this
            .findViewById(R.id.init_buttons_linear);
    	layout.setBackgroundColor(Color.argb(255, 15, 75, 179));
    	gridView.setBackgroundResource(R.drawable.sample_top_bar2);
    	}else{
    		LinearLayout layout=(LinearLayout)InitAEcgSurfaceActivity.this
                    .findViewById(R.id.init_buttons_linear);
        	layout.setBackgroundColor(Color.argb(255,0,0,0));
        	gridView.setBackgroundResource(R.drawable.sample_top_bar);
    	}
    }
    
    private void initButtons() {

        quickButton = new UImageBtn(this, R.drawable.quick, R.string.strBtnQuickECG);
        orderButton = new UImageBtn(this, R.drawable.sample_order, R.string.strBtnOrder);
        fileButton = new UImageBtn(this, R.drawable.sample_filemanager, R.string.strBtnFileManager);
        settingButton = new UImageBtn(this, R.drawable.ecg_system_setting, R.string.setting_name);

        // Buttons are made non-clickable and non-focusable so touches reach the grid's item click
        // listener.
        quickButton.setClickable(false);
        quickButton.setFocusable(false);
        orderButton.setClickable(false);
        orderButton.setFocusable(false);
        fileButton.setClickable(false);
        fileButton.setFocusable(false);
        settingButton.setClickable(false);
        settingButton.setFocusable(false);
        quickButton.getLabel().setWidth(100);
        orderButton.getLabel().setWidth(100);
        fileButton.getLabel().setWidth(100);
        settingButton.getLabel().setWidth(100);
        quickButton.getLabel().setMaxLines(2);
        quickButton.getLabel().setEllipsize(TruncateAt.END);
        orderButton.getLabel().setMaxLines(2);
        orderButton.getLabel().setEllipsize(TruncateAt.END);
        fileButton.getLabel().setMaxLines(2);
        fileButton.getLabel().setEllipsize(TruncateAt.END);
        settingButton.getLabel().setMaxLines(2);
        settingButton.getLabel().setEllipsize(TruncateAt.END);
        UImageBtn[] items = { quickButton, orderButton, fileButton, settingButton };
        gridAdapter = new ChannelButtonAdapter(this,items,R.drawable.bar_selected);
        gridView.setAdapter(gridAdapter);
        // One column per button keeps all four in a single row.
        gridView.setNumColumns(items.length);
        gridView.setOnItemClickListener(new SurfaceItemClickListener(this));
        updateButtonsEnabled();
    }
    /**
     * Only disables and greys out buttons; nothing here enables them again.
     */
    private void updateButtonsEnabled(){
        if(!UserSession.getCurrentUser().iskipToOrderUI()){
            orderButton.setEnabled(false);
            orderButton.setImageResource(R.drawable.sample_order_gray);
        }
        if(!UserSession.getCurrentUser().isBrowseAuthority()){
            fileButton.setEnabled(false);
            fileButton.setImageResource(R.drawable.sample_filemanager_gray);
        }

        if(!UserSession.getCurrentUser().isExamAuthority()){
            quickButton.setEnabled(false);
            quickButton.setImageResource(R.drawable.quick_gray);

        }
    }
	/**
	 * Reuses the id "subActivity" with CLEAR_TOP, so the new screen replaces the embedded one, and
	 * its decor view fills container.
	 */
	public void switchSubActivity(Intent intent){
    	container.removeAllViews();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);      
        Window w = this.getLocalActivityManager().startActivity("subActivity", intent);    
        View wd = w.getDecorView();      
        container.addView(wd,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT); 
    }
	/**
	 * A restored or already chosen authority wins; otherwise the launch extra is used, defaulting
	 * to 1 (orders).
	 */
	private void loadAuthorityTab() {
		if (authority <= 0) {
			authority = getIntent().getIntExtra("authority", 1);
		}
		Intent intent=openTab(authority);
		switchSubActivity(intent);
	}
	public void showToastAt(int strId,int at){
		showToast(getString(strId),at);
	}
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must be restored before loadAuthorityTab picks the tab.
		if (savedInstanceState != null) {
			authority = savedInstanceState.getInt("authority");
		}
		setContentView(R.layout.aecg_init_surface);
		gridView = (GridView) findViewById(R.id.buttons);
		container=(LinearLayout)findViewById(R.id.container);
		initButtons();
		updateTopBar();
		prepareSurface();
		loadAuthorityTab();
		startEcgService();
		ActivityStack.addActivity(this);
		NoOpSink.ignore("-----InitAEcgSurfaceActivity----->onCreate");
	}
    public void startEcgService(){
		startService(((AECGApplication)getApplication()).getUploadIntent());
	}

    @Override
	protected void onDestroy() {
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		ActivityStack.removeActivity(this);
		super.onDestroy();
	}
	public void showToast(String msg, int at) {
		// Shown 80 pixels from the given gravity edge.
		Toast toast=Toast.makeText(this, msg, 1000);
		toast.setGravity(at,0,80);
		toast.show();
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("authority", authority);
	}

    /**
     * Back is always consumed. A second press within 3000 ms backs up the database, stops the
     * upload service, finishes all activities and exits. Example: presses 2000 ms apart exit; 4000
     * ms apart only show the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keep=false;
		if(keyCode==android.view.KeyEvent.KEYCODE_BACK){
			keep=true;
			long current=System.currentTimeMillis();
			if(current-lastBackTime<3000){
				FileUtils.backupDatabase();
				stopService(((AECGApplication)getApplication()).getUploadIntent());
				ActivityStack.finishAll();
				System.exit(1);
			}else{
				showToastAt(R.string.againtoclose, Gravity.BOTTOM);
				lastBackTime=System.currentTimeMillis();
			}
		}
		if(!keep){
		return super.onKeyDown(keyCode, event);
		}
        return true;
    }
    /**
     * Orders and files open only when the user has the right and that tab is not already selected.
     * Quick rerun is not blocked. Settings ask for a password only when one is stored.
     */
    public void onBtItemClick(View view) {
		int selectedIdx=gridAdapter.getSelectedIndex();
		if(view.equals(quickButton)){
            if(UserSession.getCurrentUser().isExamAuthority()){
                openTab(0);
            }
		}else if(view.equals(orderButton)){	
            if(UserSession.getCurrentUser().iskipToOrderUI()&&(1!=selectedIdx)){
                 switchSubActivity(openTab(1));
            }
		}else if(view.equals(fileButton)){
			if(UserSession.getCurrentUser().isBrowseAuthority()&&(2!=selectedIdx)){
                switchSubActivity(openTab(2));
            }
		}else if(view.equals(settingButton)){
			if(StringUtils.isBlank(AppSettings.getInstance().getOtherPass())){
				openTab(3);
			}else{
				showPasswordDialog();
			}
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		super.onConfigurationChanged(newConfig);
	}
}
