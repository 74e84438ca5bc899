// Stand-in for Tencent's YSDK sign-in service (no real QQ or WeChat sign-in): the game confirms a login with UI through it.
package com.tencent.ysdk.framework.login;

public interface IYsdkLoginController {
    void onGameLoginSuccess();
}
