/*
 * Runs on the Timer's background thread and vibrates for 100 ms through VibrationHelper on each
 * tick.
 */
package com.veltanor.qqlock.helper;

import android.app.Activity;

import java.util.TimerTask;

class VibrateTask extends TimerTask {
    private final Activity activity;

    VibrateTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VibrationHelper.vibrate(activity, 100);
    }
}
