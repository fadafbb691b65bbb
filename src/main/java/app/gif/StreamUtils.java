package app.gif;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.config.crypto.HashUtil;
import app.gif.check.PermissionChecker;

public class StreamUtils {

    // the SDK's folder on external storage
    public static String baseDir = "adcache" + File.separator;

    /**
     * External storage is mounted and the app may write to it.
     */
    public static boolean isStorageReady() {
        // All three must hold: a context set, the permissions granted, and storage mounted.
        return ContextHolder.context != null
                && PermissionChecker.checkAll(ContextHolder.context, true)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Where the file downloaded from the url is kept: the SDK folder, or the app cache without storage.
     */
    public static File getCacheFile(Context context, String url) {
        File dir;
        // The folder is chosen again on each call, so a change in storage state moves the lookup
        // to the other folder.
        if (isStorageReady()) {
            dir = new File(Environment.getExternalStorageDirectory() + File.separator + baseDir);
        } else {
            dir = context.getCacheDir();
        }
        // The MD5 of the url is used as the name, so the same url always maps to the same file
        // inside a given folder.
        return new File(dir, HashUtil.hash(url));
    }

    public static String readString(FileInputStream in) throws IOException {
        // The stream is closed even when reading fails. The bytes are decoded as UTF-8.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
