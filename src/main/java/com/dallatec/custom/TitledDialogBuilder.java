/*
 * An AlertDialog.Builder whose title area is an inflated custom layout; the constructor keeps its
 * text and icon views so that setTitleResId and setIcon write into that layout. setIcon sets the
 * icon as a background resource, and both methods return this for chaining.
 */
package com.dallatec.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallatec.R;

public class TitledDialogBuilder extends AlertDialog.Builder {

    private TextView titleView;
    private ImageView iconView;

    public TitledDialogBuilder(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_title_layout, null);

        titleView = (TextView) v.findViewById(R.id.dialog_title);
        iconView = (ImageView) v.findViewById(R.id.dialog_title_icon);

        setCustomTitle(v);
    }

    public AlertDialog.Builder setTitleResId(int resId) {
        titleView.setText(resId);
        return this;
    }

    @Override
    public AlertDialog.Builder setIcon(int resId) {
        iconView.setBackgroundResource(resId);
        return this;
    }
}
