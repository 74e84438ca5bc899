// Stand-in for Tencent's YSDK sign-in service (no real QQ or WeChat sign-in): a wake-up's result.
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
