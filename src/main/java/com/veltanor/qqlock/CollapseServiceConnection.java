/*
 * Keeps CollapseActivity's lockService pointing at the bound lock service. On connect the binder
 * is wrapped through the AIDL stub, and on disconnect the field is set to null, so code using
 * lockService must check for null.
 */
package com.veltanor.qqlock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.veltanor.qqlock.service.ILockService;

class CollapseServiceConnection implements ServiceConnection {
    final CollapseActivity activity;

    CollapseServiceConnection(final CollapseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(final ComponentName className, final IBinder service) {
        activity.lockService = ILockService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(final ComponentName className) {
        activity.lockService = null;
    }
}
