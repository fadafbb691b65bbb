/*
 * Records an event and opens ProtectionPasswordActivity with the same left-push transition used by
 * the other settings entries.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.stats.EventTracker;

class ProtectionPasswordClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    ProtectionPasswordClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.getInstance(fragment.context).onEvent(40);
        Intent intent = new Intent(fragment.context, ProtectionPasswordActivity.class);
        IntentHelper.excludeFromRecents(intent);
        fragment.context.startActivity(intent);
        // The transition needs the host activity, so it is skipped when the fragment is detached
        // and getActivity returns null.
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }
}
