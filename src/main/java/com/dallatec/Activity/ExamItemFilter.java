/*
 * Filters the adapter's rows by patient name on Filter's worker thread and publishes the result on
 * the UI thread. The first call copies the full list into adapter.filteredItems, and every later
 * call filters that copy rather than the already narrowed rows. An empty constraint publishes a
 * copy of the full list and sets filteredItems back to null, which ends filter mode.
 */
package com.dallatec.Activity;

import android.widget.Filter;

import com.dallatec.bean.form.Exam_item_info;

import java.util.ArrayList;

class ExamItemFilter extends Filter {

    final ExamItemAdapter adapter;

    ExamItemFilter(ExamItemAdapter aExamItemAdapter) {
        super();
        adapter = aExamItemAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // We implement here the filter logic
        if (adapter.filteredItems == null) {
            synchronized (adapter.lock) {
                adapter.filteredItems = new ArrayList<Exam_item_info>(adapter.examItems);
            }
        }

        if (constraint == null || constraint.length() == 0) {
            // No filter implemented we return all the list
            ArrayList<Exam_item_info> originItems = null;
            synchronized (adapter.lock) {
                originItems = new ArrayList<Exam_item_info>(adapter.filteredItems);
            }
            results.values = originItems;
            results.count = originItems.size();
            // Once this is null, later adapter edits go only to examItems.
            adapter.filteredItems = null;
        } else {
            // We perform filtering operation
            String prefixString = constraint.toString().toLowerCase();
            ArrayList<Exam_item_info> beforeFiltering = null;
            synchronized (adapter.lock) {
                beforeFiltering = new ArrayList<Exam_item_info>(adapter.filteredItems);
            }
            int count = beforeFiltering.size();
            ArrayList<Exam_item_info> afterFiltering = new ArrayList<Exam_item_info>();
            for (int i = 0; i < count; i++) {
                Exam_item_info value = beforeFiltering.get(i);
                String patName = value.getPatient_name().toLowerCase();
                if (patName.contains(prefixString)) {
                    afterFiltering.add(value);
                }
            }
            results.values = afterFiltering;
            results.count = afterFiltering.size();
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.examItems = (ArrayList<Exam_item_info>) results.values;
        // Checks are reset to one false entry per shown row, so every filter change clears the
        // selection.
        adapter.resetCheckedStates(adapter.examItems);
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            // Zero results invalidate the data set instead of only reporting a change.
            adapter.notifyDataSetInvalidated();
        }
    }
}
