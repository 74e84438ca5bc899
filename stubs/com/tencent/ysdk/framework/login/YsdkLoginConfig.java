// Stand-in for Tencent's YSDK sign-in service (no real QQ or WeChat sign-in): the login UI's config; the stand-in
// reads only its platforms.
package com.tencent.ysdk.framework.login;

import com.tencent.ysdk.framework.common.ePlatform;

public class YsdkLoginConfig {
    public enum YsdkLoginUiOrientation {
        SENSOR_PORTRAIT
    }

    public ePlatform[] platforms;

    public static class Builder {
        private final YsdkLoginConfig config = new YsdkLoginConfig();

        public Builder configCouponViewShownInActivityClassName(String className) {
            return this;
        }

        public Builder configYsdkAutoLogin(boolean autoLogin) {
            return this;
        }

        public Builder configSkipYsdkAntiAddiction(boolean skip) {
            return this;
        }

        public Builder configYsdkAntiAddictionDialog(boolean dialog) {
            return this;
        }

        public Builder configLoginPlatform(ePlatform... platforms) {
            config.platforms = platforms;
            return this;
        }

        public Builder configShowCloseButton(boolean show) {
            return this;
        }

        public Builder configShowLoginFailToast(boolean show) {
            return this;
        }

        public Builder configLoginUiOrientation(YsdkLoginUiOrientation orientation) {
            return this;
        }

        public YsdkLoginConfig create() {
            return config;
        }
    }
}
