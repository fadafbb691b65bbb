/*
 * Keeps FigPrintActivity's lockManager pointing at the bound lock service. On connect the binder
 * is wrapped through the AIDL stub, and on disconnect the field is set to null, so code using
 * lockManager must check for null.
 */
package com.veltanor.qqlock;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.veltanor.qqlock.service.ILockService;

class FigPrintServiceConnection implements ServiceConnection {
    final FigPrintActivity activity;

    FigPrintServiceConnection(final FigPrintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(final ComponentName className, final IBinder service) {
        activity.lockManager = ILockService.Stub.asInterface(service);
    }

    @Override
    public void onServiceDisconnected(final ComponentName className) {
        activity.lockManager = null;
    }
}
