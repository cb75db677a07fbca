/*
 * Registry of ad network codes that holds named constants for known networks plus unnamed entries
 * created on demand for any other code. Each constructor registers its instance in a shared
 * SparseArray keyed by code. valueOf looks codes up in that map under a lock and creates and
 * caches an unnamed entry on a miss. Static fields initialize in textual order, so the map exists
 * before the constants register.
 */
package by.pellevan.med;

import android.util.SparseArray;

public final class PluginNetwork {
    /**
     * The constants register without locking, and only valueOf synchronizes on the map.
     */
    private static final SparseArray<PluginNetwork> _map = new SparseArray<>();
    private static void add(PluginNetwork network) {
        _map.put(network._value, network);
    }

    private final int _value;
    private final String _name;

    private PluginNetwork(int value, String name) {
        this._value = value;
        this._name = name;
        add(this);
    }
    private PluginNetwork(int value) {
        this._value = value;
        this._name = null;
        add(this);
    }

    public int getValue() {
        return _value;
    }

    @Override
    public String toString() {
        // Unnamed entries print their code, so valueOf(15) prints "15".
        return _name == null ? Integer.toString(_value) : _name;
    }

    public static PluginNetwork valueOf(int value) {
        synchronized (_map) {
            PluginNetwork item = _map.get(value);
            // On a miss, the new entry's constructor registers it, so repeated calls for one
            // unknown code return the same instance and == comparisons hold.
            if(item == null) {
                item = new PluginNetwork(value);
            }
            return item;
        }
    }

    /**
     * Codes 15, 24 and 25 have no constant, so valueOf serves them as unnamed entries.
     */
    public static final PluginNetwork AdMob = new PluginNetwork(1, "admob");
    public static final PluginNetwork AppLovin = new PluginNetwork(2, "applovin");
    public static final PluginNetwork ChartBoost = new PluginNetwork(3, "chartboost");
    public static final PluginNetwork MoPub = new PluginNetwork(4, "mopub");
    public static final PluginNetwork Facebook = new PluginNetwork(5, "facebook");
    public static final PluginNetwork UnityAds = new PluginNetwork(6, "unityads");
    public static final PluginNetwork Amazon = new PluginNetwork(7, "amazon");
    public static final PluginNetwork IronSource = new PluginNetwork(8, "ironsource");
    public static final PluginNetwork MobFox = new PluginNetwork(9, "mobfox");
    public static final PluginNetwork Tapjoy = new PluginNetwork(10, "tapjoy");
    public static final PluginNetwork Snapchat = new PluginNetwork(11, "snapchat");
    public static final PluginNetwork Vungle = new PluginNetwork(12, "vungle");
    public static final PluginNetwork SayPromo = new PluginNetwork(13, "saypromo");
    public static final PluginNetwork Bytedance = new PluginNetwork(14, "bytedance");
    public static final PluginNetwork Organic = new PluginNetwork(16, "organic");
    public static final PluginNetwork Fyber = new PluginNetwork(17, "fyber");
    public static final PluginNetwork Tiktok = new PluginNetwork(18, "tiktok");
    public static final PluginNetwork Toutiao = new PluginNetwork(19, "toutiao");
    public static final PluginNetwork Tencent = new PluginNetwork(20, "tencent");
    public static final PluginNetwork InMobi = new PluginNetwork(21, "inmobi");
    public static final PluginNetwork Mintegral = new PluginNetwork(22, "mintegral");
    public static final PluginNetwork APS = new PluginNetwork(23, "aps");
    public static final PluginNetwork AdColony = new PluginNetwork(26, "adcolony");
}
