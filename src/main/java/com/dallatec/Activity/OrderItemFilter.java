/*
 * Filters OrderAdapter's rows by patient name. performFiltering, which Filter runs off the UI
 * thread, first saves a copy of the adapter's rows as the full list. For an empty prefix it
 * returns a copy of that full list and ends filter mode by nulling it; otherwise it returns the
 * rows whose name contains the prefix, ignoring case. publishResults then installs the result as
 * the shown rows and resets every checked flag.
 */
package com.dallatec.Activity;

import android.widget.Filter;

import com.dallatec.bean.form.Order_item_info;

import java.util.ArrayList;

/**
 * 患者信息过滤
 */
class OrderItemFilter extends Filter {
    final OrderAdapter adapter;

    OrderItemFilter(OrderAdapter adapter) {
        this.adapter = adapter;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Filter#performFiltering(java.lang.CharSequence)
     */
    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        // 执行过滤操作
        FilterResults results = new FilterResults();

        // 保存过滤信息
        if (adapter.filteredItems == null) {
            // Only the first filter run copies items; later runs search this saved list, so typing
            // more narrows from the full list rather than from the previous result.
            synchronized (adapter.lock) {
                adapter.filteredItems = new ArrayList<Order_item_info>(
                        adapter.items);
            }
        }

        if (prefix == null || prefix.length() == 0) {// 所有信息
            ArrayList<Order_item_info> list;
            synchronized (adapter.lock) {
                list = new ArrayList<Order_item_info>(adapter.filteredItems);
            }
            results.values = list;
            results.count = list.size();
            // Nulling the full list means the next non-empty filter copies items afresh.
            adapter.filteredItems = null;
        } else {// 相应患者的姓名信息
            // Example: the prefix "WA" becomes "wa", which matches "Wang" but not "Li".
            String filterString = prefix.toString().toLowerCase();

            ArrayList<Order_item_info> values;
            synchronized (adapter.lock) {
                values = new ArrayList<Order_item_info>(adapter.filteredItems);
            }

            int count = values.size();
            ArrayList<Order_item_info> newValues = new ArrayList<Order_item_info>();

            for (int i = 0; i < count; i++) {
                Order_item_info value = values.get(i);
                String name = value.getPatient_name();
                // 过滤相应的患者姓名
                if (name.toLowerCase().contains(filterString)) {
                    newValues.add(value);
                }
            }

            results.values = newValues;
            results.count = newValues.size();
        }

        return results;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Filter#publishResults(java.lang.CharSequence,
     * android.widget.Filter.FilterResults)
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence prefix, FilterResults results) {
        // Replacing the rows and resetting the flags means any selection is lost after filtering.
        adapter.items = (ArrayList<Order_item_info>) results.values;
        OrderAdapter.access$900(adapter, adapter.items);

        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            // An empty result invalidates the list instead of just refreshing it.
            adapter.notifyDataSetInvalidated();
        }
    }

}
