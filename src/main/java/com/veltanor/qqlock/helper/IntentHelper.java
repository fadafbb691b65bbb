/*
 * Static helpers shared by the lock app's screens and services. They resolve the storage folder
 * and channel tag, build a transparent dialog and the unlock-method popup with press highlighting,
 * and choose between PwdSuccessActivity and GuidRomActivity as the next screen. Starting the lock
 * service is gated on two stored flags, the protection switch and whether a password exists, so
 * callers can invoke it without checking first. Other helpers set a repeating alarm, send the user
 * home, look for an su binary, and check packages and screen width. No state is kept beyond the
 * log tag.
 */
package com.veltanor.qqlock.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veltanor.qqlock.GuidRomActivity;
import com.veltanor.qqlock.PwdSuccessActivity;
import com.veltanor.qqlock.R;
import com.veltanor.qqlock.broad.AlarmeReceiver;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.service.LockWechatService;
import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.StorageUtil;
import com.veltanor.utils.ViewInflater;

import java.io.File;

public class IntentHelper {

	private static final String tag = IntentHelper.class.getSimpleName();

	/*
	 * 获取外部路径/veltanor/lockwechat/
	 * */
	public static String getStoragePath(Context ctx) {
		// Both branches end in "/", so callers can append a file name directly. External storage
		// gets the veltanor/lockwechat subfolder; otherwise the app storage root is used.
		String path = "";
		if (StorageUtil.getInstance().isExternalStorageAvailable()) {
			path = StorageUtil.getInstance().getExternalStoragePath() + "/veltanor/" + "lockwechat" + "/";
		} else {
			path = StorageUtil.getInstance().getAppStoragePath(ctx) + "/";
		}
		return path;
	}

	/* 获取渠道 */
	public static String getChannel(Context context) {
		// The result stays "0" when the lookup throws or the key is absent. If the manifest
		// declares no meta-data, metaData is null, and the resulting NullPointerException is
		// caught by the same handler.
		String channle = "0";
		Object obj = null;
		try {
			ApplicationInfo appinfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			obj = appinfo.metaData.get("UMENG_CHANNEL");
		} catch (Exception e1) {
			e1.printStackTrace();
			Logger.info("getChannel", e1.getMessage());
		}
		if (obj != null) {
			channle = obj.toString();
		} else {
			Logger.info(tag,
					"Could not read "
							+ "UMENG_CHANNEL"
							+ " meta-data from AndroidManifest.xml");
		}
		Logger.info(tag, "channle =" + channle);
		return String.valueOf(channle);
	}

	/*
	 * 创建Dialog
	 */
	public static Dialog createDialog(Context context, int layoutResId) {

		Dialog dialog = new AlertDialog.Builder(context).create();

		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		// show() comes before setContentView because showing the dialog runs its creation, which
		// installs AlertDialog's own layout and would replace content set earlier. The dialog is
		// returned already visible.
		dialog.show();

		View v = ViewInflater.inflate(context, layoutResId);
		android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		v.setLayoutParams(params);
		dialog.setContentView(v);
		return dialog;
	}

