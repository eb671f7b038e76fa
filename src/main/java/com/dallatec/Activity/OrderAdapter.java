/*
 * Backs the patient order list. items holds the rows on screen, filteredItems holds the full list
 * while a name filter is active, and checkedMap holds one checked flag per row position. The
 * mutators clear, insert, moveToTop and addItems edit the lists under lock, rebuild checkedMap
 * with every flag false and redraw, so any change drops the current selection; insert and addItems
 * also cap both lists at LIST_MAX rows. CheckChangeListener writes flags as boxes toggle, and
 * OrderItemFilter replaces items with its matches. getCheckedItems and the set-checked methods map
 * flags back to rows by position.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.bean.form.Order_item_info;
import com.dallatec.ecg110.protocol.codes.FlagType;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示患者信息的适配器，更新数据
 */
public class OrderAdapter extends BaseAdapter implements Filterable {
    /**
     * Guards changes to items and filteredItems, which OrderItemFilter reads from its background
     * filtering thread.
     */
    final Object lock = new Object();
    /**
     * While a filter is active, holds the full list that filtering searches, copied from items on
     * the first filter run; it is null otherwise.
     */
    List<Order_item_info> filteredItems;// 过滤字段
    private OrderItemFilter filter;
    /**
     * Rows currently shown; positions in getView, checkedMap and getCheckedItems all index this
     * list.
     */
    List<Order_item_info> items;// 所有患者信息
    /**
     * Keyed by row position in items, and shared by reference with the map passed to the
     * constructor.
     */
    HashMap<Integer, Boolean> checkedMap; // 选中情况
    private LayoutInflater inflater;
    /**
     * The context must be an EcgMainActivity, or the cast in init throws.
     */
    EcgMainActivity mainActivity;
    /**
     * Example: inserting into a 50-row list makes 51 rows, and truncate drops the last one.
     */
    private static final int LIST_MAX = 50;
    private boolean checkMode = false;
    private Context context;
    /**
     * Optional; CheckChangeListener skips all callbacks while it is null.
     */
    ToggleCallback listener;

    private TypedArray ageUnits;

    /**
     * The list and the map are kept by reference, not copied, so the caller's collections change
     * as the adapter edits them.
     */
    public OrderAdapter(Context context, ArrayList<Order_item_info> items,
            HashMap<Integer, Boolean> checkedMap) {
        super();
        // 初始化数据
        init(context, items, checkedMap);
    }

    /**
     * Passes the age and its unit code, together with the pat_ageunit_value array, to
     * StringUtils.formatWithUnit.
     */
    private String formatAge(Order_item_info item) {
        return StringUtils.formatWithUnit(ageUnits, item.getAge(),
                item.getAge_unit());
    }

    /**
     * Returns a copy of the first LIST_MAX rows, so the rows cut off are let go; null passes
     * through unchanged.
     */
    private List<Order_item_info> truncate(List<Order_item_info> items) {
        if (items != null && items.size() > LIST_MAX) {
            return new ArrayList<Order_item_info>(items.subList(0, LIST_MAX));
        } else {
            return items;
        }
    }

    /**
     * 初始化数据
     */
    private void init(Context context, List<Order_item_info> items,
            HashMap<Integer, Boolean> checked) {
        this.items = items;
        this.checkedMap = checked;
        this.context = context;
        mainActivity = (EcgMainActivity) this.context;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ageUnits = AppSettings.getInstance().obtainArray(
                R.array.pat_ageunit_value);
    }

    /**
     * 设置性别
     */
    private String sexText(int code) {
        // Gender code 0 maps to the male string, 1 to the female string, and any other value to
        // pat_sex_no.
        if (code == 0) {// 男性
            return context.getResources().getString(R.string.pat_sex_male);
        } else if (code == 1) {// 女性
            return context.getResources().getString(R.string.pat_sex_female);
        } else {
            return context.getResources().getString(R.string.pat_sex_no);
        }
    }

    /**
     * 重置数据
     */
    private HashMap<Integer, Boolean> resetChecked(List<Order_item_info> items) {
        // Clearing first drops keys left from a longer list. Example: 3 items give {0:false,
        // 1:false, 2:false}.
        checkedMap.clear();

        int index = 0;
        for (Order_item_info item : items) {
            checkedMap.put(index, false);
            index++;
        }
        return checkedMap;
    }

    /**
     * Lets OrderItemFilter rebuild the flags through the private resetChecked.
     */
    static HashMap<Integer, Boolean> access$900(OrderAdapter adapter,
            List<Order_item_info> items) {
        return adapter.resetChecked(items);
    }

