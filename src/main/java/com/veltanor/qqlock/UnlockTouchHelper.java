package com.veltanor.qqlock;

import android.content.Context;
import android.view.View;

/**
 * Numeric keypad unlock with its own key selector; every finished entry is checked and counted.
 */
class UnlockTouchHelper extends KeypadBase {
    final UnLockPwdActivity activity;

    UnlockTouchHelper(UnLockPwdActivity activity, Context context, View view, int selectorRes) {
        super(context, view, selectorRes);
        this.activity = activity;
    }

    @Override
    public void onInputComplete(String password) {
        boolean accepted = activity.checkPassword(password);
        activity.countFailure(accepted);
    }
}
