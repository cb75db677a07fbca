/*
 * Checks that PowerStartReceiver's start broadcast reaches listeners only after the main looper
 * runs, and that of two registered listeners only the first is called, a single time.
 */
package broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PowerStartReceiverTest {

    @Test
    public void broadcastReachesOnlyTheFirstListenerOnce() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        PowerStartReceiver.register(context, c -> calls.add("first"));
        PowerStartReceiver.register(context, c -> calls.add("second"));

        PowerStartReceiver.sendStartBroadcast(context);
        // Delivery is queued on the main looper, which Robolectric holds until idleMainLooper, so
        // nothing has run yet.
        assertTrue(calls.isEmpty());
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("first"), calls);
    }
}
