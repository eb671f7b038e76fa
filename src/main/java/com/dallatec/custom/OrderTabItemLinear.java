/*
 * Builds a horizontal label-and-value cell from EditTexts the caller creates. The value area shows
 * one field, numeric with a trailing unit when a unit is given, or two decimal fields joined by a
 * slash with an optional unit. applyInputFilter caps each field's length by field type and narrows
 * the allowed characters for two types. Only the five-argument constructor builds the cell.
 */
package com.dallatec.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dallatec.R;

@SuppressWarnings("deprecation")
public class OrderTabItemLinear extends LinearLayout {

    private LinearLayout labelLayout, valueLayout;

    private String label;
    private String unit;
    private EditText[] inputs;
    private PatientFieldLimit fieldType;

    public OrderTabItemLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderTabItemLinear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OrderTabItemLinear(Context context, String label, EditText[] inputs, String unit, PatientFieldLimit pfl) {
        super(context);
        TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // The weight takes effect only inside a LinearLayout parent, TableRow included.
        params.weight = 1;
        this.setGravity(Gravity.CENTER_VERTICAL);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams(params);

        this.inputs = inputs;
        this.label = label;
        this.unit = unit;
        // A null field type throws NullPointerException in applyInputFilter once any input is
        // present, since Java switches on the enum value.
        this.fieldType = pfl;

        this.buildLayout();
    }

    /**
     * Each call builds a fresh filter array and setFilters replaces the old one, so repeated calls
     * do not stack filters. The length cap comes from getLimit, and only PAT_APPLYNUM and
     * PAT_BEDROOM add a DigitsKeyListener limited to the characters of default_letterAndNum.
     */
    private void applyInputFilter(EditText e) {
        DigitsKeyListener keyListener = null;
        switch (this.fieldType) {
            case PAT_APPLYNUM:
            case PAT_BEDROOM:
                keyListener = DigitsKeyListener.getInstance(getResources().getString(R.string.default_letterAndNum));
                break;
            default:
                break;

        }
        if (keyListener != null) {
            e.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.fieldType.getLimit()), keyListener});
        } else {
            e.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.fieldType.getLimit())});
        }
    }

    private void buildLayout() {
        android.widget.TableRow.LayoutParams l1 = new android.widget.TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // With both areas FILL_PARENT, LinearLayout shares out the negative leftover by weight, so
        // the label takes 1 - 3/4 = 1/4 of the width and the value area 1 - 1/4 = 3/4.
        l1.weight = 3;
        android.widget.TableRow.LayoutParams l2 = new android.widget.TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        l2.weight = 1;
        labelLayout = new LinearLayout(getContext());
        valueLayout = new LinearLayout(getContext());
        labelLayout.setGravity(Gravity.CENTER);
        valueLayout.setGravity(Gravity.CENTER);
        labelLayout.setLayoutParams(l1);
        valueLayout.setLayoutParams(l2);

        android.widget.TableRow.LayoutParams cparams = new android.widget.TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        android.widget.TableRow.LayoutParams eparams = new android.widget.TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        TextView label = new TextView(getContext());
        label.setGravity(Gravity.CENTER);
        label.setText(this.label);
        label.setTextSize(18);
        label.setTextColor(Color.BLACK);
        // There is no fixed width or line limit here, so a long label wraps freely inside its
        // quarter.
        label.setLayoutParams(cparams);

        labelLayout.addView(label);

        // Inputs that are null, empty or longer than two leave only the label visible.
        if (this.inputs != null && this.inputs.length > 0) {
            if (this.inputs.length == 1) {
                // Without a unit the single field keeps whatever input type the caller set and
                // gets no weight, staying FILL_PARENT.
                if (this.unit != null) {
                    this.inputs[0].setInputType(InputType.TYPE_CLASS_NUMBER);
                    applyInputFilter(inputs[0]);
                    eparams.weight = 1;
                }
                applyInputFilter(inputs[0]);
                this.inputs[0].setLayoutParams(eparams);
                // addView throws IllegalStateException if the EditText already has a parent, so
                // each input may only be handed to one cell.
                this.valueLayout.addView(inputs[0]);
                if (this.unit != null) {
                    TextView unit = new TextView(getContext());
                    unit.setText(this.unit);
                    unit.setTextSize(16);
                    unit.setTextColor(Color.BLACK);
                    label.setLayoutParams(cparams);
                    this.valueLayout.addView(unit);
                }
            } else if (this.inputs.length == 2) {
                // Setting the weight before either field takes eparams gives both the same weight,
                // so they split the space left by the slash equally.
                eparams.weight = 1;
                this.inputs[0].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                this.inputs[0].setLayoutParams(eparams);
                applyInputFilter(this.inputs[0]);
                TextView tv = new TextView(getContext());
                tv.setText("/");
                tv.setTextSize(20);
                tv.setTextColor(Color.BLACK);
                label.setLayoutParams(cparams);

                this.inputs[1].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                this.inputs[1].setLayoutParams(eparams);
                applyInputFilter(this.inputs[1]);

                this.valueLayout.addView(inputs[0]);
                this.valueLayout.addView(tv);
                this.valueLayout.addView(this.inputs[1]);

                if (this.unit != null) {
                    TextView unit = new TextView(getContext());
                    unit.setText(this.unit);
                    unit.setTextSize(16);
                    unit.setTextColor(Color.BLACK);
                    label.setLayoutParams(cparams);
                    this.valueLayout.addView(unit);
                }
            }
        }

        this.addView(labelLayout);
        this.addView(valueLayout);
    }
}
