/* Stand-in for the AdMob SDK's banner view: a plain view that keeps whether it is paused; it shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private boolean paused;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    /**
     * Loads nothing; the real AdView throws here if the unit id or size is unset.
     */
    public void loadAd(AdRequest request) {
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public void destroy() {
    }

    public boolean isPaused() {
        return paused;
    }
}
