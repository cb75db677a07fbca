/*
 * Static readers of ids from the telephony and Wi-Fi services, SharedPreferences, ByteDance's
 * AppLog by reflection and the build; the private helpers look up the system service each reader
 * needs.
 */
package mediation.sdk.core.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device ids for the ad requests. A missing permission, service or id gives null, never a throw,
 * since the JSON builders stop at the first exception.
 */
public class IdUtils {
    /**
     * SharedPreferences file and key under which getUuid keeps its id; changing either makes every
     * install produce a new uuid on its next read.
     */
    private static final String PREFS_NAME = "mediation_sdk_ids";
    private static final String UUID_KEY = "uuid";

    public static String getImei(Context context) {
        try {
            // Without READ_PHONE_STATE this throws a SecurityException, which the catch turns into
            // null.
            return telephony(context).getImei();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getImsi(Context context) {
        try {
            return telephony(context).getSubscriberId();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Made once per install and kept in the app's SharedPreferences.
     */
    public static synchronized String getUuid(Context context) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String uuid = prefs.getString(UUID_KEY, null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                // apply writes to disk in the background but updates the in-memory prefs at once,
                // so a read straight after already sees the value; synchronized keeps two threads
                // from making two ids.
                prefs.edit().putString(UUID_KEY, uuid).apply();
            }
            return uuid;
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSsid(Context context) {
        try {
            // The SSID comes back in double quotes when it is UTF-8, so a network named office
            // gives "office".
            return wifiInfo(context).getSSID();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getWifiMac(Context context) {
        try {
            return wifiInfo(context).getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The device id of ByteDance's AppLog SDK, when the app carries it.
     */
    public static String getApplogDid(Context context) {
        try {
            return (String) Class.forName("com.bytedance.applog.AppLog").getMethod("getDid").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Build.TIME is the system image's build time in milliseconds since the epoch.
     */
    public static long getSysCompilingTime(Context context) {
        return Build.TIME;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static WifiInfo wifiInfo(Context context) {
        // The service is taken from the application context, as Android advises for WifiManager so
        // that no Activity is held.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi.getConnectionInfo();
    }
}
