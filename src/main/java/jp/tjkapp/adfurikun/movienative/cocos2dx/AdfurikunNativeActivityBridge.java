/*
 * Connects a native game layer to a movie ad view per appId. Public static calls post their work
 * to the UI thread: init builds the view, binds a listener for that appId and adds the view to one
 * FrameLayout placed over the activity content. The positioning calls turn game-space sizes into
 * pixels of the window's decor view and all end in the private setFrame, which resizes the view
 * and moves the shared frame. Load results come back through the per-appId listener as native
 * calls. The instance lifecycle methods pass resume and pause on to every stored view, and init
 * replays the last of those states so that a later view matches the activity.
 */
package jp.tjkapp.adfurikun.movienative.cocos2dx;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdView;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdViewListener;

/**
 * Keeps all native ad state in static fields shared by every instance, so one bridge serves the
 * whole process. An instance must be constructed with the Activity before any static call, because
 * every entry point uses mActivity. Each entry point looks the appId up on the UI thread, so a call
 * made right after initializeWithAppID finds the view that the posted init made.
 */
public class AdfurikunNativeActivityBridge {
	/**
	 * Replaced on each construction, so the static calls use whichever activity was passed last.
	 */
	private static Activity mActivity = null;

	/**
	 * Only RESUME and PAUSE are ever compared, in init, to bring a newly created view in line with
	 * the activity's current state.
	 */
	private static int mActivityLifecycleState = 0;
	private static int LIFECYCLE_START = 1;
	private static int LIFECYCLE_RESUME = 2;
	private static int LIFECYCLE_PAUSE = 3;
	private static int LIFECYCLE_STOP = 4;
	private static int LIFECYCLE_DESTROY = 5;
	private static int LAYOUT_PATTERN_01 = 1;

	/**
	 * Keyed by appId; every public entry point returns early when its appId has no entry here.
	 */
	private static HashMap<String, AdfurikunMovieNativeAdView> mNativeAdViewMap = new HashMap<String, AdfurikunMovieNativeAdView>();
	/**
	 * Last position and size per appId, written by init and setFrame; init reads the x and y back
	 * for the frame margins.
	 */
	private static HashMap<String, AdfurikunMovieNativeViewHolder> mNativeViewHolderMap = new HashMap<String, AdfurikunMovieNativeViewHolder>();
	/**
	 * Per-appId flag: init and load set it false, and each load finish sets it true after the
	 * check that decides auto-play.
	 */
	private static HashMap<String, Boolean> mIsAutoLoad = new HashMap<String, Boolean>();
	
	/**
	 * Declared here and implemented on the native side; the game receives only the appId.
	 */
	public static native void onNativeMovieAdViewLoadError(String appId);

	public static native void onNativeMovieAdViewLoadFinish(String appId);
	
