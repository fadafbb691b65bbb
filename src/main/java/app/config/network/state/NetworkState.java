/*
 * Reads the active network from ConnectivityManager and reduces it to a type code or a connected
 * flag.
 */
package app.config.network.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkState {

    /**
     * The ConnectivityManager type of the connected network, -1 when there is none.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A known but unconnected network counts as none, so -1 covers both cases.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }

    public static boolean isConnected(Context context) {
        return getNetworkType(context) != -1;
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
