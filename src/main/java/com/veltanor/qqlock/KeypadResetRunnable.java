/*
 * Clears a keypad's input and dots through the listener's pad; KeypadClickListener posts it after
 * a full code.
 */
package com.veltanor.qqlock;

class KeypadResetRunnable implements Runnable {
    final KeypadClickListener keypadListener;

    KeypadResetRunnable(final KeypadClickListener keypadListener) {
        this.keypadListener = keypadListener;
    }

    @Override
    public void run() {
        keypadListener.pad.resetInput();
    }
}
