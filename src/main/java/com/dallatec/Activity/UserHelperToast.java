/*
 * Shows the user help text as a toast near the top of the screen.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dallatec.R;

public class UserHelperToast {
    private static String helpInitKey = "helpinital";

    public static void show(Context context) {
        Toast toast = Toast.makeText(context, R.string.user_helper_info,
                5000);
        // Keeps the default x offset and places the toast 35 px from the top.
        toast.setGravity(Gravity.TOP, toast.getXOffset(), 35);
        toast.show();
    }
}
