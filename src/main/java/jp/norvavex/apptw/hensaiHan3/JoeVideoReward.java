/*
 * Plays rewarded videos from Unity Ads, Vungle or Tapjoy behind one listener. setUnityId,
 * setVungleId and setTapjoyId each start one network with this object as its listener, and the
 * native setPriorityArray() gives the order in which network numbers are tried. isVideoLoaded()
 * asks every listed network whether it is ready, while showVideoReward() starts the first ready
 * one or calls onStartFailed() when none is. The networks' callbacks, all received here, set the
 * completion flag and forward onCompleted and onFinished. The AdColony, Maio and AdMob entry
 * points only store their ids or do nothing.
 */
package jp.norvavex.apptw.hensaiHan3;

import android.app.Activity;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.Hashtable;

public class JoeVideoReward implements IUnityAdsListener, EventListener, TJPlacementListener, TJPlacementVideoListener {

	// コールバック用
	public interface JoeVideoRewardListener
	{
		// スタート成功
		void onStarted();
		void onStartFailed();  // 再生できる広告が無かった

		void onCompleted(boolean watch_done);
		/**
		 * Unity and Vungle call it right after onCompleted, Tapjoy calls it when its content is
		 * dismissed, and a Unity error calls it alone; onStarted and onCanceled are never called
		 * in this class.
		 */
		void onFinished();
		void onCanceled();
	}

	private String class_name = null;

	/**
	 * Holds this same object, because inside the anonymous Tapjoy connect listener below, this
	 * would name that listener instead.
	 */
	private JoeVideoReward m_self = null;

	/**
	* コンテキスト.
	*/
	private Activity m_activity = null;

	// パブリック関数に対応
	// 状態フラグ管理、エラー管理
	private boolean m_isVideoLoaded = false;
	/**
	 * Read through isVideoRewardCompleted(); it is cleared when a show starts and set by whichever
	 * network's end callback runs.
	 */
	private boolean m_isVideoRewardComplete = false;

	private String	m_unity_id = null;
	/**
	 * The same placement name is checked with isReady and passed to show.
	 */
	private final String unity_ads_placement = "rewardedVideo";

	/**
	* AdColony 対応.
	*/
	private String m_adcolony_appId = null;
	private String m_adcolony_zoneId = null;
	private static boolean m_isAdcolonyVideoLoaded = false;

	/**
	* TapJoy関連
	*/
	private TJPlacement m_tapjoy = null;

	/**
	* AdMob 関連.
	*/
	private String admob_videoreward_unit_id = null;

	/**
	* VunglePublisher SDK関連.
	*/
	private final VunglePub m_vungle = VunglePub.getInstance();

	/**
	* コールバック
	*/
	private JoeVideoRewardListener mListener;

	/**
	* コンストラクタ
	*/
	public JoeVideoReward(Activity act, JoeVideoRewardListener listener)
	{
		m_activity = act;

		mListener = listener;
		m_self = this;
		class_name = "JoeVideoReward";
	}

	/**
	* UnityAds | UnityAds設定関数
	*/
	public void setUnityId(String id)
	{
		m_unity_id = id;

		// Unity
		UnityAds.initialize(m_activity, m_unity_id, this);
	}


	// AdColony | AdColony設定関数
	public void setAdcolonyId(String app_id, String zone_id) {
		m_adcolony_appId = app_id;
		m_adcolony_zoneId = zone_id;
	}


	// Maio | Maio設定関数
	public void setMaioId(String media_id) {
		// Maio
		initMaio(media_id);
	}

	private void initMaio(String media_id) {

	}


	// Tapjoy | Tapjoy設定関数
	public void setTapjoyId(String tapjoy_id) {
		Log.d(class_name, "Tapjoy setTapjoyId");
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		Tapjoy.connect(m_activity, tapjoy_id, connectFlags, new TJConnectListener() {
			@Override
			public void onConnectSuccess() {
				Log.d(class_name, "Tapjoy onConnectSuccess");
				// The placement is requested only after connect succeeds; on failure m_tapjoy
				// stays null, and network 5 is then skipped.
				m_tapjoy = Tapjoy.getPlacement("reward_video", m_self);
				if (m_tapjoy != null) {
					Log.d(class_name, "Tapjoy requestContent");
					m_tapjoy.requestContent();
					m_tapjoy.setVideoListener(m_self);
				}
			}

			@Override
			public void onConnectFailure() {
				Log.d(class_name, "Tapjoy onConnectFailure");
				m_tapjoy = null;
			}
		});
	}
	// Tapjoy 再リクエスト
	public void requestTapjoy() {
		// Replaces m_tapjoy with a new placement and requests its content, so the previous
		// placement is no longer checked.
		m_tapjoy = Tapjoy.getPlacement("reward_video", m_self);
		if (m_tapjoy != null) {
			Log.d(class_name, "Tapjoy requestContent again");
			m_tapjoy.requestContent();
			m_tapjoy.setVideoListener(m_self);
		}
	}


