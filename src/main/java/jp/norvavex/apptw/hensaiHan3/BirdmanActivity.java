/*
 * Hosts a Cocos2d-x game and connects it to Android services: banner, interstitial and
 * rewarded-video ads, in-app purchases, review and exit dialogs, social sharing, mail and small
 * device utilities. The game side sends string commands through showDialog, calls the static
 * *_Java helpers, and receives results through the native callbacks declared here. Those static
 * helpers reach the running screen through self_act, which onCreate sets, so they must not run
 * before onCreate. Rewarded video works by polling: the "show_ad_movie" command clears two static
 * flags, the JoeVideoReward listener sets them, and callers read them through isAdMovieEnd_Java
 * and isAdMovieReward_Java.
 */
package jp.norvavex.apptw.hensaiHan3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.ads.NativeAdsManager;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.UUID;

import jp.norvavex.lib.purchase.JIAUtil;
import jp.tjkapp.adfurikun.movienative.cocos2dx.AdfurikunNativeActivityBridge;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The single game Activity; ad views, the purchase helper and the video helper are created in
 * onCreate and driven by the lifecycle overrides further down.
 */
public class BirdmanActivity extends Cocos2dxActivity {

    private static String admob_app_id = "YOUR_ADMOB_APP_ID"; // App ID
    /**
     * Banner unit ID applied to adView in onCreate.
     */
    private static String admob_banner_adid = "YOUR_ADMOB_BANNER_AD_ID"; // Banner AD ID
    /**
     * Interstitial unit ID applied each time loadInterstitial builds a new InterstitialAd.
     */
    private static String admob_interstitial_adid = "YOUR_ADMOB_INTERSTITIAL_AD_ID"; // Interstitial AD ID

    /**
     * Network IDs handed to the JoeVideoReward helper in onCreate before any video is requested.
     */
    private static String unityAdID = "YOUR_UNITY_ADS_ID";
    private static String vungleID = "YOUR_VUNGLE_ID";
    private static String tapjoyID = "YOUR_TAPJOY_ID";

    private static String ADFURIKUN_APPID = "YOUR_ADFURIKUN_APP_ID"; // Adfurikun

    private InterstitialAd interstitial = null;
    private AdView adView = null;
    private RelativeLayout ad_layout = null;

    /**
     * Static handles set in onCreate so static methods without an instance can start activities,
     * build dialogs and cast back to BirdmanActivity.
     */
    private static Activity self_act = null;
    private static Context self_cont = null;
    private static String package_name = null;
    /**
     * True only when the last video run reported completion with a reward; cleared at the start of
     * each "show_ad_movie".
     */
    private static boolean m_isVideoRewardCompleted = false;    // 動画視聴完了フラグ
    /**
     * Set once a video run is over by any route (start failure, cancel, finish, or resume after a
     * rewarded run); callers poll it before reading the reward flag.
     */
    private static boolean m_isVideoEnd = false; // 動画が終了した時点のフラグ
    /**
     * Shared video helper; it is static, so onDestroy of this Activity nulls it for every static
     * caller.
     */
    private static JoeVideoReward j_vr = null;

    AdfurikunNativeActivityBridge mAdfurikunNativeBridge;

    private NativeAdsManager m_fan_ad_manager;
    private LinearLayout m_fan_ad_native_cover_layout = null;

    private JIAUtil jiautil = null;

    public static final String REVIEW_DIALOG_TITLE = "請您評價";
    public static final String REVIEW_DIALOG_MESSAGE = "勞煩您給這個遊戲評分。";
    public static final String REVIEW_DIALOG_YES = "評價";
    public static final String REVIEW_DIALOG_AFTER = "稍後";
    public static final String REVIEW_DIALOG_NO = "不予評價";
    /**
     * Rebuilt in onCreate with this app's package name appended; the review dialog's rate button
     * opens it.
     */
    static private String forReview_url = "http://play.google.com/store/apps/details?id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The statics are assigned first because the listeners and commands below rely on
        // self_act, self_cont and package_name.
        super.onCreate(savedInstanceState);
        self_act = this;
        self_cont = this;
        package_name = getPackageName();
        forReview_url = "http://play.google.com/store/apps/details?id=" + getPackageName();

