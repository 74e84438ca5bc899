// Stand-in for Tencent's YSDK sign-in service: a login signs in a made-up user of the platform, with no real QQ or
// WeChat sign-in, and is reported later on the main thread.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
    public static final String TAG = "YSDKApi";
    // Kept where a test can reach them, to deliver what YSDK sends by itself: a refused login, a kick-out, an
    // anti-addiction notice.
    public static UserListener userListener;
    public static AntiAddictListener antiAddictListener;
    public static IYsdkLoginCallback loginCallback;
    private static UserLoginRet loginRecord;

    public static void init() {
        Log.d(TAG, "init");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void showDebugIcon(Activity activity) {
        Log.d(TAG, "showDebugIcon in " + activity.getLocalClassName());
    }

    public static void login(final ePlatform platform) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                userListener.OnLoginNotify(signIn(platform));
            }
        });
    }

    public static void loginWithUi(final YsdkLoginConfig config, final IYsdkLoginCallback callback) {
        loginCallback = callback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final UserLoginRet ret = signIn(config.platforms[0]);
                userListener.OnLoginNotify(ret);
                callback.onYsdkLoginSuccess(ret, new IYsdkLoginController() {
                    @Override
                    public void onGameLoginSuccess() {
                        Log.d(TAG, "onGameLoginSuccess " + ret.open_id);
                    }
                });
            }
        });
    }

    private static UserLoginRet signIn(ePlatform platform) {
        loginRecord = new UserLoginRet();
        loginRecord.platform = platform;
        loginRecord.open_id = platform.name().toLowerCase() + "_open_id";
        loginRecord.nick_name = platform.name() + " player";
        return loginRecord;
    }

    public static UserLoginRet getLoginRecord() {
        return loginRecord;
    }

    public static void logout() {
        loginRecord = null;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
