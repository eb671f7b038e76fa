/*
 * Shows orders as list rows: patient ID in the name view, formatted name as the check box text,
 * sex label, age with unit and order date. Check states live in checkedMap, keyed by row position
 * and shared with the caller and with the ItemCheckListener that getView attaches to every bound
 * check box.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.bean.OrderItemInfo;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PatientListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<OrderItemInfo> patients = new ArrayList<OrderItemInfo>();
    /**
     * Package-visible so ItemCheckListener writes into it directly; it is the caller's map object,
     * returned by getCheckedMap.
     */
    HashMap<Integer, Boolean> checkedMap = null;

    public PatientListAdapter(Context context, ArrayList<OrderItemInfo> patients, HashMap<Integer, Boolean> map) {
        this.context = context;
        this.patients = patients;
        this.checkedMap = map;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return patients.size();
    }

    public HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    @Override
    public Object getItem(int position) {
        return patients.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 0 maps to the male label, 1 to the female label, and every other value to the pat_sex_no
     * label.
     */
    private String getSexLabel(int sex) {
        String result = "";
        if (sex == 0)
            result = context.getResources().getString(R.string.pat_sex_male);
        else if (sex == 1)
            result = context.getResources().getString(R.string.pat_sex_female);
        else
            result = context.getResources().getString(R.string.pat_sex_no);
        return result;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder2 holder = null;
        // Recycled rows reuse the ViewHolder2 kept in the view's tag, so findViewById runs only
        // when a row is first inflated.
        if (view == null) {
            holder = new ViewHolder2();
            view = inflater.inflate(R.layout.pat_orderinfo_item, null);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_patid);
            holder.nameView = (TextView) view.findViewById(R.id.item_patname);
            holder.sexView = (TextView) view.findViewById(R.id.item_patsex);
            holder.ageView = (TextView) view.findViewById(R.id.item_patage);
            holder.dateView = (TextView) view.findViewById(R.id.item_orderdate);
            view.setTag(holder);
        } else {
            holder = (ViewHolder2) view.getTag();
        }
        // Even rows use the blue selector when the display style is non-zero and the gray one at
        // zero; odd rows always use the plain selector.
        if (position % 2 == 0) {
            if (AppSettings.getInstance().getDisplayStyle() != 0)
                view.setBackgroundResource(R.drawable.list_selector_blue_bg);
            else
                view.setBackgroundResource(R.drawable.list_selector_gray_bg);
        } else {
            view.setBackgroundResource(R.drawable.list_selector_bg);
        }

        if (patients.size() > 0) {
            OrderItemInfo res = (OrderItemInfo) patients.get(position);
            holder.nameView.setText(res.getPatID());
            String patName = res.getPatName();
            if (!StringUtils.isBlank(patName)) {
                patName = patName.trim();
            }
            // Only non-blank names go through reorderNameParts; blank ones are shown as they are.
            if (!StringUtils.isBlank(patName)) {
                String resName = StringUtils.reorderNameParts(patName);
                holder.checkBox.setText(resName);
            } else {
                holder.checkBox.setText(patName);
            }

            holder.sexView.setText(getSexLabel(res.getPatSex()));
            String ageText = "";
            // Age shows only when it is present and non-zero and a unit is set; the unit text is
            // the pat_ageunit_value entry at that index, so age 5 with unit 0 shows 5 followed by
            // entry 0.
            if (null != res.getPatAge() && 0 != res.getPatAge() && null != res.getPatAgeUnit()) {
                String ageUnit = AppSettings.getInstance().getArrayItem(R.array.pat_ageunit_value, res.getPatAgeUnit());
                ageText = res.getPatAge() + ageUnit;
            }
            holder.ageView.setText(ageText);
            Date time = res.getOrderDate();
            // With no order date the date view is cleared, so a recycled row shows no old text.
            if (time != null) {
                String formattedTimeText = DateUtil.formatDateForSetting(context, time);
                holder.dateView.setText(formattedTimeText);
            } else {
                holder.dateView.setText("");
            }

            // The listener is set before setChecked, so restoring a state from checkedMap also
            // writes that same value back for this position.
            holder.checkBox.setOnCheckedChangeListener(new ItemCheckListener(this, position));
            if (checkedMap != null && checkedMap.size() > 0) {
                // Once the map has any entries it must hold one for every shown position, as the
                // stored Boolean is unboxed here.
                holder.checkBox.setChecked(checkedMap.get(position));
            }
        }

        return view;
    }

}
