package com.veltanor.qqlock;

import android.content.Context;
import android.view.View;

/**
 * Numeric keypad unlock with a size argument; every finished entry is checked and counted.
 */
class UnlockTouchHelper extends KeypadBase {
    final UnLockPwdActivity activity;

    UnlockTouchHelper(UnLockPwdActivity activity, Context context, View view, int size) {
        super(context, view, size);
        this.activity = activity;
    }

    @Override
    public void onInputComplete(String password) {
        boolean accepted = activity.checkPassword(password);
        activity.countFailure(accepted);
    }
}
