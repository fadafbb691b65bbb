package app.gif;

import android.content.Context;

/**
 * Keeps the application context for the SDK's static helpers.
 */
public class ContextHolder {

    static Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            // Holds the application context so the static field never keeps an activity alive. A
            // null argument keeps the previous value.
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }
}