	/*
	 * 创建解锁方式Popup
	 */
	public static PopupWindow createUnlockMethodPopup(Context context,
			View.OnClickListener listener) {

		PopupWindow popupWindow = new PopupWindow(context);

		View contentView = ViewInflater.inflate(context,
				R.layout.unlock_meth_wind_view);

		TextView txtLockDig = (TextView) contentView
				.findViewById(R.id.lock_digital);
		TextView txtLockGra = (TextView) contentView
				.findViewById(R.id.lock_graphic);

		// 设置按钮监听
		RelativeLayout btLock = (RelativeLayout) contentView
				.findViewById(R.id.layout_lock_digital);
		RelativeLayout btLockGra = (RelativeLayout) contentView
				.findViewById(R.id.layout_lock_graphic);

		// Both rows share the caller's listener, which has to tell them apart by the clicked
		// view's id.
		btLock.setOnClickListener(listener);
		btLockGra.setOnClickListener(listener);

		// Index 0 is the resting text colour and index 1 the pressed one, the order
		// TouchHighlightListener reads them in. Both listeners hold this same array.
		int[] colorId = new int[] { R.color.setting_window_n,
				R.color.setting_window_p };
		btLock.setOnTouchListener(new TouchHighlightListener(context,
				txtLockDig, colorId));
		btLockGra.setOnTouchListener(new TouchHighlightListener(context,
				txtLockGra, colorId));

		// A background drawable, together with the focusable and outside-touchable settings below,
		// lets a touch outside the popup dismiss it.
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				android.R.color.transparent));
		popupWindow.setContentView(contentView);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		float heightDp = 95.0F;
		// The height is fixed in dp and converted to device pixels, while the width follows the
		// content.
		popupWindow.setHeight(ViewInflater.dpToPx(context, heightDp));
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationWindow);

		return popupWindow;
	}

	/**
	 * Recolours a TextView while its containing view is pressed: the pressed colour on
	 * ACTION_DOWN, the resting colour on ACTION_UP or ACTION_CANCEL, and other actions are
	 * ignored. colors holds colour resource ids, resolved on every touch, and a disabled TextView
	 * keeps its colour.
	 */
	public static class TouchHighlightListener implements
			View.OnTouchListener {
		private int[] colors = new int[2];
		private TextView textView;
		private Resources resources;

		public TouchHighlightListener(Context ctx, TextView tv) {
			textView = tv;
			resources = ctx.getResources();
			colors[0] = R.color.dia_text_n;
			colors[1] = R.color.dia_text_p;
		
		}

		/**
		 * Keeps the given array itself rather than a copy, so it must hold at least two resource
		 * ids.
		 */
		public TouchHighlightListener(Context ctx, TextView tv, int[] color) {
			textView = tv;
			resources = ctx.getResources();
			colors = color;
		}

		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				if (textView.isEnabled())
					textView.setTextColor(resources.getColor(colors[1]));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (textView.isEnabled())
					textView.setTextColor(resources.getColor(colors[0]));

				break;
			}
			// Returning false leaves the event unconsumed, so the view's own press handling and
			// its click listener still run.
			return false;
		}
	}

	/*
	 * 启动加锁服务
	 */
	public static void startLockService(Context ctx) {
		startLockServiceAt(ctx, 0);
	}

	/**
	 * Protection defaults to on and the password flag to unset, so on a fresh install nothing
	 * starts until a password is saved. where travels as the SERVICE_START extra; startLockService
	 * passes 0.
	 */
	public static void startLockServiceAt(Context ctx, int where) {
		boolean isOn = PrefsStore.getInstance(ctx).getBoolean(
				AppConfig.getInstance().getProtectKey(), true);

		boolean hasSet = PrefsStore.getInstance(ctx).getBoolean(
				AppConfig.getInstance().passwordSetKey(), false);
		if (isOn && hasSet) {
			Intent intent = new Intent(ctx, LockWechatService.class);
			intent.putExtra("SERVICE_START", where);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startService(intent);
		}
	}
	
    public static void scheduleAlarm(Context context)
	{
		Intent itnt = new Intent(context, AlarmeReceiver.class);
		itnt.setAction("com.veltanor.qqlock.alarm");
		// Request code 0 with no flags returns the existing PendingIntent for an equal intent, and
		// setRepeating with that same PendingIntent replaces the earlier alarm, so repeated calls
		// do not stack alarms.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
			  itnt, 0);
		
		// Set the alarm to start now
		long firstTime = SystemClock.elapsedRealtime();
		  
		// schedule repeating alarm for every 10 seconds
		long repeat = 10000L;
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME_WAKEUP counts time since boot including sleep, and wakes the device to
		// deliver the broadcast to AlarmeReceiver.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
			  firstTime, repeat, pendingIntent); 
	}
	

	/**
	 * 回到桌面
	 * 
	 * @param mContext
	 */
	static public void goHome(Context mContext) {
		// A failure to launch the home screen is only logged, never thrown.
		try {

			// 回到桌面
			Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
			mHomeIntent.addCategory(Intent.CATEGORY_HOME);
			mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(mHomeIntent);
		} catch (Exception e) {
			Logger.error(tag, "ex=" + e.getMessage());
		}
	}

	/**
	 * 是否有ROOT
	 * 
	 * @return su的路径，未找到返回null
	 */
	static public String findSuPath() {
		String[] commands = { "/system/bin/", "/system/xbin/",
				"/system/sbin/", "/sbin/", "/vendor/bin/" };

		String fileM = null;

		// Directories are checked in array order and the first hit wins. For example, with su
		// present only in /system/xbin the result is "/system/xbin/su"; the result is null when
		// none exists.
		for (int i = 0; i < commands.length; i++) {
			File mf = new File(commands[i] + "su");
			if (mf != null && mf.exists()) {
				fileM = commands[i] + "su";
				break;
			}
		}

		return fileM;
	}

	/* 不在RECENTS显示 */
	public static void excludeFromRecents(Intent intent) {
		// Changes the passed intent in place; ROMs that RomChecker marks as keeping recents get no
		// flag.
		if (!RomChecker.getInstance().keepInRecents()) {
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		}

	}

	/* 是否出现引导 */
	public static Intent getNextActivityIntent(Context context) {
		Intent nextIntent;
		// Only when RomChecker does not need the guide does the flow go to PwdSuccessActivity.
		// Each branch records its own event.
		if (!RomChecker.getInstance().needsGuide()) {
			/* 成功转引导 */
			EventTracker.getInstance(context).onEvent(4);
			nextIntent = new Intent(context, PwdSuccessActivity.class);
		} else {
			/* 失败转引导 */
			EventTracker.getInstance(context).onEvent(3);
			nextIntent = new Intent(context, GuidRomActivity.class);
		}
		return nextIntent;
	}

	/* 获取振动 */
	public static void bindVibrateOnHold(final Activity activity, View view) {
		// Replaces any touch listener already on the view. The new listener consumes every event,
		// so the view's own click handling no longer runs.
		view.setOnTouchListener(new VibrateOnHoldListener(activity));
	}

	/**
	 * 获取屏幕分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();

		return width;
	}

	/**
	 * 应用是否存在(包括已卸载但保留数据的应用)
	 * 
	 * @param context
	 * @param pkg
	 * @return true - 存在, false - 不存在或包名为空
	 */
	public static boolean isPackageInstalled(Context context, String pkg) {

		// Null or empty names return false without asking PackageManager.
		if (TextUtils.isEmpty(pkg)) {
			return false;
		}

		try {
			context.getPackageManager().getApplicationInfo(
					pkg,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
