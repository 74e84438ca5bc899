// Stand-in for Tencent's YSDK sign-in service (no real QQ or WeChat sign-in): what it tells the game of logins.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet ret);

    void OnWakeupNotify(WakeupRet ret);
}
