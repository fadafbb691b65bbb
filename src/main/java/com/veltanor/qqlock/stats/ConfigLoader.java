/*
 * Runs on the thread started by AdvertHandler. It reads config.ini from the manager's cacheDir,
 * joins the lines and passes the text to parseConfig. When the arrays were allocated, it loads the
 * bitmaps and posts message 101 so showAd runs on the handler's thread. A missing file does
 * nothing, and read errors are only printed.
 */
package com.veltanor.qqlock.stats;

import com.veltanor.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

class ConfigLoader implements Runnable {
    final AdvertManager owner;

    ConfigLoader(AdvertManager advertManager) {
        owner = advertManager;
    }

    public void run() {
        try {
            File config = new File(owner.cacheDir, "config.ini");
            if (config.exists()) {
                BufferedReader reader = new BufferedReader(new FileReader(config));
                StringBuffer buffer = new StringBuffer();
                // Line breaks are dropped, which JSON does not need between tokens.
                for (String line = reader.readLine(); line != null; line = reader.readLine()){
                    buffer.append(line);
                }
                Logger.debug(owner.TAG , "\ufffd\ufffd\ufffd\ufffd\ufffd\u013c\ufffd\ufffd\ufffd" + buffer.toString());
                reader.close();

                owner.parseConfig(buffer.toString());
                // Checks two of the arrays; parseConfig allocates all of them together when the
                // play-hour check passes.
                if (owner.imageUrls != null && owner.targetUrls != null){
                    owner.loadBitmaps();
                    owner.handler.sendEmptyMessage(101);
                }
            }
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
