/*
 * A volatile static makes a value set on one thread visible to readers on others; null until set.
 */
package mediation.sdk.core.device;

/**
 * The OAID, which the app reads with its own OAID SDK and hands in.
 */
public class OaidHelper {
    private static volatile String oaid;

    public static void setOaid(String value) {
        oaid = value;
    }

    public static String getOaid() {
        return oaid;
    }
}
