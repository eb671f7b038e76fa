/*
 * Reads which patient fields are enabled from the AppSettings singleton and turns them into a
 * label summary, a count, per-field flags and units. The constructor fills a key-to-label map once
 * from string resources plus the user custom text. buildSummary only reads settings and labels,
 * while countSelected also sets the flags, loads the height, weight and blood pressure units and
 * appends keys. The has getters, unit getters, selected keys and custom value are therefore
 * meaningful only after countSelected has run.
 */
package com.dallatec.setting;

import android.content.Context;
import android.text.TextUtils;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 病人设置
 *
 */
public class PatientSettings {

    /**
     * Label per patient-field key, filled once in the constructor, so the custom entry holds the
     * custom text as it was at construction.
     */
    private Map<String, String> summaries = new HashMap<String, String>();
    /**
     * Keys of enabled fields in check order, appended by countSelected; height and weight are
     * counted but not listed here.
     */
    private List<String> selectedKeys = new ArrayList<String>();

    /**
     * Unit fields stay null until countSelected loads them, and stay null if the setting is off or
     * its array item is empty.
     */
    private String weightUnit;
    private String heightUnit;
    private String bloodPressureUnit;
    private String userCustomValue;

    /**
     * Flags are only ever set to true by countSelected and never reset, so a field disabled after
     * an earlier call still reads as present.
     */
    private boolean hasHeightWeight = false;
    private boolean hasBloodPressure = false;
    private boolean hasRace = false;
    private boolean hasPharmacy = false;
    private boolean hasApplyDept = false;
    private boolean hasBedroom = false;
    private boolean hasApplyNumber = false;
    private boolean hasExamDept = false;
    private boolean hasTechnician = false;
    private boolean hasPhysician = false;
    private boolean hasPriority = false;
    private boolean hasUserCustom = false;

    private Context context;

    /**
     * Needs a Context for string resources; the AppSettings singleton must already be usable,
     * because the custom text is read here.
     */
    public PatientSettings(Context context) {
        this.context = context;
        fillSummaries();
    }

    private String getResString(int id) {
        return context.getResources().getString(id);
    }

    /**
     * Keys here match those used by buildSummary and selectedKeys; every label except the custom
     * one comes from string resources.
     */
    private void fillSummaries() {
        summaries.put("pat_setting_hw_key", getResString(R.string.pat_setting_height_weight));
        summaries.put("pat_setting_bloodPresure_key", getResString(R.string.pat_setting_bloodPresure));
        summaries.put("pat_setting_race_key", getResString(R.string.pat_setting_race));
        summaries.put("pat_setting_pharmacy_key", getResString(R.string.pat_setting_pharmacy));
        summaries.put("pat_setting_applydept_key", getResString(R.string.pat_setting_applydept));
        summaries.put("pat_setting_bedroom_key", getResString(R.string.pat_setting_bedroom));
        summaries.put("pat_setting_applyNumber_key", getResString(R.string.pat_setting_applyNumber));
        summaries.put("pat_setting_examDept_key", getResString(R.string.pat_setting_examDept));
        summaries.put("pat_setting_technician_key", getResString(R.string.pat_setting_technician));
        summaries.put("pat_setting_physician_key", getResString(R.string.pat_setting_physician));
        summaries.put("pat_setting_priority_key", getResString(R.string.pat_setting_priority));
        summaries.put("pat_setting_userCustom_key", AppSettings.getInstance().getUserCustom());
    }

    /**
     * Reads the height/weight choice index, where 0 means off. A non-zero index picks an item such
     * as "cm/kg", which is split on "/" into height unit "cm" and weight unit "kg"; a weight part
     * starting with "lb" is stored as "pound". The item must contain "/", or reading the second
     * part throws.
     */
    private void loadHeightWeight() {
        int val = AppSettings.getInstance().getHwSetting();
        String stringval = null;

        if (val != 0) {
            stringval = AppSettings.getInstance().getArrayItem(R.array.pat_heightSet_name, val);
        }

        if (!TextUtils.isEmpty(stringval)) {
            heightUnit = stringval.split("/")[0];
            weightUnit = stringval.split("/")[1];

            if (weightUnit.startsWith("lb")) {
                weightUnit = "pound";
            }
        }

    }

    private void loadBloodPressure() {
        int val = AppSettings.getInstance().getBloodPressureSetting();
        String stringval = null;

        // 0 means off; otherwise the array item text becomes the blood pressure unit.
        if (val != 0) {
            stringval = AppSettings.getInstance().getArrayItem(R.array.pat_bloodPresure_name, val);
        }

        if (!TextUtils.isEmpty(stringval)) {
            bloodPressureUnit = stringval;
        }

    }

