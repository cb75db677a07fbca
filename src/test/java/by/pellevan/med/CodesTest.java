/*
 * Checks the number and MoPub string mappings of AdType and PluginNetwork, including how codes
 * with no named constant behave.
 */
package by.pellevan.med;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodesTest {

    @Test
    public void adTypeCodes() {
        assertSame(AdType.Banner, AdType.valueOf(1));
        assertSame(AdType.Rewarded, AdType.valueOf(3));
        // 4 has no AdType, so lookup gives null instead of throwing.
        assertNull(AdType.valueOf(4));
        assertEquals(2, AdType.Interstitial.getValue());
        assertEquals("banner", AdType.Banner.toMoPubString());
        assertEquals("full", AdType.Interstitial.toMoPubString());
        assertEquals("rewarded_video", AdType.Rewarded.toMoPubString());
    }

    @Test
    public void networkCodes() {
        assertSame(PluginNetwork.AdMob, PluginNetwork.valueOf(1));
        assertEquals("adcolony", PluginNetwork.valueOf(26).toString());

        // 15 has no named network, yet lookup still gives an object that prints and returns 15,
        // and a second lookup gives the same object.
        PluginNetwork unknown = PluginNetwork.valueOf(15);
        assertEquals("15", unknown.toString());
        assertEquals(15, unknown.getValue());
        assertSame(unknown, PluginNetwork.valueOf(15));
    }
}
