package app.config.io;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void delete(File file) {
        // listFiles() gives null for a plain file, which ends the recursion. Failed deletes pass
        // silently.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
