/*
 * Sends and receives one custom broadcast action that is limited to the app's own package and
 * guarded by a permission, and passes each receipt to a single listener. register creates and
 * registers one shared receiver under a class lock, so later calls are ignored and their listener
 * is dropped. sendStartBroadcast fires the action at the app's package. Both sides take the
 * permission from PermissionHelper.
 */
package broadcast;

import security.core.permission.util.PermissionHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PowerStartReceiver extends BroadcastReceiver {
    /**
     * Action string used by both the sender and the intent filter, so the two must stay identical
     * for onReceive to fire.
     */
    private static final String ACTION = "android.net.conn.MAIN_START_POWER";
    public static PowerStartReceiver instance;

    public Listener listener;

    public interface Listener {
        public void onPowerStart(Context context);
    }

    public static void sendStartBroadcast(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(ACTION);
            intent.setPackage(context.getPackageName());
            // Any exception from building or sending is swallowed, so callers get no sign of
            // failure.
            context.sendBroadcast(intent, PermissionHelper.getBroadcastPermission(context));
        } catch (Exception e) {
        }
    }

    public static void register(Context context, Listener listener) {
        synchronized (PowerStartReceiver.class) {
            // Only the first call registers, so a second call with a different listener keeps the
            // first listener.
            if(instance == null) {
                instance = new PowerStartReceiver();
                instance.listener = listener;
                IntentFilter filter = new IntentFilter(ACTION);
                filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
                context.registerReceiver(instance, filter, PermissionHelper.getBroadcastPermission(context), null);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(listener != null) {
            listener.onPowerStart(context);
        }
    }
}
