/*
 * Copies a file byte for byte through an 8 KB buffer, creating the target's folders first.
 */
package app.config.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileCopier {

    /**
     * Copies a file to the given path (its directory is created); false when the copy failed.
     */
    public static boolean copy(File source, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            dest.getParentFile().mkdirs();
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Any IOException while opening, reading or writing ends here as false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Closing runs on every path; an IOException from closing is swallowed, so it never
            // changes the returned value.
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {}
        }
    }
}
