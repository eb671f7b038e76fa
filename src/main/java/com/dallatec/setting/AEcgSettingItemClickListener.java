/*
 * Routes a tap on the top-level ECG settings list to the matching settings screen by handing that
 * screen's class to the owning activity's openActivity.
 */
package com.dallatec.setting;

import android.view.View;
import android.widget.AdapterView;

class AEcgSettingItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Owning activity; every case below starts its screen through this reference.
     */
    final AEcgSettingActivity activity;

    AEcgSettingItemClickListener(AEcgSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter row id picks the screen, not the position, narrowed to int; ids 0 through 5
        // each open one screen, and any other id does nothing.
        int index = (int) id;

        switch (index) {
            case 0:
                activity.openActivity(PatInfoSettingPreActivity.class);
                break;
            case 1:
                activity.openActivity(SampleStorePreActivity.class);
                break;
            case 2:
                activity.openActivity(FilterSettingPreActivity.class);
                break;
            case 3:
                activity.openActivity(ConnSettingPreActivity.class);
                break;
            case 4:
                activity.openActivity(OtherSettingPreActivity.class);
                break;
            case 5:
                activity.openActivity(DisplaySettingActivity.class);
                break;
            default:
                break;
        }

    }

}
