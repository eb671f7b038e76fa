/*
 * A vertical LinearLayout that acts as a button: an icon above a centered white label, made
 * clickable and focusable. The two constructors differ only in whether the title is a string
 * resource id or text. Each creates both child views before setupView styles and adds them, so
 * later calls to setImageResource, setText and getLabel always find them.
 */
package com.dallatec.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class UImageBtn extends LinearLayout {
    private ImageView icon = null;
    private TextView label = null;

    public UImageBtn(Context context, int picId, int title) {
        super(context);
        icon = new ImageView(context);
        icon.setImageResource(picId);

        label = new TextView(context);
        label.setText(title);

        setupView();
    }

    public UImageBtn(Context context, int picId, CharSequence title) {
        super(context);
        icon = new ImageView(context);
        icon.setImageResource(picId);

        label = new TextView(context);
        label.setText(title);

        setupView();
    }

    private void setupView() {
        icon.setPadding(0, 0, 0, 0);
        label.setPadding(0, 0, 0, 0);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setTextColor(Color.WHITE);

        setClickable(true);
        setFocusable(true);
        setOrientation(VERTICAL);

        addView(icon);
        addView(label);
    }

    /**
     * Exposes the TextView so callers can restyle it after construction.
     */
    public TextView getLabel() {
        return label;
    }

    public void setImageResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }
}
