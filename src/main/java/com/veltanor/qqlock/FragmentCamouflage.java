/*
 * Settings screen for choosing one of four modes, stored as an int in prefs under
 * config.collapseTypeKey(): 0 none, 1 collapse, 2 password and 3 fig print. It also holds two
 * no-password-lock switches, whose rows are shown only under modes 1 and 3. The view is inflated
 * once and cached. setUp then caches the activity, config and prefs, looks up the views, and
 * attaches one listener object per control, each keeping this fragment as owner. onResume reloads
 * mode and both switch flags from prefs and redraws, and the listeners read and write the
 * package-visible fields directly.
 */
package com.veltanor.qqlock;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;

public class FragmentCamouflage extends Fragment {

    private final String tag = "FragmentCamouflage";
    private View noneOption;
    private View noneChoice;
    private View passwordOption;
    private View passwordChoice;
    private View collapseOption;
    private View collapseChoice;
    private View figPrintOption;
    private View figPrintChoice;
    private View noPwdLockRow;
    /**
     * Package-visible so NoPwdLockImgClickListener can forward row taps to it; the F variants
     * below play the same role for mode 3.
     */
    SwitchButton noPwdLockSwitch;
    private View noPwdLockRowF;
    SwitchButton noPwdLockSwitchF;
    /**
     * In-memory copies of the two prefs flags, loaded in onResume and updated by the check
     * listeners just before they write the flag back.
     */
    boolean noPwdLockEnabled;
    boolean noPwdLockEnabledF;

    Activity activity;
    AppConfig config;
    PrefsStore prefs;
    /**
     * Selected mode as read from prefs. 0 is both the prefs default and the none choice.
     */
    int mode;
    /**
     * Kept across onCreateView calls so setUp runs only once per fragment instance.
     */
    private View rootView = null;

    public FragmentCamouflage() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        inflateView(inflater);
        return rootView;
    }

    private void inflateView(LayoutInflater inflater) {

        // Only the first call inflates and wires the views. Later calls reuse the same tree
        // together with the listeners already on it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_camouflage, null);
            setUp();
        }
        // A reused view may still be attached to the container from an earlier onCreateView.
        // Android refuses to add a view that already has a parent, so it is detached here before
        // being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    private void setUp() {
        Logger.info(tag, "onCreateFragment");
        // Order matters. initState fills activity and prefs, which the listeners use, and
        // findViews must run before bindListeners dereferences the found views.
        initState();
        findViews();
        bindListeners();
    }

    private void initState() {
        activity = getActivity();
        config = AppConfig.getInstance();
        prefs = PrefsStore.getInstance(activity);
        TextView title = (TextView) rootView.findViewById(R.id.toptext);
        title.setText(R.string.menu_collapse);
    }

    private void findViews() {
        noneOption = rootView.findViewById(R.id.cf_none);
        noneChoice = rootView.findViewById(R.id.cf_none_choice);
        passwordOption = rootView.findViewById(R.id.cf_password);
        passwordChoice = rootView.findViewById(R.id.cf_password_choice);
        collapseOption = rootView.findViewById(R.id.cf_collapse);
        collapseChoice = rootView.findViewById(R.id.cf_collapse_choice);
        figPrintOption = rootView.findViewById(R.id.cf_figprint);
        figPrintChoice = rootView.findViewById(R.id.cf_figprint_choice);
        noPwdLockRow = rootView.findViewById(R.id.cp_no_pwd_lock);
        noPwdLockSwitch = (SwitchButton) rootView
                .findViewById(R.id.cp_no_pwd_lock_img);
        noPwdLockRowF = rootView.findViewById(R.id.cp_no_pwd_lock_f);
        noPwdLockSwitchF = (SwitchButton) rootView
                .findViewById(R.id.cp_no_pwd_lock_img_f);
    }

    private void bindListeners() {
        rootView.findViewById(R.id.btn_sliding_menu).setOnClickListener(
                new SlidingMenuClickListener(this));

        noneOption.setOnClickListener(new NoneChoiceClickListener(this));
        passwordOption.setOnClickListener(new PasswordChoiceClickListener(this));
        collapseOption.setOnClickListener(new CollapseChoiceClickListener(this));
        figPrintOption.setOnClickListener(new FigPrintChoiceClickListener(this));
        noPwdLockRow.setOnClickListener(new NoPwdLockImgClickListener(this));
        noPwdLockSwitch.setOnCheckedChangeListener(new NoPwdLockCheckListener(this));
        noPwdLockRowF.setOnClickListener(new NoPwdLockFClickListener(this));
        noPwdLockSwitchF.setOnCheckedChangeListener(new NoPwdLockFCheckListener(
                this));
    }

    /**
     * Does nothing when detached or when hosted by any activity other than LockChatActivity.
     */
    final void openMenu() {
        if (getActivity() != null && getActivity() instanceof LockChatActivity) {
            ((LockChatActivity) getActivity()).openMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a(tag);
        // Reloaded on every resume rather than only in setUp, so any change made to prefs while
        // another screen was in front is shown on return.
        mode = prefs.getInt(config.collapseTypeKey(), 0);
        noPwdLockEnabled = prefs.getBoolean(AppConfig.getNoPwdLockKey(), false);
        noPwdLockEnabledF = prefs.getBoolean(AppConfig.getNoPwdLockFigPrintKey(), false);
        showSelectedMode();
        noPwdLockSwitch.setCheckedState(noPwdLockEnabled);
        noPwdLockSwitchF.setCheckedState(noPwdLockEnabledF);
    }

    /**
     * Hides every marker first, then shows only those for mode. For example, mode 3 shows
     * figPrintChoice and the fig-print switch row, while an unknown value such as 5 leaves
     * everything hidden.
     */
    final void showSelectedMode() {
        hideAllModes();
        switch (mode) {
        case 0: // choice is none by default
            noneChoice.setVisibility(View.VISIBLE);
            break;
        case 1:
            collapseChoice.setVisibility(View.VISIBLE);
            noPwdLockRow.setVisibility(View.VISIBLE);
            break;
        case 2:
            passwordChoice.setVisibility(View.VISIBLE);
            break;
        case 3:
            figPrintChoice.setVisibility(View.VISIBLE);
            noPwdLockRowF.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    private void hideAllModes() {
        noneChoice.setVisibility(View.GONE);
        passwordChoice.setVisibility(View.GONE);
        collapseChoice.setVisibility(View.GONE);
        figPrintChoice.setVisibility(View.GONE);
        noPwdLockRow.setVisibility(View.GONE);
        noPwdLockRowF.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b(tag);
    }

}
