/*
 * Builds the optional field rows of the new-order dialog from the patient settings. addItems adds
 * height and weight rows when those are enabled, then one row per remaining selected key, each
 * wrapping the form's existing EditText with a label, optional unit and a PatientFieldLimit,
 * appended to the given LinearLayout. convertPressure is a separate helper: from mmHg it divides
 * by 7.5 and rounds to three places, otherwise it multiplies by 7.5, divides by 1000 and truncates
 * to an int.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dallatec.R;
import com.dallatec.custom.OrderItemLinear;
import com.dallatec.custom.PatientFieldLimit;
import com.dallatec.setting.PatientSettings;

import java.math.BigDecimal;
import java.util.List;

public class OrderFormBuilder {

    private Context context;
    private PatientSettings settings;
    /**
     * Supplies the EditText fields placed into the rows, so those fields must exist before
     * addItems runs.
     */
    private NewOrderDialog form;

    public OrderFormBuilder(Context context, NewOrderDialog form) {
        this.context = context;
        this.form = form;
        this.settings = new PatientSettings(context);
    }

    private String getStringById(int resourceId) {
        String result = "";
        result = context.getResources().getString(resourceId);
        return result;
    }

    /**
     * Positions come from addItems' loop over the selected count, so the key list must hold at
     * least that many entries for get to succeed.
     */
    private void addSettingItem(LinearLayout baseParent, int position) {
        OrderItemLinear orderLinear = null;
        List orderKeys = settings.getSelectedKeys();
        String key = (String) orderKeys.get(position);
        // Blood pressure is the one row with two fields, systolic and diastolic, under one label
        // and the configured unit.
        if (key.equals("pat_setting_bloodPresure_key")) {
            String bpUnit = settings.getBloodPressureUnit();
            orderLinear = new OrderItemLinear(context, (String) settings.getSummaries().get(key), new EditText[]{form.systolicEdit, form.diastolicEdit}, bpUnit, PatientFieldLimit.PAT_BP);
        } else if (key.equals("pat_setting_race_key")) {
            orderLinear = new OrderItemLinear(context, (String) settings.getSummaries().get(key), new EditText[]{form.raceEdit}, null, PatientFieldLimit.PAT_RACE);
        } else if (key.equals("pat_setting_pharmacy_key")) {
            orderLinear = new OrderItemLinear(context, (String) settings.getSummaries().get(key), new EditText[]{form.medicineEdit}, null, PatientFieldLimit.PAT_PHARMACY);
        } else if (key.equals("pat_setting_applydept_key")) {
            orderLinear = new OrderItemLinear(context, (String) settings.getSummaries().get(key), new EditText[]{form.reqDeptEdit}, null, PatientFieldLimit.PAT_APPLYDEPT);
        } else if (key.equals("pat_setting_bedroom_key")) {
            orderLinear = new OrderItemLinear(context, (String) settings.getSummaries().get(key), new EditText[]{form.sickbedEdit}, null, PatientFieldLimit.PAT_BEDROOM);
        } else if (key.equals("pat_setting_applyNumber_key")) {
            orderLinear = new OrderItemLinear(context, (String) settings.getSummaries().get(key), new EditText[]{form.appointEdit}, null, PatientFieldLimit.PAT_APPLYNUM);
        } else if (key.equals("pat_setting_examDept_key")) {
            orderLinear = new OrderItemLinear(context, (String) settings.getSummaries().get(key), new EditText[]{form.performedEdit}, null, PatientFieldLimit.PAT_EXAMDEPT);
        } else if (key.equals("pat_setting_technician_key")) {
            orderLinear = new OrderItemLinear(context, (String) settings.getSummaries().get(key), new EditText[]{form.technicianEdit}, null, PatientFieldLimit.PAT_TECH);
        } else if (key.equals("pat_setting_physician_key")) {
            orderLinear = new OrderItemLinear(context, (String) settings.getSummaries().get(key), new EditText[]{form.reporterEdit}, null, PatientFieldLimit.PAT_PHYSICIAN);
        } else if (key.equals("pat_setting_userCustom_key")) {
            orderLinear = new OrderItemLinear(context, (String) settings.getSummaries().get(key), new EditText[]{form.custom1Edit}, null, PatientFieldLimit.PAT_USERCUM);
        }
        baseParent.addView(orderLinear);
    }

    public PatientSettings getSettings() {
        return settings;
    }

    public String convertPressure(String bpUnit, String systolicText) {
        // Null or empty text returns an empty string in both branches; non-numeric text makes
        // Float.parseFloat throw NumberFormatException.
        String result = "";
        // Exact, case-sensitive match; any other unit text takes the second branch.
        if (bpUnit.equals("mmHg")) {
            if (!TextUtils.isEmpty(systolicText)) {
                float osystolic = Float.parseFloat(systolicText);
                // Example: 120 gives 16.0, and 100 gives 13.333 after rounding to three places
                // (HALF_DOWN differs from HALF_UP only at an exact half).
                float sys = osystolic / 7.5f;
                BigDecimal bg = new BigDecimal((double) sys);
                sys = bg.setScale(3, BigDecimal.ROUND_HALF_DOWN).floatValue();

                result = sys + "";
            }
        } else {
            if (!TextUtils.isEmpty(systolicText)) {
                float osystolic = Float.parseFloat(systolicText);
                // Example: 16000 gives 120 (16000 × 7.5 / 1000); the cast drops any fraction, so
                // 100 gives 0.
                int sys = (int) (osystolic * 7.5f / 1000f);
                result = sys + "";
            }
        }
        return result;
    }

    public void addItems(LinearLayout baseParent) {
        int size = settings.countSelected();
        // When height and weight are on, two is taken off the selected count, since those two rows
        // are built here rather than by addSettingItem.
        if (settings.hasHeightWeight()) {
            size = size - 2;
            String heightLabel = getStringById(R.string.pat_height);
            String weightLabel = getStringById(R.string.pat_weight);
            OrderItemLinear heightParent = new OrderItemLinear(context, heightLabel, new EditText[]{form.heightEdit}, settings.getHeightUnit(), PatientFieldLimit.PAT_HEIGHT);
            String weightUnit = settings.getWeightUnit();
            // Any weight unit starting with "pound" shows as the short label "lb."; other units
            // show as returned.
            if (weightUnit.startsWith("pound")) {
                weightUnit = "lb.";
            }
            OrderItemLinear weightParent = new OrderItemLinear(context, weightLabel, new EditText[]{form.weightEdit}, weightUnit, PatientFieldLimit.PAT_WEIGHT);

            baseParent.addView(heightParent);
            baseParent.addView(weightParent);
        }
        // Keyed rows follow in list order, after the height and weight rows when present.
        for (int i = 0; i < size; i++) {
            addSettingItem(baseParent, i);
        }

    }

}
