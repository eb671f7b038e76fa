package com.dallatec.Activity;

import android.view.View;

import com.dallatec.R;

class MainToolbarClickListener implements View.OnClickListener {
    final EcgMainActivity activity;

    MainToolbarClickListener(EcgMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dispatches toolbar buttons by view id.
        switch (v.getId()) {
        case R.id.main_bt_search:
            activity.search();
            break;

        case R.id.main_refresh:
            activity.refresh();
            break;

        case R.id.main_selected_all:
            // Select-all mode is cleared first; the page checkbox then chooses between selecting
            // one page and all items.
            activity.selectAllMode = false;
            activity.checkedItems.clear();
            activity.selectAllBox.setChecked(false);
            if (activity.pageCheckBox.isChecked()) {
                activity.selectPage();
            } else {
                activity.selectAll();
            }
            break;

        case R.id.main_selected_cancel:
            activity.pageCheckBox.setChecked(false);
            activity.checkedItems.clear();
            // The select-all checkbox decides whether cancel clears every page or only the current
            // one.
            if (activity.selectAllBox.isChecked()) {
                activity.selectAllMode = true;
                activity.clearAllPages();
            } else {
                activity.selectAllMode = false;
                activity.clearPage();
            }
            break;

            case R.id.main_garbage:
                activity.deleteSelected();
                break;

        case R.id.main_remove_bar:
            activity.closeBar();
            break;

        case R.id.first_page:
            activity.firstPage();
            break;

        case R.id.pre_page:
            activity.prePage();
            break;

        case R.id.next_page:
            activity.nextPage();
            break;

        case R.id.tear_page:
            activity.tearPage();
            break;
        }
    }
}
