/*
 * Background service that keeps QQ and other packages locked. It tracks each package's lock state
 * in lockedApps, reads the foreground app, and relocks on screen off or when a delay alarm fires.
 * onCreate sets up its fields, registers with DelayAlarmNotifier and ScreenMonitor, and starts the
 * check thread and a periodic timer. onStartCommand reloads preferences and rebuilds the intents
 * for the unlock, collapse and fingerprint screens; it stops the service instead if no password is
 * set or protection is off. Clients change state through LockBinder, which forwards to the same
 * methods that LockStateCallback and the alarm observer use.
 */
package com.veltanor.qqlock.service;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;

import com.veltanor.qqlock.CollapseActivity;
import com.veltanor.qqlock.FigPrintActivity;
import com.veltanor.qqlock.UnLockPwdActivity;
import com.veltanor.qqlock.broad.AlarmeDelayReceiver;
import com.veltanor.qqlock.common.AppConfig;
import com.veltanor.qqlock.helper.IntentHelper;
import com.veltanor.qqlock.common.ScreenMonitor;
import com.veltanor.qqlock.stats.DelayAlarmNotifier;
import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.utils.Logger;
import com.veltanor.utils.PrefsStore;
import com.veltanor.utils.observer.Observable;
import com.veltanor.utils.observer.Observer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LockWechatService extends Service implements Observer {

	final String TAG = LockWechatService.class.getSimpleName();
	/**
	 * Package added to lockedApps in init and the one that destroyDelayAlarm and changeDelayAlarm
	 * act on; findForegroundApp also reports any process name containing it as this value.
	 */
	private final String targetPackage = "com.tencent.mobileqq";
	// 锁定模式
	private final int modeNone = 0;
	private final int modeCollapse = 1;
	private final int modeCollapsePassword = 2;
	private final int modeFingerprint = 3;
	/**
	 * Holds the camouflage mode, modeNone, modeCollapse, modeCollapsePassword or modeFingerprint
	 * (0 to 3), read from preferences in onStartCommand.
	 */
	int lockMode;
	/**
	 * Set to the service itself in init, before anything else that needs a Context.
	 */
	Context context;
	// 通知开关
	boolean notifyEnabled;
	// 前台Activity的类名, 仅在getRunningTasks可用时获得
	String topClassName;
	// 本应用包名
	String packageName;
	// 锁定应用集合
	List<AppEntry> lockedApps;
	// 闹钟携带包名的键
	private final String alarmExtraKey = "alram_package";
	/**
	 * Periodic timer and its task: startCheckTimer creates them, and stopCheckTimer cancels them
	 * and sets both to null so the pair can be built again.
	 */
	private Timer checkTimer;
	private TimerTask checkTask;
	// 延时锁定的时间
	private int delayMillis;
	// 是否开启延时锁定
	boolean delayEnabled;
	// 配置
	private AppConfig settings;
	private PrefsStore prefs;
	// 锁定设置页面
	private boolean settingsLocked;
	// 服务是否在运行
	boolean serviceRunning;
	// 延时锁定闹钟
	private AlarmManager alarmManager;
	/**
	 * Both this and alarmManager are non-null only while an alarm set by createAlarm is pending;
	 * cancelDelayAlarm and destroyDelayAlarm set both to null.
	 */
	private PendingIntent alarmIntent;


	/**
	 * The same LockBinder is returned from onBind to every client.
	 */
	private final IBinder binder;
	ActivityManager activityManager;
	/**
	 * Launch intents for the three lock screens; they are rebuilt on each onStartCommand and are
	 * null until the first one.
	 */
	Intent unlockIntent;
	Intent collapseIntent;
	Intent figPrintIntent;
	Bundle extras;
	// 延时闹钟的观察对象
	private Observable alarmNotifier;
	/**
	 * True until the first onStartCommand that has an Intent, so only the first start source is
	 * reported to EventTracker.
	 */
	private boolean pendingStartExtra;
	// 屏幕状态监听
	private ScreenMonitor screenMonitor;

	public LockWechatService() {
		this.binder = new LockBinder();
		// Set here and again in init; LockStateCallback clears it on screen off and sets it again
		// when the user unlocks the device.
		this.serviceRunning = true;
	}

	@Override
	public void onCreate() {
		// init has to run first, because checkForegroundApp and the check thread use
		// activityManager and lockedApps, which init creates.
		this.init();
		this.initData();
		// 检查当前页面是否是qq包名, 锁定
		this.checkForegroundApp();
		this.startCheckThread();
		EventTracker.getInstance(this.context).onEvent(7);
		// Stopping first drops any existing timer, so that only one periodic task is scheduled.
		this.stopCheckTimer();
		this.startCheckTimer();
	}

	@Override
	public IBinder onBind(final Intent intent) {
		return this.binder;
	}

	@Override
	public void onStart(final Intent intent, final int startId) {
	}

	@Override
	public int onStartCommand(Intent intent, final int flags, final int startId) {

		// Protection defaults to on, but the service also stops itself unless the password-set
		// flag is true.
		final Boolean serviceEnabled = this.prefs.getBoolean(this.settings.getProtectKey(), true);
		if (!this.prefs.getBoolean(this.settings.passwordSetKey(), false) || !serviceEnabled) {
			this.stopSelf();
			// NOT_STICKY, so the system does not recreate a service that has chosen to stop.
			return Service.START_NOT_STICKY;
		}
		// 记录服务的启动来源
		if (this.pendingStartExtra && intent != null) {
			// Start codes come through IntentHelper: 29 from BootReceiver and 28 from AlarmeTask;
			// any other value, including the default 0, records nothing.
			final int whichAlarm = intent.getIntExtra("SERVICE_START", 0);
			if (whichAlarm == 29) {
				// 开机广播启动
				EventTracker.getInstance(this.context).onEvent(29);
			} else if (whichAlarm == 28) {
				// 定时广播启动
				EventTracker.getInstance(this.context).onEvent(28);
			}
			this.pendingStartExtra = false;
		}
		// 是否锁定系统设置
		this.settingsLocked = this.prefs.getBoolean(this.settings.getOpenSettingsKey(), false);
		// System settings stay in lockedApps only while this preference is on; addLockedApp
		// ignores duplicates, so repeated start commands add it only once.
		if (this.settingsLocked) {
			this.addLockedApp("com.android.settings");
		} else {
			this.removeLockedApp("com.android.settings");
		}
		// 定时状态
		this.delayEnabled = this.prefs.getBoolean(this.settings.getDelayEnabledKey(), false);
		// 定时时间
		final int position = this.prefs.getInt(this.settings.getDelayIndexKey(), 0);
		// An index outside the array leaves delayMillis at its previous value, 0 at first; for
		// example, with three delay times, index 3 changes nothing.
		if (position < this.settings.delayTimes.length) {
			// 锁屏时间
			this.delayMillis = this.settings.delayTimes[position];
		}
		// 锁定状态
		this.lockMode = this.prefs.getInt(this.settings.collapseTypeKey(), 0);
		this.unlockIntent = new Intent();
		this.unlockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentHelper.excludeFromRecents(this.unlockIntent);
		this.unlockIntent.setClassName(this.getPackageName(), UnLockPwdActivity.class.getName());
		this.collapseIntent = new Intent();
		this.collapseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentHelper.excludeFromRecents(this.collapseIntent);
		this.collapseIntent.setClassName(this.getPackageName(), CollapseActivity.class.getName());
		this.figPrintIntent = new Intent();
		this.figPrintIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentHelper.excludeFromRecents(this.figPrintIntent);
		this.figPrintIntent.setClassName(this.getPackageName(), FigPrintActivity.class.getName());
		// STICKY asks the system to restart the service after it has been killed.
		return Service.START_STICKY;
	}

	public void init() {
		this.context = this;
		this.activityManager = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE));
		this.settings = AppConfig.getInstance();
		this.prefs = PrefsStore.getInstance(this);
		this.serviceRunning = true;
		this.pendingStartExtra = true;
		this.extras = new Bundle();
		this.packageName = this.context.getPackageName();
		// 注册延时闹钟的观察者
		this.alarmNotifier = DelayAlarmNotifier.getInstance();
		// Registers for the delay-alarm Intents that AlarmeDelayReceiver passes on; onDestroy
		// removes the registration.
		this.alarmNotifier.addObserver(this);
		// The list has to exist before addLockedApp, which synchronizes on it.
		this.lockedApps = new ArrayList<AppEntry>();
		this.addLockedApp(targetPackage);
		// 如果android系统版本号小于等于17，显示应用通知栏
		if (Build.VERSION.SDK_INT <= 17) {
			// On API 17 and lower the service runs in the foreground with notification id 273;
			// onDestroy stops that under the same condition.
			this.startForeground(273, new Notification());
		}
	}

	/**
	 * 实例化数据
	 */
	private void initData() {
		IntentHelper.scheduleAlarm(this.getApplicationContext());
		this.initScreenMonitor();
	}

	private void initScreenMonitor() {
		this.screenMonitor = new ScreenMonitor(this.context);
		this.screenMonitor.start(new LockStateCallback(this));
	}

	/**
	 * 检测是否是qq页面，锁定
	 */
	private void checkForegroundApp() {
		String runningApp = this.findForegroundApp();

		// 前台为QQ时标记为已打开
		if (runningApp != null && runningApp.equals(targetPackage)) {
			// Only QQ is checked here: if it is already in front when the service starts, its
			// entry is set to STATE_OPENING instead of staying locked.
			this.markAppOpened(runningApp);
		}
	}

	/**
	 * The foreground package (QQ's own processes count as QQ); below API 21 it also records the
	 * top activity's class in topClassName. The check loop LockCheckTask uses it too.
	 */
	final String findForegroundApp() {
		String runningApp = null;
		topClassName = null;
		// From API 21 on, the foreground process is taken from the running process list rather
		// than from getRunningTasks, and topClassName stays null on this path.
		if (Build.VERSION.SDK_INT >= 21) {
			Field processStateField = null;
			try {
				// processState is read by reflection; if the lookup fails the field stays null,
				// getInt below throws inside its try, state stays null and no process is chosen.
				processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 获取正在运行的进程
			final List<RunningAppProcessInfo> processes = this.activityManager.getRunningAppProcesses();
			RunningAppProcessInfo foregroundProcess = null;
			// 筛选出前台进程
			for (final Iterator<RunningAppProcessInfo> it = processes.iterator(); it.hasNext();) {
				final RunningAppProcessInfo process = it.next();
				// A process also needs processState 2, and the first process that passes both
				// tests is taken.
				if (process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Integer state = null;
					try {
						state = processStateField.getInt(process);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (state != null && state == 2) { // 2即processState, 2表示前端进程
						foregroundProcess = process;
						break;
					}
				}
			}
			if (foregroundProcess != null) {
				runningApp = foregroundProcess.processName;
				// Any process name containing the QQ package, such as one with a ':' suffix, is
				// reported as QQ itself.
				if (runningApp.contains(targetPackage)) {
					runningApp = targetPackage;
				}
			}
		} else {
			// On older APIs, the top activity of the most recent task gives both the package and
			// the class name.
			final List<RunningTaskInfo> taskInfo = this.activityManager.getRunningTasks(1);
			if (taskInfo != null && taskInfo.size() > 0) {
				runningApp = taskInfo.get(0).topActivity.getPackageName();
				topClassName = taskInfo.get(0).topActivity.getClassName();
			}
		}
		return runningApp;
	}

	/**
	 * 启动检查线程
	 */
	final void startCheckThread() {
		// Each call starts another thread that runs LockCheckTask on this service.
		final Thread checkThread = new Thread(new LockCheckTask(this));
		checkThread.start();
	}

	/**
	 * 创建延时锁定的闹钟
	 * @param appPackage 包名
	 */
	final void createAlarm(final String appPackage) {
		Logger.debug(TAG, "createAlarm");
		final Intent intent = new Intent(this.context, AlarmeDelayReceiver.class);
		intent.putExtra(this.alarmExtraKey, appPackage);
		// Request code 1 and the same receiver class give an equal PendingIntent on every call, so
		// the set below replaces any earlier alarm and cancel can remove it.
		this.alarmIntent = PendingIntent.getBroadcast(this.context, 1, intent, 0);
		this.alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
		// ELAPSED_REALTIME counts from boot and does not wake the device; with delayMillis 30000
		// the alarm fires about 30 seconds after this call.
		this.alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + this.delayMillis, this.alarmIntent);
	}

	/**
	 * 添加锁定应用，已存在则忽略
	 * @param packageName 包名
	 */
	public void addLockedApp(final String packageName) {
		// Each change and lookup in these four methods locks the list itself, because LockBinder
		// calls arrive on binder threads.
		synchronized (this.lockedApps) {
			// The scan does not stop at the first match; a new entry always starts in
			// STATE_LOCKED.
			boolean existing = false;
			for (final AppEntry entry : this.lockedApps) {
				if (packageName.equals(entry.packageName)) {
					existing = true;
				}
			}
			if (!existing) {
				final AppEntry entry = new AppEntry();
				entry.packageName = packageName;
				entry.state = AppEntry.STATE_LOCKED;
				this.lockedApps.add(entry);
			}
		}
	}

	public void removeLockedApp(final String packageName) {
		synchronized (this.lockedApps) {
			for (final AppEntry entry : this.lockedApps) {
				if (packageName.equals(entry.packageName)) {
					// Breaking right after remove stops the for-each over the changed list, which
					// would otherwise throw ConcurrentModificationException.
					this.lockedApps.remove(entry);
					break;
				}
			}
		}
	}

	/**
	 * 比对已锁定应用，将其状态标记为已打开
	 * @param packageName 包名
	 */
	public void markAppOpened(final String packageName) {
		synchronized (this.lockedApps) {
			for (final AppEntry entry : this.lockedApps) {
				if (packageName.equals(entry.packageName)) {
					// Only the first matching entry changes; markPendingDone later moves an entry
					// from OPENING to OPENED.
					entry.state = AppEntry.STATE_OPENING;
					break;
				}
			}
		}
	}

	public void markPendingDone() {
		synchronized (this.lockedApps) {
			for (final AppEntry entry : this.lockedApps) {
				// Only the first entry found in STATE_OPENING is moved to OPENED, whatever its
				// package.
				if (entry.state == AppEntry.STATE_OPENING) {
					entry.state = AppEntry.STATE_OPENED;
					break;
				}
			}
		}
	}

	@Override
	public void onChange(final Object p) {
		Logger.info(TAG, "onObserChange");
		// 闹钟触发时携带的包名
		if (p != null && p instanceof Intent) {
			final Intent i = (Intent) p;
			final String targetPackage = i.getStringExtra(this.alarmExtraKey);
			for (final AppEntry app : this.lockedApps) {
				if (targetPackage.equals(app.packageName)) {
					app.state = AppEntry.STATE_LOCKED;
					break;
				}
			}
		}
		// 取消定时任务事件
		this.cancelDelayAlarm();
	}

	/**
	 * 取消定时任务事件
	 */
	final void cancelDelayAlarm() {
		// Guarded so that a repeated call, for example onScreenOff after onChange, does nothing
		// once both fields are null.
		if (this.alarmManager != null && this.alarmIntent != null) {
			Logger.debug(TAG, "cancleDelayAlarm");
			this.alarmManager.cancel(this.alarmIntent);
			this.alarmManager = null;
			this.alarmIntent = null;
		}
	}

	/**
	 * Cancels any pending alarm, turns delay locking off and relocks QQ at once.
	 */
	private void destroyDelayAlarm() {
		Logger.debug(TAG, "DestroyDelayAlarm");
		if (this.alarmManager != null && this.alarmIntent != null) {
			this.alarmManager.cancel(this.alarmIntent);
			this.alarmManager = null;
			this.alarmIntent = null;
		}
		this.delayEnabled = false;
		for (final AppEntry entry : this.lockedApps) {
			if (entry.packageName.equals(this.targetPackage)) {
				entry.state = AppEntry.STATE_LOCKED;
				break;
			}
		}
	}

	private void openDelayAlarm(final int value) {
		Logger.debug(TAG, "openDelayAlarm = " + value);
		// Only the flag and the delay are stored; no alarm is set here.
		this.delayEnabled = true;
		this.delayMillis = value;
	}

	private void changeDelayAlarm(final int value) {
		Logger.debug(TAG, "changeLockDelayAlarm = " + value);
		this.delayMillis = value;
		// Reschedules only while an alarm is pending, starting again from now with the new delay;
		// for example, value 60000 fires one minute after this call.
		if (this.alarmManager != null && this.alarmIntent != null) {
			this.createAlarm(this.targetPackage);
		}
	}

	@Override
	public void onDestroy() {
		// Undoes what onCreate set up: the observer registration, the screen monitor, any pending
		// alarm and the periodic timer.
		super.onDestroy();
		if (Build.VERSION.SDK_INT <= 17) {
			this.stopForeground(true);
		}
		this.serviceRunning = false;
		if (this.alarmNotifier != null) {
			this.alarmNotifier.removeObserver(this);
		}
		if (this.screenMonitor != null) {
			this.screenMonitor.stop();
		}
		this.cancelDelayAlarm();
		this.stopCheckTimer();
	}

	private void startCheckTimer() {
		if (this.checkTimer == null) {
			this.checkTimer = new Timer();
		}
		if (this.checkTask == null) {
			this.checkTask = new CheckTimerTask(this);
		}
		// Both are non-null at this point; after the first delay, the task runs once per period.
		if (this.checkTimer != null && this.checkTask != null) {
			if (Logger.isDebug()) {// 调试模式下每分钟检查一次
				// First run after one period, then once per period: 60,000 ms when debug logging
				// is on, 300,000 ms otherwise.
				this.checkTimer.schedule(this.checkTask, 60 * 1000, 60 * 1000);
			} else {// 每5分钟检查一次
				this.checkTimer.schedule(this.checkTask, 5 * 60 * 1000, 5 * 60 * 1000);
			}
		}
	}

	private void stopCheckTimer() {
		if (this.checkTimer != null) {
			// A cancelled Timer or TimerTask cannot be scheduled again, so both are dropped and
			// startCheckTimer builds new ones.
			this.checkTimer.cancel();
			this.checkTimer = null;
		}
		if (this.checkTask != null) {
			this.checkTask.cancel();
			this.checkTask = null;
		}
	}

	/**
	 * Binder implementation.
	 *
	 *
	 */
	private class LockBinder extends ILockService.Stub {
		@Override
		public void addLockedApp(final String packageName)
				throws RemoteException {
			LockWechatService.this.addLockedApp(packageName);
		}

		@Override
		public void removeLockedApp(final String packageName)
				throws RemoteException {
			LockWechatService.this.removeLockedApp(packageName);
		}

		@Override
		public void markAppOpened(final String packageName)
				throws RemoteException {
			LockWechatService.this.markAppOpened(packageName);
		}

		@Override
		public void markPendingDone() throws RemoteException {
			LockWechatService.this.markPendingDone();
		}

		@Override
		public void destroyDelayAlarm() throws RemoteException {
			LockWechatService.this.destroyDelayAlarm();
		}

		@Override
		public void openDelayAlarm(final int delay) throws RemoteException {
			LockWechatService.this.openDelayAlarm(delay);
		}

		@Override
		public void changeDelayAlarm(final int delay) throws RemoteException {
			LockWechatService.this.changeDelayAlarm(delay);
		}

		@Override
		public void setNotifyEnabled(final boolean enabled)
				throws RemoteException {
			// Only the flag is stored; nothing else changes when notifications are switched on or
			// off.
			LockWechatService.this.notifyEnabled = enabled;
		}

	}

	/**
	 * Entry for locked applications.
	 *
	 *
	 */
	class AppEntry {
		/**
		 * States step by 256: LOCKED when an entry is created or relocked, OPENING through
		 * markAppOpened, and OPENED through markPendingDone.
		 */
		public static final int STATE_LOCKED = 256;
		public static final int STATE_OPENING = 512;
		public static final int STATE_OPENED = 768;
		public static final int STATE_DONE = 1024;

		public String packageName;
		public int state;

		/**
		 * Private constructor; inside this class, entries are created only in addLockedApp.
		 */
		private AppEntry() {
		}
	}

}
