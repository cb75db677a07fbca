/*
 * Gives the package name of the context AppServices holds, so start must run first.
 */
package mediation.sdk.core.device;

import mediation.sdk.core.config.AppServices;

public class AppInfo {

    /**
     * The package name of the app that started AppServices.
     */
    public static String getPackageName() {
        return AppServices.getInstance().getContext().getPackageName();
    }
}
