/*
 * Dispatches clicks from the main screen's toolbar, selection checkboxes and paging buttons to the
 * activity.
 */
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
        switch (v.getId()) {
        case R.id.main_bt_search:
            // A search always restarts from the first page before reloading.
            activity.firstPage();
            activity.reloadList();
            break;

        case R.id.main_refresh:
            activity.onRemoteRefresh();
            break;

        case R.id.main_selected_all:
            // Select-all and the selected-list checkbox exclude each other: checking either one
            // clears the selected keys and unchecks the other.
            activity.usingSelectedList = false;
            activity.selectedKeys.clear();
            activity.cancelSelectCheck.setChecked(false);
            // The box's new state, already toggled by the click, decides between selecting every
            // item and unchecking the cancel box.
            if (activity.selectAllCheck.isChecked()) {
                activity.selectAllItems();
            } else {
                activity.uncheckCancelBox();
            }
            break;

        case R.id.main_selected_cancel:
            activity.selectAllCheck.setChecked(false);
            activity.selectedKeys.clear();
            if (activity.cancelSelectCheck.isChecked()) {
                // Checked means selected-list mode; usingSelectedList is set before reselecting so
                // the activity and later page loads see that mode.
                activity.usingSelectedList = true;
                activity.reselectAllItems();
            } else {
                activity.usingSelectedList = false;
                activity.uncheckSelectAllBox();
            }
            break;

            case R.id.main_garbage:
                activity.onConfirmClick();
                break;

        case R.id.main_remove_bar:
            activity.resetDeleteBar();
            break;

        case R.id.first_page:
            activity.onFirstPage();
            break;

        case R.id.pre_page:
            activity.onPrevPage();
            break;

        case R.id.next_page:
            activity.onNextPage();
            break;

        case R.id.tear_page:
            activity.onLastPage();
            break;
        }
    }
}
