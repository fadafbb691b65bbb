/*
 * Checks drawn patterns for setting the collapse password in two passes, sharing enteredPassword
 * with CollapsePasswordActivity. The first pass records a new pattern and animates out. The second
 * saves it only if it repeats the first.
 */
package com.veltanor.qqlock;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.veltanor.utils.ToastUtils;

class CollapseGraphicPattern extends GraphicLockController {
    final CollapsePasswordActivity activity;

    CollapseGraphicPattern(final CollapsePasswordActivity activity, final Activity host, final View view, final ImageView imageView) {
        super(host, view, imageView);
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public boolean checkPassword(final String code) {
        // Returning false tells the caller the pattern was rejected.
        boolean bChecked = true;
        if (TextUtils.isEmpty(activity.enteredPassword)) {
            // A first pattern needs at least four points and may not equal the saved lock
            // password.
            if (code != null && code.length() > 3) {
                if (!code.equals(this.activity.savedPassword)) {
                    activity.changeLockText.setText(R.string.back_lock_graphic);
                    activity.enteredPassword = code;
                    activity.exitWithAnimation(code);
                } else {
                    bChecked = false;
                    ToastUtils.show(activity.context, R.string.cfpwd_no_is_lockpwd);
                }
            } else {
                bChecked = false;
            }
        } else if (code.equals(activity.enteredPassword)) {
            activity.saveCollapsePassword();
        } else {
            bChecked = false;
        }
        return bChecked;
    }
}
