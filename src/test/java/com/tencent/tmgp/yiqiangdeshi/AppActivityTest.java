package com.tencent.tmgp.yiqiangdeshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tmgp.yiqiangdeshi.api.YSDKDemoApi;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import gameserver.GameServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * AppActivity launched from the manifest, with the game-server stand-in from stubs/ running and the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private static GameServer server;
    private AppActivity activity;

    @Before
    public void launch() throws IOException {
        if (server == null) {
            server = new GameServer(0);
        }
        OkHttpUtils.BASE_URL = "http://127.0.0.1:" + server.getPort() + "/";
        AppActivity.userId = "";
        AppActivity.token = "";
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void startsFromTheManifestShowingTheCocosView() {
        Intent start = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        assertEquals(AppActivity.class.getName(), start.getComponent().getClassName());
        assertSame(activity, AppActivity.content);
        Cocos2dxGLSurfaceView view = Cocos2dxGLSurfaceView.getInstance();
        assertSame(view, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        Object chooser = ReflectionHelpers.getField(view, "mEGLConfigChooser");
        assertEquals(8, (int) ReflectionHelpers.getField(chooser, "mStencilSize"));
    }

    @Test
    public void handsActivityResultsToYsdk() {
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertTrue(logged(YSDKApi.TAG, "onActivityResult 7 -1"));
    }

    @Test
    public void callsJsEscapedOnlyAfterTheDelayAndLogsForJs() throws Exception {
        AppActivity.callJsFunction("cc.LoginManager.inst.YSDKLoginResult", "it's");
        Thread.sleep(300);
        idle();
        assertFalse(logged(Cocos2dxJavascriptJavaBridge.TAG, "it\\'s"));
        awaitJs("cc.LoginManager.inst.YSDKLoginResult('it\\'s')");
        AppActivity.android_log("from js");
        assertTrue(logged(AppActivity.TAG, "from js"));
    }

    @Test
    public void setsUpYsdkAndStartsTheAdSdk() {
        AppActivity.InitAndSetupCallback();
        assertTrue(YSDKApi.userListener instanceof AppActivity.UserCallback);
        assertTrue(YSDKApi.antiAddictListener instanceof AppActivity.AntiAddictionCallback);
        assertTrue(logged(YSDKApi.TAG, "showDebugIcon"));
        assertTrue(logged("ATSDK", "init " + AppConst.TopOnAppID));
        YSDKApi.userListener = null;
        AppActivity.privacyOk();
        assertTrue(YSDKApi.userListener instanceof AppActivity.UserCallback);
    }

    @Test
    public void privacyFailedEndsTheProcess() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            AppActivity.privacyFailed();
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void platformLoginTellsJsAndLoadsTheAdForTheUser() throws Exception {
        AppActivity.InitAndSetupCallback();
        AppActivity.YSDKQQLogin("");
        idle();
        assertEquals("qq_open_id", AppActivity.userId);
        assertEquals("qq_open_id", activity.mRewardVideoAd.localExtra.get("user_id"));
        awaitJs("cc.LoginManager.inst.YSDKLoginResult('{\"userid\":\"qq_open_id\",\"usertype\":\"user\","
                + "\"login_type\":\"QQ\",\"nickname\":\"QQ player\"}')");
    }

    @Test
    public void refusedLoginShowsItsMessage() {
        AppActivity.InitAndSetupCallback();
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.msg = "登录被拒绝";
        YSDKApi.userListener.OnLoginNotify(ret);
        idle();
        assertEquals("登录被拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppActivity.userId);
    }

    @Test
    public void uiLoginConfirmsAndKickOutLogsOutAndOpensItAgain() throws Exception {
        AppActivity.InitAndSetupCallback();
        AppActivity.YSDKUILogin("");
        idle();
        assertEquals("qq_open_id", AppActivity.userId);
        assertTrue(logged(YSDKDemoApi.TAG, "userLoginSuc UserLoginRet{ret=0"));
        assertTrue(logged(YSDKApi.TAG, "onGameLoginSuccess qq_open_id"));
        awaitJs("cc.LoginManager.inst.YSDKLoginResult('{\"userid\":\"qq_open_id\"");
        YSDKApi.loginCallback.onYsdkLoginKickOut(new UserLoginRet());
        assertEquals("", AppActivity.userId);
        assertNull(YSDKApi.getLoginRecord());
        idle();
        assertEquals("qq_open_id", AppActivity.userId);
    }

    @Test
    public void antiAddictionInstructionIsShownAndLogsOut() {
        AppActivity.InitAndSetupCallback();
        AppActivity.userId = "qq_open_id";
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = AntiAddictRet.TYPE_LOGOUT;
        ret.content = "今日游戏时间已用完";
        YSDKApi.antiAddictListener.onTimeLimitNotify(ret);
        idle();
        assertEquals("今日游戏时间已用完", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppActivity.userId);
    }

    @Test
    public void antiAddictionNoticeWithAnErrorIsIgnored() {
        AppActivity.InitAndSetupCallback();
        AppActivity.userId = "qq_open_id";
        AntiAddictRet ret = new AntiAddictRet();
        ret.ret = 1;
        ret.type = AntiAddictRet.TYPE_LOGOUT;
        YSDKApi.antiAddictListener.onLoginLimitNotify(ret);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("qq_open_id", AppActivity.userId);
    }

    @Test
    public void rewardedVideoOrdersPlaysToOkAndReloads() throws Exception {
        AppActivity.InitAndSetupCallback();
        AppActivity.YSDKQQLogin("");
        idle();
        assertTrue(activity.canShowAdReward);
        AppActivity.playAdReward("");
        awaitJs("cc.AdManader.inst.playRewardCall('showAd')");
        awaitJs("cc.AdManader.inst.playRewardCall('ok')");
        await("the ad order", () -> logged(Apis.TAG, "\"orderno\""));
        assertEquals("qq_open_id", activity.mRewardVideoAd.localExtra.get("user_id"));
        assertTrue(activity.canShowAdReward);
    }

    @Test
    public void playBeforeTheAdLoadsShowsAToastAndReloads() throws Exception {
        AppActivity.userId = "qq_open_id";
        // The game layer calls in on the GL thread, which has no Looper.
        FutureTask<Void> glCall = new FutureTask<>(() -> AppActivity.playAdReward(""), null);
        new Thread(glCall).start();
        glCall.get(5, TimeUnit.SECONDS);
        idle();
        assertEquals("广告还未准备好，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertEquals("qq_open_id", activity.mRewardVideoAd.localExtra.get("user_id"));
    }

    @Test
    public void closeWithoutRewardSendsClose() throws Exception {
        activity.loadAdReward("qq_open_id");
        activity.mRewardVideoAd.listener.onRewardedVideoAdClosed(new ATAdInfo(AppConst.mPlacementId_rewardvideo_all));
        awaitJs("cc.AdManader.inst.playRewardCall('close')");
    }

    @Test
    public void adFailureShowsAToastAndSendsFail() throws Exception {
        activity.loadAdReward("qq_open_id");
        activity.mRewardVideoAd.listener.onRewardedVideoAdFailed(new AdError("no fill"));
        assertEquals("onRewardedVideoAdFailed:no fill", ShadowToast.getTextOfLatestToast());
        awaitJs("cc.AdManader.inst.playRewardCall('fail')");
    }

    @Test
    public void adOrdersGetANewNumberEachAndNoneBeforeLogin() throws Exception {
        assertEquals("", seeAd());
        AppActivity.userId = "qq_open_id";
        String first = seeAd();
        assertFalse(first.isEmpty());
        assertNotEquals(first, seeAd());
        // A success status whose body lacks the order gives "" and does not crash OkHttp's thread.
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/", exchange -> {
            byte[] body = "{\"ret\":200,\"data\":{}}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bare.start();
        OkHttpUtils.BASE_URL = "http://127.0.0.1:" + bare.getAddress().getPort() + "/";
        BlockingQueue<Throwable> crashes = new LinkedBlockingQueue<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        assertEquals("", seeAd());
        assertNull(crashes.poll(500, TimeUnit.MILLISECONDS));
        Thread.setDefaultUncaughtExceptionHandler(handler);
        bare.stop(0);
    }

    @Test
    public void adOrderWithoutCallbackIsLoggedAndAnUnreachableServerToasts() throws Exception {
        AppActivity.userId = "qq_open_id";
        Apis.seeAd("1", "1", AppConst.mPlacementId_rewardvideo_all);
        await("the ad order", () -> logged(Apis.TAG, "\"orderno\""));
        try (ServerSocket closed = new ServerSocket(0)) {
            OkHttpUtils.BASE_URL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        Apis.seeAd("1", "1", AppConst.mPlacementId_rewardvideo_all);
        await("the toast", () -> "登录失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void adIncomeIsRecordedOnItsOrderOnly() throws Exception {
        AppActivity.userId = "qq_open_id";
        Apis.sendECPM(seeAd(), "0.35");
        await("the income", () -> logged(Apis.TAG, "\"actualamount\":\"0.35\""));
        Apis.sendECPM("no-such-order", "0.35");
        await("the refusal", () -> logged(Apis.TAG, "Code: 404"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestsCarryTheToken() throws Exception {
        AppActivity.setToken("t1");
        final BlockingQueue<String> tokens = new LinkedBlockingQueue<>();
        Map<String, Object> params = new HashMap<>();
        params.put("service", "Live.setAdvOrders");
        OkHttpUtils.sendGetRequest("", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                tokens.add(response.request().url().queryParameter("token"));
            }
        });
        assertEquals("t1", tokens.poll(5, TimeUnit.SECONDS));
    }

    private static String seeAd() throws InterruptedException {
        final BlockingQueue<String> orderNos = new LinkedBlockingQueue<>();
        Apis.seeAd("1", "1", AppConst.mPlacementId_rewardvideo_all, new Apis.SeeAdCallback() {
            @Override
            public void onInfoResult(String adOrderNo) {
                orderNos.add(adOrderNo);
            }
        });
        return orderNos.poll(5, TimeUnit.SECONDS);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits up to 5 s, running the main looper, for what the app does on other threads. */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(what, done.getAsBoolean());
    }

    private static void awaitJs(String script) throws InterruptedException {
        await(script, () -> logged(Cocos2dxJavascriptJavaBridge.TAG, script));
    }
}
