/*
 * Calls JNIHelper's static entry points after launching the activity through
 * AppActivityTest.launch. Their effects are then read back through Robolectric: views in the
 * banner container, toasts, started intents and alert dialogs. Lines logged by the ad, game-centre
 * and bridge stubs are checked too.
 */
package com.velsavex.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * One test a job of JNIHelper, each through the launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JNIHelperTest.ShadowMobclickAgent.class)
public class JNIHelperTest {
    /**
     * Tag under which the bridge stub logs each script it receives, so callbacks sent to JS can be
     * read back.
     */
    private static final String BRIDGE = "Cocos2dxJavascriptJavaBridge";
    private Activity activity;

    /** Records analytics events instead of sending them. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * Static, so entries stay across tests; the analytics test clears it first. Each entry is
         * the id, a space, then the params map's toString.
         */
        static final List<String> events = new ArrayList<String>();

        @Implementation
        public static void onEvent(Context context, String id, Map<String, String> params) {
            events.add(id + " " + params);
        }
    }

    @Before
    public void start() throws Exception {
        activity = AppActivityTest.launch();
    }

    @After
    public void hideBanner() {
        // JNIHelper's state is static and outlives each test, so the bottom banner is taken off
        // after every one.
        JNIHelper.hideBanner("bottom");
    }

    private RelativeLayout bannerContainer() {
        return AppActivityTest.bannerContainer(activity);
    }

    private static String log(String tag) {
        StringBuilder out = new StringBuilder();
        // Joins every message logged under the tag since the last reset, each followed by ';':
        // messages a then b give "a;b;".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.append(item.msg).append(';');
        }
        return out.toString();
    }

    @Test
    public void setLocalConfigReplacesConfigAndKeepsItOnInvalidJson() {
        JNIHelper.setLocalConfig("{\"banner_pos_id\":\"7\"}");
        JNIHelper.setLocalConfig("{not json");
        assertEquals("{\"banner_pos_id\":\"7\"}", JNIHelper.getLocalConfig());
    }

    @Test
    public void bannerShowsAndReloadsAfterTheUserClosesIt() {
        JNIHelper.showBanner("bottom");
        View ad = bannerContainer().getChildAt(0);
        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        assertEquals(View.GONE, ad.getVisibility());
        // The same view object turns visible again, so the banner is reloaded in place rather than
        // replaced.
        JNIHelper.showBanner("bottom");
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void hideBannerTakesItOffAndShowBannerMakesANewOne() {
        JNIHelper.showBanner("bottom");
        JNIHelper.hideBanner("bottom");
        // hideBanner removes the view from the container, whereas the user's close only hides it.
        assertEquals(0, bannerContainer().getChildCount());
        JNIHelper.showBanner("bottom");
        assertEquals(View.VISIBLE, bannerContainer().getChildAt(0).getVisibility());
    }

    @Test
    public void showToastShowsTheText() {
        JNIHelper.showToast("saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void interstitialShowsWhenReadyAndLogsAFailure() {
        JNIHelper.showInterstitial();
        // With the default interstitial pos id 192992 the stub is ready at once, and the logged
        // line ends with that id.
        assertTrue(log(JNIHelper.class.getCanonicalName()).contains("showInterstitialAd5555192992;"));
        // An empty pos id makes the stub's loadAd fail with "empty pos id", which JNIHelper logs.
        JNIHelper.setLocalConfig("{\"intersititia_pos_id\":\"\"}");
        JNIHelper.showInterstitialAd();
        assertTrue(log(JNIHelper.class.getCanonicalName()).contains("showInterstitialAd55555empty pos id;"));
    }

    @Test
    public void rewardedVideoReportsRewardThenCloseOrFailure() {
        JNIHelper.showVideo();
        // The stub plays the video to the end at once: the reward sends callback 1, then the close
        // sends 2.
        assertEquals("cc.NativeCallBack.videoCallBack(1);cc.NativeCallBack.videoCallBack(2);", log(BRIDGE));
        ShadowLog.reset();
        // An empty pos id fails to load, and the failure sends only callback 2, the same code as a
        // close.
        JNIHelper.showVideo("");
        assertEquals("cc.NativeCallBack.videoCallBack(2);", log(BRIDGE));
    }

    @Test
    public void navigateToGameOpensPathOrWeChatMiniProgram() {
        // With awaken 1, path is opened as an ACTION_VIEW intent, checked through the next started
        // activity.
        JNIHelper.navigateToGame("{\"awaken\":1,\"path\":\"https://example.com/game\"}");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/game", view.getDataString());
        JNIHelper.navigateToGame("{\"awaken\":2,\"appid\":\"wx123\",\"xcx_id\":\"gh_1\"}");
        // WeChat is not installed here, so the SDK takes the request and refuses it.
        assertTrue(log("MicroMsg.PaySdk.WXFactory").contains("appId = wx123"));
        assertTrue(log("MicroMsg.SDK.WXApiImplV10").contains("sendReq failed"));
        // A link that no installed app handles must not crash the game.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With activity checks on, starting this unresolved intent throws
        // ActivityNotFoundException inside navigateToGame, so the test passes only if
        // navigateToGame catches it.
        JNIHelper.navigateToGame("{\"awaken\":1,\"path\":\"nogame://start\"}");
    }

    @Test
    public void moreGamesOpensTheLeisurePage() {
        JNIHelper.showNativeMoreGame();
        assertEquals("jumpLeisureSubject;", log("GameCenterSDK"));
    }

    @Test
    public void gameExitEndsTheGameOnlyWhenConfirmed() {
        JNIHelper.gameExit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // AlertDialog delivers a button click through a message on the main looper, so the looper
        // must idle before the click takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        JNIHelper.gameExit();
        // Confirming runs the exit callback, and the activity finishing shows that the game was
        // ended.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void analyticsRecordsLevelAndTaggedEvents() {
        ShadowMobclickAgent.events.clear();
        JNIHelper.gameState("3", "win");
        JNIHelper.event("shop", "{\"model\":\"buy\"}");
        // gameState records the id "leve" plus the level, with the status as a param; event
        // records the tag as id, with the model value as key and the whole JSON as value.
        assertEquals("[leve3 {status=win}, shop {buy={\"model\":\"buy\"}}]", ShadowMobclickAgent.events.toString());
    }

    @Test
    public void deviceInfoAndInstalledApps() throws Exception {
        assertEquals("332322322222", new JSONObject(JNIHelper.getDeviceInfo()).getString("imei"));
        // A second installed package would fill getLocalExistApp's static cache for later tests.
        assertEquals("1.0", JNIHelper.getLocalExistApp(activity).getString(activity.getPackageName()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screenUnitsFollowDensity() {
        // The qualifiers give density 3 (xxhdpi): 360 dp is 1080 px, 640 dp is 1920 px, 16 dp is
        // 48 px, and 1080 px back is 360 dp.
        assertEquals(1080f, JNIHelper.getWidthInPx(activity), 0);
        assertEquals(360, JNIHelper.getWidthInDp(activity));
        assertEquals(1920f, JNIHelper.getHeightInPx(activity), 0);
        assertEquals(640, JNIHelper.getHeightInDp(activity));
        assertEquals(48, JNIHelper.dip2px(activity, 16));
        assertEquals(360, JNIHelper.px2dip(activity, 1080));
        RuntimeEnvironment.setFontScale(1.5f);
        // A font scale of 1.5 makes the scaled density 3 × 1.5 = 4.5, so 10 sp is 45 px and 45 px
        // is 10 sp.
        assertEquals(45, JNIHelper.sp2px(activity, 10));
        assertEquals(10, JNIHelper.px2sp(activity, 45));
    }
}
