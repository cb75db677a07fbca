package mediation.sdk.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import mediation.sdk.core.config.AppServices;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private static final String IMEI = "356938035643809";

    private Application app;
    private final String agent = System.getProperty("http.agent");
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppServices.start(app, "publisher-did");
        OaidHelper.setOaid("oaid-1");
    }

    @After
    public void tearDown() {
        if (agent == null) {
            System.clearProperty("http.agent");
        } else {
            System.setProperty("http.agent", agent);
        }
        Locale.setDefault(locale);
    }

    private void grantPhoneAndWifi() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setImei(IMEI);
        shadowOf(telephony).setSubscriberId("250011234567890");
    }

    @Test
    public void buildsDeviceJsonForAnAdRequest() throws Exception {
        grantPhoneAndWifi();

        JSONObject json = DeviceInfo.buildDeviceJson(app);

        assertEquals(1, json.getInt("os"));
        assertEquals(IMEI, json.getString("imei"));
        assertEquals("af2d48f2495881aed1737bb21017f9b6", json.getString("imei_md5"));
        assertEquals("oaid-1", json.getString("oaid"));
        assertEquals(app.getPackageName(), json.getString("package_name"));
        assertEquals("publisher-did", json.getString("publisher_did"));
        assertEquals(Build.VERSION.RELEASE, json.getString("os_version"));
    }

    @Test
    public void buildsDeviceInfoJson() throws Exception {
        grantPhoneAndWifi();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID("office");
        shadowOf(wifiInfo).setMacAddress("0A:1B:2C:3D:4E:5F");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);

        JSONObject json = DeviceInfo.buildDeviceInfoJson(app);

        assertEquals(IMEI, json.getString("imei"));
        assertEquals("250011234567890", json.getString("imsi"));
        assertEquals("\"office\"", json.getString("ssid"));
        assertEquals("0A:1B:2C:3D:4E:5F", json.getString("wifi_mac"));
        assertEquals(json.getString("uuid"), DeviceInfo.buildDeviceInfoJson(app).getString("uuid"));
        assertEquals(2, json.getInt("conn_type"));
        assertEquals(1, json.getInt("type"));
        assertEquals(DeviceInfo.getMacAddress(), json.getString("mac"));
        assertEquals(app.getResources().getDisplayMetrics().heightPixels, json.getInt("screen_height"));
        assertEquals("oaid-1", json.getString("oaid"));
    }

    @Test
    public void missingIdsDoNotDropLaterFields() throws Exception {
        JSONObject device = DeviceInfo.buildDeviceJson(app);
        JSONObject info = DeviceInfo.buildDeviceInfoJson(app);

        assertFalse(device.has("imei"));
        assertFalse(device.has("imei_md5"));
        assertEquals(Build.VERSION.RELEASE, device.getString("os_version"));
        assertFalse(info.has("imei"));
        assertFalse(info.has("imsi"));
        assertEquals("oaid-1", info.getString("oaid"));
    }

    @Test
    public void deviceTypeFollowsScreen() {
        assertEquals(1, DeviceInfo.getDeviceType(app));
        RuntimeEnvironment.setQualifiers("xlarge");
        assertEquals(2, DeviceInfo.getDeviceType(app));
        RuntimeEnvironment.setQualifiers("large-television");
        assertEquals(3, DeviceInfo.getDeviceType(app));
    }

    @Test
    public void addressesHaveTheirFormats() {
        String ip = DeviceInfo.getIpAddress();
        assertTrue(ip, ip.isEmpty() || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
        String ip6 = DeviceInfo.getLocalIpAddress(false);
        assertTrue(ip6, ip6.isEmpty() || ip6.contains(":") && !ip6.contains("%"));
        String mac = DeviceInfo.getMacAddress();
        assertTrue(mac, mac.matches("([0-9A-F]{2}:)*[0-9A-F]{2}") || mac.equals("DU:MM:YA:DD:RE:SS"));
    }

    @Test
    public void userAgentGetsLocaleAndEscapes() {
        System.clearProperty("http.agent");
        assertEquals("", DeviceInfo.getUserAgent());

        Locale.setDefault(Locale.US);
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 11; Pixel\t5\u00e9)");
        assertEquals("Dalvik/2.1.0 (Linux; U; Android 11; en-US; Pixel\\u00095\\u00e9)", DeviceInfo.getUserAgent());
    }

    @Test
    public void androidIdIsRead() {
        Settings.System.putString(app.getContentResolver(), "android_id", "a1b2c3");
        assertEquals("a1b2c3", DeviceInfo.getAndroidId(app));
    }
}
