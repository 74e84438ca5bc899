// Stand-in for Tencent's YSDK sign-in service (no real QQ or WeChat sign-in): what a login with UI answers.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

public interface IYsdkLoginCallback {
    void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController controller);

    boolean onYsdkLoginFail(UserLoginRet ret);

    void onYsdkLoginUiClose(UserLoginRet ret);

    void onYsdkLoginKickOut(UserLoginRet ret);

    void onAntiAddictionLoginLimit(AntiAddictRet ret);

    void onAntiAddictionTimeLimit(AntiAddictRet ret);
}
