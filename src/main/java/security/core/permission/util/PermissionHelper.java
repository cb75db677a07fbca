/*
 * Builds the permission name from the context's package, so com.example.app gives
 * com.example.app.permission.BROADCAST.
 */
package security.core.permission.util;

import android.content.Context;

public class PermissionHelper {

    /**
     * The app's own signature-level permission, declared in the library manifest as
     * ${applicationId}.permission.BROADCAST, so only this app can send or receive its broadcasts.
     */
    public static String getBroadcastPermission(Context context) {
        return context.getPackageName() + ".permission.BROADCAST";
    }
}
