// Stand-in for Tencent's YSDK sign-in service (no real QQ or WeChat sign-in): what it tells the game of
// anti-addiction limits.
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onLoginLimitNotify(AntiAddictRet ret);

    void onTimeLimitNotify(AntiAddictRet ret);
}
