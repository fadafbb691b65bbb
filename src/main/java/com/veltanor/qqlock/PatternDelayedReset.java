/*
 * Delayed step after a failed pattern check that resets the controller's pattern.
 */
package com.veltanor.qqlock;

class PatternDelayedReset implements Runnable {
    final PatternResetTask reset;

    PatternDelayedReset(PatternResetTask task) {
        this.reset = task;
    }

    @Override
    public void run() {
        reset.pattern.reset();
    }
}
