/*
 * Holds one waterfall entry parsed from JSON with sayMed, moPub and optional rtbOrder parts,
 * either as a plain ad-unit item or as an RTB item carrying ad markup. fromJsonUnsafe reads the
 * fields and picks the constructor. Both field constructors write the waterfall id into the sayMed
 * object, which changes the caller's JSON. nil() builds a placeholder item that isNil detects
 * through its id. toMoPubJson nests the sayMed object into a copy of the moPub object, and custom
 * data added by appendCustomData comes back through getExtra.
 */
package by.pellevan.med;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class LineItem {
        public static final String exactPrecision = "exact";
        private static final String nilValue = "<nil>";
        private static final String nilPrecision = "publisher_defined";

        /**
         * Placeholder MoPub object for nil items, with cpm 0, the nil marker in each string field
         * and the ad type's MoPub format string.
         */
        private static JsonObject nilMoPubJson(AdType adType) {
            JsonObject json = new JsonObject();
            json.addProperty("say_waterfall_sid", nilValue);
            json.addProperty("adunit_format", adType.toMoPubString());
            json.addProperty("placement_id", nilValue);
            json.addProperty("network_name", nilValue);
            json.addProperty("cpm", 0);
            json.addProperty("precision", nilPrecision);
            json.addProperty("class", nilValue);
            return json;
        }

        private static JsonObject nilSayMedJson(AdType adType) {
            JsonObject json = new JsonObject();
            json.addProperty("sid", nilValue);
            json.addProperty("adType", adType.getValue());
            json.addProperty("networkId", 0);
            json.addProperty("placementId", nilValue);
            return json;
        }

        /**
         * Network code 0 is not one of PluginNetwork's named constants, so valueOf creates and
         * caches an unnamed entry that prints as "0".
         */
        public static LineItem nil(AdType adType) {
            return new LineItem(nilValue, nilValue, adType, PluginNetwork.valueOf(0), nilValue,
                    0, nilPrecision, nilSayMedJson(adType), nilMoPubJson(adType));
        }

        private static final String customDataKey = "customData";
        /**
         * Stores the pair under the customData object of extraJson. It creates that object when it
         * is missing or not an object, and in the latter case the old value is replaced. An
         * existing key is overwritten after a warning is logged.
         */
        public static void appendCustomData(JsonObject extraJson, String key, JsonElement value) {
            JsonElement extraEl = extraJson.get(customDataKey);
            JsonObject extra = extraEl instanceof JsonObject ? (JsonObject)extraEl : null;
            if(extra == null) {
                extra = new JsonObject();
                extraJson.add(customDataKey, extra);
            }
            if(extra.has(key)) {
                Log.w("sayMed", "Line item custom data already has key " + key);
            }
            extra.add(key, value);
        }


        public static boolean isNil(LineItem lineItem) {
            // Compares ids only, so a real item whose sid equals the nil marker is also treated as
            // nil.
            return lineItem.getId().equals(nilValue);
        }

        /**
         * Throws on a missing required field or a wrong type, because Gson's get returns null for
         * an absent key and the following call then fails. An unknown adType code becomes an
         * explicit exception.
         */
        public static LineItem fromJsonUnsafe(JsonObject sayMedRoot, String waterfallId) throws Exception {
            JsonObject sayMedJson = sayMedRoot.getAsJsonObject("sayMed");
            JsonObject moPubJson = sayMedRoot.getAsJsonObject("moPub");
            JsonElement rtbOrderEl = sayMedRoot.get("rtbOrder");

            String id = sayMedJson.get("sid").getAsString();
            AdType adType = AdType.valueOf(sayMedJson.get("adType").getAsInt());
            if(adType == null) throw new NullPointerException("adType == null");
            int networkId = sayMedJson.get("networkId").getAsInt();
            String placementId = sayMedJson.get("placementId").getAsString();
            int cpm = moPubJson.get("cpm").getAsInt();
            String cpmPrecision = moPubJson.get("precision").getAsString();

            LineItem lineItem;
            // An rtbOrder that is an object selects the RTB constructor, and an absent or
            // non-object value gives an ad-unit item.
            if(rtbOrderEl != null && rtbOrderEl.isJsonObject()) {
                JsonObject rtbOrderJson = rtbOrderEl.getAsJsonObject();
                String adm = rtbOrderJson.get("adm").getAsString();
                if(adm == null) throw new Exception("Null adm in " + sayMedRoot.toString());
                lineItem = new LineItem(id, waterfallId, adType, PluginNetwork.valueOf(networkId), placementId,
                    cpm, cpmPrecision, adm, sayMedJson, moPubJson, rtbOrderJson);
            } else {
                lineItem = new LineItem(id, waterfallId, adType, PluginNetwork.valueOf(networkId), placementId,
                    cpm, cpmPrecision, sayMedJson, moPubJson);
            }

            return lineItem;
        }


        private final String _waterfallId;
        private final String _id;
        private final AdType _adType;
        private final PluginNetwork _network;
        private final String _placementId;
        /**
         * Held by reference. The waterfall id is written into it during construction, and
         * copy-constructed items share it.
         */
        private final JsonObject _sayKitJson;
        private final JsonObject _mopubJson;
        /**
         * Non-null only for RTB items, which isRtbLineItem relies on.
         */
        private final String _adm;
        private final JsonObject _rtbOrder;

        private final int _cpm;
        private final String _cpmPrecision;

        // Ad unit line item ctor
        public LineItem(String id, String waterfallId, AdType adType, PluginNetwork network, String placementId,
                         int cpm, String cpmPrecision, JsonObject sayKitJson, JsonObject mopubJson) {
            _id = id;
            _adType = adType;
            _network = network;
            _placementId = placementId;

            _waterfallId = waterfallId;
            _sayKitJson = sayKitJson;
            _mopubJson = mopubJson;
            _adm = null;
            _rtbOrder = null;

            _cpm = cpm;
            _cpmPrecision = cpmPrecision;

            // Changes the passed-in sayMed object, so the same JSON used for two waterfalls ends
            // up with the last waterfall id.
            _sayKitJson.addProperty("say_waterfall_sid", waterfallId);
        }

        // RTB line item ctor
        public LineItem(String id, String waterfallId, AdType adType, PluginNetwork network, String placementId,
                         int cpm, String cpmPrecision, String adm, JsonObject sayKitJson, JsonObject mopubJson,
                         JsonObject rtbOrder) {
            _id = id;
            _adType = adType;
            _network = network;
            _placementId = placementId;

            _waterfallId = waterfallId;
            _adm = adm;
            _sayKitJson = sayKitJson;
            _mopubJson = mopubJson;
            _rtbOrder = rtbOrder;

            _cpm = cpm;
            _cpmPrecision = cpmPrecision;

            _sayKitJson.addProperty("say_waterfall_sid", waterfallId);
        }

        /**
         * Shallow copy: the JSON objects are shared with other, so a change made through either
         * item's getSayMedJson shows in both.
         */
        public LineItem(LineItem other) {
            _id = other._id;
            _adType = other._adType;
            _network = other._network;
            _placementId = other._placementId;
            _waterfallId = other._waterfallId;
            _sayKitJson = other._sayKitJson;
            _mopubJson = other._mopubJson;
            _adm = other._adm;
            _rtbOrder = other._rtbOrder;
            _cpm = other._cpm;
            _cpmPrecision = other._cpmPrecision;
        }

        public AdType getAdType() {
            return _adType;
        }

        public PluginNetwork getNetwork() {
            return _network;
        }

        public String getPlacementId() {
            return _placementId;
        }

        public String getId() {
            return _id;
        }

        public String getWaterfallId() {
            return _waterfallId;
        }

        public boolean isRtbLineItem() {
            return _adm != null;
        }

        public String getAdm() {
            return _adm;
        }

        public JsonObject getExtra() {
            // When customData is absent, a new empty object is returned, and writes to it are not
            // kept in the item.
            JsonObject extra = _sayKitJson.getAsJsonObject(customDataKey);
            return extra != null ? extra : new JsonObject();
        }

        @Override
        public String toString() {
            // For example, an RTB Interstitial on admob placement p1 with id s1 of waterfall w
            // prints "LineItem rtb Interstitial (admob p1) s1 of waterfall w".
            return String.format("LineItem%s %s (%s %s) %s of waterfall %s",
                    isRtbLineItem() ? " rtb" : "",
                    _adType.toString(),
                    _network.toString(), _placementId,
                    _id,
                    _waterfallId);
        }

        public JsonObject toMoPubJson() {
            JsonObject json;
            try {
                // deepCopy keeps the stored moPub object unchanged. If deepCopy throws
                // IllegalAccessError, the stored object itself receives the sayMed member.
                json = _mopubJson.deepCopy();
            } catch (IllegalAccessError e) {
                json = _mopubJson;
            }
            // The sayMed object is nested by reference, so later changes to it show in the
            // returned JSON.
            json.add("sayMed", _sayKitJson);
            return json;
        }

        public JsonObject getSayMedJson() {
            return _sayKitJson;
        }

        public int getCpm() {
            return _cpm;
        }

        public String getCpmPrecision() {
            return _cpmPrecision;
        }
    }
