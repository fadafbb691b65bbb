/*
 * Holds the app's fixed settings: a debug switch, the update address, the lock type codes, the
 * delay choices and the package of the locked app, plus static methods returning the preference
 * key names that other code reads and writes. The lazily created singleton only keeps a context
 * once init is called.
 */
package com.veltanor.qqlock.common;

import android.content.Context;

public final class AppConfig {

    public static final boolean debugEnabled = true;

    // 更新检查地址
    public static final String UPDATE_URL = "http://update.example/lockqq/update";

    // 锁类型; defaultLockType means "not chosen yet"
    public static final int defaultLockType = 0;
    public static final int digitalLockType = 1;
    public static final int graphicLockType = 2;

    /**
     * Delays in ms, in the order of the labels text_5s, text_15s, text_30s, text_1min, text_5min.
     */
    public static final int[] delayTimes = new int[] { 5000, 15000, 30000, 60000, 300000 };

    /**
     * Package name of the one app this lock guards, returned by getTargetPackage.
     */
    private static final String targetPackage = "com.tencent.mobileqq";

    private static AppConfig instance = null;
    private Context context;

    private AppConfig() {
    }

    /**
     * Creates the instance on the first call; init must still be called before context is set.
     */
    public static AppConfig getInstance() {
        if (instance == null)
            instance = new AppConfig();
        return instance;
    }

    public void init(Context ctx) {
        // The application context is kept rather than ctx itself, so the singleton does not hold
        // an activity alive.
        context = ctx.getApplicationContext();
    }

    // 被锁应用包名
    public String getTargetPackage(Context ctx) {
        return targetPackage;
    }

    // 是否已设置密码
    public static String passwordSetKey() {
        // Each key method returns a fixed literal; renaming one orphans values already stored
        // under the old name.
        return "password_set";
    }

    // 保护开关
    public static String getProtectKey() {
        return "protect_switch";
    }

    // 锁定系统设置
    public static String getOpenSettingsKey() {
        return "open_settings_lock";
    }

    // 延时锁定开关
    public static String getDelayEnabledKey() {
        return "delay_enabled";
    }

    // 延时时间位置
    public static String getDelayIndexKey() {
        return "delay_index";
    }

    // 锁类型, also the intent extra name
    public static String lockTypeKey() {
        return "lock_type";
    }

    public static String digitalPasswordKey() {
        return "digital_password";
    }

    public static String graphicPasswordKey() {
        return "graphic_password";
    }

    // 伪装模式: 0 none, 1 collapse, 2 password, 3 fingerprint
    public static String collapseTypeKey() {
        return "collapse_type";
    }

    // 伪装密码
    public static String collapsePasswordKey() {
        return "collapse_password";
    }

    // 时间密码
    public static String lockTimeKey() {
        return "lock_time";
    }

    public static String getGuideDoneKey() {
        return "guide_done";
    }

    public static String getFingerprintPwdKey() {
        // Password key for the fingerprint screen, paired with getNoPwdLockFigPrintKey, which
        // decides whether a password is needed there.
        return "fingerprint_password";
    }

    // true = collapse screen releases without a password
    public static String getNoPwdLockKey() {
        return "no_pwd_lock";
    }

    // true = fingerprint screen releases without a password
    public static String getNoPwdLockFigPrintKey() {
        return "no_pwd_lock_figprint";
    }

    // 显示图案轨迹
    public static String graphicDisplayKey() {
        return "graphic_display";
    }

    // 图案振动
    public static String graphicVibrationKey() {
        return "graphic_vibration";
    }

    // 密保问题
    public static String questionKey() {
        return "question";
    }

    // 密保答案
    public static String answerKey() {
        return "answer";
    }

    // 广告时间段的对数
    public static String getPlayCountKey() {
        return "play_count";
    }

    // 广告时间段
    public static String getPlayTimeKey(int index) {
        // One key per index, e.g. index 2 gives play_time_2; play_count holds how many such pairs
        // exist.
        return "play_time_" + index;
    }

    // 广告关闭的小时
    public static String getCloseTimeKey() {
        return "close_time";
    }
}
