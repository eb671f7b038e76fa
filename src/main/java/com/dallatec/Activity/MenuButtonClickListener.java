/*
 * Closes any open menu popup, then builds a fresh one through MenuPopupClickListener, so the
 * earlier popup goes away before the new one appears.
 */
package com.dallatec.Activity;

import android.view.View;

class MenuButtonClickListener implements View.OnClickListener {
    final EcgMainActivity activity;

    MenuButtonClickListener(EcgMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        new MenuPopupClickListener(activity).onClick(v);
    }
}
