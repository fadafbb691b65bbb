/*
 * Opens ChangePSWActivity to change the current password, passing the fragment's tag, unless the
 * lock-time switch is on, in which case the tap does nothing. The event recorded depends on the
 * lock type; any other type records none.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.stats.EventTracker;

class PasswordClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    PasswordClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // lockTimeOn is loaded only for the digital lock, so for a graphic lock it stays false and
        // the screen always opens.
        if (!fragment.lockTimeOn) {
            if (fragment.lockType == fragment.settingKeys.digitalLockType) {
                EventTracker.getInstance(fragment.context).onEvent(49);
            } else if (fragment.lockType == fragment.settingKeys.graphicLockType) {
                EventTracker.getInstance(fragment.context).onEvent(52);
            }

            Intent intent = new Intent(fragment.context, ChangePSWActivity.class);
            intent.putExtra(ChangePSWActivity.class.getSimpleName(),
                    fragment.tag);
            IntentHelper.excludeFromRecents(intent);
            fragment.context.startActivity(intent);
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                activity.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        }
    }
}
