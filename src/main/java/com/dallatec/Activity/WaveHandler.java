package com.dallatec.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * 更新数据
 *
 */
class WaveHandler extends Handler {
    final EcgWaveActivity activity;

    WaveHandler(EcgWaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // 0 loads data on a background task; 1 and 2 show the paging buttons (0 = VISIBLE) and close
        // the loading dialog, and 2 also clears the paging flag.
        switch (msg.what) {
            case 0: {
                WaveAsyncTask myTask = new WaveAsyncTask(activity);
                myTask.execute(null, null, null);

                break;
            }
            case 1: {
                activity.setButtonsVisibility(0);

                activity.loadingDialog.dismiss();

                break;
            }

            case 2: {
                activity.setButtonsVisibility(0);
                activity.loadingDialog.dismiss();

                activity.scrolling = false;

                break;
            }
        }
    }
};
