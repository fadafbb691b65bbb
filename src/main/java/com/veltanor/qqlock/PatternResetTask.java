/*
 * Checks the controller's current pattern input: a rejected pattern has its selected circles
 * redrawn with the third color resource and its line in the default color, then is reset 500 ms
 * later; an accepted one is reset at once.
 */
package com.veltanor.qqlock;

import android.os.Handler;
import android.widget.ImageView;

class PatternResetTask implements Runnable {
    final GraphicLockController pattern;

    PatternResetTask(GraphicLockController controller) {
        this.pattern = controller;
    }

    @Override
    public void run() {
        if (!pattern.checkPassword(pattern.passwordBuffer)) {
            for (int index = 0; index < pattern.selectedCircles.size(); index++) {
                ImageView circle = pattern.selectedCircles.get(index);
                circle.setBackgroundDrawable(pattern.resources.getDrawable(pattern.colorResIds[2]));
            }
            pattern.paint.setColor(pattern.defaultColor);
            pattern.canvas.drawPath(pattern.path, pattern.paint);
            pattern.imageView.invalidate();
            // The selection list is emptied before the delay, while the error drawing stays on
            // screen until PatternDelayedReset runs.
            pattern.selectedCircles.clear();
            Handler handler = new Handler();
            handler.postDelayed(new PatternDelayedReset(this), 500);
        }
        else {
            pattern.reset();
        }
    }
}