	// Vungle | Vungle設定関数
	public void setVungleId(String id) {
		// Registers this object for Vungle's callbacks, onAdEnd among them.
		m_vungle.init(m_activity, id);
		m_vungle.setEventListeners(m_self);
	}


	// AdMob | AdMob設定関数
	public void setAdMobRewardVideo(String app_id, String unitId) {

	}

	private void loadAdMob() {

	}


	// 優先順位配列データNDK
	// adno→広告ID
	public static native int[] setPriorityArray();


	// 動画の読み込みチェック
	public boolean isVideoLoaded() {
		m_isVideoLoaded = false;
		int[] adArray = setPriorityArray();
		Log.d(class_name, "isVideoLoaded count => " + adArray.length);
		// There is no break: every listed network is asked and logged, and the result is true if
		// any one is ready. For {5, 1}, with Tapjoy still loading and Unity ready, Tapjoy logs its
		// two flags and the method returns true.
		for (int i = 0; i < adArray.length; i++) {
			int adno = adArray[i];
			if (adno == 1) {
				// UnityAds
				if (UnityAds.isReady(unity_ads_placement)) {
					Log.d(class_name, "UnityAd OK");
					m_isVideoLoaded = true;
				} else {
					Log.d(class_name, "UnityAd NG");
				}
			} else if (adno == 2) {
				// 未使用
			} else if (adno == 3) {
				// Vungle
				if (m_vungle.isAdPlayable()) {
					m_isVideoLoaded = true;
				}
			} else if (adno == 4) {
				// 未使用
			} else if (adno == 5) {
				// TapJoy
				if (m_tapjoy != null)
				{
					if(m_tapjoy.isContentAvailable() && m_tapjoy.isContentReady()) {
						Log.d(class_name, "Tapjoy: OK");
						m_isVideoLoaded = true;
					}
					else {
						if (m_tapjoy.isContentAvailable() == true) {
							Log.d(class_name, "Tapjoy:TJPlacement isContentAvailable is true");
						} else {
							Log.d(class_name, "Tapjoy:TJPlacement isContentAvailable is false");
						}
						if (m_tapjoy.isContentReady() == true) {
							Log.d(class_name, "Tapjoy:TJPlacement isContentReady is true");
						} else {
							Log.d(class_name, "Tapjoy:TJPlacement isContentReady is false");
						}
					}
				}
			} else if (adno == 6) {
				// 未使用
			} else if (adno == 7) {
				// 未使用
			}
		}

		return m_isVideoLoaded;
	}

	public boolean isVideoRewardCompleted() {
		return m_isVideoRewardComplete;
	}

	//  AdSDKのアクティベート関数
	public void showVideoReward() {
		// Cleared per show; the networks' end callbacks set it.
		m_isVideoRewardComplete = false;
		int[] adArray = setPriorityArray();
		boolean isPlay = false;
		// Stops at the first ready network. For {3, 1, 5}, with Vungle not playable and Unity
		// ready, Unity is shown and Tapjoy is never asked.
		for (int i = 0; i < adArray.length; i++) {
			int adno = adArray[i];
			if (adno == 1) {
				// UnityAds
				if (UnityAds.isReady(unity_ads_placement)) {
					Log.d(class_name, "UnityAd start");
					UnityAds.show(m_activity, unity_ads_placement);
					isPlay = true;
					break;
				} else {
					Log.d(class_name, "UnityAd NG");
				}
			} else if (adno == 2) {
				// 未使用
			} else if (adno == 3) {
				// Vungle
				if (m_vungle != null) {
					if (m_vungle.isAdPlayable()) {
						Log.d(class_name, "Vungle start");
						m_vungle.playAd();
						isPlay = true;
						break;
					} else {
						Log.d(class_name, "Vungle NG");
					}
				}
			} else if (adno == 4) {
				// 未使用
			} else if (adno == 5) {
				// TapJoy
				if (m_tapjoy != null) {
					if(m_tapjoy.isContentAvailable() && m_tapjoy.isContentReady()) {
						Log.d(class_name, "TapJoy start");
						m_tapjoy.showContent();
						isPlay = true;
						break;
					} else {
						Log.d(class_name, "TapJoy NG");
					}
				}
			} else if (adno == 6) {
				// 未使用
			} else if (adno == 7) {
				// AdMob
				Log.d(class_name, "AdMob NG");
			}
		}

		// 再生できる広告が無かったときの応答を返す
		if (isPlay == false) {
			if(mListener != null){
				mListener.onStartFailed();
			}
		}
	}


