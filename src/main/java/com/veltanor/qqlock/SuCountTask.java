/*
 * Runnable for the main screen, gated by a preference flag that defaults to true.
 */
package com.veltanor.qqlock;

import android.text.TextUtils;

import com.veltanor.qqlock.helper.IntentHelper;

/**
 * Reports "count_su" to analytics once, the first time IntentHelper.findSuPath returns a non-empty
 * result.
 */
class SuCountTask implements Runnable {
    final MainActivity activity;

    SuCountTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean isFirst = activity.prefs.get("count_su", true);
        if (isFirst) {
            // An empty or null path means no su was found; the flag then stays true and the lookup
            // repeats on the next run.
            boolean isActive = !TextUtils.isEmpty(IntentHelper.findSuPath());
            if (isActive) {
                com.umeng.a.f.b(activity.context, "count_su");
                activity.prefs.put("count_su", false);
            }
        }
    }
}
