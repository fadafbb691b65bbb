package com.veltanor.qqlock;

import android.content.Context;
import android.view.View;

/**
 * Numeric keypad unlock with the base keypad's default keys; otherwise the same as
 * UnlockTouchHelper.
 */
class UnlockTouchHelperPlain extends KeypadBase {
    final UnLockPwdActivity activity;

    UnlockTouchHelperPlain(UnLockPwdActivity activity, Context context, View numpad) {
        super(context, numpad);
        this.activity = activity;
    }

    @Override
    public void onInputComplete(String password) {
        boolean accepted = activity.checkPassword(password);
        activity.countFailure(accepted);
    }
}
