/*
 * Builds and runs the lock settings page: one cached view is inflated, stored flags are read from
 * PrefsStore, and the switches, row buttons, seek bar and time labels are wired to small listener
 * classes. Those listeners write straight into this fragment's package-visible fields and call
 * back into its helpers. Setup runs once in the order loadSettings, bindViews, bindListeners. Each
 * onResume starts or stops LockWechatService according to protectEnabled and binds to it, so
 * lockService becomes usable for the delay-alarm calls; it also resyncs the switches. onDestroy
 * drops the binding.
 */
package com.veltanor.qqlock;

import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veltanor.qqlock.broad.AntiUninstallReceiver;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.service.ILockService;
import com.veltanor.qqlock.service.LockWechatService;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.ToastUtils;

public class LockFragment extends Fragment {

    private final String logTag = "FragmentLockChat";

    /**
     * Seek bar maximum; with five time labels one step is 40 / 4 = 10 progress units, so the
     * labels sit at 0, 10, 20, 30 and 40.
     */
    final int maxProgress = 40;

    private View openSettingsButton;

    /**
     * These package-visible fields are read and written directly by the listener classes in this
     * package and form the shared state of the page.
     */
    Context context;
    Resources resources;
    AppConfig config;
    PrefsStore prefs;
    SwitchButton protectSwitch;
    private TextView protectText;
    SwitchButton openSettingsSwitch;
    SwitchButton antiUninstallSwitch;
    SwitchButton delaySwitch;

    ComponentName adminComponent;
    DevicePolicyManager devicePolicyManager;

    /**
     * Remote service interface; null until LockServiceConnection connects and again after a
     * disconnect, so each caller checks it before use.
     */
    ILockService lockService;
    private LockServiceConnection serviceConnection = new LockServiceConnection();

    /**
     * Mirrors its stored preference; OpenSettingsSwitchListener updates both together.
     */
    boolean openSettingsEnabled;
    /**
     * Mirrors its stored preference; ProtectSwitchListener updates it and applyProtectState acts
     * on it.
     */
    boolean protectEnabled;
    
    // 延迟保护功能
    private View delayButtonLayout;
    /**
     * Label index read from prefs once in loadSettings; later choices are written to prefs by
     * SeekBarListener without touching this field.
     */
    private int delayIndex;
    boolean delayEnabled;
    /**
     * Delay value passed to the service's alarm calls, taken from config.delayTimes at the current
     * index.
     */
    int delayTime;
    /**
     * Hand-off value for TimeTextClickListener, whose constructor copies it; bindListeners sets it
     * to each label's index right before creating that label's listener.
     */
    int selectedTimeIndex;

    private View mainDelayLayout;

    /**
     * Time in milliseconds of the last back press that showed the toast; the starting 0 lets the
     * first press through.
     */
    private long lastBackPressTime;

    private View protectButton;
    private View antiUninstallButton;
    SeekBar seekBar;

    /**
     * True only on the first setup for the stored preferences, when the tips dialog is built.
     */
    private boolean firstOpen;

    /**
     * Kept across onCreateView calls, so setup runs once per fragment instance.
     */
    private View rootView = null;

