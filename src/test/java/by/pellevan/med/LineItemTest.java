/*
 * Tests LineItem.fromJsonUnsafe on a root of sayMed, moPub and optional rtbOrder: the fields read,
 * the waterfall id written back into the input, bad input escaping as raw exceptions, and JSON
 * sharing by nil items, exports and copies.
 */
package by.pellevan.med;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineItemTest {

    /**
     * rtbOrder is spliced in as raw JSON text, so callers pass a quoted string or an object
     * literal, and null leaves the key out; the fixed fields give adType 2, networkId 5 and cpm
     * 120.
     */
    private static JsonObject payload(String rtbOrder) {
        return JsonParser.parseString("{\"sayMed\":{\"sid\":\"li-7\",\"adType\":2,\"networkId\":5,"
                + "\"placementId\":\"pl-1\"},\"moPub\":{\"cpm\":120,\"precision\":\"exact\"}"
                + (rtbOrder == null ? "" : ",\"rtbOrder\":" + rtbOrder) + "}").getAsJsonObject();
    }

    private static LineItem parse(JsonObject root) throws Exception {
        return LineItem.fromJsonUnsafe(root, "wf-3");
    }

    @Test
    public void parsesAdUnitItemAndWritesWaterfallId() throws Exception {
        // A string rtbOrder is not an object, so the item parses as a plain ad-unit item with no
        // adm.
        JsonObject root = payload("\"not an object\"");
        LineItem item = parse(root);

        assertFalse(item.isRtbLineItem());
        assertNull(item.getAdm());
        assertEquals("li-7", item.getId());
        assertSame(AdType.Interstitial, item.getAdType());
        assertSame(PluginNetwork.Facebook, item.getNetwork());
        assertEquals("pl-1", item.getPlacementId());
        assertEquals(120, item.getCpm());
        assertEquals(LineItem.exactPrecision, item.getCpmPrecision());
        // Parsing changes its input: the waterfall id lands in the given root's sayMed under
        // say_waterfall_sid.
        assertEquals("wf-3", root.getAsJsonObject("sayMed").get("say_waterfall_sid").getAsString());
        assertFalse(LineItem.isNil(item));
    }

    @Test
    public void parsesRtbItemWhenRtbOrderIsAnObject() throws Exception {
        LineItem item = parse(payload("{\"adm\":\"<vast/>\"}"));

        assertTrue(item.isRtbLineItem());
        assertEquals("<vast/>", item.getAdm());
        assertEquals("wf-3", item.getWaterfallId());
    }

    @Test
    public void rejectsBadPayloads() {
        JsonObject unknownType = payload(null);
        unknownType.getAsJsonObject("sayMed").addProperty("adType", 9);
        JsonObject noType = payload(null);
        noType.getAsJsonObject("sayMed").remove("adType");
        JsonObject noCpm = payload(null);
        noCpm.getAsJsonObject("moPub").remove("cpm");
        JsonObject noAdm = payload("{}");
        JsonObject mistyped = payload(null);
        mistyped.addProperty("moPub", "text");

        // Unknown adType 9, a missing adType or cpm, and an RTB object without adm all end in
        // NullPointerException, while a moPub that is a string fails the object cast.
        assertThrows(NullPointerException.class, () -> parse(unknownType));
        assertThrows(NullPointerException.class, () -> parse(noType));
        assertThrows(NullPointerException.class, () -> parse(noCpm));
        assertThrows(NullPointerException.class, () -> parse(noAdm));
        assertThrows(ClassCastException.class, () -> parse(mistyped));
    }

    @Test
    public void nilItemIsAPlaceholder() {
        LineItem nil = LineItem.nil(AdType.Rewarded);

        assertTrue(LineItem.isNil(nil));
        assertSame(AdType.Rewarded, nil.getAdType());
        // The nil item's network is code 0 and its sid the text <nil>; its adunit_format still
        // follows the AdType, here rewarded_video.
        assertEquals("0", nil.getNetwork().toString());
        assertEquals(0, nil.getCpm());
        assertEquals("rewarded_video", nil.toMoPubJson().get("adunit_format").getAsString());
        assertEquals("<nil>", nil.getSayMedJson().get("say_waterfall_sid").getAsString());
    }

    @Test
    public void customDataReplacesNonObjectAndOverwritesKeys() throws Exception {
        JsonObject root = payload(null);
        root.getAsJsonObject("sayMed").addProperty("customData", "text");
        LineItem item = parse(root);

        // The string customData is swapped for an object, and a second write to k overwrites the
        // first, leaving one entry with value 2.
        LineItem.appendCustomData(item.getSayMedJson(), "k", new JsonPrimitive(1));
        LineItem.appendCustomData(item.getSayMedJson(), "k", new JsonPrimitive(2));

        assertEquals(1, item.getExtra().size());
        assertEquals(2, item.getExtra().get("k").getAsInt());
    }

    @Test
    public void exportsACopyAndCopiesShareJson() throws Exception {
        JsonObject root = payload(null);
        LineItem item = parse(root);

        JsonObject exported = item.toMoPubJson();
        // The exported object holds the item's own sayMed object, not a copy, next to the moPub
        // fields.
        assertSame(item.getSayMedJson(), exported.getAsJsonObject("sayMed"));
        assertEquals(120, exported.get("cpm").getAsInt());
        // The parsed root's moPub gains no sayMed, so export writes into a new object.
        assertFalse(root.getAsJsonObject("moPub").has("sayMed"));
        assertEquals("LineItem Interstitial (facebook pl-1) li-7 of waterfall wf-3", item.toString());

        // The copy shares its sayMed object with the original, so custom data added through the
        // copy shows on the original too.
        LineItem copy = new LineItem(item);
        LineItem.appendCustomData(copy.getSayMedJson(), "seen", new JsonPrimitive(true));
        assertTrue(item.getExtra().get("seen").getAsBoolean());
        assertEquals(item.toString(), copy.toString());
    }
}
