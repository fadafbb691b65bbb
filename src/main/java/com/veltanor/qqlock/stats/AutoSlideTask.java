/*
 * Runs on the Timer's background thread and posts message 200 to the view's handler, so
 * ViewHandler does the actual slide.
 */
package com.veltanor.qqlock.stats;

import com.veltanor.utils.Logger;

import java.util.TimerTask;

class AutoSlideTask extends TimerTask {

    final AdvertView owner;

    AutoSlideTask(AdvertView advertView) {
        owner = advertView;
    }

    public void run() {
        owner.handler.sendEmptyMessage(200);
        Logger.debug("\ufffd\u0536\ufffd\ufffd\ufffd\u04b3", "\ufffd\u0536\ufffd\ufffd\ufffd\u04b3");
    }
}
