/*
 * A progress dialog that locks the screen through ScreenMetrics while shown and unlocks it on
 * dismiss, unless it was built with screenLockEnabled false. Each show call inflates the layout
 * anew and fetches the progress bar and message view, so setMessage and setIndeterminate do
 * nothing until showMessage or showWithCallback has run. Both show paths install a key listener
 * that swallows the back key.
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.util.ScreenMetrics;

/**
 * 设置加载对话框
 *
 */
public class LoadingDialog extends Dialog implements
		DialogInterface.OnCancelListener {
	DialogCallback callback;
	boolean hasCallback = false;

	/**
	 * Defaults to true, so the one-argument constructor always locks.
	 */
	boolean screenLockEnabled = true;
	private Context context;
	private ScreenMetrics screenLock;
	private ProgressBar progressBar;
	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.Ecg_progressDialog);

		this.context = context;
		screenLock = new ScreenMetrics(this.context);
	}

	public LoadingDialog(Context context, boolean screenLockEnabled) {
		super(context, R.style.Ecg_progressDialog);

		this.context = context;
		screenLock = new ScreenMetrics(this.context);

		this.screenLockEnabled = screenLockEnabled;
	}

	/**
	 * 初始化当前窗口
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View progressDialogView = inflater.inflate(
				R.layout.ecg_progress_dialog_layout, null);
		setContentView(progressDialogView);

		progressBar = (ProgressBar) progressDialogView
				.findViewById(R.id.ecg_progress_bar);
		messageView = (TextView) progressDialogView
				.findViewById(R.id.ecg_progress_message);
	}

	/**
	 * 设置信息
	 * @param message 需要设置的信息
	 */
	public void setMessage(CharSequence message) {
		// initViews fetches both views together, so checking progressBar tells whether messageView
		// is set.
		if (progressBar != null) {
			messageView.setText(message);
		}
	}

	/**
	 * 显示提示框
	 * @param title 标题
	 * @param message 信息
	 */
	public void showMessage(String title, String message) {
		initViews();
		setTitle(title);
		setMessage(message);
		setIndeterminate(false);
		setOnKeyListener(new ProgressKeyListener(this));

		show();
	}

	/**
	 * 显示信息
	 * @param title 标题
	 * @param message 信息
	 * @param callback 回调
	 */
	public void showWithCallback(String title, String message,
			DialogCallback callback) {
		// Stored before show so that a later cancel can reach onDialogCancel.
		this.callback = callback;
		hasCallback = true;

		initViews();
		setTitle(title);
		setMessage(message);
		setIndeterminate(false);
		setOnKeyListener(new ProgressKeyListenerWithCallback(this));
		show();
	}

	/**
	 * 设置进度条是否为不确定模式
	 * @param indeterminate true 不确定
	 */
	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		}
	}

	@Override
	public void dismiss() {
		// The unlock runs after the window is gone and pairs with the lock taken in show.
		super.dismiss();
		// 解屏
		if (screenLockEnabled) {
			screenLock.unlockScreen();
		}

	}

	// 回调接口
	@Override
	public void onCancel(DialogInterface dialog) {
		// With no callback, as after showMessage alone, a cancel does nothing extra.
		if (callback != null) {
			callback.onDialogCancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		// Each show takes a lock that dismiss releases, so show and dismiss calls pair up.
		super.show();

		// 设置锁定
		if (screenLockEnabled) {
			screenLock.lockScreen();
		}
	}
}
