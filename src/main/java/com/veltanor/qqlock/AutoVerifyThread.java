/*
 * Runs on its own thread: after a 100 ms pause it tells the bound lock service, if one is
 * connected, that the pending entry is done.
 */
package com.veltanor.qqlock;

class AutoVerifyThread extends Thread {
    final UnLockPwdActivity activity;

    AutoVerifyThread(UnLockPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(100);
            if (activity.lockService != null) {
                activity.lockService.markPendingDone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
