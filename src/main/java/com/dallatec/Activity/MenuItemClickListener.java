/*
 * Handles a tap on a menu popup row: it clears all selection state, then passes the tap and the
 * activity's popup to handlePopupItemClick.
 */
package com.dallatec.Activity;

import android.view.View;
import android.widget.AdapterView;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MenuPopupClickListener parent;

    MenuItemClickListener(MenuPopupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The parent parameter shadows the field, so this.parent is the popup listener and parent
        // alone is the list view.
        this.parent.activity.usingSelectedList = false;
        this.parent.activity.selectedKeys.clear();
        this.parent.activity.selectAllCheck.setChecked(false);
        this.parent.activity.cancelSelectCheck.setChecked(false);
        this.parent.activity.handlePopupItemClick(
                this.parent.activity.popupWindow, parent, view, position, id);
    }
}
