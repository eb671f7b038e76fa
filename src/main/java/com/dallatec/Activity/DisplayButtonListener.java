/*
 * Click listener for each wave row's display button, keeping the adapter that attached it.
 */
package com.dallatec.Activity;

import android.view.View;

class DisplayButtonListener implements View.OnClickListener {
    final Wave12Adapter owner;

    public DisplayButtonListener(Wave12Adapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
