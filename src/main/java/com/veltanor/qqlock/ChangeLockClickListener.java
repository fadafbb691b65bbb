/*
 * Handles the two choices in the unlock-method popup shown by SettingFragment. Each choice first
 * dismisses the popup and does nothing more when the chosen type is already the current one.
 * Otherwise, if no password of the chosen type is saved yet, it opens ChangePSWActivity so one can
 * be set. If a password exists, it saves the new lock type directly and rebuilds the settings
 * screen.
 */
package com.veltanor.qqlock;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.utils.ToastUtils;

class ChangeLockClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    ChangeLockClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_lock_digital:
                fragment.dismissPopup();
                // Acts only when switching from graphic to digital; choosing digital while already
                // digital just closes the popup.
                if (fragment.lockType == fragment.settingKeys.graphicLockType) {
                    EventTracker.getInstance(fragment.context).onEvent(46);
                    // An empty saved digital password means one must be created before the switch,
                    // so the new lock type goes to ChangePSWActivity as an extra instead of being
                    // saved here, along with the fragment's tag.
                    if (fragment.digitalPassword.equals("")) {
                        Intent intent = new Intent(fragment.context, ChangePSWActivity.class);
                        intent.putExtra(fragment.settingKeys.lockTypeKey(),
                                fragment.settingKeys.digitalLockType);
                        intent.putExtra(ChangePSWActivity.class.getSimpleName(),
                                fragment.tag);
                        IntentHelper.excludeFromRecents(intent);
                        fragment.context.startActivity(intent);

                        // The transition is applied only while the fragment is still attached,
                        // since getActivity returns null after detaching.
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else {
                        // Written before switchFragment because the new SettingFragment reads
                        // lockType from prefs in loadState and inflates the layout for it.
                        fragment.prefs.putInt(fragment.settingKeys.lockTypeKey(),
                                fragment.settingKeys.digitalLockType);
                        // When camouflage mode 2 (password) is on, a notice is shown and the mode
                        // is reset to 0.
                        if (fragment.collapseType == 2) {
                            ToastUtils.show(fragment.context, R.string.cfpwd_no_xiaoguo);
                            fragment.prefs.putInt(fragment.settingKeys.collapseTypeKey(),
                                    0);
                        }
                        // A fresh fragment is needed because the layout and bound controls are
                        // chosen once, at creation, from the lock type.
                        fragment.switchFragment(new SettingFragment());
                    }

                }
                break;
            case R.id.layout_lock_graphic:
                fragment.dismissPopup();
                // Mirror of the digital branch: only switching from digital to graphic does
                // anything, and an empty graphic password sends the user to ChangePSWActivity
                // first.
                if (fragment.lockType == fragment.settingKeys.digitalLockType) {
                    EventTracker.getInstance(fragment.context).onEvent(47);
                    if (fragment.graphicPassword.equals("")) {
                        Intent intent = new Intent(fragment.context, ChangePSWActivity.class);
                        intent.putExtra(fragment.settingKeys.lockTypeKey(),
                                fragment.settingKeys.graphicLockType);
                        intent.putExtra(ChangePSWActivity.class.getSimpleName(),
                                fragment.tag);
                        // Unlike the digital branch, this uses FLAG_ACTIVITY_NEW_TASK directly
                        // instead of IntentHelper.excludeFromRecents.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        fragment.context.startActivity(intent);
                        FragmentActivity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else {
                        fragment.prefs.putInt(fragment.settingKeys.lockTypeKey(),
                                fragment.settingKeys.graphicLockType);
                        if (fragment.collapseType == 2) {
                            ToastUtils.show(fragment.context, R.string.cfpwd_no_xiaoguo);
                            fragment.prefs.putInt(fragment.settingKeys.collapseTypeKey(),
                                    0);
                        }
                        fragment.switchFragment(new SettingFragment());
                    }

                }
                break;
        }
    }
}