    public LockFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater);
        return rootView;
    }

    private void inflateView(LayoutInflater inflater) {
        if (rootView == null) {
            // Inflated without a parent; attaching it is left to whoever called onCreateView.
            rootView = inflater.inflate(R.layout.activity_password_update, null);
            setupFragment();
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，否则在引发rootView has a parent
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    private void setupFragment() {
    	Logger.debug(logTag, "onCreateFragment");

    	// The order matters: bindViews needs context, resources and firstOpen, and bindListeners
    	// needs the found views plus delayEnabled and delayIndex.
    	loadSettings();
    	bindViews();
        bindListeners();
    }

	private void loadSettings() {
		// The hosting activity serves as context for prefs, services and toasts; setup runs from
		// onCreateView, so the fragment is attached at this point.
		context = getActivity();
		resources = getResources();
		config = AppConfig.getInstance();
		prefs = PrefsStore.getInstance(context);
		
        // Protection defaults to on, open-settings and delay to off, and the delay index to the
        // first label.
        protectEnabled = prefs.getBoolean(config.getProtectKey(), true);
        openSettingsEnabled = prefs.getBoolean(config.getOpenSettingsKey(), false);
        delayEnabled = prefs.getBoolean(config.getDelayEnabledKey(), false);
        delayIndex = prefs.getInt(config.getDelayIndexKey(), 0);
        
        try {
            // The device-admin objects are created only on API 8 and above. When they stay null,
            // toggleAdmin and onResume skip the admin calls.
            if (android.os.Build.VERSION.SDK_INT >= 8) {
                adminComponent = new ComponentName(context, AntiUninstallReceiver.class);
                devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            }
        } catch (Exception ex) {
            Logger.debug(logTag, "unsupport 2.1 or other modify rom");
        }

        lastBackPressTime = 0;
        
        // The flag is cleared as soon as it is read, so the tips dialog in bindViews is built only
        // the first time.
        firstOpen = prefs.getBoolean("isFirstOpen",true);
        if(firstOpen){
        	prefs.putBoolean("isFirstOpen", false);
        }
	}

	private void bindViews() {
		rootView.findViewById(R.id.btn_sliding_menu).setOnClickListener(new OpenMenuClickListener(this));
        protectButton = rootView.findViewById(R.id.protect_btn);
        protectSwitch = (SwitchButton)rootView.findViewById(R.id.protect);
        protectText = (TextView)rootView.findViewById(R.id.protect_text);
        antiUninstallButton = rootView.findViewById(R.id.anti_uninstall_btn);
        antiUninstallSwitch = (SwitchButton)rootView.findViewById(R.id.anti_uninstall);
        openSettingsButton = rootView.findViewById(R.id.open_settings_btn);
        openSettingsSwitch = (SwitchButton)rootView.findViewById(R.id.open_settings);
        delayButtonLayout = rootView.findViewById(R.id.delay_btn_layout);
        delaySwitch = (SwitchButton)rootView.findViewById(R.id.delay_settings);
        seekBar = (SeekBar) rootView.findViewById(R.id.seekbar);
        mainDelayLayout = rootView.findViewById(R.id.main_delay_layout);

        // The host must be a LockChatActivity, or this cast throws.
        final LockChatActivity lockChat = (LockChatActivity)getActivity();
        if (firstOpen && !lockChat.isFinishing()) {
        	int layoutId = R.layout.dialog_program_tips;
			final Dialog dialog = IntentHelper.createDialog(context, layoutId);
			
    		LinearLayout surceTextView = (LinearLayout)dialog.findViewById(R.id.surce_text_layout);
    		// DialogDismissListener reads the dialog back from this tag to close it.
    		surceTextView.setTag(dialog);
    		surceTextView.setOnClickListener(new DialogDismissListener(this));

    		TextView tipsTextTip = (TextView)dialog.findViewById(R.id.tips_text_tip);
    		tipsTextTip.setText(Html.fromHtml(resources.getString(R.string.tips_use)));
    		
    		TextView sourceDesc = (TextView)dialog.findViewById(R.id.surce_text);
    		surceTextView.setOnTouchListener(new IntentHelper.TouchHighlightListener(context, sourceDesc));
        }
	}

	/**
	 * Asks the host to open its menu; does nothing when the fragment is detached or hosted by
	 * another activity type.
	 */
	final void openMenu() {
		if (getActivity()!=null && getActivity() instanceof LockChatActivity){
			((LockChatActivity)getActivity()).openMenu();
		}
    }

	private void bindListeners() {
		protectButton.setOnClickListener(new ProtectButtonClickListener(this));
		protectSwitch.setOnCheckedChangeListener(new ProtectSwitchListener(this));
		
		antiUninstallButton.setOnClickListener(new AntiUninstallClickListener(this));
		antiUninstallSwitch.setOnCheckedChangeListener(new AntiUninstallSwitchListener(this));
		
		openSettingsButton.setOnClickListener(new OpenSettingsClickListener(this));
		openSettingsSwitch.setOnCheckedChangeListener(new OpenSettingsSwitchListener(this));
		
		// Panel visibility follows the loaded flag before the switch is wired.
		updateDelayVisibility();
		// Set before its listener is attached below, so restoring the saved state cannot reach
		// DelaySwitchListener and rewrite prefs or the alarm.
		delaySwitch.setCheckedState(delayEnabled);
		delayButtonLayout.setOnClickListener(new DelayButtonClickListener(this));
		delaySwitch.setOnCheckedChangeListener(new DelaySwitchListener(this));

    	// The restored progress is likewise applied before SeekBarListener is attached; with
    	// delayIndex 2 this sets (40 / 4) * 2 = 20.
    	seekBar.setMax(maxProgress);
    	int progress = indexToProgress(delayIndex, maxProgress);
    	seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
        
        for (int i = 0; i < timeTextIds.length; i++) {
        	TextView txtTime = (TextView)rootView.findViewById(timeTextIds[i]);
        	// Must come before the constructor, which copies selectedTimeIndex; after the loop the
        	// field holds the last index, 4.
        	selectedTimeIndex = i;
        	txtTime.setOnClickListener(new TimeTextClickListener(this));
        }

        // delayIndex must be a valid index into config.delayTimes, or this throws.
        delayTime = config.delayTimes[delayIndex];
        highlightTimeText(delayIndex);
	}

	// 根据时间索引和进度最大值求出seekbar进度值
	int indexToProgress(int index, int maxProgress) {
    	// Maps a label index to seek bar progress: the last index gives maxProgress, 0 gives 0,
    	// and any other index gives step width times index, e.g. index 3 with max 40 gives 10 * 3
    	// = 30.
    	int progress = 0;
		if (timeTextIds.length - 1 == index) {
			// index为最后1个时间，进度直接取最大值
			progress = maxProgress;
		} else if (index == 0) {
			progress = 0;
		} else {
			// 根据进度最大值平分时间得到进度
			progress = (maxProgress / (timeTextIds.length - 1)) * index;
		}
		// The clamp keeps out-of-range indexes on the bar: index 7 gives 70, cut to 40, and index
		// -1 gives -10, raised to 0.
		if (progress > maxProgress) {
			progress = maxProgress;
		} else if (progress < 0) {
			progress = 0;
		}
		return progress;
	}

	// 根据进度和进度最大值求出时间索引
	final int progressToIndex(int progress, int maxProgress) {
        // Inverse of indexToProgress, rounding down: progress 25 gives 25 / 10 = 2, 39 gives 3,
        // and only the exact maximum 40 gives the last index 4.
        int index = 0;
        if (progress == 0) {
        	index = 0;
        } else if (maxProgress == progress) { 
            index = timeTextIds.length - 1;
        } else { 
        	// Progress width of one label step, 40 / 4 = 10 with the current values.
        	int time = maxProgress / (timeTextIds.length - 1);
            index = progress / time;
        }
        // Clamps progress outside 0..maxProgress to a valid label, e.g. 50 gives 5, cut to 4.
        if (index >= timeTextIds.length) {
        	index = timeTextIds.length - 1;
        } else if (index < 0) {
        	index = 0;
        }
        return index;
	}

	// 高亮当前选中的时间文字
    void highlightTimeText(int index) {
    	// 先恢复所有的默认样式
        for (int i = 0; i < timeTextIds.length; i++) {
        	// Every label is reset first, so only one stays highlighted after a change.
        	TextView txtTime = (TextView)rootView.findViewById(timeTextIds[i]);
        	txtTime.setTextColor(resources.getColor(R.color.main_text_tishi));
        	txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.main_tishi_sp));
        }
    	// 再高亮当前选中的
    	TextView selTxtTime = (TextView)rootView.findViewById(timeTextIds[index]);
    	// index must lie in 0..4, or the array lookup above throws.
    	selTxtTime.setTextColor(resources.getColor(R.color.seek_bar_text_select));
    	selTxtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.seek_bar_text_select));
    }
    
    /**
     * Label ids in slider order; their positions are the indexes shared with config.delayTimes and
     * the seek bar, and the length 5 gives the bar its 4 steps.
     */
    private int[] timeTextIds = new int[] {
    	R.id.text_5s,
		R.id.text_15s,
		R.id.text_30s,
		R.id.text_1min,
		R.id.text_5min
	};

    /**
     * Runs whenever protectEnabled changes and on each resume: starts or stops the service first,
     * then updates the label and the open-settings switch.
     */
    final void applyProtectState() {
        toggleWechatService();
        updateProtectText();
    }

	/**
	 * With active true the admin is removed through DevicePolicyManager; with false the system
	 * add-admin screen opens with an explanation string. Null admin objects skip the call, and any
	 * exception is only logged.
	 */
	void toggleAdmin(boolean active) {
		try {
            if (active) {
                if (devicePolicyManager != null) {
                    devicePolicyManager.removeActiveAdmin(adminComponent);
                }
            } else {
                if (adminComponent != null) {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, resources.getString(R.string.update_lock_device_text));
        			// NO_HISTORY keeps the add-admin screen out of the back stack once the user
        			// leaves it.
        			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                }
            }
        } catch (Exception ex) {
        	Logger.debug(logTag, "ex = " + ex.getMessage());
        }
	}

    /**
     * Starts and binds LockWechatService while protection is on; otherwise unbinds and stops it.
     */
    private void toggleWechatService() {
        if (protectEnabled) {
    		// Started as well as bound, so the service keeps running after this fragment unbinds
    		// in onDestroy.
    		Intent i = new Intent(context, LockWechatService.class);
            context.startService(i);

            if (serviceConnection != null) {
                serviceConnection.bindLockService();
            }
        } else {
            // Unbinds before stopService, since a service still held by a BIND_AUTO_CREATE binding
            // is not destroyed by stopService alone.
            if (serviceConnection != null) {
                serviceConnection.unbindLockService();
            }

    		Intent i = new Intent(context, LockWechatService.class);
			context.stopService(i);
        }
    }

    /**
     * Tracks one binding to LockWechatService and publishes its interface into lockService.
     */
    private class LockServiceConnection implements ServiceConnection {
        /**
         * Guards bind and unbind, so repeated resumes bind once and unbindService is never called
         * on an unbound connection, which Android rejects with an exception.
         */
        private boolean bound = false;

		@Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Wraps the binder as the ILockService interface used for the alarm calls.
            lockService = ILockService.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            lockService = null;
        }

        public void bindLockService() {
            if (!bound) {
                Intent intent = new Intent(context, LockWechatService.class);
                context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                // Set as soon as the request is made; lockService stays null until
                // onServiceConnected arrives.
                bound = true;
            }
        }

        public void unbindLockService() {
            if (bound) {
                context.unbindService(this);
                bound = false;
            }
        }
    }

    /**
     * Shows the on or off label and enables the open-settings switch only while protection is on,
     * matching the toast in OpenSettingsClickListener.
     */
    private void updateProtectText() {
        if (protectEnabled) {
            protectText.setText(R.string.text_protect_open);
            openSettingsSwitch.setEnabled(true);
        } else {
            protectText.setText(R.string.text_protect_colss);
            openSettingsSwitch.setEnabled(false);
        }
    }
    
    /**
     * Shows the delay panel only while delay is enabled; GONE also frees its space in the layout.
     */
    final void updateDelayVisibility() {
        if (delayEnabled) {
            mainDelayLayout.setVisibility(View.VISIBLE);
        } else {
            mainDelayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a toast and returns true when more than 2000 ms have passed since the last handled
     * press; otherwise returns false and keeps the old timestamp. Presses at t, t+1500 and t+2600
     * return true, false, true.
     */
    public boolean handleBackPress() {
        boolean handled = false;
        long current = System.currentTimeMillis();
        if (current - lastBackPressTime > 2000) {
        	ToastUtils.show(context, R.string.back_up_pwd);
            lastBackPressTime = current;
            handled = true;
        }
        return handled;
    }

    @Override
    public void onResume() {
    	super.onResume();
    	
        // Paired with the b call in onPause under the same page name.
        com.umeng.a.f.a("FragmentLockChat");

        // Runs on every resume; the bound flag keeps repeated resumes from binding twice.
        applyProtectState();
        // Switches are resynced from the fields and from the live admin state, which may have
        // changed in the system add-admin screen.
        protectSwitch.setCheckedState(protectEnabled);

        openSettingsSwitch.setCheckedState(openSettingsEnabled);
        // Skipped where the admin objects were not created.
        if (devicePolicyManager != null) {
            antiUninstallSwitch.setCheckedState(devicePolicyManager.isAdminActive(adminComponent));
        }
    }

    @Override
    public void onPause() {
    	super.onPause();
    	
        com.umeng.a.f.b("FragmentLockChat");
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	
        // Only the binding is dropped; a started service keeps running until protection is
        // switched off.
        if (serviceConnection != null) {
            serviceConnection.unbindLockService();
        }
    }
}
