/*
 * Reports Build.DISPLAY, the build's display id, as the ROM version.
 */
package mediation.sdk.core.device;

import android.os.Build;

public class RomInfo {

    public static String getRomVersion() {
        return Build.DISPLAY;
    }
}