    /**
     * 是否有未被选中的
     */
    final boolean hasUnchecked() {
        // 是否有未被选中的情况
        boolean hasUnchecked = false;
        // 检测是否全选择
        for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
            // An empty map has no unchecked entry, so the result is then false.
            if (!entry.getValue()) {
                hasUnchecked = true;
                break;
            }
        }
        return hasUnchecked;
    }

    /**
     * 获取相应的患者信息
     * 
     * @param position
     *            当前的位置信息
     */
    public Order_item_info getOrderItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside items.
        return items.get(position);
    }

    /**
     * 清空信息
     */
    public void clear() {
        // filteredItems is emptied but left non-null, so clearing the filter afterwards shows an
        // empty list.
        synchronized (lock) {
            if (filteredItems != null) {
                filteredItems.clear();
            }
            items.clear();

            resetChecked(items);
        }

        notifyDataSetChanged();
    }

    /*
     * 监听操作
     * 
     * @param listener 监听事件
     */
    public void setListener(ToggleCallback listener) {
        this.listener = listener;
    }

    /**
     * insert new item to list
     * 
     * @param item
     *            inserted item
     * @param index
     *            insert position
     */
    public void insert(Order_item_info item, int index) {
        // Both updatePatient calls run before the add, so rows already in the lists that share the
        // patient id take the new name and sex.
        synchronized (lock) {
            if (filteredItems != null) {
                updatePatient(filteredItems, item);
                updatePatient(items, item);
                // The same index is used in both lists, so with a filter active the index must be
                // valid for each.
                filteredItems.add(index, item);
                items.add(index, item);
            } else {
                updatePatient(items, item);
                items.add(index, item);
            }

            // Once a list exceeds LIST_MAX, truncation replaces it with a new copy, so other
            // holders of the old reference stop seeing changes.
            filteredItems = truncate(filteredItems);
            items = truncate(items);

            // 重置选中情况
            resetChecked(items);
        }

        notifyDataSetChanged();
    }

    /**
     * 将选择的信息放在顶部
     */
    public void moveToTop(Order_item_info item, Integer position) {
        // position is the visible row in items; with a filter active the same row object is
        // removed from the unfiltered list.
        synchronized (lock) {
            // 删除保存相应的信息
            if (filteredItems != null) {
                // Reads items.get(position) before items.remove below; swapping these steps would
                // take a different row out of filteredItems.
                filteredItems.remove(items.get(position.intValue()));

                updatePatient(filteredItems, item);
                filteredItems.add(0, item);

                // intValue() selects List.remove(int); passing the Integer would call
                // remove(Object) and find no matching row.
                items.remove(position.intValue());

                updatePatient(items, item);
                items.add(0, item);
            } else {
                items.remove(position.intValue());

                updatePatient(items, item);
                items.add(0, item);
            }

            // The size is unchanged, so no truncation is needed and only the flags are reset.
            resetChecked(items);
        }

        notifyDataSetChanged();
    }

    /**
     * insert new items to list
     * 
     * @param items
     *            inserted items
     * @param index
     *            insert position
     */
    public void addItems(List<Order_item_info> items, int index) {
        // Null or empty input returns early, so the current selection is kept.
        if (null == items || items.size() <= 0) {
            return;
        }

        synchronized (lock) {
            if (filteredItems != null) {
                // addAll at index needs the index to be within 0..size for each list, or it
                // throws.
                filteredItems.addAll(index, items);
                this.items.addAll(index, items);
            } else {
                this.items.addAll(index, items);
            }

            filteredItems = truncate(filteredItems);
            this.items = truncate(this.items);

            resetChecked(this.items);
        }
        notifyDataSetChanged();

    }

    /**
     * 更新姓名和性别
     */
    public void updatePatient(List<Order_item_info> items, Order_item_info item) {
        // Every row whose patient id equals the item's id takes its name and sex, including the
        // item itself if it is already in the list.
        for (Order_item_info data : items) {
            if (data.getPatient_id().equals(item.getPatient_id())) {
                data.setPatient_name(item.getPatient_name());
                data.setSex(item.getSex());
            }
        }
    }

    /**
     * 设置选中状态
     */
    public void setCheckMode(boolean checkMode) {
        // Switching the mode in either direction clears all flags.
        this.checkMode = checkMode;

        resetChecked(items);
        notifyDataSetChanged();
    }

    /**
     * 获取选择的信息
     */
    public ArrayList<Order_item_info> getCheckedItems() {
        ArrayList<Order_item_info> checkedItems = new ArrayList<Order_item_info>();
        // Rows come out in the map's iteration order, which a HashMap does not tie to position
        // order.
        for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
            int position = entry.getKey();
            if (entry.getValue()) {
                checkedItems.add(items.get(position));
            }
        }

        return checkedItems;
    }

    /**
     * 设置全选状态
     * 
     * @param chooseAll
     *            是否全选
     */
    public void setAllChecked(boolean chooseAll) {
        // put on an existing key is not a structural change, so writing during entrySet iteration
        // does not throw ConcurrentModificationException.
        for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
            checkedMap.put(entry.getKey(), chooseAll);
        }

        notifyDataSetChanged();
    }

    /**
     * 设置全选状态，已检测的除外
     */
    public void setCheckedExcludingExamined(boolean chooseAll) {
        // Rows whose exam id is in the activity's selectedKeys are always unchecked, and all
        // others take chooseAll; no redraw is triggered here.
        for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
            int i = entry.getKey();
            // 未检测的设置全选
            String exam_id = items.get(i).getExam_id();

            // 已检测
            if (mainActivity.selectedKeys.size() > 0
                    && mainActivity.selectedKeys.contains(exam_id)) {
                checkedMap.put(entry.getKey(), false);
            } else {// 未检测
                checkedMap.put(entry.getKey(), chooseAll);
            }
        }

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new OrderItemFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getOrderItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 刷新
     */
    @Override
    public synchronized void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row view is inflated and its child views are cached in a ViewHolder tag; recycled
        // views reuse that tag.
        ViewHolder holder = null;

        // 首次更新view
        if (null == convertView) {
            holder = new ViewHolder(this);

            convertView = inflater.inflate(R.layout.pat_orderinfo_item, null);

            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.item_patid);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.item_patName);
            holder.patientIdView = (TextView) convertView
                    .findViewById(R.id.item_patname);
            holder.sexView = (TextView) convertView
                    .findViewById(R.id.item_patsex);
            holder.ageView = (TextView) convertView
                    .findViewById(R.id.item_patage);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.item_orderdate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Even rows get a blue or gray background depending on whether the display style is
        // nonzero, and odd rows get list_selector_bg.
        if (position % 2 == 0) {
            if (AppSettings.getInstance().getDisplayStyle() != 0) {
                convertView
                        .setBackgroundResource(R.drawable.list_selector_blue_bg);
            } else {
                convertView
                        .setBackgroundResource(R.drawable.list_selector_gray_bg);
            }
        } else {
            convertView.setBackgroundResource(R.drawable.list_selector_bg);
        }

        // 显示患者详细信息
        {
            Order_item_info item = getOrderItem(position);

            if (null != item) {
                String priority = item.getPriority();

                // A priority equal to FlagType.E's code paints the row red and any other non-blank
                // value paints it black; a blank priority leaves the colors as they were on the
                // reused view.
                if (!StringUtils.isBlank(priority)) {
                    if (priority.equals(FlagType.E.getCode())) {
                        holder.setTextColors(this.context.getResources()
                                .getColor((R.color.red))); // 红色
                    } else {
                        holder.setTextColors(this.context.getResources()
                                .getColor((R.color.black))); // 黑色
                    }
                }

                String age = formatAge(item);
                holder.nameView.setText(StringUtils.reorderNameParts(item
                        .getPatient_name()));
                holder.ageView.setText(age);
                holder.patientIdView.setText(item.getPatient_id());

                // The raw sex value is first parsed to a gender code, which sexText then maps to a
                // label.
                holder.sexView.setText(sexText(ReportUtils
                        .parseGenderCode(item.getSex())));
                holder.dateView.setText(DateUtil.formatDateForSetting(
                        this.context, item.getOrder_date_time()));

                // 是否显示选择面板
                if (null != checkedMap && checkedMap.size() > 0) {
                    // Reached only when checkedMap is non-null and non-empty; otherwise the box
                    // keeps its earlier visibility and listener.
                    if (checkMode) {
                        // The listener is replaced before setChecked. When a recycled box's state
                        // differs, setChecked runs this row's CheckChangeListener, which writes
                        // the same flag back and may fire the ToggleCallback.
                        holder.checkBox
                                .setOnCheckedChangeListener(new CheckChangeListener(
                                        this, position));

                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.checkBox.setChecked(checkedMap.get(position));
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }
                }
            }

        }

        return convertView;
    }
}
