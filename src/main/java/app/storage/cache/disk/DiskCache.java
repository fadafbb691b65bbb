package app.storage.cache.disk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.config.crypto.HashUtil;

/**
 * A cache of strings in the app's cache folder: one file per key, holding the expiry time on
 * its first line and the value after it.
 */
public class DiskCache {

    private static DiskCache instance;

    private final File dir;

    private DiskCache(Context context) {
        this.dir = new File(context.getCacheDir(), "disk");
    }

    public static synchronized DiskCache getInstance(Context context) {
        // The first caller's context fixes the folder for the rest of the process.
        if (instance == null) {
            instance = new DiskCache(context);
        }
        return instance;
    }

    public synchronized void put(String key, String value, long maxAgeMillis) {
        FileOutputStream out = null;
        try {
            dir.mkdirs();
            // One file per hashed key, and a later put overwrites it.
            out = new FileOutputStream(new File(dir, HashUtil.hash(key)));
            // Example: now 1,000,000 plus maxAge 60,000 stores "1060000\n" followed by the value.
            long expireAt = System.currentTimeMillis() + maxAgeMillis;
            out.write((expireAt + "\n" + value).getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException e) {}
        }
    }
}
