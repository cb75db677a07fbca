/*
 * Asks ConnectivityManager for the active network and turns its legacy type constant into a small
 * integer code for the ad requests.
 */
package mediation.sdk.core.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private static final int CONN_UNKNOWN = 0;
    private static final int CONN_ETHERNET = 1;
    private static final int CONN_WIFI = 2;
    /**
     * In OpenRTB 3 means cellular of unknown generation, so no 2G, 3G or 4G split is made.
     */
    private static final int CONN_CELLULAR = 3;

    /**
     * The active network's kind as an OpenRTB connection type. No network, no permission or an
     * unknown kind gives 0.
     */
    public static int getConnType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // A network that is present but still connecting counts as unknown, not as its kind.
            if (info == null || !info.isConnected()) {
                return CONN_UNKNOWN;
            }
            // Other kinds, such as Bluetooth or VPN, fall out of the switch to 0.
            switch (info.getType()) {
                case ConnectivityManager.TYPE_ETHERNET:
                    return CONN_ETHERNET;
                case ConnectivityManager.TYPE_WIFI:
                    return CONN_WIFI;
                case ConnectivityManager.TYPE_MOBILE:
                    return CONN_CELLULAR;
            }
        } catch (Exception e) {
        }
        return CONN_UNKNOWN;
    }
}
