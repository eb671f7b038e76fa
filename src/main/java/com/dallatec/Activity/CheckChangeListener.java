/*
 * Keeps OrderAdapter's checked flags and the main activity's selectedKeys in step with one row's
 * checkbox, and tells the adapter's ToggleCallback when the whole-list or pending-exam state
 * flips. Checking a row sets its flag. Outside selected-list mode it then reports
 * onVisibleChanged(true) once no row is unchecked. In selected-list mode outside net mode it
 * removes the row's exam id and reports onEnabledChanged(true) when none remain. Unchecking
 * reverses each step.
 */
package com.dallatec.Activity;

import android.widget.CompoundButton;

import com.dallatec.util.AppSettings;

/**
 * 显示复选框状态
 */
class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final OrderAdapter adapter;
    /**
     * Row index into the adapter's items, and the key written into checkedMap.
     */
    int position;

    public CheckChangeListener(OrderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = 0;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            adapter.checkedMap.put(position, true);

            // With no ToggleCallback set, only the flag changes and selectedKeys is left alone
            // too.
            if (null != adapter.listener) {
                // 是否全部被选中
                if (!adapter.mainActivity.usingSelectedList
                        && !adapter.hasUnchecked()) {
                    adapter.listener.onVisibleChanged(true);
                }

                // 是否包含相应的检测信息
                if (!AppSettings.getInstance().isNetMode()) // 检测是否为网络模式
                {
                    if (adapter.mainActivity.usingSelectedList
                            && adapter.mainActivity.selectedKeys
                                    .contains(adapter.getOrderItem(position)
                                            .getExam_id())) // 是否未检测
                    {
                        // Example: with keys {A, B}, checking A's row leaves {B}, and checking B's
                        // row then empties it and fires onEnabledChanged(true).
                        adapter.mainActivity.selectedKeys.remove(adapter
                                .getOrderItem(position).getExam_id());

                        // 检测是否全部检测完毕
                        if (adapter.mainActivity.usingSelectedList
                                && adapter.mainActivity.selectedKeys
                                        .size() <= 0) {
                            adapter.listener.onEnabledChanged(true);
                        }
                    }
                }
            }
        } else {
            adapter.checkedMap.put(position, false);

            if (null != adapter.listener) {
                // 取消全选信息
                if (!adapter.mainActivity.usingSelectedList
                        && adapter.hasUnchecked()) {
                    adapter.listener.onVisibleChanged(false);
                }

                // 未检测
                if (!AppSettings.getInstance().isNetMode()) // 是否为网络模式
                {
                    if (adapter.mainActivity.usingSelectedList)
                    {
                        // The contains check keeps an exam id from being added twice when a row is
                        // unchecked again.
                        if (!adapter.mainActivity.selectedKeys
                                .contains(adapter.getOrderItem(position)
                                        .getExam_id())) {
                            adapter.mainActivity.selectedKeys.add(adapter
                                    .getOrderItem(position).getExam_id());
                        }

                        // 是否包含未检测
                        if (adapter.mainActivity.usingSelectedList
                                && adapter.mainActivity.selectedKeys
                                        .size() > 0) {
                            // After the add above the collection holds at least one id, so
                            // unchecking in this mode always reports false.
                            adapter.listener.onEnabledChanged(false);
                        }
                    }
                }
            }
        }
    }
}
