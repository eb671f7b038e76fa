/*
 * Keeps one row's checkbox in step with the adapter's checkedStates and, through the adapter's
 * ToggleCallback, with the main activity. Outside selected-list mode it reports whether every row
 * is now checked. In selected-list mode outside net mode it moves the row's exam id out of or into
 * mainActivity.selectedKeys. It calls onEnabledChanged(true) when that set becomes empty and
 * onEnabledChanged(false) while it has entries.
 */
package com.dallatec.Activity;

import android.widget.CompoundButton;

import com.dallatec.util.AppSettings;

class ExamItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ExamItemAdapter adapter;

    /**
     * Row index captured at bind time. getView creates a new listener on every bind, so a recycled
     * checkbox reports its current row.
     */
    int position;

    public ExamItemCheckListener(ExamItemAdapter aExamItemAdapter, int aPosition) {
        super();
        adapter = aExamItemAdapter;
        position = 0;
        position = aPosition;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The state is stored before hasUncheckedItems runs, so the check already counts this
            // row. For example, with {0=true, 1=false}, checking row 1 leaves no unchecked rows,
            // and onVisibleChanged(true) fires.
            adapter.checkedStates.put(position, true);
            if (adapter.listener != null) {
                if(!adapter.mainActivity.usingSelectedList && !adapter.hasUncheckedItems()){
                    adapter.listener.onVisibleChanged(true);
                }
                // 非联网模式的批量操作中，从 selectedExamIds 移除该记录，列表为空时启用按钮
                if(!AppSettings.getInstance().isNetMode() && adapter.mainActivity.usingSelectedList
                        &&  adapter.mainActivity.selectedKeys.contains(adapter.getExamItem(position).getExam_id())){
                    adapter.mainActivity.selectedKeys.remove(adapter.getExamItem(position).getExam_id());
                    if(adapter.mainActivity.usingSelectedList){
                        if(adapter.mainActivity.selectedKeys.size()<=0){
                            adapter.listener.onEnabledChanged(true);
                        }
                    }
                }
            }
        } else {
            adapter.checkedStates.put(position, false);
            if (adapter.listener != null) {
                // A single unchecked row is enough to report false here.
                if(!adapter.mainActivity.usingSelectedList && adapter.hasUncheckedItems()){
                    adapter.listener.onVisibleChanged(false);
                }
                // 非联网模式的批量操作中，把该记录加入 selectedExamIds 并停用按钮
                if(!AppSettings.getInstance().isNetMode() && adapter.mainActivity.usingSelectedList){
                    // The id is added only when absent, so unchecking the same row again does not
                    // add it twice.
                    if(!adapter.mainActivity.selectedKeys.contains(adapter.getExamItem(position).getExam_id())){
                        adapter.mainActivity.selectedKeys.add(adapter.getExamItem(position).getExam_id());
                    }
                    if(adapter.mainActivity.usingSelectedList){
                        if(adapter.mainActivity.selectedKeys.size()>0){
                            adapter.listener.onEnabledChanged(false);
                        }
                    }
                }
            }
        }
    }
}
