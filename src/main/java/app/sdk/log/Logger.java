package app.sdk.log;

import android.util.Log;

/**
 * The ad SDK's log (one tag, no caller tag).
 */
public class Logger {

    private static final String TAG = "AdSdk";

    /**
     * Every message goes out under the single TAG, whoever logs it.
     */
    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debugFormat(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void errorWithCause(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
