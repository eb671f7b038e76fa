/*
 * Keeps one process-wide list of activities so they can all be finished at once: activities join
 * with addActivity, leave with removeActivity, and finishAll calls finish on each one still
 * listed.
 */
package com.dallatec.Activity;

import android.app.Activity;

import com.dallatec.util.NoOpSink;

import java.util.ArrayList;
import java.util.Iterator;

public class ActivityStack {
    /**
     * Static and unsynchronized, so every caller in the process shares this one list.
     */
    private static ArrayList<Activity> activities = new ArrayList();

    public static void finishAll() {
        NoOpSink.ignore("-------------finishAll-----------");
        Iterator iterator = activities.iterator();
        while (iterator.hasNext()) {
            Activity activity = (Activity) iterator.next();
            activity.finish();
        }
    }

    public static void addActivity(Activity activity) {
        NoOpSink.ignore("-------------add-----------");
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        NoOpSink.ignore("-------------remove-----------");
        activities.remove(activity);
    }
}
