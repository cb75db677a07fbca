/*
 * Hashes a string with MD5 and spells the 16-byte digest as 32 lowercase hex characters.
 */
package mediation.sdk.core.device;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes. Null gives null.
     */
    public static String md5(String text) throws NoSuchAlgorithmException {
        if (text == null) {
            return null;
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // A Byte formatted with %02x is taken unsigned, so -1 gives ff and 10 gives 0a.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