    /**
     * Joins the labels of enabled fields in a fixed order, each followed by a comma that is cut
     * off at the end. Example: with height/weight and race enabled the buffer becomes
     * "<hw>,<race>," and the trailing comma is dropped; with nothing enabled the result is an
     * empty string.
     */
    public String buildSummary() {
        StringBuffer stringBuffer = new StringBuffer();

        if (AppSettings.getInstance().getHwSetting() != 0) {
            stringBuffer.append(summaries.get("pat_setting_hw_key")).append(",");
        }

        if (AppSettings.getInstance().getBloodPressureSetting() != 0) {
            stringBuffer.append(summaries.get("pat_setting_bloodPresure_key")).append(",");
        }

        if (AppSettings.getInstance().isRaceEnabled()) {
            stringBuffer.append(summaries.get("pat_setting_race_key")).append(",");
        }

        if (AppSettings.getInstance().isPharmacyEnabled()) {
            stringBuffer.append(summaries.get("pat_setting_pharmacy_key")).append(",");
        }

        if (AppSettings.getInstance().isApplyDept()) {
            stringBuffer.append(summaries.get("pat_setting_applydept_key")).append(",");
        }

        if (AppSettings.getInstance().isBedroomEnabled()) {
            stringBuffer.append(summaries.get("pat_setting_bedroom_key")).append(",");
        }

        if (AppSettings.getInstance().isApplyNumber()) {
            stringBuffer.append(summaries.get("pat_setting_applyNumber_key")).append(",");
        }

        if (AppSettings.getInstance().isExamDept()) {
            stringBuffer.append(summaries.get("pat_setting_examDept_key")).append(",");
        }

        if (AppSettings.getInstance().isTechnician()) {
            stringBuffer.append(summaries.get("pat_setting_technician_key")).append(",");
        }

        if (AppSettings.getInstance().isPhysician()) {
            stringBuffer.append(summaries.get("pat_setting_physician_key")).append(",");
        }

        if (AppSettings.getInstance().isPriority()) {
            stringBuffer.append(summaries.get("pat_setting_priority_key")).append(",");
        }

        if (!TextUtils.isEmpty(AppSettings.getInstance().getUserCustom())) {
            stringBuffer.append(summaries.get("pat_setting_userCustom_key")).append(",");
        }

        String result = stringBuffer.toString();

        if (TextUtils.isEmpty(result)) {
            return "";
        } else {
            // Safe only because every appended label ends with a comma, so exactly that comma is
            // removed.
            return result.substring(0, result.length() - 1);
        }

    }

    /**
     * Counts the patient fields to show. Height/weight adds 2 because it covers two fields, and
     * every other enabled item adds 1. Example: height/weight plus blood pressure plus race gives
     * 4. selectedKeys is not cleared here, so a second call lists the keys again.
     */
    public int countSelected() {
        int count = 0;

        if (AppSettings.getInstance().getHwSetting() != 0) {
            count += 2;
            hasHeightWeight = true;
            // Also fills heightUnit and weightUnit, so the getters return null until this has
            // run.
            loadHeightWeight();
        }

        if (AppSettings.getInstance().getBloodPressureSetting() != 0) {
            ++count;
            hasBloodPressure = true;
            loadBloodPressure();
            selectedKeys.add("pat_setting_bloodPresure_key");
        }

        if (AppSettings.getInstance().isRaceEnabled()) {
            ++count;
            hasRace = true;
            selectedKeys.add("pat_setting_race_key");
        }

        if (AppSettings.getInstance().isPharmacyEnabled()) {
            ++count;
            hasPharmacy = true;
            selectedKeys.add("pat_setting_pharmacy_key");
        }

        if (AppSettings.getInstance().isApplyDept()) {
            ++count;
            hasApplyDept = true;
            selectedKeys.add("pat_setting_applydept_key");
        }

        if (AppSettings.getInstance().isBedroomEnabled()) {
            ++count;
            hasBedroom = true;
            selectedKeys.add("pat_setting_bedroom_key");
        }

        if (AppSettings.getInstance().isApplyNumber()) {
            ++count;
            hasApplyNumber = true;
            selectedKeys.add("pat_setting_applyNumber_key");
        }

        if (AppSettings.getInstance().isExamDept()) {
            ++count;
            hasExamDept = true;
            selectedKeys.add("pat_setting_examDept_key");
        }

        if (AppSettings.getInstance().isTechnician()) {
            ++count;
            hasTechnician = true;
            selectedKeys.add("pat_setting_technician_key");
        }

        if (AppSettings.getInstance().isPhysician()) {
            ++count;
            hasPhysician = true;
            selectedKeys.add("pat_setting_physician_key");
        }

        // The custom field counts only when the custom text is non-empty; its value is the label
        // captured at construction, not a fresh read.
        if (!TextUtils.isEmpty(AppSettings.getInstance().getUserCustom())) {
            hasUserCustom = true;
            userCustomValue = summaries.get("pat_setting_userCustom_key");
            selectedKeys.add("pat_setting_userCustom_key");
            ++count;
        }

        return count;
    }

    /**
     * Returns the list itself, so callers see later appends.
     */
    public List<String> getSelectedKeys() {
        return selectedKeys;
    }

    public boolean hasRace() {
        return hasRace;
    }

    public boolean hasHeightWeight() {
        return hasHeightWeight;
    }

    public boolean hasBloodPressure() {
        return hasBloodPressure;
    }

    /**
     * Null until countSelected has loaded a height/weight choice.
     */
    public String getWeightUnit() {
        return weightUnit;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    /**
     * Null unless blood pressure is enabled and its array item is non-empty.
     */
    public String getBloodPressureUnit() {
        return bloodPressureUnit;
    }

    public boolean hasPharmacy() {
        return hasPharmacy;
    }

    public boolean hasApplyDept() {
        return hasApplyDept;
    }

    public boolean hasBedroom() {
        return hasBedroom;
    }

    public boolean hasApplyNumber() {
        return hasApplyNumber;
    }

    public boolean hasExamDept() {
        return hasExamDept;
    }

    public boolean hasTechnician() {
        return hasTechnician;
    }

    public boolean hasPhysician() {
        return hasPhysician;
    }

    public boolean hasUserCustom() {
        return hasUserCustom;
    }

    /**
     * Returns the custom label stored by countSelected, or null before it runs or when no custom
     * text is set.
     */
    public String getUserCustom() {
        return userCustomValue;
    }

    /**
     * Returns the map itself, so changes made by callers affect buildSummary.
     */
    public Map<String, String> getSummaries() {
        return summaries;
    }

}
