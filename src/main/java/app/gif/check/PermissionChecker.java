package app.gif.check;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {

    /**
     * The app holds the permissions the SDK needs: network access, and with withStorage also
     * writing to external storage.
     */
    public static boolean checkAll(Context context, boolean withStorage) {
        // Network access is always required. Storage is checked only when withStorage is set.
        String[] permissions = withStorage
                ? new String[] { Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE }
                : new String[] { Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE };
        for (String permission : permissions) {
            // A single missing permission makes the whole check false.
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