	//----------------------------------------------------
	//コールバック
	//----------------------------------------------------
	// アクティヴィティからコールバック
	public void onStart() {
		// Passes the host Activity's start and stop on to Tapjoy; this takes effect only if the
		// Activity calls these two methods.
		Tapjoy.onActivityStart(m_activity);
	}
	public void onStop() {
		Tapjoy.onActivityStop(m_activity);
	}
	public void resume() {
	}
	public void pause() {
	}
	public void destroy() {
	}

	@Override
	public void onUnityAdsReady(String zoneId) {
		Log.d(class_name, "onUnityAdsReady" + zoneId);
	}
	@Override
	public void onUnityAdsStart(String s) {
		Log.d(class_name, "onUnityAdsStart" + s);
	}
	@Override
	public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
		Log.d(class_name, "onUnityAdsFinish: " + s + " - " + finishState);
		// Only COMPLETED counts as a reward; a skipped or failed finish gives onCompleted(false).
		m_isVideoRewardComplete = finishState == UnityAds.FinishState.COMPLETED;
		if (mListener != null){
			if(finishState == UnityAds.FinishState.COMPLETED) {
				mListener.onCompleted(true);
			} else {
				mListener.onCompleted(false);
			}
			mListener.onFinished();
		}
	}
	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
		// An error reports onFinished without any onCompleted, so the completion flag stays false.
		Log.d(class_name, "onUnityAdsError: " + unityAdsError + " - " + s);
		if (mListener != null){
			mListener.onFinished();
		}
	}

	// Tapjoy | コールバック
	@Override
	public void onContentDismiss(TJPlacement arg0) {
		Log.i(class_name, "Tapjoy:onContentDismiss");

		if (mListener != null){
			mListener.onFinished();
		}

		// 再読み込み
		if (m_tapjoy != null)
		{
			Log.d(class_name, "Tapjoy requestContent");
			m_tapjoy.requestContent();
		}
	}
	@Override
	public void onContentReady(TJPlacement arg0) {
		Log.i(class_name, "Tapjoy:onContentReady");
	}
	@Override
	public void onContentShow(TJPlacement arg0) {
		Log.i(class_name, "Tapjoy:onContentShow");
	}
	@Override
	public void onPurchaseRequest(TJPlacement arg0, TJActionRequest arg1,
			String arg2) {
		Log.i(class_name, "Tapjoy:onPurchaseRequest");
	}
	@Override
	public void onRequestFailure(TJPlacement arg0, TJError arg1) {
		Log.i(class_name, "Tapjoy:onRequestFailure");
	}
	@Override
	public void onRequestSuccess(TJPlacement arg0) {
		Log.i(class_name, "Tapjoy:onRequestSuccess");
	}
	@Override
	public void onRewardRequest(TJPlacement arg0, TJActionRequest arg1,
			String arg2, int arg3) {
		Log.i(class_name, "Tapjoy:onRewardRequest");
	}
	@Override
	public void onVideoComplete(TJPlacement arg0) {
		Log.i(class_name, "Tapjoy:onVideoComplete");
		// No onFinished is sent here; it comes from onContentDismiss when the content closes.
		m_isVideoRewardComplete = true;
		if (mListener != null){
			mListener.onCompleted(true);
		}
	}
	@Override
	public void onVideoError(TJPlacement arg0, String arg1) {
		Log.i(class_name, "Tapjoy:onVideoError");
		if (mListener != null){
			mListener.onCompleted(false);
			mListener.onFinished();
		}
	}
	@Override
	public void onVideoStart(TJPlacement arg0) {
		Log.i(class_name, "Tapjoy:onVideoStart");
	}

	// Vungle | コールバック
	@Override
	public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
	}

	@Override
	public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
		// wasSuccessfulView alone decides the reward; a call-to-action click does not change it.
		m_isVideoRewardComplete = wasSuccessfulView;
		if (mListener != null){
			if(wasSuccessfulView) {
				mListener.onCompleted(true);
			}
			else {
				mListener.onCompleted(false);
			}
			mListener.onFinished();
		}
	}

	@Override
	public void onAdPlayableChanged(boolean arg0) {
	}

	@Override
	public void onAdStart() {
	}

	@Override
	public void onAdUnavailable(String arg0) {
	}
}
