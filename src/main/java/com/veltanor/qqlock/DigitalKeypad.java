/*
 * Keypad for DigitalActivity that passes each complete code to handlePassword and uses a key
 * background selector chosen by the caller.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.view.View;

class DigitalKeypad extends KeypadBase {
    final DigitalActivity activity;

    DigitalKeypad(final DigitalActivity activity, final Context context, final View view, final int selectorRes) {
        super(context, view, selectorRes);
        this.activity = activity;
    }

    @Override
    public void onInputComplete(final String input) {
        activity.handlePassword(input);
    }
}
