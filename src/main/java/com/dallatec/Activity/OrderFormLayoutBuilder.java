/*
 * Lays out the order form's patient-field rows inside a TableLayout and converts blood-pressure
 * text between units. buildForm reads the selected fields from PatientSettings: height and weight,
 * when that check passes, share a first row, and the other fields fill two-column rows, left then
 * right. Each field becomes an OrderTabItemLinear wrapping EditText fields owned by
 * AEcgOrderActivity, so the builder only arranges views the activity already holds. The context
 * passed in must be an AEcgOrderActivity.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TableLayout;

import com.dallatec.R;
import com.dallatec.custom.OrderTabItemLinear;
import com.dallatec.custom.OrderTableRow;
import com.dallatec.custom.PatientFieldLimit;
import com.dallatec.setting.PatientSettings;

import java.math.BigDecimal;

public class OrderFormLayoutBuilder
{
    
    /*************************************************************
     * 构造函数区域
     **************************************************************/
    
    public OrderFormLayoutBuilder(Context context)
    {
        // The cast throws ClassCastException for any other Context.
        this.activity = (AEcgOrderActivity) context;
        this.settings = new PatientSettings(activity);
    }
    
    /*************************************************************
     * 成员变量区域
     **************************************************************/
    
    // 显示“检查申请单”页面的Activity
    private AEcgOrderActivity activity;
    
    private PatientSettings settings;
    
    /*************************************************************
     * 公开方法区域
     **************************************************************/
    
    public PatientSettings getSettings()
    {
        return settings;
    }
    
    /**
     * Converts a pressure value to the other unit: from mmHg it divides by 7.5 and keeps three
     * decimals; any other unit is multiplied by 7.5 and kept as a whole number. Example: "mmHg",
     * "120" gives "16.0"; "kPa", "16" gives "120". An empty unit or value returns an empty string,
     * and non-numeric text makes Float.parseFloat throw NumberFormatException.
     */
    public String convertBloodPressure(String bpUnit, String blood)
    {
        String result = "";
        
        if (!TextUtils.isEmpty(bpUnit) && !TextUtils.isEmpty(blood))
        {
        
            if (bpUnit.equals("mmHg"))
            {
                float value = Float.parseFloat(blood) / 7.5f;
                // new BigDecimal(float) takes the float's exact binary value, and ROUND_HALF_DOWN
                // rounds an exact half toward zero.
                result = new BigDecimal(value).setScale(3, BigDecimal.ROUND_HALF_DOWN).floatValue() + "";
            }
            else
            {
                float value = Float.parseFloat(blood) * 7.5f;
                result = (int) new BigDecimal(value).setScale(0, BigDecimal.ROUND_HALF_DOWN).floatValue() + "";
            }
            
            // Only the exact text "0" is blanked, which the whole-number branch yields for inputs
            // below about 0.067; for example "0.05" times 7.5 is 0.375, which rounds to 0.
            if (result.equals("0"))
            {
                result = "";
            }
            
        }
        
        return result;
    }
    
    public void buildForm(final TableLayout tableLayout)
    {
        // 选中的栏位数
        int number = settings.countSelected();
        System.out.println("-----------number---------------" + number);
        /* 如果选中了身高和体重，将其作为首行显示 */
        if (settings.hasHeightWeight())
        {
            // Height and weight fill the first row, so two fewer slots remain for the rows below;
            // this subtraction counts on countSelected including both.
            number -= 2;
            
            OrderTableRow row = new OrderTableRow(activity);
            String heightLabel = getLabel(R.string.pat_height);
            String weightLabel = getLabel(R.string.pat_weight);
            String weightUnit = "";
            OrderTabItemLinear heightItem = new OrderTabItemLinear(activity, heightLabel, new EditText[] { activity.etExtraOne }, settings.getHeightUnit(), PatientFieldLimit.PAT_HEIGHT);
            // Any weight unit starting with "pound" is labelled "lb."; others are shown as stored.
            if (settings.getWeightUnit().startsWith("pound"))// 以pound开头的重量单位显示为lb.
            {
                weightUnit = "lb.";
            }
            else
            {
                weightUnit = settings.getWeightUnit();
            }
            OrderTabItemLinear weightItem = new OrderTabItemLinear(activity, weightLabel, new EditText[] {activity.etExtraTwo }, weightUnit, PatientFieldLimit.PAT_WEIGHT);
            row.setLeftChild(heightItem);
            row.setRightChild(weightItem);
            
            tableLayout.addView(row);
        }
        
        if (number > 0)
        {
            
            /* 根据所需行数，创建相应个数的OrderTableRow类 */
            OrderTableRow[] rows;
            // Rows are number/2 rounded up: 5 fields need 3 rows, 4 need 2.
            if (number % 2 == 0)
            {
                rows = new OrderTableRow[number / 2];
            }
            else
            {
                rows = new OrderTableRow[number / 2 + 1];
            }
            
            for (int i = 0; i < rows.length; i++)
            {
                rows[i] = new OrderTableRow(activity);
            }
            
            OrderTableRow row = null;
            
            int rowIndex = 0;
            // Even slots open the next row and go left, odd slots go right: with 5 fields, slots 0
            // and 1 fill row 0, 2 and 3 fill row 1, and 4 leaves row 2 with only a left child.
            for (int valveIndex = 0; valveIndex < number; valveIndex++)
            {
                if (valveIndex % 2 == 0)
                {
                    row = rows[rowIndex++];
                }
                
                if (row == null) continue;
                
                addFieldToRow(row, valveIndex);
            }
            
            // Rows are added to the table only after all are filled, in order.
            for (int i = 0; i < rows.length; i++)
            {
                tableLayout.addView(rows[i]);
            }
        }
    }
    
    /*************************************************************
     * 私有方法区域
     **************************************************************/
    
    private String getLabel(final int id)
    {
        return activity.getResources().getString(id);
    }
    
    private void addFieldToRow(final OrderTableRow row, final int valveIndex)
    {
        // valveIndex indexes the selected keys directly, so the list must hold at least number
        // entries or get throws IndexOutOfBoundsException.
        String key = settings.getSelectedKeys().get(valveIndex);
        OrderTabItemLinear item = null;
        // Blood pressure is the only field with two inputs, high and low, and takes its unit from
        // settings; the other fields have no unit.
        if (key.equals("pat_setting_bloodPresure_key"))
        {
            String bpUnit = settings.getBloodPressureUnit();
            item = new OrderTabItemLinear(activity, settings.getSummaries().get(key), new EditText[] { activity.etBpHigh, activity.etBpLow }, bpUnit, PatientFieldLimit.PAT_BP);
        }
        else if (key.equals("pat_setting_race_key"))
        {
            item = new OrderTabItemLinear(activity, settings.getSummaries().get(key), new EditText[] { activity.etRace }, null, PatientFieldLimit.PAT_RACE);
        }
        else if (key.equals("pat_setting_pharmacy_key"))
        {
            item = new OrderTabItemLinear(activity, settings.getSummaries().get(key), new EditText[] { activity.etPharmacist }, null, PatientFieldLimit.PAT_PHARMACY);
        }
        else if (key.equals("pat_setting_applydept_key"))
        {
            item = new OrderTabItemLinear(activity, settings.getSummaries().get(key), new EditText[] { activity.etApplyOffice }, null, PatientFieldLimit.PAT_APPLYDEPT);
        }
        else if (key.equals("pat_setting_bedroom_key"))
        {
            item = new OrderTabItemLinear(activity, settings.getSummaries().get(key), new EditText[] { activity.etBedNumber }, null, PatientFieldLimit.PAT_BEDROOM);
        }
        else if (key.equals("pat_setting_applyNumber_key"))
        {
            item = new OrderTabItemLinear(activity, settings.getSummaries().get(key), new EditText[] { activity.etFormNumber }, null, PatientFieldLimit.PAT_APPLYNUM);
        }
        else if (key.equals("pat_setting_examDept_key"))
        {
            item = new OrderTabItemLinear(activity, settings.getSummaries().get(key), new EditText[] { activity.etExamOffice }, null, PatientFieldLimit.PAT_EXAMDEPT);
        }
        else if (key.equals("pat_setting_technician_key"))
        {
            item = new OrderTabItemLinear(activity, settings.getSummaries().get(key), new EditText[] { activity.etTecName }, null, PatientFieldLimit.PAT_TECH);
        }
        else if (key.equals("pat_setting_physician_key"))
        {
            item = new OrderTabItemLinear(activity, settings.getSummaries().get(key), new EditText[] { activity.etDoctorName }, null, PatientFieldLimit.PAT_PHYSICIAN);
        }
        else if (key.equals("pat_setting_userCustom_key"))
        {
            item = new OrderTabItemLinear(activity, settings.getSummaries().get(key), new EditText[] { activity.etCustom }, null, PatientFieldLimit.PAT_USERCUM);
        }

        // A key that matches none of the branches leaves item null, so that half of the row stays
        // empty.
        if (valveIndex % 2 == 0)
        {
            if (item != null)
            {
                row.setLeftChild(item);
            }
        }
        else
        {
            if (item != null)
            {
                row.setRightChild(item);
            }
        }

    }
}
