package com.tencent.tmgp.yiqiangdeshi.api;

import android.util.Log;

import com.tencent.tmgp.yiqiangdeshi.AppActivity;
import com.tencent.tmgp.yiqiangdeshi.AppConst;
import com.tencent.tmgp.yiqiangdeshi.AppUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

/**
 * YSDK登录状态与防沉迷指令的处理
 */
public class YSDKDemoApi {
    public static final String TAG = AppConst.TAG_PRE + YSDKDemoApi.class.getSimpleName();

    /**
     * UI登录成功后读取登录记录
     */
    public static void userLoginSuc() {
        Log.d(TAG, "userLoginSuc " + YSDKApi.getLoginRecord());
    }

    /**
     * 登出YSDK并清理登录态
     */
    public static void userLogout() {
        YSDKApi.logout();
        AppActivity.userId = "";
        Log.d(TAG, "userLogout");
    }

    /**
     * 执行防沉迷指令：提示玩家，需要时登出
     */
    public static void executeInstruction(AntiAddictRet ret) {
        Log.d(TAG, "executeInstruction " + ret.type + ": " + ret.content);
        AppUtils.showToast(ret.content);
        if (AntiAddictRet.TYPE_LOGOUT.equals(ret.type)) {
            userLogout();
        }
    }
}
