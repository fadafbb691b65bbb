/*
 * Streams a url into a .tmp file beside the target and renames it into place only after the whole
 * body was written, so the target never holds a partial download. AdLoader.fetchImage checks
 * whether the target exists, so a finished download is reused.
 */
package app.sdk.core.common.config.net.task.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads an ad file (an image, a package) from its url to a local file.
 */
public class AdDownloader {

    private final String url;

    private final File file;

    public AdDownloader(String url, File file) {
        this.url = url;
        this.file = file;
    }

    public boolean download() {
        File tmp = new File(file.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            file.getParentFile().mkdirs();
            in = new URL(url).openStream();
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Closed before the rename so every byte is flushed; nulling it keeps finally from
            // closing it a second time.
            out.close();
            out = null;
            // The result is the rename's: a rename that fails gives false.
            return tmp.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partial .tmp so a later attempt starts fresh.
            tmp.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {}
        }
    }

    public File getFile() {
        return file;
    }
}
