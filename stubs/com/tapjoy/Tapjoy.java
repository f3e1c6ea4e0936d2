/*
 * Stand-in for the Tapjoy SDK: no server is reached. Connecting succeeds on a device with a network;
 * the activity start and stop that the host hands on are logged.
 */
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {

    /**
     * Answers at once here; the real Tapjoy answers after reaching its server.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        if (((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null) {
            listener.onConnectSuccess();
        } else {
            listener.onConnectFailure();
        }
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(listener);
    }

    public static void setGcmSender(String senderId) {
    }

    public static void onActivityStart(Activity activity) {
        Log.i("Tapjoy", "onActivityStart " + activity.getClass().getSimpleName());
    }

    public static void onActivityStop(Activity activity) {
        Log.i("Tapjoy", "onActivityStop " + activity.getClass().getSimpleName());
    }
}
