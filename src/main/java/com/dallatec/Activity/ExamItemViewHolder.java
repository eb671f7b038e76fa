/*
 * Caches the child views of one exam row so that getView can rebind a recycled row without
 * repeating its findViewById lookups. Each instance is stored as its row view's tag.
 */
package com.dallatec.Activity;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ExamItemViewHolder {
    final ExamItemAdapter adapter;

    CheckBox checkBox;
    TextView patientName;
    TextView patientSex;
    TextView patientAge;
    TextView examDate;
    TextView patientId;
    TextView examInfo;
    TextView requestRoom;
    Button uploadStatusButton;
    Button diagStatusButton;
    Button priorityButton;
    Button printButton;
    ImageView consultationIcon;

    ExamItemViewHolder(ExamItemAdapter aExamItemAdapter) {
        super();
        adapter = aExamItemAdapter;
    }
}
