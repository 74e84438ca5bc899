// Stand-in for Tencent's YSDK sign-in service (no real QQ or WeChat sign-in): a login callback to extend.
package com.tencent.ysdk.framework.login;

public abstract class SimpleYsdkLoginCallback implements IYsdkLoginCallback {
}
