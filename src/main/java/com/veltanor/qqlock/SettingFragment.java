/*
 * Builds the settings screen for the saved lock type and wires its rows to the listener classes,
 * which read and change this fragment's package-private fields. onCreateView runs loadState,
 * bindViews and bindListeners in that order: loadState reads preferences and inflates the digital
 * or graphic layout, and the later steps look up and bind only that layout's controls. Listeners
 * write changes back through prefs, and a lock-type change replaces the whole fragment via
 * switchFragment rather than updating this one.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.ViewInflater;

public class SettingFragment extends Fragment {
    /**
     * Sent as the ChangePSWActivity extra by the password and lock-change listeners.
     */
    final String tag = SettingFragment.class.getSimpleName();
    SwitchButton lockTimeSwitch, graphicDisplaySwitch, graphicVibrationSwitch;
    AppConfig settingKeys;
    PrefsStore prefs;
    Context context;
    /**
     * Loaded for both lock types; an empty string means that password is not set, which
     * ChangeLockClickListener uses to decide whether a switch needs a new password first.
     */
    String graphicPassword, digitalPassword;
    /**
     * Only the flags for the loaded lock type are read; the others keep their false default.
     */
    boolean lockTimeOn, graphicDisplayOn, graphicVibrationOn;
    private final String fragmentName = "FragmentSetting";
    private View rootView = null, slidingMenuButton, layoutLock, upPwdButton, lockTimeView,
            graphicDisplayButton, graphicVibrationButton, upIconButton, upPetPwdButton;
    private LayoutInflater layoutInflater;
    private PopupWindow popupWindow;
    /**
     * Read once in loadState; it decides the layout and which controls exist.
     */
    int lockType;
    /**
     * A value of 2 is reset to 0 by ChangeLockClickListener when the lock type changes.
     */
    int collapseType;
    /**
     * Handles the popup's choices; showPopup passes it whenever it builds a popup.
     */
    OnClickListener onClickListener = new ChangeLockClickListener(this);


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateViews(inflater);
        return rootView;
    }

    private void inflateViews(LayoutInflater inflater) {
        layoutInflater = inflater;
        initFragment();
    }

    private void initFragment() {
        Logger.debug(tag, "onCreateFragment");
        loadState();
        bindViews();
        bindListeners();
    }

    /**
     * Must run first: it sets context, prefs and rootView, which bindViews and bindListeners use.
     * Any lock type other than digital, including an unknown one, inflates the graphic layout.
     */
    private void loadState() {
        context = getActivity();
        settingKeys = AppConfig.getInstance();
        prefs = PrefsStore.getInstance(context);

        lockType = prefs.getInt(settingKeys.lockTypeKey(), settingKeys.defaultLockType);
        if (lockType == settingKeys.digitalLockType) {
            rootView = layoutInflater
                    .inflate(R.layout.activity_setting_digital, null);
            lockTimeOn = prefs.getBoolean(settingKeys.lockTimeKey(), false);
        } else {
            rootView = layoutInflater
                    .inflate(R.layout.activity_setting_graphic, null);
            // Graphic display defaults to on and vibration to off when not yet saved.
            graphicDisplayOn = prefs.getBoolean(settingKeys.graphicDisplayKey(), true);
            graphicVibrationOn = prefs.getBoolean(settingKeys.graphicVibrationKey(), false);
        }
        digitalPassword = prefs.getString(settingKeys.digitalPasswordKey(), "");
        graphicPassword = prefs.getString(settingKeys.graphicPasswordKey(), "");
        collapseType = prefs.getInt(settingKeys.collapseTypeKey(), 0);
    }

    private void bindViews() {
        TextView tv = (TextView) rootView.findViewById(R.id.toptext);
        tv.setText(R.string.menu_setup);
        slidingMenuButton = rootView.findViewById(R.id.btn_sliding_menu);

        layoutLock = rootView.findViewById(R.id.set_lock);
        upPwdButton = rootView.findViewById(R.id.up_pwd_btn);
        upIconButton = rootView.findViewById(R.id.up_icon_btn);

        upPetPwdButton = rootView.findViewById(R.id.up_pet_pwd_btn);

        // Type-specific controls are looked up only for a matching type, so with neither type
        // those fields stay null and bindListeners skips them too.
        if (lockType == settingKeys.graphicLockType) {
            graphicDisplayButton = rootView.findViewById(R.id.graphic_display_btn);
            graphicDisplaySwitch = (SwitchButton) rootView.findViewById(R.id.graphic_display_img);
            // Saved states are applied here, before bindListeners attaches the change listeners.
            graphicDisplaySwitch.setCheckedState(graphicDisplayOn);
            graphicVibrationButton = rootView.findViewById(R.id.graphic_vibration_btn);
            graphicVibrationSwitch = (SwitchButton) rootView.findViewById(R.id.graphic_vibration_img);
            graphicVibrationSwitch.setCheckedState(graphicVibrationOn);
        } else if (lockType == settingKeys.digitalLockType) {
            lockTimeView = rootView.findViewById(R.id.set_lock_time);
            lockTimeSwitch = (SwitchButton) rootView.findViewById(R.id.setting_lock_time_img);
            lockTimeSwitch.setCheckedState(lockTimeOn);
        }
    }

    /**
     * Each listener keeps a reference to this fragment; the rows, switches and popup all act
     * through its fields and methods.
     */
    private void bindListeners() {
        slidingMenuButton.setOnClickListener(new BackClickListener(this));
        layoutLock.setOnClickListener(new LockPositionClickListener(this));
        upPwdButton.setOnClickListener(new PasswordClickListener(this));

        upPetPwdButton.setOnClickListener(new ProtectionPasswordClickListener(this));

        upIconButton.setOnClickListener(new IconClickListener(this));
        if (lockType == settingKeys.graphicLockType) {
            graphicDisplayButton.setOnClickListener(new GraphicDisplayClickListener(this));
            graphicDisplaySwitch.setOnCheckedChangeListener(new GraphicDisplayCheckListener(this));
            graphicVibrationButton.setOnClickListener(new GraphicVibrationClickListener(this));
            graphicVibrationSwitch.setOnCheckedChangeListener(new VibrationCheckListener(this));
        } else if (lockType == settingKeys.digitalLockType) {
            lockTimeView.setOnClickListener(new LockTimeClickListener(this));
            lockTimeSwitch.setOnCheckedChangeListener(new LockTimeCheckListener(this));
        }
    }

    /**
     * Does nothing unless hosted by LockChatActivity.
     */
    final void openMenu() {
        if (getActivity() != null) {
            if (getActivity() instanceof LockChatActivity) {
                ((LockChatActivity) getActivity()).openMenu();
            }
        }
    }

    /**
     * Builds the popup once and reuses it until dismissPopup drops it. It is placed at the lock
     * row's top-left screen position plus 15 dp right and 13 dp down, converted with dpToPx.
     */
    final void showPopup() {
        if (null == popupWindow) {
            popupWindow = IntentHelper.createUnlockMethodPopup(context, onClickListener);
        }
        int[] location = new int[2];
        layoutLock.getLocationOnScreen(location);
        popupWindow.showAtLocation(layoutLock, Gravity.TOP | Gravity.LEFT,
                location[0] + ViewInflater.dpToPx(context, 15.0F),
                location[1] + ViewInflater.dpToPx(context, 13.0F));
    }

    /**
     * Only a LockChatActivity host can swap content; under any other host the call is ignored.
     */
    void switchFragment(Fragment fragment) {
        if (getActivity() != null) {
            if (getActivity() instanceof LockChatActivity) {
                ((LockChatActivity) getActivity()).switchContent(fragment);
            }
        }
    }

    /**
     * Expects a popup to exist, which holds when called from the popup's own listener; nulling it
     * makes the next showPopup build a new one.
     */
    final void dismissPopup() {
        popupWindow.dismiss();
        popupWindow = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same fragmentName is passed here and in onPause, so the two calls pair up.
        com.umeng.a.f.a(fragmentName);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(fragmentName);
    }
}
