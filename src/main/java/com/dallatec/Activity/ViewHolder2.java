/*
 * Caches one list row's check box and four text views, stored in the row view's tag.
 */
package com.dallatec.Activity;

import android.widget.CheckBox;
import android.widget.TextView;

class ViewHolder2 {
    CheckBox checkBox;
    TextView nameView;
    TextView sexView;
    TextView ageView;
    TextView dateView;
}
