package app.config.debug;

import android.util.Log;

public class ErrorReporter {

    /**
     * Logs an error, tagged with the class of the object it happened in.
     */
    public static void report(String message, Object source, Throwable t) {
        // With no source object, a fixed tag is used so the log call still has one.
        String tag = source == null ? "ErrorReporter" : source.getClass().getSimpleName();
        Log.e(tag, message, t);
    }
}