        IgawCommon.autoSessionTracking(getApplication());

        // ライセンス鍵をセット
        String pubkey = "YOUR_LICENSE_PUBLIC_KEY";
        // Purchase helper kept in jiautil; requestPurchasing and onActivityResult both do nothing
        // with it while it is null.
        jiautil = JIAUtil.getInstance(this, pubkey);

        FacebookSdk.sdkInitialize(getApplicationContext());

        // 動画リワードのリスナー
        JoeVideoReward.JoeVideoRewardListener jvr_listener = new JoeVideoReward.JoeVideoRewardListener() {

            // Start is not tracked; both flags keep the values set when the video was requested.
            @Override
            public void onStarted() {

            }

            @Override
            public void onStartFailed() {
                // A failed start ends the run with no reward, so a poller stops waiting.
                m_isVideoRewardCompleted = false;
                m_isVideoEnd = true;
            }

            @Override
            public void onCanceled() {
                // Cancel ends the run with no reward.
                m_isVideoRewardCompleted = false;
                m_isVideoEnd = true;
            }

            @Override
            public void onCompleted(boolean isCompleted) {
                Log.d(package_name, "ad movie complete");
                // Records only the reward result; the end flag waits for onFinished, so a poller
                // never sees an end before the reward value is final.
                m_isVideoRewardCompleted = isCompleted;
            }

            @Override
            public void onFinished() {
                Log.d(package_name, "ad movie closed");
                if (m_isVideoRewardCompleted) {
                }
                // Marks the end after closing whether or not a reward was earned; the empty check
                // leaves the reward flag untouched.
                m_isVideoEnd = true;
            }

        };

        //動画再生用ビューの設定
        j_vr = new JoeVideoReward(this, jvr_listener);
        // IDs must be set before showVideoReward is called from the "show_ad_movie" command.
        j_vr.setUnityId(unityAdID);
        j_vr.setTapjoyId(tapjoyID);
        Tapjoy.setGcmSender("YOUR_GCM_SENDER_ID");
        j_vr.setVungleId(vungleID);

        // バナーの設定
        ad_layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layout_params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        ad_layout.setGravity(Gravity.CENTER_HORIZONTAL);

        // ad_layout is laid over the Cocos2d-x content rather than replacing it, so the game view
        // stays underneath the banner container.
        addContentView(ad_layout, layout_params);   //layout_paramsの指定 追加
        RelativeLayout.LayoutParams footer_param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // 画面最下部にセット
        footer_param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        // ad_layoutの水平位置をセット
        ad_layout.setGravity(Gravity.CENTER_HORIZONTAL);

        // 広告をセット
        adView = new AdView(this);
        // The banner is built, sized and placed inside ad_layout, then a load starts at once;
        // "show_adview" and "hide_adview" later toggle its visibility.
        adView.setAdUnitId(admob_banner_adid);

        // sizeをセット
        adView.setAdSize(AdSize.BANNER);

        // layoutに追加
        ad_layout.addView(adView, footer_param);