	/**
	 * Returns before the view exists, because init runs later on the UI thread.
	 */
	public static void initializeWithAppID(final String appId, final int layoutPattern, final int pointX, final int pointY, final int sizeW, final int sizeH) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				init(appId, layoutPattern, pointX, pointY, sizeW, sizeH);
			}
		});
	}

	/**
	 * The view is built at size 0 by 0 with margins 0, so a frame is normally set afterwards.
	 */
	public static void initializeWithAppID(final String appId, final int layoutPattern) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				init(appId, layoutPattern, 0, 0, 0, 0);
			}
		});
	}
	
	/**
	 * The gravity parameters are compared to ordinals: TOP 0, CENTER 1, BOTTOM 2; LEFT 0, CENTER
	 * 1, RIGHT 2. Any other value gets the offset 0.
	 */
	public enum VerticalGravity{
		TOP,
		CENTER,
		BOTTOM
	}

	public enum HorizontalGravity{
		LEFT,
		CENTER,
		RIGHT
	}
	
	/**
	 * One frame holds the views of all appIds, so showing, hiding or moving it affects each of
	 * them; init creates it lazily and onDestroy drops it.
	 */
	public static FrameLayout mFrameLayout = null;
	
	protected static void init(String appId, int layoutPattern, int pointX, int pointY, int sizeW, int sizeH)
	{
		// Re-initializing an appId removes its old view and holder first, so each appId maps to at
		// most one view.
		if (mNativeAdViewMap.containsKey(appId)) {
			AdfurikunMovieNativeAdView view = mNativeAdViewMap.get(appId);
			if (view != null) {
				view.remove();
				mNativeAdViewMap.remove(appId);
			}
			mNativeViewHolderMap.remove(appId);
		}

		AdfurikunMovieNativeAdView adfurikunNativeAdView = new AdfurikunMovieNativeAdView(mActivity, sizeW, sizeH);
		adfurikunNativeAdView.initForCocos2dx(mActivity, appId, layoutPattern, null);
		adfurikunNativeAdView.setNativeAdViewListener(new AdfurikunMovieNativeDelegate(appId));
		mNativeAdViewMap.put(appId, adfurikunNativeAdView);
		mNativeViewHolderMap.put(appId, new AdfurikunMovieNativeViewHolder(pointX, pointY, sizeW, sizeH));
		
		if (mFrameLayout == null) {
			mFrameLayout = new FrameLayout(mActivity);
		}
		// Detaching from a previous parent is needed because addView throws IllegalStateException
		// for a child that already has one.
		ViewGroup viewGroup = (ViewGroup) adfurikunNativeAdView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(adfurikunNativeAdView);
		}
		mFrameLayout.addView(adfurikunNativeAdView);

        // The margins come from the holder stored just above, so the frame lands at pointX,
        // pointY.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        AdfurikunMovieNativeViewHolder viewHolder = mNativeViewHolderMap.get(appId);
        params.leftMargin = viewHolder.getX();
        params.topMargin = viewHolder.getY();
        // Removing the frame before addContentView lets every init add it again with fresh params
        // without the same exception.
        ViewGroup vg = (ViewGroup) mFrameLayout.getParent();
		if (vg != null) {
			vg.removeView(mFrameLayout);
		}
        mActivity.addContentView(mFrameLayout, params);

		// A new view starts with auto-play off and the frame hidden, so nothing shows until
		// playVideo or showAd.
		mIsAutoLoad.put(appId, false);
		setFrameLayoutVisible(false);

		// Replays the last lifecycle event for a view created after it happened.
		if (mActivityLifecycleState == LIFECYCLE_RESUME) {
			adfurikunNativeAdView.onResume();
		}
		if (mActivityLifecycleState == LIFECYCLE_PAUSE) {
			adfurikunNativeAdView.onPause();
		}
	}
	
	private static void setFrameLayoutVisible(boolean visible) {
		if (mFrameLayout != null) {
			if (visible) {
				mFrameLayout.setVisibility(View.VISIBLE);
				// Raising the frame keeps it above sibling views added to the content later.
				mFrameLayout.bringToFront();
			} else {
				mFrameLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	public static void load(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mNativeAdViewMap.containsKey(appId)) {
					return;
				}
				AdfurikunMovieNativeAdView adfurikunNativeAdView = mNativeAdViewMap.get(appId);
				if (adfurikunNativeAdView != null){
					// Clearing the flag means this explicit load's finish hides the video and
					// reports without playing it.
					mIsAutoLoad.put(appId, false);
					adfurikunNativeAdView.load();
				}
			}
		});
	}

	public static void playVideo(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mNativeAdViewMap.containsKey(appId)) {
					return;
				}
				AdfurikunMovieNativeAdView adfurikunNativeAdView = mNativeAdViewMap.get(appId);
				// A view detached by disableAd is added to the frame again before it is shown.
				ViewGroup vg = (ViewGroup) adfurikunNativeAdView.getParent();
				if (vg == null) {
					mFrameLayout.addView(adfurikunNativeAdView);
				}
				setFrameLayoutVisible(true);

				adfurikunNativeAdView.showVideo();
				adfurikunNativeAdView.playVideo();
			}
		});
	}

	public static void startAutoReload(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mNativeAdViewMap.containsKey(appId)) {
					return;
				}
				AdfurikunMovieNativeAdView adfurikunNativeAdView = mNativeAdViewMap.get(appId);
				// Only forwarded; the flag is left alone, so finishes after the first one trigger
				// auto-play as the listener describes.
				adfurikunNativeAdView.startAutoReload();
			}
		});
	}

	public static void stopAutoReload(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mNativeAdViewMap.containsKey(appId)) {
					return;
				}
				AdfurikunMovieNativeAdView adfurikunNativeAdView = mNativeAdViewMap.get(appId);
				adfurikunNativeAdView.stopAutoReload();
			}
		});
	}

	public static void pauseVideo(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mNativeAdViewMap.containsKey(appId)) {
					return;
				}
				AdfurikunMovieNativeAdView adfurikunNativeAdView = mNativeAdViewMap.get(appId);
				adfurikunNativeAdView.pauseVideo();
			}
		});
	}

	/**
	 * Bound to one appId, because the SDK callbacks carry only a network key and need an appId to
	 * route results.
	 */
	private static class AdfurikunMovieNativeDelegate implements AdfurikunMovieNativeAdViewListener {
		private String mAppId = null;
		public AdfurikunMovieNativeDelegate(String appId){
			mAppId = appId;
		}
		
		/**
		 * On every load finish the video is hidden. If the flag for this appId is already true,
		 * the video is shown and played on the UI thread. The flag is then set to true, so later
		 * finishes for that appId, such as auto reloads, play at once, until load clears it.
		 */
		@Override
		public void onNativeMovieAdViewLoadFinish(final String adnetworkKey) {
			final AdfurikunMovieNativeAdView adfurikunNativeAdView = getAdfurikunNativeAdView(mAppId);
			if (adfurikunNativeAdView != null) {
				adfurikunNativeAdView.hideVideo();
				if (mIsAutoLoad.get(mAppId)) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adfurikunNativeAdView.showVideo();
							adfurikunNativeAdView.playVideo();
						}
					});
				}
				mIsAutoLoad.put(mAppId, true);
				AdfurikunNativeActivityBridge.onNativeMovieAdViewLoadFinish(mAppId);
			} else {
				AdfurikunNativeActivityBridge.onNativeMovieAdViewLoadError(mAppId);
			}
		}
	
		@Override
		public void onNativeMovieAdViewLoadError(AdfurikunMovieError error, final String adnetworkKey) {
			// The error object and network key are dropped; the native side gets only the appId.
			AdfurikunNativeActivityBridge.onNativeMovieAdViewLoadError(mAppId);
		}
	}

	/**
	 * Returns null when the appId has no view.
	 */
	private static AdfurikunMovieNativeAdView getAdfurikunNativeAdView(String appId) {
		if (mNativeAdViewMap.containsKey(appId)) {
			return mNativeAdViewMap.get(appId);
		}

		return null;
	}
	
	public AdfurikunNativeActivityBridge(Activity activity) {
		mActivity = activity;
	}

	public void onResume() {
		// The state is recorded before forwarding, while onPause records it after; either way,
		// init reads it for later views.
		mActivityLifecycleState = LIFECYCLE_RESUME;
		if (!mNativeAdViewMap.isEmpty()) {
			Collection<AdfurikunMovieNativeAdView> viewCol = mNativeAdViewMap.values();
			for (AdfurikunMovieNativeAdView adfurikunNativeAdView : viewCol) {
				adfurikunNativeAdView.onResume();
			}
		}
	}

	public void onPause() {
		if (!mNativeAdViewMap.isEmpty()) {
			Collection<AdfurikunMovieNativeAdView> viewCol = mNativeAdViewMap.values();
			for (AdfurikunMovieNativeAdView adfurikunNativeAdView : viewCol) {
				adfurikunNativeAdView.onPause();
			}
		}

		mActivityLifecycleState = LIFECYCLE_PAUSE;
	}

	public void onDestroy() {
		if (!mNativeAdViewMap.isEmpty()) {
			// Iterate over a copy of the keys since entries are removed in the loop
			for (String appId : new ArrayList<String>(mNativeAdViewMap.keySet())) {
				// remove hands back the view, which is then torn down; the holder and flag maps
				// keep their entries.
				AdfurikunMovieNativeAdView view = mNativeAdViewMap.remove(appId);
				view.remove();
			}
		}
		// The shared frame belongs to the destroyed activity; the next init makes a new one.
		mFrameLayout = null;

		// init matches neither RESUME nor PAUSE here, so a view created after destroy gets no
		// lifecycle call until the next onResume or onPause.
		mActivityLifecycleState = LIFECYCLE_DESTROY;
	}

	public static void disableAd(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mNativeAdViewMap.containsKey(appId)) {
					return;
				}
				AdfurikunMovieNativeAdView adfurikunNativeAdView = mNativeAdViewMap.get(appId);
				// The view is hidden and detached but stays in the map, so playVideo can add it
				// back; showAd does not reattach it.
				if (mFrameLayout != null) {
					adfurikunNativeAdView.hideVideo();
					mFrameLayout.removeView(adfurikunNativeAdView);
				}
			}
		});
	}

	public static void showAd(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mNativeAdViewMap.containsKey(appId)) {
					return;
				}
				AdfurikunMovieNativeAdView adfurikunNativeAdView = mNativeAdViewMap.get(appId);
				// Makes the whole shared frame visible, then shows this view's video without
				// starting it.
				setFrameLayoutVisible(true);
				adfurikunNativeAdView.showVideo();
			}
		});
	}

	public static void hideAd(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mNativeAdViewMap.containsKey(appId)) {
					return;
				}
				AdfurikunMovieNativeAdView adfurikunNativeAdView = mNativeAdViewMap.get(appId);
				// Hiding the shared frame hides the views of all appIds, not just this one.
				setFrameLayoutVisible(false);
				adfurikunNativeAdView.hideVideo();
			}
		});
	}

	public static void setFrame(final String appId, int pointX, int pointY, int sizeW, int sizeH) {
		// Copies into finals so the runnable can capture them; the values are already pixels and
		// are applied unchanged.
		final int x = pointX;
		final int y = pointY;
		final int w = sizeW;
		final int h = sizeH;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mNativeAdViewMap.containsKey(appId)) {
					return;
				}
				AdfurikunMovieNativeAdView adfurikunNativeAdView = mNativeAdViewMap.get(appId);
				setFrame(appId, adfurikunNativeAdView, x, y, w, h);
			}
		});
	}

	/**
	 * The point is the ad's top-left corner with y measured up from the bottom of the game
	 * display. Example: game 960 by 640, point 480,640, size 480 by 160, window 1920 by 1080 gives
	 * androidY 0, pixelX 960, pixelY 0, pixelW 960, pixelH 270.
	 */
	public static void setConvertFrame(final String appId, final float displaySizeW, final float displaySizeH, float pointX, float pointY, float sizeW, float sizeH) {
		final float x = pointX;
		final float y = pointY;
		final float w = sizeW;
		final float h = sizeH;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mNativeAdViewMap.containsKey(appId)) {
					return;
				}
				AdfurikunMovieNativeAdView adfurikunNativeAdView = mNativeAdViewMap.get(appId);
				// Flip the Y axis to a top-left origin
				float androidY = displaySizeH - y;
				// The decor view reports 0 by 0 before its first layout, which makes every pixel
				// value 0.
				Point androidDisplaySize = getViewSize(mActivity);
				float scaleW = x / displaySizeW;
				float scaleH = androidY / displaySizeH;
				float scaleSizeW = w / displaySizeW;
				float scaleSizeH = h / displaySizeH;
				int pixelW = (int)(androidDisplaySize.x * scaleSizeW);
				int pixelH = (int)(androidDisplaySize.y * scaleSizeH);
				int pixelX = (int)(androidDisplaySize.x * scaleW);
				int pixelY = (int)(androidDisplaySize.y * scaleH);
				setFrame(appId, adfurikunNativeAdView, pixelX, pixelY, pixelW, pixelH);
			}
		});
	}

	/**
	 * Only the size is scaled; the position comes from the gravity. Example: game 640 by 960, size
	 * 320 by 120, window 1080 by 1920, horizontal CENTER, vertical BOTTOM gives pixelW 540, pixelH
	 * 240, pixelX 540 minus 270 = 270, pixelY 1920 minus 240 = 1680.
	 */
	public static void setFrameGravity(final String appId, final float displaySizeW, final float displaySizeH, float sizeW, float sizeH, int gravityW, int gravityH) {
		final float w = sizeW;
		final float h = sizeH;
		final int gW = gravityW;
		final int gH = gravityH;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mNativeAdViewMap.containsKey(appId)) {
					return;
				}
				AdfurikunMovieNativeAdView adfurikunNativeAdView = mNativeAdViewMap.get(appId);
				Point androidDisplaySize = getViewSize(mActivity);
				float scaleSizeW = w / displaySizeW;
				float scaleSizeH = h / displaySizeH;
				int pixelX = 0;
				int pixelY = 0;
				int pixelW = (int)(androidDisplaySize.x * scaleSizeW);
				int pixelH = (int)(androidDisplaySize.y * scaleSizeH);
				if (gW == HorizontalGravity.CENTER.ordinal()) {
					pixelX = (int)(androidDisplaySize.x * 0.5 - pixelW * 0.5);
				} else if (gW == HorizontalGravity.RIGHT.ordinal()) {
					pixelX = androidDisplaySize.x - pixelW;
				}
				if (gH == VerticalGravity.CENTER.ordinal()) {
					pixelY = (int)(androidDisplaySize.y * 0.5 - pixelH * 0.5);
				} else if (gH == VerticalGravity.BOTTOM.ordinal()) {
					pixelY = androidDisplaySize.y - pixelH;
				}
				setFrame(appId, adfurikunNativeAdView, pixelX, pixelY, pixelW, pixelH);
			}
		});
	}

	/**
	 * Width always fills the window and x is 0. Example: height 120 of a 960-high game in a
	 * 1920-pixel window gives pixelH 240; CENTER puts y at 960 minus 120 = 840.
	 */
	public static void setFitWidthFrame(final String appId, final float displaySizeH, float sizeH, int gravityH) {
		final float h = sizeH;
		final int gH = gravityH;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mNativeAdViewMap.containsKey(appId)) {
					return;
				}
				AdfurikunMovieNativeAdView adfurikunNativeAdView = mNativeAdViewMap.get(appId);
				Point androidDisplaySize = getViewSize(mActivity);
				float scaleSizeH = h / displaySizeH;
				int pixelX = 0;
				int pixelY = 0;
				int pixelW = androidDisplaySize.x;
				int pixelH = (int)(androidDisplaySize.y * scaleSizeH);
				if (gH == VerticalGravity.CENTER.ordinal()) {
					pixelY = (int)(androidDisplaySize.y * 0.5 - pixelH * 0.5);
				} else if (gH == VerticalGravity.BOTTOM.ordinal()) {
					pixelY = androidDisplaySize.y - pixelH;
				}
				setFrame(appId, adfurikunNativeAdView, pixelX, pixelY, pixelW, pixelH);
			}
		});
	}

	/**
	 * The view is resized even when there is no frame, but the margins and holder change only
	 * while the frame exists.
	 */
	private static void setFrame(String appId, AdfurikunMovieNativeAdView view, int pointX, int pointY, int sizeW, int sizeH) {
		view.changeAdSize(sizeW, sizeH);
		if (mFrameLayout != null) {
	        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mFrameLayout.getLayoutParams();   
	        ViewGroup.MarginLayoutParams layoutParams = frameLayoutParams;
	        // These margins belong to the shared frame, so moving one appId moves every view
	        // inside it.
	        layoutParams.leftMargin = pointX;   
	        layoutParams.topMargin = pointY;  
	        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
	        mFrameLayout.setLayoutParams(layoutParams);
	
	        AdfurikunMovieNativeViewHolder viewHolder = mNativeViewHolderMap.get(appId);
	        if (viewHolder != null) {
	        	viewHolder.setX(pointX);
	        	viewHolder.setY(pointY);
	        	viewHolder.setWidth(sizeW);
	        	viewHolder.setHeight(sizeH);
	        	mNativeViewHolderMap.put(appId, viewHolder);
	        }
		}
	}

	/**
	 * Measures the window's decor view rather than the physical display, so the size excludes
	 * nothing the window itself covers.
	 */
	public static Point getViewSize(Activity activity) {
		Point point = new Point(0, 0);
		View rootview = activity.getWindow().getDecorView();
		point.set(rootview.getWidth(), rootview.getHeight());
		return point;
	}
}
