// Stand-in for Tencent's YSDK sign-in service (no real QQ or WeChat sign-in): an anti-addiction instruction: its
// text for the player, and its type (logout asks the game to log the player out).
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public static final String TYPE_LOGOUT = "logout";

    public int ret;
    public String ruleFamily = "";
    public String type = "";
    public String content = "";
}
