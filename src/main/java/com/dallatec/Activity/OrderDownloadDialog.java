/*
 * Wraps a plain Dialog that shows order download progress and can later switch to an error or a
 * refresh prompt. show() builds the dialog, sizes it and binds the views, so the other methods and
 * getters need show() to have run first. Callers drive the progress bar, rate text and interrupt
 * button returned by the getters, then call showError or showRefreshPrompt. The OK button revealed
 * by showError closes the dialog.
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.util.NoOpSink;

public class OrderDownloadDialog {
	WindowManager windowManager;
	private Dialog dialog;
	private ProgressBar progressBar;
	private LinearLayout refLayout,downloadLayout,buttonLayout;
	private Button interruptButton,okButton;
	private TextView rateText,titleText;
	private Context context;
	public OrderDownloadDialog(Context context){
		this.context = context;
		this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
	}
	private void initViews(){
		this.progressBar = (ProgressBar) dialog.findViewById(R.id.downloadProgress);
		this.refLayout = (LinearLayout) dialog.findViewById(R.id.orderRefLinear);
		this.downloadLayout = (LinearLayout) dialog.findViewById(R.id.orderDownloadLinear);
		this.buttonLayout = (LinearLayout) dialog.findViewById(R.id.download_button_linear);
		this.interruptButton = (Button) dialog.findViewById(R.id.interrupt);
		this.okButton = (Button) dialog.findViewById(R.id.order_download_ok);
		this.rateText = (TextView) dialog.findViewById(R.id.downRate);
		this.titleText = (TextView) dialog.findViewById(R.id.order_dialog_title);
		this.titleText.setText(R.string.download_order_ing);
		// Back and menu presses are consumed, so those keys cannot close the dialog.
		dialog.setOnKeyListener(new BackKeyListener2(this));
	}
	public void show(){
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = layoutInflater.inflate(R.layout.order_download_dialog, null);
		this.dialog = new Dialog(context,R.style.noTitleDialog);
		// Each call creates a new Dialog and replaces any earlier one held in the field.
		dialog.show();
		dialog.setContentView(contentView);
		// The width is 75 percent of a display up to 600 pixels wide and 60 percent above that:
		// 480 gives 360, and 1280 gives 768.
		int defaultDisplayWidth = windowManager.getDefaultDisplay().getWidth();
		int dialogWidth = 0;
		if(defaultDisplayWidth <= 600){
			dialogWidth = (int)(defaultDisplayWidth * 0.75);
		}else{
			dialogWidth = (int)(defaultDisplayWidth * 0.6);
		}
		Window window = dialog.getWindow();
		window.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
		initViews();
	}
	
	/**
	 * Codes 604, 605, 606, 607 and 602 each select a message. Any other code only reveals the OK
	 * button and leaves the title unchanged.
	 */
	public void showError(int errorType){
		this.buttonLayout.setVisibility(View.VISIBLE);
		this.okButton.setVisibility(View.VISIBLE);
		this.okButton.setOnClickListener(new DismissClickListener3(this));
		switch(errorType){
		case 604:
			showMessage(R.string.download_order_error_title);
			break;
		case 605:
			showMessage(R.string.parse_order_data_error);
			break;
		case 607:
			showMessage(R.string.download_order_data_error);
			break;
		case 606:
			showMessage(R.string.download_not_conn);
			break;
		case 602:
			showMessage(R.string.server_not_connTimeOut);
			break;
		}
	}
	public void showRefreshPrompt(){
		this.downloadLayout.setVisibility(View.GONE);
		this.interruptButton.setVisibility(View.GONE);
		this.refLayout.setVisibility(View.VISIBLE);
		this.titleText.setText(R.string.download_refresh_data_title);
	}
	/**
	 * Ignored unless the dialog is showing. Both content layouts are hidden, so the title alone
	 * carries the message.
	 */
	public void showMessage(int resId){
		if(dialog != null && dialog.isShowing()){
			this.refLayout.setVisibility(View.GONE);
			this.downloadLayout.setVisibility(View.GONE);
			this.titleText.setText(resId);
		}
	}
	/**
	 * dismiss is called on the dialog even when it is not showing, so show() must have run first.
	 */
	public void dismiss(){
		if(dialog != null && dialog.isShowing()){
			NoOpSink.ignore("dialog dismiss: =======================================");
		}
		dialog.dismiss();
	}
	public ProgressBar getProgressBar() {
		return progressBar;
	}
	public Button getInterruptButton() {
		return interruptButton;
	}
	public TextView getRateText() {
		return rateText;
	}
	/**
	 * Returns false until show() has created the dialog.
	 */
	public boolean isShowing(){
		if(dialog != null){
			return dialog.isShowing();
		}else{
			return false;
		}
		
	}	
	
}
