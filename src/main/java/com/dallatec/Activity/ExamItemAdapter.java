/*
 * Backs the exam record list: examItems holds the rows on screen, and checkedStates maps each row
 * position to its checked flag. Whenever the item list changes, resetCheckedStates rebuilds that
 * map with one false entry per position, so checks never survive a reload, update or filter. While
 * a filter is active, filteredItems keeps the full unfiltered list, and edits are applied to both
 * lists. ExamItemFilter swaps examItems for its results. getView binds each row through a cached
 * ExamItemViewHolder and, in checkbox mode, attaches an ExamItemCheckListener that writes back
 * into checkedStates and into the main activity's selectedKeys.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.ecg110.protocol.codes.ConsultState;
import com.dallatec.ecg110.protocol.codes.FlagType;
import com.dallatec.ecg110.protocol.codes.PrintState;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.ecg110.protocol.codes.UploadState;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DateUtil;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.NetworkUtil;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 检查记录列表
 *
 */
public class ExamItemAdapter extends BaseAdapter implements Filterable {
    /**
     * Rows currently displayed. getCount, getView, getCheckedItems and checkUnlocked all index
     * into it, and ExamItemFilter replaces it with filtered results.
     */
    List<Exam_item_info> examItems;
    /**
     * Null when no filter is active. Otherwise it holds the full list captured when filtering
     * began, which is published again when the filter text becomes empty.
     */
    List<Exam_item_info> filteredItems;

    // 全部选中时 checkbox全选中，但用户可以自己单个取消选中
    HashMap<Integer, Boolean> checkedStates;

    /**
     * Guards examItems and filteredItems between UI-thread edits and the copies the filter takes
     * on its worker thread.
     */
    final Object lock = new Object();
    /**
     * Told by ExamItemCheckListener when the all-checked state or the enabled state should change.
     */
    ToggleCallback listener;
    private Context context;
    private LayoutInflater layoutInflater;
    private ExamItemFilter filter;
    /**
     * This is the context cast in init, so the adapter must be built with an EcgMainActivity. Its
     * usingSelectedList and selectedKeys are read by checkUnlocked and by the check listener.
     */
    EcgMainActivity mainActivity;

    private TypedArray diagnoseStatusNames;
    private TypedArray uploadStatusNames;
    private TypedArray ageUnitNames;

    private boolean showCheckBoxes = false;
    /**
     * Working mode read once in init. The upload status text is filled only when it equals 700,
     * and in any other mode the button is hidden.
     */
    private int displayMode = 700;
    private NetworkUtil helper;

    public ExamItemAdapter(Context aContext, List<Exam_item_info> origin, HashMap<Integer, Boolean> mapIncluded) {
        super();
        init(aContext, origin, mapIncluded);
    }

    public Exam_item_info getExamItem(int index) {
        return examItems.get(index);
    }

    public void refreshList() {
        synchronized (lock) {
            if (filteredItems != null) {
                filteredItems.clear();
            }
            // Clearing also resets every check, because the map is rebuilt from the now empty
            // list.
            examItems.clear();
            resetCheckedStates(examItems);
        }
        notifyDataSetChanged();
    }

    public void setListener(ToggleCallback aListener) {
        listener = aListener;
    }

    // 更新检查记录的基本信息
    public void updateItem(Exam_item_info aExamItem, Integer targetPosition) {
        // The item at targetPosition is swapped out, and every entry with the same patient id gets
        // the new name and sex. In the unfiltered snapshot, the displayed item is looked up to
        // find its own position there.
        synchronized (lock) {
            if (filteredItems != null) {
                // This finds where the displayed entry sits in the unfiltered list, using indexOf
                // and therefore the items' equals. The replacement then goes back in at that same
                // index.
                int snapshotIndex = filteredItems.indexOf(examItems.get(targetPosition.intValue()));
                filteredItems.remove(snapshotIndex);
                // The old entry is removed before patient fields are copied. As a result, every
                // other record of the same patient is renamed while the replaced record itself is
                // simply dropped.
                updatePatientInfo(filteredItems, aExamItem);
                filteredItems.add(snapshotIndex, aExamItem);
                examItems.remove(targetPosition.intValue());
                updatePatientInfo(examItems, aExamItem);
                examItems.add(targetPosition.intValue(), aExamItem);
            } else {
                examItems.remove(targetPosition.intValue());
                updatePatientInfo(examItems, aExamItem);
                examItems.add(targetPosition.intValue(), aExamItem);
            }
            resetCheckedStates(examItems);
        }
        notifyDataSetChanged();
    }

