package com.veltanor.qqlock.broad;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device administrator of the anti-uninstall switch: while it is active the system refuses to
 * uninstall the app until the user deactivates it. LockFragment turns it on and off through
 * DevicePolicyManager.
 */
public class AntiUninstallReceiver extends DeviceAdminReceiver {
}
