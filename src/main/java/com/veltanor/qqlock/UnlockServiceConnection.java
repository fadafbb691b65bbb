/*
 * Binds the unlock screen to the lock service: on connection the binder becomes the activity's
 * lockService interface, and on disconnection the field is cleared, which is why callers such as
 * AutoVerifyThread check it for null.
 */
package com.veltanor.qqlock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.veltanor.qqlock.service.ILockService;

class UnlockServiceConnection implements ServiceConnection {
    final UnLockPwdActivity activity;

    UnlockServiceConnection(UnLockPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        activity.lockService = ILockService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        activity.lockService = null;
    }
}
