/*
 * Stand-in for the Vungle SDK: no ad server is reached. Initialized on a device with a network, it
 * has an ad playable; a play runs it through to a successful end at once.
 */
package com.vungle.publisher;

import android.content.Context;
import android.net.ConnectivityManager;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();

    private EventListener[] listeners = new EventListener[0];
    private boolean playable;

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        playable = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }

    public void setEventListeners(EventListener... eventListeners) {
        listeners = eventListeners;
    }

    public boolean isAdPlayable() {
        return playable;
    }

    public void playAd() {
        for (EventListener listener : listeners) {
            listener.onAdStart();
        }
        for (EventListener listener : listeners) {
            listener.onAdEnd(true, false);
        }
    }
}
