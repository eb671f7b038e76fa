/*
 * Watches one field of the measurement edit dialog and, after each change, recomputes a derived
 * value: SV1 or RV5 edits refresh the SV1+RV5 sum, QT or HR edits refresh QTc through
 * measureForm.correctQt. Any other field is only validated. Whenever a needed input is not a valid
 * number, measureForm.dirty is set instead of a result, and nothing here clears it.
 */
package com.dallatec.Activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dallatec.R;
import com.dallatec.util.FileUtils;

class MeasureTextWatcher implements TextWatcher {
    final MeasureEditDialog measureForm;
    /**
     * The watched field; its id picks the branch in afterTextChanged.
     */
    EditText editText = null;

    public MeasureTextWatcher(MeasureEditDialog measureForm, EditText editText) {
        this.measureForm = measureForm;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int id = editText.getId();
        if (id == R.id.modify_measure_SV1_value) {
            String sv1Str = s.toString().trim();
            String rv5Str = measureForm.rv5Input.getText().toString().trim();
            if (measureForm.isValidNumber(sv1Str) && measureForm.isValidNumber(rv5Str)) {
                // Example: SV1 1.2 and RV5 2.5 sum to 3.7, which FileUtils.formatFloat then
                // formats for the sum field.
                float sv1Rv5 = Float.parseFloat(sv1Str) + Float.parseFloat(rv5Str);
                measureForm.sv1Rv5Input.setText(FileUtils.formatFloat(sv1Rv5) + "");
            } else {
                measureForm.dirty = true;
            }
            return;
        }

        if (id == R.id.modify_measure_RV5_value) {
            String rv5Str = s.toString().trim();
            String sv1Str = measureForm.sv1Input.getText().toString().trim();
            if (measureForm.isValidNumber(sv1Str) && measureForm.isValidNumber(rv5Str)) {
                float sv1 = Float.parseFloat(sv1Str);
                float rv5 = Float.parseFloat(rv5Str);
                float rv5_sv1 = sv1 + rv5;
                measureForm.sv1Rv5Input.setText(FileUtils.formatFloat(rv5_sv1) + "");
            } else {
                measureForm.dirty = true;
            }
            return;
        }

        if (id == R.id.modify_measure_QT_value) {
            String qtStr = s.toString().trim();
            String hrStr = measureForm.hrInput.getText().toString().trim();
            if (measureForm.isValidNumber(qtStr) && measureForm.isValidNumber(hrStr)) {
                // QT comes from this field and HR from hrInput; both must pass isValidNumber
                // before correctQt parses them.
                int qtc = measureForm.correctQt(qtStr, hrStr);
                measureForm.qtcInput.setText(qtc + "");
            } else {
                measureForm.dirty = true;
            }
            return;
        }

        if (id == R.id.modify_measure_HR_value) {
            String hrStr = s.toString().trim();
            String qtStr = measureForm.qtInput.getText().toString().trim();
            if (measureForm.isValidNumber(qtStr) && measureForm.isValidNumber(hrStr)) {
                int qtc = measureForm.correctQt(qtStr, hrStr);
                measureForm.qtcInput.setText(qtc + "");
            } else {
                measureForm.dirty = true;
            }
        } else {
            // Other fields are read from the EditText itself, set no derived value and only mark
            // the form dirty on invalid text.
            String result = editText.getText().toString();
            if (!measureForm.isValidNumber(result)) {
                measureForm.dirty = true;
            }
        }
    }
}
