/*
 * Handles a tap on the collapse option of FragmentCamouflage. If the owner's mode is not already
 * 1, it records event 43 and opens CollapseGuideActivity with a slide-left transition. It only
 * reads the owner's mode and never writes mode or prefs. onResume rereads the mode from prefs when
 * the fragment is shown again.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.stats.EventTracker;

class CollapseChoiceClickListener implements View.OnClickListener {

    final FragmentCamouflage owner;

    CollapseChoiceClickListener(FragmentCamouflage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.mode != 1) {
            EventTracker.getInstance(owner.activity).onEvent(43);

            Intent intent = new Intent(owner.activity,
                    CollapseGuideActivity.class);
            IntentHelper.excludeFromRecents(intent);
            owner.activity.startActivity(intent);
            // getActivity returns null once the fragment is detached, so the transition is applied
            // only while the fragment is attached. The launch itself uses the activity cached in
            // initState.
            FragmentActivity ownerActivity = owner.getActivity();
            if (ownerActivity != null) {
                ownerActivity.overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

}
