/*
 * Sets DigitalActivity's tip text back to the repeat prompt; DigitalRepeatTimerTask posts it to
 * the UI thread.
 */
package com.veltanor.qqlock;

class DigitalRepeatRunnable implements Runnable {
    final DigitalRepeatTimerTask repeatTask;

    DigitalRepeatRunnable(final DigitalRepeatTimerTask repeatTask) {
        this.repeatTask = repeatTask;
    }

    @Override
    public void run() {
        repeatTask.activity.tipText.setText(R.string.repeat_to_digital);
    }
}
