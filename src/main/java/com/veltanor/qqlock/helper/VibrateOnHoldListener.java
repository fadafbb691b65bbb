package com.veltanor.qqlock.helper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Vibrates repeatedly while a view is held. A press starts a Timer whose VibrateTask fires at once
 * and then every 1.2 seconds, and a release or cancel stops it. The timer and the task exist only
 * between those events.
 */
class VibrateOnHoldListener implements View.OnTouchListener {
    private final Activity activity;
    private TimerTask timerTask;
    private Timer timer;

    VibrateOnHoldListener(Activity activity) {
        this.activity = activity;
        timerTask = null;
        timer = null;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stopping first matters because a cancelled Timer cannot schedule again and a
                // TimerTask can be scheduled only once, so each press gets fresh objects.
                stopVibrating();
                startVibrating();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopVibrating();
        }
        // Consuming every event keeps ACTION_UP or ACTION_CANCEL coming to this listener.
        return true;
    }

    private void startVibrating() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new VibrateTask(activity);
        }

        if (timer != null && timerTask != null) {
            // Vibrate every 1.2 seconds
            timer.schedule(timerTask, 0, 1200);
        }
    }

    private void stopVibrating() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

}
