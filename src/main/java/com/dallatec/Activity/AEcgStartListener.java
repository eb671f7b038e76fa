/*
 * Handles the start button of AEcgActivity. The first click opens InitAEcgSurfaceActivity with an
 * "authority" extra of 1 and an empty extras Bundle, then finishes the current activity.
 */
package com.dallatec.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AEcgStartListener implements View.OnClickListener {
    final AEcgActivity activity;

    AEcgStartListener(AEcgActivity aEcgActivity) {
        super();
        activity = aEcgActivity;
    }

    @Override
    public void onClick(View v) {
        // The counter is raised before the check, so a second tap that arrives before finish takes
        // effect sees 2 and is ignored.
        activity.startClickCount = activity.startClickCount + 1;
        if (activity.startClickCount <= 1) {
            Intent intentAuthority = new Intent(activity, InitAEcgSurfaceActivity.class);
            Bundle bundle = new Bundle();
            intentAuthority.putExtra("authority", 1);
            intentAuthority.putExtras(bundle);
            activity.startActivity(intentAuthority);
            activity.finish();
        }
    }
}
