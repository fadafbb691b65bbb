package com.veltanor.qqlock;

import android.widget.CompoundButton;

import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.utils.ToastUtils;

/**
 * Saves the lock-time switch state and may turn camouflage mode 2 off.
 */
class LockTimeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingFragment fragment;

    LockTimeCheckListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        EventTracker.getInstance(fragment.context).onEvent(48);
        fragment.lockTimeOn = isChecked;
        fragment.prefs.putBoolean(fragment.settingKeys.lockTimeKey(), fragment.lockTimeOn);

        // The camouflage mode is re-read from preferences here, not taken from the fragment's
        // cached value.
        if (!fragment.lockTimeOn
                && fragment.prefs.getInt(fragment.settingKeys.collapseTypeKey(), 0) == 2) {
            String digitalPasswordBackup = fragment.prefs.getString(fragment.settingKeys.collapsePasswordKey(),
                    "");
            String digitalPassword = fragment.prefs.getString(fragment.settingKeys.digitalPasswordKey(),
                    "");
            // The reset happens only when the camouflage password equals the digital one, both
            // defaulting to empty.
            if (digitalPasswordBackup.equals(digitalPassword)) {
                ToastUtils.show(fragment.context, R.string.cfpwd_no_xiaoguo);
                fragment.prefs.putInt(fragment.settingKeys.collapseTypeKey(), 0);
            }
        }
    }
}
