/*
 * Stand-in for the Adfurikun SDK's native movie ad view: a plain frame of the ad's size that reaches
 * no ad server. A load finishes at once; it keeps whether it plays, reloads by itself and is resumed.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdfurikunMovieNativeAdView extends FrameLayout {
    private AdfurikunMovieNativeAdViewListener listener;
    private boolean playing;
    private boolean autoReload;
    private boolean resumed;

    public AdfurikunMovieNativeAdView(Activity activity, int width, int height) {
        super(activity);
        changeAdSize(width, height);
    }

    public void initForCocos2dx(Activity activity, String appId, int layoutPattern, AdfurikunMovieNativeAdViewListener listener) {
        this.listener = listener;
    }

    public void setNativeAdViewListener(AdfurikunMovieNativeAdViewListener listener) {
        this.listener = listener;
    }

    // A load finish names the ad network that filled the ad: here the stand-in itself.
    public void load() {
        if (listener != null) {
            listener.onNativeMovieAdViewLoadFinish("stand-in");
        }
    }

    public void showVideo() {
        setVisibility(View.VISIBLE);
    }

    public void hideVideo() {
        setVisibility(View.INVISIBLE);
    }

    public void playVideo() {
        playing = true;
    }

    public void pauseVideo() {
        playing = false;
    }

    public void startAutoReload() {
        autoReload = true;
    }

    public void stopAutoReload() {
        autoReload = false;
    }

    public void changeAdSize(int width, int height) {
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void remove() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isAutoReload() {
        return autoReload;
    }

    public boolean isResumed() {
        return resumed;
    }
}
