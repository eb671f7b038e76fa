package com.dallatec.Activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Clears every selection before dispatching the chosen menu item.
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final MenuPopupClickListener parent;

    MenuItemClickListener(MenuPopupClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Reset first so the new menu action starts with nothing checked.
        this.parent.activity.selectAllMode = false;
        this.parent.activity.checkedItems.clear();
        this.parent.activity.pageCheckBox.setChecked(false);
        this.parent.activity.selectAllBox.setChecked(false);
        this.parent.activity.onMenuItemSelected(
                this.parent.activity.menuPopup, parent, view, position, id);
    }
}
