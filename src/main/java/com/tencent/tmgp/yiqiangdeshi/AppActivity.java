/*
 * Hosts the Cocos2d-x game and bridges it to YSDK login and rewarded-video ads. The script layer
 * calls the public static methods, which act on the single instance stored in content by onCreate,
 * and results go back by evaluating JS strings through callJsFunction. privacyOk or
 * InitAndSetupCallback initializes both SDKs and registers listeners, and a login method comes
 * after that. A successful login stores userId, starts the first ad load and reports the user to
 * cc.LoginManager.inst.YSDKLoginResult. The flags canShowAdReward and sendReward are shared
 * between playAdReward and the ad listener. Through them the script hears "showAd" when an ad
 * starts, "ok" or "close" when it closes, and "fail" when loading or playing fails.
 */
package com.tencent.tmgp.yiqiangdeshi;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoExListener;
import com.tencent.tmgp.yiqiangdeshi.api.YSDKDemoApi;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.SimpleYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏主Activity，负责YSDK登录与激励视频广告
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Built from AppConst.TAG_PRE plus the class name, so it reads "YQDS_TAG_PRE_AppActivity".
     */
    public static final String TAG = AppConst.TAG_PRE + AppActivity.class.getSimpleName();
    /**
     * The running activity, set in onCreate. Every static entry point below dereferences it, so
     * none of them may be called before onCreate.
     */
    public static AppActivity content;
    public static String token = "";
    private static final long JUMP_MAIN_ACTIVITY_DELAY = 2000;
    /**
     * Open id of the logged-in user, set in OnLoginNotify. It stays empty until a successful login
     * and is read by Apis requests and by the ad reloads.
     */
    public static String userId = "";

    private SimpleYsdkLoginCallback simpleYsdkLoginCallback;

    int mCurrentSelectIndex = 0;

    /**
     * 供游戏层调用，初始化SDK
     */
    public static void InitAndSetupCallback() {
        Log.d(TAG, "InitAndSetupCallback start");
        content.initAndSetupCallback();
    }

    /**
     * 供游戏层调用，游客登录
     */
    public static void YSDKGuestLogin(String str) {
        // The String argument is not used by these login entry points. The result arrives later
        // through the UserCallback registered in initAndSetupCallback, so that listener must
        // already be set.
        YSDKApi.login(ePlatform.Guest);
    }

    /**
     * 供游戏层调用，qq登录
     */
    public static void YSDKQQLogin(String str) {
        YSDKApi.login(ePlatform.QQ);
    }

    /**
     * 供游戏层调用，ui登录
     */
    public static void YSDKUILogin(String str) {
        // Unlike the direct logins, this shows YSDK's own login screen and reports through the
        // callback built in ySdkUiLogin.
        content.ySdkUiLogin();
    }

    /**
     * 供游戏层调用，wx登录
     */
    public static void YSDKWXLogin(String str) {
        YSDKApi.login(ePlatform.WX);
    }

    /**
     * 供游戏层调用，输出log
     */
    public static void android_log(String str) {
        Log.e(TAG, "cc_to_android_log: " + str);
    }

    /**
     * 延时500ms后在GL线程中执行js回调
     */
    public static void callJsFunction(final String callback, final String json) {
        Log.d(TAG,"Enter the callJsFunction" + json);
        // 转义后再放入单引号字符串，防止参数内容被当作js执行
        final String escaped = json == null ? null : json.replace("\\", "\\\\").replace("'", "\\'");
        // callback is inserted unescaped as the function expression, so it has to be a JS path
        // such as cc.AdManader.inst.playRewardCall.
        final String jsCode = callback + "('" + escaped + "')";
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the Timer's own thread. queueEvent moves the evaluation
                // onto the GL render thread, where the Cocos2d-x script engine runs.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG,"call js success  ==  " + jsCode);
                        Cocos2dxJavascriptJavaBridge.evalString(jsCode);
                    }
                });
            }
        };
        // A new Timer per call delays each evaluation by 500 ms from that call.
        new Timer().schedule(task, 500);
    }

    /**
     * 初始化YSDK
     */
    private void initAndSetupCallback() {
        Log.d(TAG, "initAndSetupCallback start");

        // YSDK初始化
        YSDKApi.init();
        // The ad SDK is initialized here with the id and key from AppConst. This runs before any
        // ATRewardVideoAd is created, since those are created only after login or in playAdReward.
        ATSDK.init(this, AppConst.TopOnAppID, AppConst.TopOnAppKey);

        // 设置鉴权登录的回调监听器
        YSDKApi.setUserListener(new UserCallback());

        // Anti-addiction results go to AntiAddictionCallback, which hands results with ret 0 to
        // YSDKDemoApi.executeInstruction.
        YSDKApi.setAntiAddictListener(new AntiAddictionCallback());

        YSDKApi.showDebugIcon(this);
        Log.d(TAG, "initAndSetupCallback end");
    }

    /**
     * 供游戏层调用，播放激励视频
     */
    public static void playAdReward(String userid) {
        // userid is only logged here, with an empty one logged as test_userdata_001. The reload in
        // the else branch passes the static userId.
        if (userid.isEmpty()) userid = "test_userdata_001";
        Log.e(TAG, "playAdReward userid: " + userid);
        // canShowAdReward becomes true only after onRewardedVideoAdLoaded sees isAdReady(), and
        // loadAdReward clears it. So an ad is not shown while a load is pending.
        if (content.canShowAdReward) {
            // Cleared before showing, so that only an onReward fired during this ad can turn its
            // close into "ok".
            content.sendReward = false;
            callJsFunction("cc.AdManader.inst.playRewardCall", "showAd");
            content.showAdReward();
        } else {
            AppUtils.showToast("广告还未准备好，请稍后再试");
            // A fresh load starts here. A failed load later sends "fail", but a successful load
            // sends nothing, so the player has to trigger playAdReward again.
            content.loadAdReward(userId);
        }
    }

    public static void privacyFailed() {
        // Ends the whole process when the privacy terms are refused.
        System.exit(0);
    }

    public static void privacyOk() {
        // One of the two routes into initAndSetupCallback; the other is InitAndSetupCallback.
        content.initAndSetupCallback();
    }

    /**
     * 供游戏层调用，设置token
     */
    public static void setToken(String token) {
        AppActivity.token = token;
    }

    public boolean canShowAdReward = false;
    public boolean sendReward = false;

    /**
     * Null until the first loadAdReward, and showAdReward uses it directly. Each load replaces it
     * with a new instance and listener.
     */
    ATRewardVideoAd mRewardVideoAd;

    /**
     * 加载激励视频
     */
    public void loadAdReward(String userid) {
        // Cleared first so that playAdReward will not show anything while this new ad loads.
        canShowAdReward = false;
        String advId = AppConst.mPlacementId_rewardvideo_all;
        Log.e(TAG, "loadAdReward adId: " + advId);
        // 激励视频广告创建
        mRewardVideoAd = new ATRewardVideoAd(this, advId);
        Map<String, Object> localMap = new HashMap<>();
        // user_id carries the id passed in, which is userId once the player has logged in.
        localMap.put("user_id", userid);
        // 开发者自定义的激励视频场景参数，透传给激励视频的三方广告源
        localMap.put("user_custom_data", "test_userdata_001");
        mRewardVideoAd.setLocalExtra(localMap);
        mRewardVideoAd.setAdListener(new ATRewardVideoExListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e(TAG, "onRewardedVideoAdLoaded");
                // The flag is set only if the SDK also reports the ad ready. A
                // loaded-but-not-ready ad is reported to the script as "fail", and no new load is
                // started here.
                canShowAdReward = false;
                if (mRewardVideoAd.isAdReady()) {
                    canShowAdReward = true;
                } else {
                    callJsFunction("cc.AdManader.inst.playRewardCall", "fail");
                }
            }

            // Load失败回调
            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.e(TAG, "视频错误 error:" + adError.getFullErrorInfo());
                Toast.makeText(AppActivity.this, "onRewardedVideoAdFailed:" + adError.getFullErrorInfo(), Toast.LENGTH_SHORT).show();
                // A load failure leaves canShowAdReward false and starts no reload; the next
                // playAdReward call loads again.
                callJsFunction("cc.AdManader.inst.playRewardCall", "fail");
            }

            // 广告开始播放回调
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
            }

            // 广告播放结束回调
            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
            }

            // 视频播放失败回调
            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdPlayFailed error:" + adError.getFullErrorInfo());
                Toast.makeText(AppActivity.this, "视频错误:" + adError.getFullErrorInfo(), Toast.LENGTH_SHORT).show();
                // A playback failure reports "fail"; the next ad is loaded only when
                // onRewardedVideoAdClosed runs.
                callJsFunction("cc.AdManader.inst.playRewardCall", "fail");
            }

            // 广告被点击回调
            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
            }

            // 广告关闭回调：重新加载广告，并通知js是否发放奖励
            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.e(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
                // The reload starts first, so canShowAdReward stays false until the next ad is
                // ready. The message is "ok" only if onReward fired for this ad, and the flag is
                // reset for the next one. Example: watched to the reward point, onReward sets
                // true, then close sends "ok"; closed early, close sends "close".
                content.loadAdReward(userId);
                String msg = "close";
                if (sendReward) {
                    sendReward = false;
                    msg = "ok";
                }
                callJsFunction("cc.AdManader.inst.playRewardCall", msg);
            }

            // 激励回调，标记关闭广告时发放奖励
            @Override
            public void onReward(ATAdInfo entity) {
                Log.e(TAG, "onReward:\n" + entity.toString());
                sendReward = true;
            }

            // 广告开始播放回调 _重新播放
            @Override
            public void onRewardedVideoAdAgainPlayStart(ATAdInfo atAdInfo) {
            }

            // 广告播放结束回调 _重新播放
            @Override
            public void onRewardedVideoAdAgainPlayEnd(ATAdInfo atAdInfo) {
            }

            // 广告播放失败回调 _重新播放
            @Override
            public void onRewardedVideoAdAgainPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            }

            // 广告被点击回调 _重新播放
            @Override
            public void onRewardedVideoAdAgainPlayClicked(ATAdInfo atAdInfo) {
            }

            // 激励回调 _重新播放
            @Override
            public void onAgainReward(ATAdInfo entity) {
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo entity, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            }

            @Override
            public void onDeeplinkCallback(ATAdInfo adInfo, boolean isSuccess) {
                Log.e(TAG, "onDeeplinkCallback:" + adInfo.toString() + "--status:" + isSuccess);
            }
        });

        // 加载广告
        mRewardVideoAd.load();
    }

    // 展示激励广告
    public void showAdReward() {
        // Records the view with the server before showing, using type and ad type "1" and the
        // placement id as avdid. The returned order number is ignored, and showing does not wait
        // for the reply.
        Apis.seeAd("1", "1", AppConst.mPlacementId_rewardvideo_all, new Apis.SeeAdCallback() {
            @Override
            public void onInfoResult(String orderno) {
            }
        });
        mRewardVideoAd.show(this);
    }

    /**
     * 以下是生命周期回调函数
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        // The result goes to YSDK after the base class has handled it.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Publishes this instance for the static entry points; until this line runs, content is
        // null.
        content = this;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests a 16-bit RGB565 color buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isTaskRoot()) {
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void ySdkUiLogin() {
        // A new config is built on each call; the kick-out handler below reuses this same object.
        YsdkLoginConfig ysdkLoginConfig = new YsdkLoginConfig.Builder()
                // 启动登录UI所在的Activity类名
                .configCouponViewShownInActivityClassName(AppActivity.class.getName())
                // 是否启用YSDK的自动登录
                .configYsdkAutoLogin(true)
                // 是否跳过YSDK防沉迷
                .configSkipYsdkAntiAddiction(false)
                // 是否使用YSDK提供的防沉迷窗口
                .configYsdkAntiAddictionDialog(true)
                // 登录方式：QQ、微信、手机
                .configLoginPlatform(ePlatform.QQ, ePlatform.WX, ePlatform.Phone)
                // 是否需要显示登录界面的关闭按钮
                .configShowCloseButton(false)
                // 是否需要在登录失败/取消时弹出Toast提示
                .configShowLoginFailToast(false)
                // 登录界面方向
                .configLoginUiOrientation(YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_PORTRAIT)
                // 构建登录配置
                .create();
        YSDKApi.loginWithUi(ysdkLoginConfig, new IYsdkLoginCallback() {
            // 授权成功
            @Override
            public void onYsdkLoginSuccess(@NonNull UserLoginRet ret, @NonNull IYsdkLoginController controller) {
                // Game-side login handling runs before YSDK is told that the game login succeeded.
                YSDKDemoApi.userLoginSuc();
                // 通知YSDK游戏登录成功
                controller.onGameLoginSuccess();
            }

            // 授权失败
            @Override
            public boolean onYsdkLoginFail(@NonNull UserLoginRet ret) {
                return false;
            }

            // 登录界面关闭
            @Override
            public void onYsdkLoginUiClose(@NonNull UserLoginRet ret) {
                Log.d(TAG, "onLoginUiClose " + ret.toString());
            }

            // 被踢下线的回调
            @Override
            public void onYsdkLoginKickOut(@NonNull UserLoginRet ret) {
                // 清理登录态后重新拉起登录界面
                YSDKDemoApi.userLogout();
                // Passing this reuses the same anonymous callback, so a further kick-out repeats
                // the same cycle.
                YSDKApi.loginWithUi(ysdkLoginConfig, this);
            }

            // 登录时的防沉迷限制通知
            @Override
            public void onAntiAddictionLoginLimit(@NonNull AntiAddictRet ret) {
                Log.d(TAG, "onAntiAddictionLoginLimit " + ret.toString());
            }

            // 游戏时长的防沉迷限制通知
            @Override
            public void onAntiAddictionTimeLimit(@NonNull AntiAddictRet ret) {
                Log.d(TAG, "onAntiAddictionTimeLimit " + ret.toString());
            }
        });
    }

    /**
     * YSDK用户回调接口实现类，处理登录通知
     */
    class UserCallback implements UserListener {
        /**
         * 登录结果回调
         */
        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            Log.d(TAG, ret.toString());
            // A ret of 0 is success; any other code only shows ret.msg as a toast.
            if (ret.ret == 0) {
                Log.d(TAG, "OnLoginNotify RET_SUCC: " + ret.toString());

                String user = "";
                try {
                    JSONObject res = new JSONObject();
                    // open_id becomes both the script-side userid and, below, the static userId
                    // used for ads and server calls.
                    res.put("userid", ret.open_id);
                    res.put("usertype", ret.getUserType());
                    res.put("login_type", ret.getLoginType());
                    res.put("nickname", ret.nick_name);
                    user = res.toString();
                    Log.e(TAG, "user is " + user);
                    // Set before loadAdReward and before the script is told, so the ad load and
                    // any Apis call the script makes next already see the id. If a put above
                    // throws, none of these three steps runs.
                    userId = ret.open_id;
                    content.loadAdReward(userId);
                    // The user JSON is passed as a string and goes through callJsFunction's
                    // escaping.
                    callJsFunction("cc.LoginManager.inst.YSDKLoginResult", user);
                } catch (JSONException e) {
                }


            } else {
                // 鉴权失败提示（ret.msg）
                Log.d(TAG, "OnLoginNotify " + ret.toString());
                AppUtils.showToast(ret.msg);
            }
        }


        /**
         * 关系链回调
         */
        @Override
        public void OnRelationNotify(UserRelationRet ret) {
            Log.d(TAG, "OnRelationNotify " + ret.toString());
        }

        /**
         * 唤醒通知回调
         */
        @Override
        public void OnWakeupNotify(WakeupRet ret) {
            Log.d(TAG, "OnWakeupNotify " + ret.toString());
        }
    }

    /**
     * 防沉迷管理
     */
    class AntiAddictionCallback implements AntiAddictListener {

        @Override
        public void onLoginLimitNotify(AntiAddictRet ret) {
            // Only results with ret 0 are acted on; any other result is dropped.
            if (ret.ret == 0) {
                // 各规则类型目前不做区分
                switch (ret.ruleFamily) {
                    case "xg_guset":
                    case "xg_work_tip":
                    case "xg_work_noplay":
                    case "xg_holiday_tip":
                    case "xg_holiday_noplay":
                    case "xg_alltime_noplaytime":
                        break;
                    default:
                        break;
                }
                // Every rule family, listed or not, reaches this call, so
                // YSDKDemoApi.executeInstruction decides what the player sees.
                YSDKDemoApi.executeInstruction(ret);

            }
        }

        @Override
        public void onTimeLimitNotify(AntiAddictRet ret) {
            // Same handling as onLoginLimitNotify, for limits reached while playing.
            if (ret.ret == 0) {
                // 各规则类型目前不做区分
                switch (ret.ruleFamily) {
                    case "xg_guset":
                    case "xg_work_tip":
                    case "xg_work_noplay":
                    case "xg_holiday_tip":
                    case "xg_holiday_noplay":
                    case "xg_alltime_noplaytime":
                        break;
                    default:
                        break;
                }
                YSDKDemoApi.executeInstruction(ret);
            }

        }
    }
}
