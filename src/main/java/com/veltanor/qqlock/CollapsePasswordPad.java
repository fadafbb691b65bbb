/*
 * Digit keypad for setting the collapse password in two passes, sharing enteredPassword with
 * CollapsePasswordActivity. The first full code is recorded and the screen animates out. The
 * second is saved only if it matches; otherwise the container shakes.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.veltanor.utils.ToastUtils;

class CollapsePasswordPad extends KeypadBase {
    private final View view;
    final CollapsePasswordActivity activity;

    /**
     * The keypad itself binds to view, while container is kept as the view that shakes on rejected
     * input.
     */
    CollapsePasswordPad(final CollapsePasswordActivity activity, final Context context, final View view, final View container) {
        super(context, view);
        this.activity = activity;
        this.view = container;
    }

    @Override
    public void onInputComplete(final String password) {
        if (TextUtils.isEmpty(activity.enteredPassword)) {
            // With the time password off, the new code may not equal the saved lock password; the pad
            // shakes instead.
            if (!activity.timePasswordEnabled && password.equals(activity.savedPassword)) {
                ToastUtils.show(activity.context, R.string.cfpwd_no_is_lockpwd);
                final Animation shake = AnimationUtils.loadAnimation(activity.context, R.anim.shake);
                view.startAnimation(shake);
            } else {
                activity.changeLockText.setText(R.string.back_lock_digital);
                activity.enteredPassword = password;
                activity.exitWithAnimation(password);
            }
        } else if (password.equals(activity.enteredPassword)) {
            activity.saveCollapsePassword();
        } else {
            final Animation shake = AnimationUtils.loadAnimation(activity.context, R.anim.shake);
            view.startAnimation(shake);
        }
    }
}
