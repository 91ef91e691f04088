/*
 * Gives a Cocos2d-x game's native side public static entry points to show banner, interstitial and
 * rewarded-video ads, send analytics events, open other games, and exchange a JSON configuration.
 * init must run first, because nearly every method uses the stored activity and the banner methods
 * use the containers it lays out. localConfig is the shared state. initConfig fills it with ad
 * position ids and device data, setLocalConfig can replace it wholesale, and the ad methods read
 * their position ids from it at call time. Ad work is posted to the UI thread, and video results
 * return to the script through videoCallBack on the GL thread.
 */
package com.velsavex.jni;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.opos.mobad.api.ad.BannerAd;
import com.opos.mobad.api.ad.InterstitialAd;
import com.opos.mobad.api.ad.RewardVideoAd;
import com.opos.mobad.api.listener.IBannerAdListener;
import com.opos.mobad.api.listener.IInterstitialAdListener;
import com.opos.mobad.api.listener.IRewardVideoAdListener;
import com.opos.mobad.api.params.RewardVideoAdParams;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JNIHelper {
    /**
     * Tag for logOut and printStatusMsg; getCanonicalName gives the fully qualified class name.
     */
    private static String TAG = JNIHelper.class.getCanonicalName();
    private static String TAG1 = JNIHelper.class.getCanonicalName();

    private static final String REWARD_SCENE_INSTALL_COMPLETE_TIPS = "应用安装完成可以获取一次免费复活机会";
    private static final String REWARD_SCENE_PLAY_COMPLETE_TIPS = "视频播放完成可以获取一次免费复活机会";
    private static final String REWARD_SCENE_LAUNCH_APP_TIPS = "应用安装完成点击打开可以获取一次免费复活机会";
    private static final String REWARD_TOAST_TEXT = "完成任务、恭喜成功获取一次免费复活机会";

    /**
     * The one live banner. It is null until createBanner runs and again after hideBanner, and
     * showAdBanner uses that null to choose between creating and reloading.
     */
    private static BannerAd mBannerAd;
    public static InterstitialAd mInterstitialAd = null;//插屏广告
    static final Random random = new Random();
    private static Cocos2dxActivity mActivity;
    /**
     * Full-screen overlay added in init. bannerContainer sits inside it at the bottom, and
     * createBanner puts the banner view there.
     */
    private static RelativeLayout rootContainer = null;
    private static RelativeLayout bannerContainer = null;
    private static int visitCount = 0;
    private static RewardVideoAd mRewardVideoAd;
    /**
     * When true, a failed interstitial load calls showNativeInterstitialAd.
     */
    static boolean nativeFallbackEnabled = false;
    /**
     * Read by key at the moment each ad is requested. setLocalConfig replaces it entirely, so keys
     * such as intersititia_pos_id and banner_pos_id must be present in any JSON passed there.
     */
    public static JSONObject localConfig = null;
    static String imei = null;
    /**
     * Installed packages keyed by package name, with the version name as value; getLocalExistApp
     * decides when it is reused.
     */
    private static JSONObject installAppMap = new JSONObject();//  本地app应用包名;
    private static String mRewardTips = "";
    /**
     * Set when the banner reports onAdClose, and nothing here resets it. From then on showAdBanner
     * reloads an existing banner.
     */
    private static boolean isBannerClose = false;
    // OPPO
    public static final String landId = "192993";
    public static final String appId = "YOUR_APP_ID";
    public static final String appSecret = "YOUR_APP_SECRET";
    private static boolean isLog = false;
    private static NativeIconAd nativeIconAd;
    private static NativeInterstitialAd nativeInterstitialAd;
    private static NativeBannerAd nativeBannerAd;


    /**
     * The order matters: the activity is set first, so localConfig can list its installed apps, then
     * the layout is set up. Each call adds another full-screen overlay to the activity.
     */
    public static void init(Cocos2dxActivity activity) {
        logOut("init");
        mActivity = activity;
        initConfig();
        visitCount = 0;
        rootContainer = new RelativeLayout(mActivity);
        bannerContainer = new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams rootLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // addContentView layers the overlay above the game's existing content instead of replacing
        // it.
        mActivity.addContentView(rootContainer, rootLayout);
        RelativeLayout.LayoutParams bannerLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Bottom alignment inside a match-parent root places the banner container at the screen's
        // bottom edge.
        bannerLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bannerContainer.setLayoutParams(bannerLayout);
        rootContainer.addView(bannerContainer);
    }

    public static void initConfig() {//初始化本地配置
        // A fresh object on each call, so any config set earlier by setLocalConfig is discarded.
        localConfig = new JSONObject();
        try {
            localConfig.put("intersititia_delay_show_time", "1");
            localConfig.put("video_pos_id", "192995");
            localConfig.put("intersititial_first_ad", "native");
            // Stored as JSON array text rather than a JSONArray, so a reader must parse the
            // string.
            localConfig.put("native_intersititial_pos_id", "[\"192994\"]");
            localConfig.put("native_banner_pos_id", "[\"192994\"]");
            localConfig.put("intersititia_pos_id", "192992");
            localConfig.put("banner_pos_id", "192991");
            localConfig.put("banner_first_ad", "default");
            localConfig.put("app_id", AdParamUtil.appKey);
            localConfig.put("channel", AdParamUtil.channel);
            // These two values are numbers, while the other entries are strings.
            localConfig.put("show_game_exit_dialog", 1);
            localConfig.put("more_game_type", 1);
            localConfig.put("device_info", getDeviceInfo());
            // Stores the installed-app map in its string form; this needs mActivity to be set
            // already.
            localConfig.put("app_list", getLocalExistApp(mActivity).toString());
        } catch (Exception e) {
            // A failure leaves localConfig holding only the keys put before it.
            System.out.println(e.getMessage());
        }

    }

    public static void showNativeMoreGame() {
        GameCenterSDK.getInstance().jumpLeisureSubject();
        System.out.println("Native: showMoreGame >>>> 调用原生更多游戏");
    }

    /**
     * location is not used. The banner position comes from banner_pos_id in localConfig, read
     * inside createBanner.
     */
    public static void showBanner(String location) {
        try {
            showAdBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitial() {
        try {
            // If localConfig lacks intersititia_pos_id, getString throws and no ad is requested;
            // the log line below still prints.
            showInterstitialAd(localConfig.getString("intersititia_pos_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Native: ShowInterstitial >>>> 调用插屏广告");
    }

    public static void showVideo() {
        try {
            // Calls the String overload, which builds and loads a new rewarded ad on every call.
            showVideo(localConfig.getString("video_pos_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Native: showVideo >>>> 调用视频广告 >>>>");
    }

    /**
     * awaken 1 opens "path" as a URI through ACTION_VIEW. awaken 2 launches a WeChat mini program
     * from "appid" and "xcx_id". Any other value, or a path no app opens, does nothing but log.
     */
    public static void navigateToGame(String gameInfo) {
        try {
            // Malformed JSON or a missing awaken key throws JSONException, which is caught below,
            // so nothing opens.
            JSONObject gameObject = new JSONObject(gameInfo);
            int awaken = gameObject.getInt("awaken");
            if (awaken == 1) {
                String path = gameObject.getString("path");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
                mActivity.startActivity(intent);
                // 唤醒小程序
            } else if (awaken == 2) {
                openWxXcx(mActivity, gameObject.getString("appid"), gameObject.getString("xcx_id"), "");
            }
        } catch (JSONException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Logged whether or not the launch succeeded.
        logOut("navigateToGame:" + gameInfo);
        System.out.println("Native: navigateToGame >>>>  " + gameInfo);
    }

    public static String getLocalConfig() {
        System.out.println("Native: 返回给到客户端数据 >>>>  " + localConfig);
        // localConfig is non-null only after initConfig or setLocalConfig has run.
        return localConfig.toString();
    }


    public static void setLocalConfig(String config) {
        System.out.println("Native: 接收到客户端数据 >>>>  " + config);
        try {
            // localConfig is replaced before jump_list is read, so a config without jump_list is
            // still kept and only the log line is skipped. Unparseable text leaves the previous
            // config in place.
            localConfig = new JSONObject(config);
            logOut("setLocalConfig" + localConfig.getJSONArray("jump_list").length());
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public static void showToast(final String text) {
        // Toasts must be made on the UI thread, so the call is posted there and returns at once.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static String getDeviceInfo() {
        // Builds a JSON string with fixed imei, type and phone values, which initConfig stores
        // under device_info.
        JSONObject reportObject = new JSONObject();
        try {
            reportObject.put("imei", "332322322222");
            reportObject.put("type", "samsun");
            reportObject.put("phone", "ooooo");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return reportObject.toString();
    }


    public static JSONObject getLocalExistApp(Context context) {
        // The cache is reused only when it holds more than one entry. With zero or one entry, the
        // packages are scanned again.
        if (installAppMap != null && installAppMap.length() > 1) {
            return installAppMap;
        }
        try {
            // Reset before scanning, so a failure partway through leaves only the packages added
            // so far.
            installAppMap = new JSONObject();
            PackageManager pManager = context.getPackageManager();
            List<PackageInfo> appList = pManager
                    .getInstalledPackages(0);
            for (int i = 0; i < appList.size(); i++) {
                PackageInfo pInfo = appList.get(i);
                // Package names are unique keys, so each package appears once.
                installAppMap.put(pInfo.packageName, pInfo.versionName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installAppMap;
    }


    private static boolean openWxXcx(Context context, String appKey, String id, String ext) {
        boolean openSuccess = false;
        try {
            // The API object is created with the appid that navigateToGame passes in as appKey.
            IWXAPI mWxApi = WXAPIFactory.createWXAPI(context, appKey);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = id; // 填小程序原始id
            req.path = ext;         //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            // sendReq's boolean becomes the return value; an exception leaves it false.
            openSuccess = mWxApi.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return openSuccess;
    }


    private static void showNativeInterstitialAd(int time) {
    }

    private static void showMoreAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created lazily on the first call and reused by later calls and by hideMoreAd.
                if (nativeIconAd == null) {
                    nativeIconAd = new NativeIconAd(mActivity);
                }
                nativeIconAd.loadNativeAd(292, 32);
            }
        });
    }

    public static void gameState(String p, String value) {
        // Sends an analytics event named "leve" plus p with one status attribute. For p "3" and
        // value "win", the event id is leve3 with status=win.
        HashMap<String, String> Params = new HashMap<String, String>();
        try {
            Params.put("status", value);
            MobclickAgent.onEvent(mActivity, "leve" + p, Params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void hideMoreAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeIconAd != null) {
                    nativeIconAd.hideNativeAd();
                }
            }
        });
    }


    public static void event(String tag, String msg) {
        HashMap<String, String> params = new HashMap<String, String>();
        try {
            // The attribute key is the message's model field and the value is the whole message,
            // so {"model":"shop","x":1} is sent as shop mapped to that full JSON text. Bad JSON or
            // a missing model throws, and no event is sent.
            JSONObject json = new JSONObject(msg);
            params.put(json.getString("model"), msg);
            MobclickAgent.onEvent(mActivity, tag, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showVideo(String videoId) {
        logOut("showVideo location=videoId videoId=" + videoId);
        // Each call replaces mRewardVideoAd with a new ad. The listener reads the field, not a
        // captured reference.
        mRewardVideoAd = new RewardVideoAd(mActivity, videoId, new IRewardVideoAdListener() {

            public void onAdSuccess() {
                // Scenes 1, 2 and 3 each pick a reward tip; any other value keeps the previous
                // tip.
                int rewardScene = mRewardVideoAd.getRewardScene();
                switch (rewardScene) {
                    case 1:
                        mRewardTips = REWARD_SCENE_PLAY_COMPLETE_TIPS;
                        break;
                    case 2:
                        mRewardTips = REWARD_SCENE_INSTALL_COMPLETE_TIPS;
                        break;
                    case 3:
                        mRewardTips = REWARD_SCENE_LAUNCH_APP_TIPS;
                        break;
                    default:
                        break;
                }
                // Plays as soon as loading succeeds, so showVideo goes from request to playback
                // without another call.
                playVideo();
                printStatusMsg("请求视频广告成功.");
            }

            public void onAdFailed(String msg) {
                // The script receives 2 here, on the other load failure and on close.
                videoCallBack(2);
                printStatusMsg("onAdFailed:" + msg);
            }

            public void onAdFailed(int i, String msg) {
                videoCallBack(2);
                printStatusMsg("onAdFailed");
            }

            public void onAdClick(long ctTime) {
                printStatusMsg("onAdClick");
            }

            public void onVideoPlayStart() {
                printStatusMsg("onVideoPlayStart");
            }

            public void onVideoPlayComplete() {
                printStatusMsg("onVideoPlayComplete");
            }

            public void onVideoPlayError(String msg) {
                printStatusMsg("onVideoPlayError");
            }

            public void onVideoPlayClose(long ctTime) {
                printStatusMsg("onVideoPlayClose");
                videoCallBack(2);
            }

            public void onLandingPageOpen() {
                printStatusMsg("onLandingPageOpen");
            }

            public void onLandingPageClose() {
                printStatusMsg("onLandingPageClose");
            }

            @Override
            public void onReward(Object... rewardArgs) {
                printStatusMsg("onReward");
                // The script receives 1 on reward. A rewarded video that is then closed sends 1
                // followed by 2.
                videoCallBack(1);
            }
        });
        loadVideo();
    }

    public static void videoCallBack(final int value) {
        printStatusMsg("视频回调》》》》》." + value);
        // Cocos2d-x runs the script engine on its GL thread, so the eval is posted there instead
        // of running on the SDK's callback thread.
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("cc.NativeCallBack.videoCallBack(" + value + ")");
            }
        });

    }

    // 播放视频广告
    private static void playVideo() {
        // If the ad is not ready, nothing is shown and no callback reaches the script.
        if (mRewardVideoAd.isReady()) {
            mRewardVideoAd.showAd();
            printStatusMsg("播放视频广告.");
        }
    }

    private static void loadVideo() {
        // 请求加载视频广告
        RewardVideoAdParams adParams = new RewardVideoAdParams.Builder()
                //设置发起广告请求超时时长，单位ms
                .setFetchTimeout(3000)
                .build();
        // This load triggers onAdSuccess or onAdFailed on the listener given in showVideo.
        mRewardVideoAd.loadAd(adParams);
        printStatusMsg("请求加载视频广告.");
    }

    private static void printStatusMsg(String msg) {
        // Null messages are dropped rather than logged.
        if (msg != null) {
            Log.d(TAG, msg);
        }
    }


    public static void showInterstitialAd() {
        try {
            // Same path as showInterstitial, without its console line.
            showInterstitialAd(localConfig.getString("intersititia_pos_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void showInterstitialAd(final String adId) {
        logOut("showInterstitialAd" + adId);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new interstitial is built for every call and is held only by this runnable and
                // its listener.
                final InterstitialAd mInterstitialAd = new InterstitialAd(mActivity, adId);
                logOut("showInterstitialAd6666" + adId);
                // The listener is attached before loadAd, so the ready callback that shows the ad
                // is not missed.
                mInterstitialAd.setAdListener(new IInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        logOut("showInterstitialAd2222" + adId);
                        mInterstitialAd.showAd();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        logOut("showInterstitialAd4444" + s);
                        // With the flag false, a failed load shows nothing.
                        if (nativeFallbackEnabled) {
                            showNativeInterstitialAd(0);
                        }
                    }

                    @Override
                    public void onAdFailed(int i, String s) {
                        logOut("showInterstitialAd55555" + s);
                        if (nativeFallbackEnabled) {
                            showNativeInterstitialAd(0);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        logOut("showInterstitialAd5555" + adId);
                    }

                    @Override
                    public void onAdClick() {

                    }

                    @Override
                    public void onAdClose() {
                    }

                });
                logOut("showInterstitialAd3333" + adId);
                mInterstitialAd.loadAd();
            }
        });
    }

    /**
     * Takes the banner off the screen and forgets it, so the next showAdBanner creates a new one.
     */
    public static void hideBanner(String id) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread, so this check sees a banner that createBanner set
                // there.
                if (mBannerAd == null) {
                    return;
                }
                // isBannerClose is left unchanged, so after an earlier close, later showAdBanner
                // calls reload the new banner too.
                mBannerAd.destroyAd();
                bannerContainer.removeAllViews();
                mBannerAd = null;
            }
        });
    }

    /**
     * The first call, and the first after hideBanner, creates the banner on the UI thread. Later
     * calls reload it only after the user has closed it once.
     */
    public static void showAdBanner() {
        Log.i("JNIHelper", "showBanner: ");
        if (mBannerAd == null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        createBanner();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // Without a prior close, repeated calls on an existing banner do nothing.
            if (isBannerClose) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBannerAd.loadAd();
                    }
                });
            }
        }
    }

    public static void createBanner() throws JSONException {
        // Needs bannerContainer from init and banner_pos_id in localConfig. A missing key throws
        // to showAdBanner's catch before mBannerAd is assigned.
        mBannerAd = new BannerAd(mActivity, localConfig.getString("banner_pos_id"));
        mBannerAd.setAdListener(new IBannerAdListener() {
            @Override
            public void onAdReady() {
            }

            @Override
            public void onAdFailed(String s) {
                logOut("banneronAdFailed" + s);

            }

            @Override
            public void onAdFailed(int i, String s) {
                logOut("BaneronAdFailedonAdFailedonAdFailedonAdFailed" + s);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdClose() {
                // Lets the next showAdBanner call reload this banner.
                isBannerClose = true;
            }
        });
        // If the SDK gives no view, the banner still loads but nothing is attached to the screen.
        View adView = mBannerAd.getAdView();
        if (null != adView) {
            RelativeLayout.LayoutParams bannerLayout = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            bannerLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bannerContainer.addView(adView, bannerLayout);
        }
        // Loaded only after the listener is set and the view is attached.
        mBannerAd.loadAd();
    }

    private static void showNativeBannerAd(int time) {
    }


//    -----------------------------------支持退出或者更多游戏弹窗--------------------------------------


    public static void gameExit() {
        logOut("gameExit");
        // The process is ended only from the SDK's exitGame callback.
        GameCenterSDK.getInstance().onExit(mActivity, new GameExitCallback() {

            @Override
            public void exitGame() {
                AppUtil.exitGameProcess(mActivity);
            }
        });

    }


    private static void logOut(String content) {
        Log.i(TAG, content);
    }

    /***
     * 获取屏幕的高度,单位:px
     */
    public static final float getHeightInPx(Context context) {
        // heightPixels is an int, widened here to float.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /***
     * 获取屏幕的宽度,单位:px
     */
    public static final float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /***
     * 获取屏幕的高度,单位:dp
     */
    public static final int getHeightInDp(Context context) {
        final float height = context.getResources().getDisplayMetrics().heightPixels;
        // For 1920 px at density 3.0, this gives 640 dp.
        return px2dip(context, height);
    }

    /***
     * 获取屏幕的宽度,单位:dp
     */
    public static final int getWidthInDp(Context context) {
        final float width = context.getResources().getDisplayMetrics().widthPixels;
        // For 1080 px at density 3.0, this gives 360 dp.
        return px2dip(context, width);
    }

    public static int dip2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole number. For
        // example, 10.3 dp at density 2.0 is 20.6 + 0.5 = 21.1, which gives 21 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 1080 px at density 3.0 is 360 + 0.5, which truncates to 360 dp.
        return (int) (px / scale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font-size setting, so this differs from px2dip when
        // that setting is changed.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // With scaledDensity 3.0, 14 sp is 42 + 0.5, which gives 42 px.
        return (int) (spValue * fontScale + 0.5f);
    }
}
