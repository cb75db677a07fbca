/*
 * Keeps one process-wide instance with the application context and publisher device id; start
 * builds it, getInstance returns it, and the device helpers read the context through it. A second
 * start replaces the instance, so the last call's values win.
 */
package mediation.sdk.core.config;

import android.content.Context;

/**
 * App-wide state of the library. The app calls start once, before any other call of the library.
 */
public class AppServices {
    private static AppServices instance;

    private final Context context;
    private final String publisherDid;

    private AppServices(Context context, String publisherDid) {
        this.context = context;
        this.publisherDid = publisherDid;
    }

    /**
     * Keeps the application context and the publisher's own device id for the ad requests.
     */
    public static synchronized AppServices start(Context context, String publisherDid) {
        // Only the application context is kept, so an Activity passed in is not held past its
        // life.
        instance = new AppServices(context.getApplicationContext(), publisherDid);
        return instance;
    }

    /**
     * Null until start is called.
     */
    public static synchronized AppServices getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public String getPublisherDid() {
        return publisherDid;
    }
}