    /**
     * 增加检查记录到检查记录列表的指定位置
     */
    public void addItems(List<Exam_item_info> aExamItems, int beginIndex) {
        // Null or empty input returns before any list, check or redraw change.
        if (aExamItems == null || aExamItems.size() <= 0) {
            return;
        }
        synchronized (lock) {
            if (filteredItems != null) {
                // The new records are inserted at beginIndex in both the unfiltered list and the
                // displayed list. For example, beginIndex 0 puts them at the top of each.
                filteredItems.addAll(beginIndex, aExamItems);
                examItems.addAll(beginIndex, aExamItems);
            } else {
                examItems.addAll(beginIndex, aExamItems);
            }
            resetCheckedStates(examItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Copies only the name and sex to every record whose patient id equals the update's.
     * Exam-specific fields of the other records are left alone.
     */
    public void updatePatientInfo(List<Exam_item_info> items, Exam_item_info updateItem) {
        for (Exam_item_info item : items) {
            if (item.getPatient_id().equals(updateItem.getPatient_id())) {
                item.setPatient_name(updateItem.getPatient_name());
                item.setSex(updateItem.getSex());
            }
        }
    }

    /**
     * Toggling checkbox mode also clears all checks, because every position is set back to false.
     */
    public void setShowCheckBoxes(boolean aShow) {
        showCheckBoxes = aShow;
        resetCheckedStates(examItems);
        notifyDataSetChanged();
    }

    /**
     * Keys are row positions in examItems, so the result follows the map's iteration order and
     * holds only rows flagged true.
     */
    public ArrayList<Exam_item_info> getCheckedItems() {
        ArrayList<Exam_item_info> result = new ArrayList<Exam_item_info>();
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
            int examIndex = entry.getKey();
            if (entry.getValue()) {
                result.add(examItems.get(examIndex));
            }
        }
        return result;
    }

    /**
     * Refills the same map instance that was given to the constructor rather than creating a new
     * one. For example, three items give {0=false, 1=false, 2=false}.
     */
    HashMap<Integer, Boolean> resetCheckedStates(List<Exam_item_info> updatedItems) {
        checkedStates.clear();
        int index = 0;
        for (Exam_item_info item : updatedItems) {
            checkedStates.put(index, false);
            index++;
        }
        return checkedStates;
    }

    // 是否存在未选中的检查记录
    final boolean hasUncheckedItems() {
        // An empty map returns false, so an empty list counts as fully checked.
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()) {
            if (!entry.getValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writing values of existing keys during iteration is not a structural change, so the entry
     * iterator stays valid.
     */
    public void checkAll(boolean aCheck) {
        Iterator<Map.Entry<Integer, Boolean>> iter = checkedStates.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iter.next();
            checkedStates.put(entry.getKey(), aCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * 全选检查记录，mainActivity.selectedKeys 中的检查记录除外
     */
    public void checkUnlocked(boolean aCheck) {
        // Rows whose exam id is in selectedKeys are forced unchecked, and every other row gets
        // aCheck. Unlike checkAll, this does not notify observers itself.
        Iterator<Map.Entry<Integer, Boolean>> iter = checkedStates.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iter.next();
            String exam_id = examItems.get(entry.getKey()).getExam_id();
            if(mainActivity.selectedKeys.size()>0 && mainActivity.selectedKeys.contains(exam_id)){
                checkedStates.put(entry.getKey(), false);
            }else{
                checkedStates.put(entry.getKey(), aCheck);
            }
        }
    }

    @Override
    public int getCount() {
        return examItems.size();
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ExamItemFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getExamItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever items are inserted or
        // filtered.
        return position;
    }

    private String sexText(int aSex) {
        // Code 0 gives the male string, 1 the female string, and any other code the pat_sex_no
        // string.
        return aSex == 0 ? context.getResources().getString(R.string.pat_sex_male) : aSex == 1 ? context.getResources().getString(R.string.pat_sex_female) : context.getResources().getString(R.string.pat_sex_no);
    }

    // 将多行诊断结果拼接为一行，以“|”分隔
    private String diagResultText(String aDiagResult) {
        final String EMBEDDED = "    ";
        final String SEP = "|";
        StringBuilder sb = new StringBuilder();
        String result = StringUtils.normalizeLineBreaks(aDiagResult);
        // Line breaks are normalized first so that splitting on CRLF separates every line. Blank
        // lines are skipped.
        String[] array = result.split("\r\n");
        for (String eachLine : array) {
            if (!eachLine.trim().equals("")) {
                if (eachLine.contains(EcgConstants.PLACEHOLDER_G)) {
                    // Keeps only the text after the last PLACEHOLDER_G, skipping one character
                    // past where it starts.
                    eachLine = eachLine.substring(eachLine.lastIndexOf(EcgConstants.PLACEHOLDER_G) + 1);
                }
                sb.append(eachLine).append(EMBEDDED).append(SEP).append(EMBEDDED);
            }
        }
        if (sb.length() > 0) {
            // Deletes from the last bar up to, but not including, the final character. For lines A
            // and B the result is A, four spaces, a bar, four spaces, B, then five trailing
            // spaces.
            sb.delete(sb.lastIndexOf(SEP), sb.length() - 1);
        }
        return sb.toString();
    }

    // 格式化诊断状态
    private String diagnoseStatusText(Integer aResultStatus, String reporterName) {
        // A null status gives an empty label. Otherwise the status indexes the diagnose_status
        // array directly.
        if (aResultStatus == null) {
            return "";
        }
        String diagnoseDesc = diagnoseStatusNames.getString(aResultStatus);
        StringBuffer status = new StringBuffer();
        status.append(diagnoseDesc);
        // Only statuses 3, 6 and 7 append the reporter name, and only if it is not blank. For
        // example, status 3 with reporter R gives the status label followed by (R).
        if (!StringUtils.isBlank(reporterName) &&
                (aResultStatus.intValue() == 3
                        || aResultStatus.intValue() == 6
                        || aResultStatus.intValue() == 7)) {
            status.append("(").append(reporterName).append(")");
        }
        return status.toString();
    }

    // 格式化上传状态
    private String uploadStatusText(Exam_item_info item) {
        // Index 0 is the default label. Index 1 is used only when upload_status equals
        // UploadState.UPLOADED's label.
        String unUpload = uploadStatusNames.getString(0);
        // 没有上传
        if (!StringUtils.isBlank(item.getUpload_status()) && UploadState.UPLOADED.getLabel().equals(item.getUpload_status())) {
            unUpload = uploadStatusNames.getString(1);
        }
        return unUpload;
    }

    private String applyOfficeText(String applyOffice) {
        // The label is always shown; a blank department leaves nothing after the colon.
        String label = context.getString(R.string.pat_applyOffice) + ": ";
        if (!StringUtils.isBlank(applyOffice)) {
            label += applyOffice;
        }
        return label;
    }

    private String ageText(Exam_item_info item) {
        return StringUtils.formatWithUnit(ageUnitNames, item.getAge(), item.getAge_unit());
    }

    private void init(Context aContext, List<Exam_item_info> originals, HashMap<Integer, Boolean> mapIncluded) {
        examItems = originals;
        checkedStates = mapIncluded;
        context = aContext;
        // The cast throws ClassCastException unless the context is an EcgMainActivity.
        mainActivity = (EcgMainActivity) context;
        helper = new NetworkUtil(context);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Label arrays and the working mode are read once here, so later settings changes are not
        // seen by this adapter.
        diagnoseStatusNames = AppSettings.getInstance().obtainArray(R.array.diagnose_status);
        uploadStatusNames = AppSettings.getInstance().obtainArray(R.array.upload_status);
        ageUnitNames = AppSettings.getInstance().obtainArray(R.array.pat_ageunit_value);
        displayMode = AppSettings.getInstance().getWorkingMode();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ExamItemViewHolder holder;
        // A recycled row reuses the holder stored as its tag, which skips inflation and the view
        // lookups.
        if (v == null) {
            holder = new ExamItemViewHolder(this);
            v = layoutInflater.inflate(R.layout.main_examitem_layout, null);
            holder.checkBox = (CheckBox) v.findViewById(R.id.file_exam_select);
            holder.patientName = (TextView) v.findViewById(R.id.file_exam_patName);
            holder.patientSex = (TextView) v.findViewById(R.id.file_exam_patSex);
            holder.patientAge = (TextView) v.findViewById(R.id.file_exam_patAge);
            holder.examDate = (TextView) v.findViewById(R.id.file_exam_pExamDate);
            holder.patientId = (TextView) v.findViewById(R.id.file_exam_patID);
            holder.requestRoom = (TextView) v.findViewById(R.id.file_request_room);
            holder.uploadStatusButton = (Button) v.findViewById(R.id.file_exam_uploadStatus);
            holder.diagStatusButton = (Button) v.findViewById(R.id.file_exam_diagStatus);
            holder.examInfo = (TextView) v.findViewById(R.id.file_exam_pExamInfo);
            holder.consultationIcon = (ImageView) v.findViewById(R.id.file_consultation_ing);
            holder.priorityButton = (Button) v.findViewById(R.id.file_exam_priority);
            holder.printButton = (Button) v.findViewById(R.id.file_exam_print);
            v.setTag(holder);
        } else {
            holder = (ExamItemViewHolder) v.getTag();
        }

        // The background is set on every bind because a recycled view keeps its old one. Even rows
        // get blue when the display style is non-zero and gray when it is 0; odd rows get the
        // plain selector.
        if (position % 2 == 0) {
            int skinType = AppSettings.getInstance().getDisplayStyle();
            if (skinType != 0) {
                v.setBackgroundResource(R.drawable.list_selector_blue_bg);
            } else {
                v.setBackgroundResource(R.drawable.list_selector_gray_bg);
            }
        } else {
            v.setBackgroundResource(R.drawable.list_selector_bg);
        }

        Exam_item_info examItem = getExamItem(position);
        // Rows are bound only when checkedStates has entries, which holds after any reset on a
        // non-empty list.
        if (examItem != null && checkedStates != null && checkedStates.size() > 0) {
            String patName = examItem.getPatient_name();
            holder.patientName.setText(StringUtils.reorderNameParts(patName));
            holder.patientAge.setText(ageText(examItem));
            holder.patientSex.setText(sexText(ReportUtils.parseGenderCode(examItem.getSex())));
            holder.examInfo.setText(diagResultText(examItem.getDiag_result()));
            holder.patientId.setText(examItem.getPatient_id());
            holder.requestRoom.setText(applyOfficeText(examItem.getReq_dept_name()));
            holder.examDate.setText(DateUtil.formatDateTimeForSetting(context, examItem.getExam_date_time()));

            // diagnose status
            holder.diagStatusButton.setText(diagnoseStatusText(examItem.getResult_status(), examItem.getReporter_name()));
            // upload status
            if (displayMode != 700) {
                holder.uploadStatusButton.setVisibility(View.GONE);
            } else {
                holder.uploadStatusButton.setText(uploadStatusText(examItem));
            }

            //show ConsultationStatus
            if (!AppSettings.getInstance().isNetMode()) {
                holder.consultationIcon.setVisibility(View.GONE);
            } else {
                String consultationStatus = examItem.getConsultation_status();
                if (!StringUtils.isBlank(consultationStatus)) {
                    if (consultationStatus.equals(ConsultState.CONSULTING.getLabel())) {
                        holder.consultationIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.consultationIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.consultationIcon.setVisibility(View.GONE);
                }
            }

            //priority setting
            String isPriority = examItem.getPriority();
            // The priority tag shows only when the priority equals FlagType.E's code.
            if(!StringUtils.isBlank(isPriority) && isPriority.equals(FlagType.E.getCode())){
                holder.priorityButton.setVisibility(View.VISIBLE);
                holder.priorityButton.setText(context.getString(R.string.priority_E));
            }else{
                holder.priorityButton.setVisibility(View.GONE);
            }

            //print setting
            String isPrint = examItem.getPrint_status();
            // The printed tag shows only when print_status equals PrintState.PRINTED's label.
            if(!StringUtils.isBlank(isPrint) && isPrint.equals(PrintState.PRINTED.getLabel())){
                holder.printButton.setVisibility(View.VISIBLE);
                holder.printButton.setText(context.getString(R.string.printed));
            }else{
                holder.printButton.setVisibility(View.GONE);
            }

            if (showCheckBoxes) {
                // A fresh listener is set before setChecked. Otherwise the listener of a recycled
                // checkbox, which still holds its old position, would receive the restored state
                // and write it to the wrong row.
                holder.checkBox.setOnCheckedChangeListener(new ExamItemCheckListener(this, position));
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(checkedStates.get(position));
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }
        return v;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
