/*
 * Shows upload progress in a custom dialog and switches it to an error view with an OK or retry
 * button. show() must run first: it creates the dialog, sizes it to the screen and binds the
 * views; the stop and cancel setters fail before it because stopButton is still null, while the
 * other methods return early when no dialog is showing. The stop button gets a stop or a cancel
 * listener, whichever setter ran last, and both share clickCount with the dialog. Back and menu
 * keys are swallowed so they cannot close it.
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.task.UploadManager;
import com.dallatec.task.UploadTask;

public class UploadDialog implements DialogInterface.OnKeyListener {
    private Context context;
    private WindowManager windowManager;
    Handler handler;
    private Dialog dialog;
    private ProgressBar progressBar;
    private Button okButton, stopButton;
    private TextView rateText, titleText;
    /**
     * Counts stop and cancel clicks; UploadStopListener posts its delayed message only on the
     * first, and only the constructor resets it.
     */
    int clickCount = 0;

    private LinearLayout uploadLayout, buttonLayout;

    public UploadDialog(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        clickCount = 0;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    private void bindViews() {
        progressBar = (ProgressBar) dialog.findViewById(R.id.upload_progressBar);
        stopButton = (Button) dialog.findViewById(R.id.upload_stop);
        okButton = (Button) dialog.findViewById(R.id.upload_ok);
        buttonLayout = (LinearLayout) dialog.findViewById(R.id.upload_button_linear);
        uploadLayout = (LinearLayout) dialog.findViewById(R.id.exam_upload_linear);
        rateText = (TextView) dialog.findViewById(R.id.upload_rate);
        titleText = (TextView) dialog.findViewById(R.id.exam_dialog_title);
        // The title shows the upload text until an error replaces it.
        titleText.setText(R.string.examInfo_upload_title);
    }


    public void show() {
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.examinfo_upload_layout, null);
        dialog = new Dialog(context, R.style.noTitleDialog);
        dialog.show();
        // Content is set after show(); bindViews must follow it because findViewById searches this
        // content.
        dialog.setContentView(view);
        int w = windowManager.getDefaultDisplay().getWidth();
        // Screens up to 600 px wide get 75 percent width, wider ones 60 percent: 600 gives 450 and
        // 800 gives 480.
        int width = w <= 600 ? (int) ((double) w * 0.75D) : (int) ((double) w * 0.6D);
        dialog.getWindow().setLayout(width,
                android.view.WindowManager.LayoutParams.WRAP_CONTENT);
        bindViews();
        dialog.setOnKeyListener(this);
    }

    public void showErrorAndCancel(final int errType) {
        // Nothing happens once the dialog is gone, so errors reported after dismissal are ignored.
        if (dialog == null || !dialog.isShowing())
            return;
        buttonLayout.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(new UploadOkListener(this));
        // Codes other than 1000 to 1002 show the OK button but keep the current title and progress
        // views.
        switch (errType) {
            case 1000:
                showTitleResource(R.string.ftp_login_fail);
                break;
            case 1001:
                showTitleResource(R.string.ftp_conn_fail);
                break;
            case 1002:
                showTitleResource(R.string.ftp_upload_fail);
                break;
        }
    }


    public void showErrorAndRetry(int errType, ValueResultCallback callback) {
        if (dialog == null || !dialog.isShowing())
            return;
        buttonLayout.setVisibility(View.VISIBLE);
        okButton.setVisibility(View.VISIBLE);
        // The retry listener dismisses the dialog before calling the callback with code 0 and no
        // data.
        okButton.setOnClickListener(new UploadRetryListener(this, callback));
        switch (errType) {
            case 1000:
                showTitleResource(R.string.ftp_login_fail);
                break;
            case 1001:
                showTitleResource(R.string.ftp_conn_fail);
                break;
            case 1002:
                showTitleResource(R.string.ftp_upload_fail);
                break;
        }
    }

    public void setStopCallback(UploadTask callback) {
        // Replaces any cancel listener set earlier, since both setters use the same stop button.
        stopButton.setOnClickListener(new UploadStopListener(this, callback));
    }

    public void setCancelCallback(UploadManager callback) {
        stopButton.setOnClickListener(new UploadCancelListener(this, callback));
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public void showTitleResource(int id) {
        if (dialog == null || !dialog.isShowing())
            return;
        // Hides every progress part so only the title and any buttons remain.
        uploadLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);
        rateText.setVisibility(View.GONE);
        titleText.setText(id);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public TextView getRateText() {
        return rateText;
    }


    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes back and menu; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;
        else
            return false;
    }
}
