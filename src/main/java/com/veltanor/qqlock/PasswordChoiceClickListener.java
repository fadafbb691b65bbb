/*
 * Handles a tap on the password option of FragmentCamouflage. If the owner's mode is not already
 * 2, it records event 42 and opens CollapsePasswordActivity with a slide-left transition. It
 * leaves mode and prefs unchanged; onResume rereads the mode when the fragment is shown again.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.stats.EventTracker;

class PasswordChoiceClickListener implements View.OnClickListener {

    final FragmentCamouflage owner;

    PasswordChoiceClickListener(FragmentCamouflage owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.mode != 2) {
            EventTracker.getInstance(owner.activity).onEvent(42);

            Intent intent = new Intent(owner.activity,
                    CollapsePasswordActivity.class);
            IntentHelper.excludeFromRecents(intent);
            owner.activity.startActivity(intent);
            // The launch uses the activity cached in initState, but the transition needs
            // getActivity, which is null after detach, so it is skipped then.
            FragmentActivity ownerActivity = owner.getActivity();
            if (ownerActivity != null) {
                ownerActivity.overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

}
