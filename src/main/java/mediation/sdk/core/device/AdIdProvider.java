/*
 * Reads the advertising id from Play services by reflection once per process and keeps the answer,
 * null included, in one shared instance; it needs AppServices started for the context.
 */
package mediation.sdk.core.device;

import android.content.Context;

import mediation.sdk.core.config.AppServices;

/**
 * Google's advertising id, from Play services when the app carries it. Looked up by reflection,
 * so the library has no compile dependency on Play services.
 */
public class AdIdProvider {
    private static final AdIdProvider instance = new AdIdProvider();

    private boolean read;
    private String gaid;

    public static AdIdProvider getInstance() {
        return instance;
    }

    /**
     * Read once and kept. Null where Play services is missing or the call fails, as it does on the
     * main thread.
     */
    public synchronized String getGaid() {
        if (!read) {
            // Set before the attempt, so a failure, including a missing AppServices instance, is
            // not retried and null is returned from then on.
            read = true;
            try {
                Context context = AppServices.getInstance().getContext();
                Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                        .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
                gaid = (String) info.getClass().getMethod("getId").invoke(info);
            } catch (Exception e) {
                gaid = null;
            }
        }
        return gaid;
    }
}