        // 広告を読み込む
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Adfurikun
        try {
            // If the bridge cannot be built it is left null, and onResume, onPause and onDestroy
            // skip it.
            mAdfurikunNativeBridge = new AdfurikunNativeActivityBridge(this);
        } catch (Exception e) {
            Log.e(package_name, "AdfurikunNativeActivityBridge initialize error. " + e.toString());
            mAdfurikunNativeBridge = null;
        }

    }

    @Override
    public void showDialog(String title, final String message) {
        // Plain alert showing message, with a single OK button that only closes it.
        if (title.equals("show_alert")) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(self_cont);
                        builder.setMessage(message);
                        builder.setNegativeButton("OK",

                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                    }
                                });

                        builder.show();
                    } catch (Exception e) {
                    }
                }
            });
        } else if (title.equals("show_site")) {
            // Opens message as a URI in whatever app handles it; this branch runs on the calling
            // thread and is not wrapped in try, so a failed start propagates to the caller.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(message));
            self_act.startActivity(intent);
        } else if (title.equals("load_interstitial")) {

            // Interstitialをロード
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Each call replaces the interstitial field with a fresh ad and starts
                        // loading it.
                        loadInterstitial();
                    } catch (Exception e) {
                    }
                }
            });

        } else if (title.equals("show_interstitial")) {

            // 表示
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // If no ad is loaded yet the request is dropped silently; nothing is
                        // queued for later.
                        if (interstitial != null && interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else if (title.equals("show_ad_movie")) {
            Log.d(package_name, "ad movie start");

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (j_vr != null) {
                            // Both flags are cleared before showing, so a poller cannot read the
                            // outcome of an earlier run; if j_vr is null they keep their old
                            // values.
                            m_isVideoEnd = false;
                            // 表示
                            m_isVideoRewardCompleted = false;
                            j_vr.showVideoReward();
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } else if (title.equals("show_exit_dialog")) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Exit confirmation: OK hands control to native exitApp, NO only closes,
                        // and setCancelable lets the back key dismiss it too.
                        AlertDialog.Builder builder = new AlertDialog.Builder(self_cont);
                        builder.setMessage("要退出遊戲嗎？");
                        builder.setPositiveButton("OK",

                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        // Activity終了する場合

                                        exitApp();
                                    }
                                });

                        builder.setNegativeButton("NO",

                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        return;
                                    }
                                });

                        builder.setCancelable(true);
                        builder.show();
                    } catch (Exception e) {
                    }
                }
            });
        } else if (title.equals("show_adview")) {
            Log.i(package_name, "call show adview");
            if (ad_layout != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            Log.i(package_name, "start show adview");
                            // The banner is resumed before it is shown; "hide_adview" does the
                            // reverse order, hiding and then pausing.
                            adView.resume();
                            ad_layout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else if (title.equals("hide_adview")) {
            if (ad_layout != null) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            ad_layout.setVisibility(RelativeLayout.INVISIBLE);
                            adView.pause();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        } else if (title.equals("request_review")) { // 評価
            // The "review" preference becomes true once the user picks rate or never; "later"
            // leaves it false, so the dialog appears again on the next request.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(self_cont);

            // 保存データ取得
            boolean b = prefs.getBoolean("review", false);

            // 評価してないなら
            if (!b) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // カスタムビューを設定
                            final Dialog dialog = new Dialog(self_cont, R.style.Theme_CustomDialog);
                            dialog.setContentView(R.layout.custom_dialog);

                            // ウィンドウのタイトルを設定
                            TextView title_textView = (TextView)dialog.findViewById(R.id.title_textView);
                            title_textView.setText(REVIEW_DIALOG_TITLE);

                            // メッセージを設定
                            TextView msg_textView = (TextView)dialog.findViewById(R.id.msg_textView);
                            msg_textView.setText(REVIEW_DIALOG_MESSAGE);

                            // ボタンのレイアウト設定
                            LinearLayout.LayoutParams layout_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            // Margins are in pixels, not density-independent units.
                            layout_param.setMargins(5, 5, 5, 5);

                            // ボタン定義とイベントを設定
                            Button yes_btn = new Button(self_cont);
                            yes_btn.setLayoutParams(layout_param);
                            yes_btn.setText(REVIEW_DIALOG_YES);
                            yes_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(self_cont);
                                    // commit writes synchronously, so the flag is stored before
                                    // the store page takes focus.
                                    prefs.edit().putBoolean("review", true).commit();       // 評価した
                                    dialog.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(forReview_url));
                                    self_act.startActivity(intent);
                                }
                            });

                            Button later_btn = new Button(self_cont);
                            later_btn.setLayoutParams(layout_param);
                            later_btn.setText(REVIEW_DIALOG_AFTER);
                            later_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();
                                    // 何もしない
                                }
                            });

                            Button no_btn = new Button(self_cont);
                            no_btn.setLayoutParams(layout_param);
                            no_btn.setText(REVIEW_DIALOG_NO);
                            no_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // Choosing never sets the same flag as rating, so both stop
                                    // future prompts.
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(self_cont);
                                    prefs.edit().putBoolean("review", true).commit();        // 非表示に
                                    dialog.dismiss();
                                }
                            });

                            // ボタンのレイアウトにボタンを加える
                            LinearLayout btn_layout = (LinearLayout)dialog.findViewById(R.id.btn_layout);
                            btn_layout.addView(yes_btn);
                            btn_layout.addView(later_btn);
                            btn_layout.addView(no_btn);

                            dialog.show();

                        } catch (Exception e) {
                            // Any failure while building the dialog is only logged and no dialog
                            // appears.
                            Log.e("pigorderlog", "pigorderlog:error =>" + e.getMessage());
                        }
                    }
                });
            }
        } else if (title.equals("send_tracking_id")) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // message is passed as the retention tracking argument for the Adbrix SDK.
                        IgawAdbrix.retention(message);
                    } catch (Exception e) {
                    }
                }
            });

        } else if (title.equals("show_native_adview")) {
            // The native-ad commands only log.
            Log.i(package_name, "call show native adview");
        } else if (title.equals("hide_native_adview")) {
            Log.i(package_name, "start hide native adview1");
        } else if (title.equals("show_message_popup")) {
            Log.i(package_name, "Tapjoy:show_message_popup:info");
            try {
                // Requests the "info" placement on the calling thread; content is shown as soon as
                // it is ready, and dismissal triggers a new Tapjoy request on the video helper.
                TJPlacement p = Tapjoy.getPlacement("info", new TJPlacementListener() {
                    @Override
                    public void onRequestSuccess(TJPlacement tjPlacement) {
                        Log.i(package_name, "Tapjoy:popup onRequestSuccess");
                    }

                    @Override
                    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
                        Log.i(package_name, "Tapjoy:popup onRequestFailure");
                    }

                    @Override
                    public void onContentReady(TJPlacement tjPlacement) {
                        Log.i(package_name, "Tapjoy:popup onContentReady");
                        tjPlacement.showContent();
                    }

                    @Override
                    public void onContentShow(TJPlacement tjPlacement) {
                        Log.i(package_name, "Tapjoy:popup onContentShow");
                    }

                    @Override
                    public void onContentDismiss(TJPlacement tjPlacement) {
                        Log.i(package_name, "Tapjoy:popup onContentDismiss");
                        try {
                            // j_vr may be null after onDestroy; the resulting exception is caught
                            // and logged.
                            j_vr.requestTapjoy();
                        } catch (Exception e) {
                            Log.i(package_name, "Tapjoy:popup JoeVideoReward requestTapjoy failed");
                        }
                    }

                    @Override
                    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

                    }

                    @Override
                    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

                    }
                });
                // requestContent starts the asynchronous flow that drives the listener above.
                p.requestContent();
            } catch (Exception e) {
                Log.i(package_name, "Tapjoy:getPlacement failed");
            }
        }
    }

    // Interstitialをロード
    private void loadInterstitial() {
        // Builds a new InterstitialAd on every call; the onAdClosed hook calls this method again,
        // so after the first load a fresh ad is requested each time one is closed. Exceptions are
        // swallowed, which can leave a field holding an ad that never loads.
        try {
            interstitial = new InterstitialAd(self_act);
            interstitial.setAdUnitId(admob_interstitial_adid);
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    loadInterstitial(); // 広告を閉じた直後に次のインステーシャルを読み込む
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();

            interstitial.loadAd(adRequest);
        } catch (Exception e) {
        }

    }

    // アイテム購入
    public void requestPurchasing(String product_id) {
        // With no helper nothing happens and neither native callback fires.
        if (jiautil != null) {
            try {
                jiautil.requestPurchasingConsume(product_id, new JIAUtil.JPurchaseFinishedListener() {
                    @Override
                    public void onPurchaseFinished(int result, String itemId) {
                        // Result 1 reports success with the item ID; every other result, including
                        // 2, is reported as a cancel.
                        if (result == 1) {
                            onSuccess(itemId);
                        } else if (result == 2) {
                            onCancel();
                        }
                        else {
                            onCancel();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // アイテム購入
    public static void requestPurchasing_Java(String product_id) {
        ((BirdmanActivity) self_act).requestPurchasing(product_id);
    }

    // インストール済み依存判定
    public static boolean checkIntalledApp_Java(String package_name) {
        // Static entry that casts self_act; it fails if called before onCreate has run.
        return ((BirdmanActivity) self_act).isAppInstall(package_name);
    }

    // メール送信
    public static void sendMail_Java(String address, String subject, String body) {
        ((BirdmanActivity) self_act).sendMail(address, subject, body);
    }

    /**
     * JNI callbacks implemented in the game's native library; calling them before that library is
     * loaded throws UnsatisfiedLinkError.
     */
    public native static void onSuccess(String itemId);

    public native static void onCancel();

    public native static void shareOK();

    public native static void shareCancel();

    public native static void setPoint(String pointName, String pointSize);

    public native static void completeAdMovie();

    public native static void cancelAdMovie();

    public native static void setUniqueID(String shareId);

    public native static void exitApp();

    public native static void dissmissInterstitial();

    public native static void makeRewardInfoFile(String FileName, String LinkUrl, String BaseIconUrl, String DescriptionText);

    public native static void setReview();

    // メール送信
    public void sendMail(String address, String subject, String body) {

        // Builds a mail intent whose mailto: data addresses the recipient, then offers it through
        // a chooser with no title.
        Intent intent = new Intent();

        // 送信アクション
        intent.setAction(Intent.ACTION_SENDTO);

        // タイプ
        intent.setType("text/plain");

        // メールアドレス
        String mailto = "mailto:" + address;
        intent.setData(Uri.parse(mailto));

        // 送信タイトル
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        // 本文
        intent.putExtra(Intent.EXTRA_TEXT, body);

        // メーラーを呼び出し送信
        startActivity(Intent.createChooser(intent, null));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase helper gets the first chance at every result; only results it does not
        // handle reach the share checks and super.
        Log.d("Main", "FB Share onActivityResult(" + requestCode + "," + resultCode + "," + data);

        if (jiautil != null && jiautil.handleActivityResult(requestCode, resultCode, data)) {
            // Pass on the activity result to the helper for handling
        } else {

            // ここに処理
            if (requestCode == 11001) {
                shareOK();
            } else if (requestCode == 11002) {
                shareOK();
            }

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    // 動画表示できるか
    public static boolean isLoadVideo_Java() {

        // Returns false when the helper is absent; otherwise it returns the helper's loaded state,
        // which is queried once for the log and again for the result.
        boolean returnFlag = false;

        if (j_vr != null) {
            if (j_vr.isVideoLoaded()) {
                Log.d(package_name, "call isLoadVideo_Java return true;");
            } else {
                Log.d(package_name, "call isLoadVideo_Java return false;");
            }

            returnFlag = j_vr.isVideoLoaded();
        }

        return returnFlag;

    }

    // 動画報酬判定
    public static boolean isAdMovieReward_Java() {

        // Only meaningful once isAdMovieEnd_Java returns true, since the flag is cleared at the
        // start of each run.
        if (m_isVideoRewardCompleted == true) {
            Log.d(package_name, "call isAdMovieReward_Java return true");
        } else {
            Log.d(package_name, "call isAdMovieReward_Java return false");
        }

        return m_isVideoRewardCompleted;
    }

    // 広告終了判定
    public static boolean isAdMovieEnd_Java() {
        return m_isVideoEnd;
    }

    public boolean isShowBannerAd() {
        boolean bRet = false;
        // Reads the visibility that the show and hide commands set; it throws if called before
        // onCreate has created ad_layout.
        if (ad_layout.getVisibility() == RelativeLayout.VISIBLE) {
            bRet = true;
            Log.v(package_name, "adview show");
        } else {
            Log.v(package_name, "adview do not show");
        }

        return bRet;
    }

    public static boolean isShowBannerAd_Java() {
        return ((BirdmanActivity) self_act).isShowBannerAd();
    }

    public static boolean ischeckAdNative() {
        // Always reports no native ad.
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (j_vr != null) {
            // Lifecycle events are forwarded so the video helper can track the screen state.
            j_vr.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (j_vr != null) {
            j_vr.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        // getIntent returns the launching intent, so a VIEW launch carrying a uid passes it to
        // setUniqueID on every resume, not just the first; for example, a query of ?uid=abc sends
        // "abc", and an absent parameter sends null.
        Intent intent = getIntent();
        String action = intent.getAction();

        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();

            if (uri != null) {
                // uid を取得
                String uid = uri.getQueryParameter("uid");
                Log.i("URL Scheme TEST", "uid=" + uid);

                setUniqueID(uid);
            }
        }

        if (j_vr != null) {
            j_vr.resume();

            // If a reward was already recorded when the screen comes back, the run is marked ended
            // without waiting for onFinished.
            if (m_isVideoRewardCompleted) {
                m_isVideoEnd = true;
            }
        }

        try {
            // The Facebook app ID comes from a string resource; any failure to activate is
            // ignored.
            String facebook_id = getString(R.string.facebook_app_id);
            AppEventsLogger.activateApp(this, facebook_id);
        } catch (Exception e) {
        }

        if (mAdfurikunNativeBridge != null) {
            mAdfurikunNativeBridge.onResume();
        }
    }

    @Override
    public void onPause() {
        // Ad SDKs are paused before super.onPause, in the reverse order of onResume.
        if (adView != null) {
            adView.pause();
        }
        if (j_vr != null) {
            j_vr.pause();
        }

        if (mAdfurikunNativeBridge != null) {
            mAdfurikunNativeBridge.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // References are nulled after destruction so later null checks skip them; because j_vr is
        // static, this also removes it for the static helpers.
        if (mAdfurikunNativeBridge != null) {
            mAdfurikunNativeBridge.onDestroy();
        }

        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (j_vr != null) {
            j_vr.destroy();
            j_vr = null;
        }
        super.onDestroy();
    }

    // UUID作成
    public static String getUUID() {
        // A new random UUID on every call; nothing stores it here.
        UUID uuid = UUID.randomUUID();
        System.out.println("UUID=>" + uuid.toString());
        return uuid.toString();
    }

    // アプリバージョンを取得させる
    public static String getAppVer() {

        // Returns the empty string if the lookup fails; versionName itself may be null if the
        // manifest sets none.
        String app_ver = "";

        try {
            PackageManager packageManager = self_act.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(self_act.getPackageName(), PackageManager.GET_META_DATA);
            app_ver = packageInfo.versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return app_ver;
    }

    // 書き込み権限の確認と要求
    public static boolean isWritePermissions() {

        // Returns true only if storage write permission is already granted; otherwise it fires an
        // asynchronous request (code 1) and returns false at once, so the caller must check again
        // later.
        boolean ret_flag = true;

        if (ContextCompat.checkSelfPermission(self_act, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(self_act, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            }

            // 実際のパーミッション要求
            ActivityCompat.requestPermissions(
                    self_act, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);

            ret_flag = false;
        }

        return ret_flag;
    }

    public static void shareSNS_Java(int typ, String message, String link_url, String image_path) {
        ((BirdmanActivity) self_act).shareSNS(typ, message, link_url, image_path);
    }

    /**
     * typ 2 shares to Facebook and any other value to Twitter; if the chosen app is missing, its
     * store page opens instead.
     */
    public void shareSNS(final int typ, final String message, final String link_url, final String image_path) {
        Log.d(package_name, "call shareSNS");
        Log.d(package_name, "get image path " + image_path);

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {
                    String share_message;
                    String packagename;

                    // The link gets a 14-digit yyyyMMddHHmmss timestamp as its query, giving
                    // message, newline, link?timestamp, newline; only the Twitter branch uses this
                    // text.
                    SimpleDateFormat dataFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String time = dataFormat.format(System.currentTimeMillis());

                    String qry_url = link_url + "?" + time;
                    share_message = message + "\n" + qry_url + "\n";

                    if (typ == 2) {    //FB

                        Intent facebookIntent;
                        facebookIntent = new Intent();
                        facebookIntent.setAction(Intent.ACTION_SEND);

                        packagename = "com.facebook.katana";
                        if (isAppInstall(packagename)) {
                            facebookIntent.setPackage(packagename); //明示的Intent
                            facebookIntent.setType("text/plain");
                            // The Facebook share sends link_url alone, without message or
                            // timestamp.
                            facebookIntent.putExtra(Intent.EXTRA_TEXT, link_url);
                            startActivityForResult(facebookIntent, 11002);

                        } else {
                            doAppDL(packagename);
                        }

                    } else {

                        //Twitter
                        packagename = "com.twitter.android";
                        if (isAppInstall(packagename)) {

                            try {
                                // The image is copied into files/tmp_cache because FileProvider
                                // can only serve files under its configured paths; an existing
                                // file with the same name is overwritten.
                                File f_image_path = new File(image_path);
                                String file_name = f_image_path.getName();

                                // 共有用に内部ディレクトリへ画像をコピー
                                File share_img_dir = new File(self_cont.getFilesDir() + "/tmp_cache");
                                if (!share_img_dir.exists()) {
                                    share_img_dir.mkdirs();
                                }
                                File share_img_file = new File(share_img_dir + "/" + file_name);

                                Log.v("shareSNS", "share image original => " + image_path);
                                Log.v("shareSNS", "share image url => " + share_img_file.getPath());

                                FileChannel inChannel = null;
                                FileChannel outChannel = null;
                                try {

                                    inChannel = new FileInputStream(f_image_path).getChannel();
                                    outChannel = new FileOutputStream(share_img_file).getChannel();

                                    // A single transferTo call copies up to the source size; the
                                    // channels are closed in finally even when the copy fails.
                                    inChannel.transferTo(0, inChannel.size(), outChannel);
                                } catch (Exception e) {
                                    throw e;
                                } finally {
                                    try {
                                        if (inChannel != null) {
                                            inChannel.close();
                                        }
                                        if (outChannel != null) {
                                            outChannel.close();
                                        }
                                    } catch (Exception e) {
                                        throw e;
                                    }
                                }

                                // The authority string must match the FileProvider declared for
                                // this app, and its paths must cover files/tmp_cache, or
                                // getUriForFile throws.
                                Uri image_uri = FileProvider.getUriForFile(
                                        BirdmanActivity.this
                                        , "jp.norvavex.apptw.hensaiHan3.fileprovider"
                                        , share_img_file);

                                Log.v("shareSNS", "share image uri => " + image_uri.getPath());

                                Intent twitterIntent = new Intent();
                                twitterIntent.setAction(Intent.ACTION_SEND);
                                twitterIntent.setPackage(packagename);
                                // The MIME type is fixed to PNG whatever the copied file is.
                                twitterIntent.setType("image/png");
                                twitterIntent.putExtra(Intent.EXTRA_TEXT, share_message);
                                twitterIntent.setPackage(packagename);
                                twitterIntent.putExtra(android.content.Intent.EXTRA_STREAM, image_uri);

                                // Code 11001 is turned into shareOK by onActivityResult; any copy
                                // or start failure is only logged.
                                startActivityForResult(twitterIntent, 11001);

                            } catch (Exception e) {
                                Log.d("shareSNS", e.toString());
                                e.printStackTrace();
                            }
                        } else {
                            Log.v("shareSNS", "can't find twitter Apps");
                            doAppDL(packagename);
                        }
                    }

                } catch (Exception e) {
                }

            }
        });
    }

    /**
     * Empties the external-cache snscache directory, writes the bitmap there as
     * share_screen_shot.png (PNG ignores the quality value), then inserts a MediaStore row
     * pointing at that path; it returns null on a file error, and otherwise whatever insert
     * returns.
     */
    private Uri saveImageToCache(ContentResolver cr, Bitmap bitmap) {
        OutputStream outputStream = null;

        long dateTaken = System.currentTimeMillis();
        String filename = "share_screen_shot.png";
        String filePath = getExternalCacheDir() + File.separator + "snscache";

        try {
            File dir = new File(filePath);
            if (dir.exists()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    // 既存のファイルを削除
                    file.delete();
                }
            } else {
                dir.mkdirs();
                Log.d(package_name, dir.toString() + " create");
            }

            File file = new File(filePath, filename);
            if (file.createNewFile()) {
                outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 75, outputStream);
            }
        } catch (Exception e) {
            Log.w(package_name, e.toString());
            return null;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable t) {
                }
            }
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.ImageColumns.DATA, filePath + File.separator + filename);

        return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is only logged, and the default handling still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Log.d(package_name, "push back key");
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false.
     */
    private Boolean isAppInstall(String packagename) {
        try {
            PackageManager packageManager = getPackageManager();
            packageManager.getApplicationInfo(
                    packagename,
                    PackageManager.GET_META_DATA
            );
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void doAppDL(String packagename) {
        // Opens the store listing for the given package, used when a share target app is missing.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packagename);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Returns the SHA-256 of str as 64 lowercase hex characters, or null if hashing fails (for
     * example, a null str).
     */
    public static String createSha256(String str) {

        MessageDigest md = null;
        String sha_string = null;
        StringBuffer buf = new StringBuffer();

        //初期化
        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            System.out.println("指定された暗号化アルゴリズムがありません");
        }
        try {
            //ハッシュを計算
            md.update(str.getBytes());

            // ダイジェストを取得
            byte[] strArray = md.digest();

            //取得した結果はbyte型配列なので、String型に変換
            for (int i = 0; i < strArray.length; ++i) {
                // Masking with 0xFF turns the signed byte into 0–255, and single digits are
                // zero-padded: -1 gives ff and 10 gives 0a, keeping two characters per byte.
                String tmpStr = Integer.toHexString(strArray[i] & 0xFF);
                if (tmpStr.length() == 1) {
                    buf.append('0').append(tmpStr);
                } else {
                    buf.append(tmpStr);
                }
            }
            sha_string = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(package_name, "createSha256 message => " + str);
        Log.d(package_name, "createSha256 result => " + sha_string);

        return sha_string;
    }

    // 広告IDを取得してログに出力
    public void getAdId() {
        // Runs on a new thread because getAdvertisingIdInfo must not be called on the main thread;
        // the ID and the limit-tracking flag are only logged, and failures are ignored.
        Thread myThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = null;
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    final String id = adInfo.getId();
                    final boolean isLAT = adInfo.isLimitAdTrackingEnabled();
                    Log.d("DEBUG", "AndroidAdID : " + id);
                    Log.d("DEBUG", "OptoutFlag : " + String.valueOf(isLAT));
                } catch (Exception e) {
                }
            }
        });
        myThread.start();
    }

}
