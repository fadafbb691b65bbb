/*
 * Records an event and opens UPIconActivity from the settings screen with the left-push
 * transition; the transition is skipped when the fragment no longer has an activity.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.stats.EventTracker;

class IconClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    IconClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventTracker.getInstance(fragment.context).onEvent(69);
        Intent intent = new Intent(fragment.context, UPIconActivity.class);
        // The intent goes through IntentHelper.excludeFromRecents before starting, as the other
        // settings entries do.
        IntentHelper.excludeFromRecents(intent);
        fragment.context.startActivity(intent);
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
    }
}
