/*
 * Turns status codes from background work into actions on the office filter preference on the
 * handler's thread: loading finished, result saved, service unavailable, loading started, or
 * loading stopped.
 */
package com.dallatec.setting;

import android.os.Handler;
import android.os.Message;

import com.dallatec.R;
import com.dallatec.util.DialogUtil;

class OfficeFilterHandler extends Handler {

    final OfficeFilterPreference preference;

    OfficeFilterHandler(OfficeFilterPreference preference) {
        this.preference = preference;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                DialogUtil.dismissDialog(preference.progressDialog);
                preference.validateKey();
                break;
            case 2:
                // msg.obj must be a String here; it is saved under the currently selected key with
                // no error message id.
                preference.saveAndNotify(preference.selectedKey, (String) msg.obj, 0);
                break;
            case 210:
                // Stores the NOT_PERSIST marker for the selected key and passes the no-webservice
                // string id.
                preference.saveAndNotify(preference.selectedKey, "NOT_PERSIST", R.string.no_webservice);
                break;
            // Codes 700 and 701 both start loading with the message payload.
            case 700:
                preference.startLoading(msg.obj);
                break;
            case 701:
                preference.startLoading(msg.obj);
                break;
            case 702:
                DialogUtil.dismissDialog(preference.progressDialog);
                break;
            default:
                break;
        }
    }
}
