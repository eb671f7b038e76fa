/*
 * Asks the office filter preference to prepare its entries and posts the outcome code to that
 * preference's handler, unless the dialog was cancelled.
 */
package com.dallatec.setting;

import android.os.Message;

class OfficeFilterPollTask implements Runnable {

    final OfficeFilterPreference preference;
    Message message;

    OfficeFilterPollTask(OfficeFilterPreference preference) {
        this.preference = preference;
        message = new Message();
    }

    @Override
    public void run() {
        // Drops any pending message with the last used code before posting a new one, so repeated
        // runs do not queue stale results.
        preference.handler.removeMessages(message.what);

        // Result 0 leads the handler to dismiss the progress dialog and validate; result 1 lands
        // in the handler's default branch; any other result posts nothing.
        switch (preference.prepareEntries()) {
            case 0:
                message.what = 0;

                if (!preference.cancelled) {
                    preference.handler.sendMessage(message);
                }
                break;
            case 1:
                message.what = 1;

                if (!preference.cancelled) {
                    preference.handler.sendMessage(message);
                }
                break;
            default:
                break;
        }

    }

}
