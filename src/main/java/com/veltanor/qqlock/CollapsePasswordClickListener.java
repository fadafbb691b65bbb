/*
 * Restarts collapse-password entry at its first step on click, unless the first code is the empty
 * string.
 */
package com.veltanor.qqlock;

import android.view.View;

class CollapsePasswordClickListener implements View.OnClickListener {
    final CollapsePasswordActivity activity;

    CollapsePasswordClickListener(final CollapsePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // A null enteredPassword also passes this check, since "".equals(null) is false.
        if (!"".equals(activity.enteredPassword)) {
            activity.restartFirstStep();
        }
    }
}
