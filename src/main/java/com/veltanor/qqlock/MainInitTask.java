/*
 * Runnable that initialises the ROM checker singleton and then the config helper singleton, on
 * whichever thread runs it.
 */
package com.veltanor.qqlock;

import com.veltanor.qqlock.helper.ConfigHelper;
import com.veltanor.qqlock.helper.RomChecker;

class MainInitTask implements Runnable {
    final MainActivity activity;

    MainInitTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RomChecker.getInstance().init();
        ConfigHelper.getInstance().init();
    }
}
