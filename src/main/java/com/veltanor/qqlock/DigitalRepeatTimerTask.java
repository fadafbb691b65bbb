/*
 * Timer task that restores DigitalActivity's repeat prompt on the UI thread, then calls
 * cancelResetTimer.
 */
package com.veltanor.qqlock;

import java.util.TimerTask;

class DigitalRepeatTimerTask extends TimerTask {
    final DigitalActivity activity;

    DigitalRepeatTimerTask(final DigitalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask runs on the Timer's background thread, so the view change is posted to the UI
        // thread.
        activity.activity.runOnUiThread(new DigitalRepeatRunnable(this));
        activity.cancelResetTimer();
    }
}
