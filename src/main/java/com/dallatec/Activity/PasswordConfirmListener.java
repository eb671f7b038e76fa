/*
 * Checks the password typed in the activity's password dialog against the getOtherPass value from
 * AppSettings, then either shows an error line or opens tab 3.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.StringUtils;

/**
 * 密码确认后的事件处理程序
 */
class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final InitAEcgSurfaceActivity activity;
    private final View view;

    PasswordConfirmListener(InitAEcgSurfaceActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The input is read from passwordDialog while the error line comes from the view passed
        // in, so that view must hold sys_password_error.
        EditText editText = (EditText) activity.passwordDialog.findViewById(R.id.editText_password);
        String password = editText.getText().toString();

        TextView errorView = (TextView) view.findViewById(R.id.sys_password_error);

        // 密码为空
        if (StringUtils.isBlank(password)) {
            // Blank input is rejected before any comparison and gets its own message,
            // demo_pw_error2.
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.demo_pw_error2);
            DialogUtil.markDialogHidden(activity.passwordDialog);
        }

        else if (password.equals(AppSettings.getInstance().getOtherPass())) // 密码正确
        {
            // On a match the error line is hidden and the dialog is marked showing before the tab
            // opens.
            errorView.setVisibility(View.GONE);

            DialogUtil.markDialogShowing(activity.passwordDialog);
            activity.openTab(3);
        } else { // 密码错误
            errorView.setVisibility(View.VISIBLE);
            errorView.setText(R.string.demo_pw_error1);
            DialogUtil.markDialogHidden(activity.passwordDialog);
        }
    }

}
