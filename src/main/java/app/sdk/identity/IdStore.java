package app.sdk.identity;

import android.os.Environment;

public class IdStore {

    /**
     * The SDK keeps its identity on shared storage; without it mounted the SDK runs opted out
     * (under its opt-out preferences).
     */
    public static boolean isOptOut() {
        // MEDIA_MOUNTED_READ_ONLY counts as not mounted as well.
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
