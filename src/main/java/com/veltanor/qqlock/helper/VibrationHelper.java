package com.veltanor.qqlock.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Helper class for vibrating
 */

public class VibrationHelper {
    /**
     * Vibrates the device for a predetermined duration
     * @param activity
     * @param milliseconds
     */
    public static void vibrate(Activity activity, long milliseconds) {
        // Runs on the Timer thread when called from VibrateTask, not on the UI thread.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
    /**
     * Vibrates the device on a particular vibration pattern
     * @param activity
     * @param arr : Array of values for each vibration
     * @param repeat : Whether to repeat the pattern, starting again from index 1
     */
    public static void vibratePattern(Activity activity, long[] arr, boolean repeat) {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // With repeat, the pattern loops from arr[1], so the leading delay in arr[0] plays only
        // once. -1 plays the pattern a single time.
        vibrator.vibrate(arr, repeat ? 1 : -1);
    }

}
