/*
 * Switches the analysis screen's embedded view to Ecg12x1Activity, Ecg6x2Add1Activity or
 * Ecg3x4Add1Activity when the matching lead button is clicked. Each case runs only if
 * checkReportReady passes. It then empties subActivityContainer, records the lead type, updates
 * the button states, and hands a handler message and the target class to sendActivityMessage.
 * Clicks on any other view id do nothing.
 */
package com.dallatec.Activity;

import android.os.Message;
import android.view.View;

import com.dallatec.R;

/**
 * The same three steps run in each case; only the target activity class differs.
 */
class AnalyseLeadTypeClickListener implements View.OnClickListener {
    final AecgAnalyseAcitivity2 activity;

    AnalyseLeadTypeClickListener(AecgAnalyseAcitivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The message is taken before the switch, so an unmatched id or a report that is not ready
        // leaves it unsent.
        Message msg = activity.handler.obtainMessage();

        switch (view.getId()) {
            case R.id.analyse_12lead:
                if (activity.checkReportReady()) {
                    activity.subActivityContainer.removeAllViews();
                    activity.updateLeadType(view.getId());
                    activity.updateLeadButtons(view.getId());
                    activity.sendActivityMessage(msg, Ecg12x1Activity.class);
                }
                break;
            case R.id.analyse_62lead:
                if (activity.checkReportReady()) {
                    activity.subActivityContainer.removeAllViews();
                    activity.updateLeadType(view.getId());
                    activity.updateLeadButtons(view.getId());
                    activity.sendActivityMessage(msg, Ecg6x2Add1Activity.class);
                }
                break;
            case R.id.analyse_34lead:
                if (activity.checkReportReady()) {
                    activity.subActivityContainer.removeAllViews();
                    activity.updateLeadType(view.getId());
                    activity.updateLeadButtons(view.getId());
                    activity.sendActivityMessage(msg, Ecg3x4Add1Activity.class);
                }
                break;
        }
    }


}
