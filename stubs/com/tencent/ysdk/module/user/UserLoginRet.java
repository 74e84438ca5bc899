// Stand-in for Tencent's YSDK sign-in service (no real QQ or WeChat sign-in): a login's result; ret 0 is a success.
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

public class UserLoginRet {
    public int ret;
    public String msg = "";
    public ePlatform platform;
    public String open_id = "";
    public String nick_name = "";

    public String getUserType() {
        return platform == ePlatform.Guest ? "guest" : "user";
    }

    public String getLoginType() {
        return String.valueOf(platform);
    }

    @Override
    public String toString() {
        return "UserLoginRet{ret=" + ret + ", msg=" + msg + ", platform=" + platform + ", open_id=" + open_id
                + ", nick_name=" + nick_name + "}";
    }
}
