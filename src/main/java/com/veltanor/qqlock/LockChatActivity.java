/*
 * Hosts the screen behind the lock: a drawer with a menu fragment on the left and a content
 * fragment chosen from the launching intent. It is shown only when MyApplication.unlocked was set
 * by the screen that started it. That flag is cleared in onCreate and again in onResume, so one
 * unlock admits one entry; otherwise the activity hands off to UnLockPwdActivity and finishes.
 * switchContent swaps the content and closes the drawer. The back key returns to LockFragment, and
 * a second press on LockFragment within 1.5 seconds closes every tracked activity.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.utils.Logger;
import com.veltanor.utils.ToastUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import org.json.JSONObject;

public class LockChatActivity extends BaseActivity {

	
	
	private DrawerLayout drawerLayout;
	private RelativeLayout menuLayout;	
	boolean drawerOpen = false;
	private Fragment fragment;
	/**
	 * Time in milliseconds of the last back press on LockFragment. Starting at 0 means the first
	 * press always shows the toast, because any current time minus 0 exceeds 1500.
	 */
	long lastBackPressTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cleared at once, so a later recreation without a fresh unlock goes to the password
		// screen instead of showing content.
		if (MyApplication.unlocked) {
			MyApplication.unlocked = false;
			setTheme(R.style.AppThemeActivity);
			setContentView(R.layout.activity_lock_chat);
			
			PushAgent mPushAgent = PushAgent.getInstance(context);
			mPushAgent.onAppStart();
			
			// Push is enabled only when it is neither enabled nor already registered, so an
			// existing registration is left as it is.
			if (!mPushAgent.isEnabled() && !UmengRegistrar.isRegistered(this)){
				mPushAgent.enable();
				Logger.debug("LockChatActivity", "LockChatActivity  enable");
			}
			
			
			// The device token and device info are built only in debug builds, and the JSON result
			// is discarded.
			if (Logger.isDebug()) {
				Logger.debug("MainActivity",
						"device_token = " + UmengRegistrar.getRegistrationId(context));
				
				buildDeviceInfo(context);
				
			}
			
			
		
			drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

			menuLayout = (RelativeLayout) findViewById(R.id.menu_layout_left);

			// A fragment saved under "mContent" is restored first; the intent extra below may
			// still replace it.
			if (savedInstanceState != null) {
				fragment = getSupportFragmentManager().getFragment(
						savedInstanceState, "mContent");
			}
			
			// The extra is keyed by this class's simple name and holds the launching screen's
			// simple name. For example, ChangePSWActivity opens SettingFragment, and the collapse
			// and fingerprint screens open FragmentCamouflage; any other value keeps the current
			// choice.
			String className =getIntent().getStringExtra(LockChatActivity.class.getSimpleName());

			if(!TextUtils.isEmpty(className)){
				if(className.equals(ChangePSWActivity.class.getSimpleName())){
					fragment = new SettingFragment();
				}else if(className.equals(CollapsePasswordActivity.class.getSimpleName())
						||className.equals(CollapseGuideActivity.class.getSimpleName())
						||className.equals(FigPrintActivity.class.getSimpleName())
						||className.equals(FigPrintGuideActivity.class.getSimpleName())){
					fragment = new FragmentCamouflage();
				}
			}
			
			// LockFragment is the fallback, and event 5 is logged only when this default is used.
			if (fragment == null) {
				fragment = new LockFragment();				
				EventTracker.getInstance(context).onEvent(5);  
			} 

			initDrawer();
			super.onPostResume();

			// commitAllowingStateLoss lets both replacements go through even if state has already
			// been saved, at the cost of not recording them in that state.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.menu_layout_left, new MenuFragment())
					.commitAllowingStateLoss();
			
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_layout, fragment)
					.commitAllowingStateLoss();
		} else {
			// Without the unlocked flag, the password screen is opened outside recents and this
			// activity finishes, so the content is never shown.
			Intent intent = new Intent();
			intent.setClass(activity, UnLockPwdActivity.class);
			IntentHelper.excludeFromRecents(intent);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.my_scale_action, 0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	
	

/**
 * Puts the Wi-Fi MAC under "mac" and a device id under "device_id" into a JSON string. The device
 * id is the telephony id, or the MAC when that id is empty, or ANDROID_ID when both are empty. Any
 * exception, such as a refused permission, is printed and the method returns null.
 */
public static String buildDeviceInfo(Context context) {

	        String json = null;
	        try {
	            JSONObject deviceInfo = new JSONObject();
	            
	            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);//deviceId
	            final String deviceId = tm.getDeviceId();
	            
	            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	            String mac = wifi.getConnectionInfo().getMacAddress();
	            deviceInfo.put("mac", mac);
	            // Example: a deviceId of "123" gives device_id "123"; an empty deviceId with an
	            // empty MAC falls through to ANDROID_ID.
	            if (!TextUtils.isEmpty(deviceId))
	            	mac = deviceId;
	            if (TextUtils.isEmpty(mac))
	            	mac = Settings.Secure.getString(context.getContentResolver(),
	                        Settings.Secure.ANDROID_ID);
	            deviceInfo.put("device_id", mac);
	            
	           
	            json = deviceInfo.toString();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return json;
	    }
	

	/**
	 * Stores the fragment so onKeyDown can tell whether LockFragment is showing. drawerLayout is
	 * assigned only in the unlocked branch of onCreate.
	 */
	public void switchContent(Fragment fragment) {
		this.fragment = fragment;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_layout, fragment).commitAllowingStateLoss();
		drawerLayout.closeDrawer(menuLayout);
	}

	public void openMenu() {
		if (drawerLayout != null) {
			drawerLayout.openDrawer(menuLayout);
			drawerOpen = true;
		}
	}

	private void initDrawer() {
		drawerLayout.setDrawerListener(new DrawerStateListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed whenever a content fragment exists; it falls through to the default
		// only if fragment is null.
		if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null) {
			if (!(fragment instanceof LockFragment)) {
				EventTracker.getInstance(context).onEvent(5);
				switchContent(new LockFragment());
			} else {
				// Example: with lastBackPressTime 10000, a press at 11200 is 1200 ms later, which
				// is not above 1500, so all activities finish. A press at 12000 would show the
				// toast again and reset the time.
				if (System.currentTimeMillis() - lastBackPressTime > 1500) {
					ToastUtils.show(context, R.string.back_up_pwd);
					lastBackPressTime = System.currentTimeMillis();
				} else {
					MyApplication.getInstance().finishAllActivities();
					this.overridePendingTransition(0,R.anim.my_scale_exit);
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag on every resume, so returning here does not leave it set for another
		// screen.
		if (MyApplication.unlocked)
			MyApplication.unlocked = false;
	}

}
