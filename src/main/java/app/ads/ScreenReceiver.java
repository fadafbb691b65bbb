/*
 * Keeps the manager's showEnabled flag in step with the screen: true after a screen-on broadcast,
 * false for any other action received.
 */
package app.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {
    final AdManager manager;

    ScreenReceiver(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // no ad is started while the screen is off
        this.manager.showEnabled = Intent.ACTION_SCREEN_ON.equals(intent.getAction());
    }
}
