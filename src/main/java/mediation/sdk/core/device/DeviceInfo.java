/*
 * Gathers device identifiers and properties into JSON: IP and MAC addresses from the network
 * interfaces, the Android ID, a user agent with the locale inserted, a screen class, and values
 * from helpers such as IdUtils and OaidHelper. buildDeviceJson and buildDeviceInfoJson each fill a
 * JSONObject inside one try block, so a failure in any getter stops the filling and returns only
 * the keys put so far. Most getters swallow errors and return an empty string, null or false
 * instead of throwing.
 */
package mediation.sdk.core.device;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.adapter.util.UIUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import mediation.sdk.core.config.AppServices;

public class DeviceInfo {





    /**
     * Returns the first non-loopback IPv4 address found, or an empty string.
     */
    public static String getIpAddress() {
        return getLocalIpAddress(true);
    }

    /**
     * 获取androidid
     *
     * @return the android id
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Reads the key through Settings.System and returns null when the lookup throws or the
            // value is absent.
            androidId = Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return androidId;
    }

    private static String getInterfaceMac(String interfaceName) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // A null name matches the first interface in enumeration order.
                if (interfaceName != null) {
                    if (!nif.getName().equalsIgnoreCase(interfaceName))
                        continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                // The first matching interface that has no hardware address ends the search with
                // an empty string, and no later interface is tried.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, so bytes 0A 1B give
                    // "0A:1B:", and the trailing colon is removed below.
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public static String getLocalIpAddress(boolean useIPv4) {
        try {
            // Walks every interface and address in enumeration order and returns the first
            // non-loopback address of the requested family. No match, or any exception, gives an
            // empty string.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        boolean isIPv4 = addr instanceof Inet4Address;
                        String sAddr = addr.getHostAddress().toUpperCase();
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public static String getMacAddress() {
        // Try to support wifi
        String res = getInterfaceMac("wlan0");
        // Tries wlan0 first, then eth0, and falls back to a fixed literal when both come back
        // empty.
        if (TextUtils.isEmpty(res)) {
            res = getInterfaceMac("eth0");
        }

        if (TextUtils.isEmpty(res)) {
            res = "DU:MM:YA:DD:RE:SS";
        }
        return res;
    }


    public static JSONObject buildDeviceJson(Context context) {
        JSONObject extDevice = new JSONObject();
        try {
            extDevice.put("os", 1);
            extDevice.put("imei", IdUtils.getImei(context));
            extDevice.put("imei_md5", Md5Utils.md5(IdUtils.getImei(context)));
            Logger.d("IdUtils.getImei(context)", "IdUtils.getImei(context)=" + IdUtils.getImei(context));
            extDevice.put("gaid", AdIdProvider.getInstance().getGaid());
            extDevice.put("oaid", OaidHelper.getOaid());
            extDevice.put("applog_did", IdUtils.getApplogDid(context));
            extDevice.put("model", Build.MODEL);
            extDevice.put("vendor", Build.MANUFACTURER);
            extDevice.put("ua", getUserAgent());
            extDevice.put("ip", getIpAddress());
            extDevice.put("package_name", AppInfo.getPackageName());
            extDevice.put("publisher_did", AppServices.getInstance().getPublisherDid());
            extDevice.put("android_id", DeviceInfo.getAndroidId(context));
            // Concatenating with an empty string stores the release as a String value.
            extDevice.put("os_version", "" + Build.VERSION.RELEASE);
        } catch (Throwable e) {
        }
        return extDevice;
    }

    public static String getUserAgent() {
        // getProperty overwrites this initial value even when it returns null, so the null check
        // below returns an empty string. The initial value survives only if getProperty throws.
        String ua = "unKnow";
        try {
            ua = System.getProperty("http.agent");
        } catch (Exception e) {
        }
        StringBuilder newUa = new StringBuilder();
        if (ua == null) {
            return "";
        }

        int pos;
        // Inserts the default locale after the last semicolon. For example, "Dalvik/2.1.0 (Linux;
        // U; Android 11; Pixel Build/X)" with en-US becomes "Dalvik/2.1.0 (Linux; U; Android 11;
        // en-US; Pixel Build/X)".
        pos = ua.lastIndexOf(";");
        if (pos != -1 && ua.length() > pos) {
            String str = ua.substring(0, pos + 1);
            str = str + " " + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry() + ";";
            ua = str + ua.substring(pos + 1);
        }

        int length = ua.length();
        for (int index = 0; index < length; index++) {
            char at = ua.charAt(index);
            if (at <= 0x1F || at >= 0x7F) {
                newUa.append(String.format("\\u%04x", (int) at));
            } else {
                newUa.append(at);
            }
        }
        return newUa.toString();
    }


    public static JSONObject buildDeviceInfoJson(Context c) {
        JSONObject extDeviceInfo = new JSONObject();
        try {
            extDeviceInfo.put("imei", IdUtils.getImei(c));
            extDeviceInfo.put("android_id", DeviceInfo.getAndroidId(c));
            extDeviceInfo.put("uuid", IdUtils.getUuid(c));
            extDeviceInfo.put("ssid", IdUtils.getSsid(c));
            extDeviceInfo.put("wifi_mac", IdUtils.getWifiMac(c));
            extDeviceInfo.put("imsi", IdUtils.getImsi(c));
            // Milliseconds since boot, including time spent in deep sleep, stored as a string.
            extDeviceInfo.put("power_on_time", "" + SystemClock.elapsedRealtime()); //获取系统启动时间
            extDeviceInfo.put("rom_version", RomInfo.getRomVersion());
            extDeviceInfo.put("sys_compiling_time", IdUtils.getSysCompilingTime(c));
            extDeviceInfo.put("type", getDeviceType(c));
            extDeviceInfo.put("os", 1);
            extDeviceInfo.put("os_version", "" + Build.VERSION.RELEASE);

            extDeviceInfo.put("vendor", Build.MANUFACTURER);
            extDeviceInfo.put("model", Build.MODEL);
            extDeviceInfo.put("language", Locale.getDefault().getLanguage());
            extDeviceInfo.put("conn_type", NetworkUtils.getConnType(c));
            extDeviceInfo.put("mac", getMacAddress());
            extDeviceInfo.put("screen_width", UIUtils.getScreenWidth(c));
            extDeviceInfo.put("screen_height", UIUtils.getScreenHeight(c));
            extDeviceInfo.put("oaid", OaidHelper.getOaid());
        } catch (Throwable e) {
        }
        return extDeviceInfo;
    }

    /**
     * Television is checked first, so a large-screen TV reports 3. Large or bigger screens report
     * 2, and anything else reports 1.
     */
    public static int getDeviceType(Context context) {
        if (isTelevision(context)) {
            return 3;
        } else if (isLargeScreen(context)) {
            return 2;
        }
        return 1;
    }
    public static boolean isLargeScreen(Context context) {
        try {
            // Masks out the size bits of screenLayout, so both LARGE and XLARGE count as large.
            return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isTelevision(Context context) {
        try {
            // Compares only the UI-mode type bits, so night-mode flags do not affect the result.
            return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
        } catch (Exception e) {

        }
        return false;
    }

}
