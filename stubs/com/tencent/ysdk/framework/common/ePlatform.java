// Stand-in for Tencent's YSDK sign-in service (no real QQ or WeChat sign-in): the login platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest, QQ, WX, Phone
}
