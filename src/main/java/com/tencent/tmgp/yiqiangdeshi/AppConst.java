/*
 * Holds shared constants: the log tag strings, the ad SDK app id and key, and the splash and
 * rewarded-video placement ids. Of the rewarded-video ids, AppActivity uses
 * mPlacementId_rewardvideo_all, both to load ads and as avdid in Apis.seeAd.
 */
package com.tencent.tmgp.yiqiangdeshi;

public class AppConst {
    public static final String TAG = "YQDS_TAG";
    /**
     * Prefix for per-class log tags, as in AppActivity's TAG.
     */
    public static final String TAG_PRE = "YQDS_TAG_PRE_";

    /**
     * Passed with TopOnAppKey to ATSDK.init in initAndSetupCallback.
     */
    public static final String TopOnAppID = "YOUR_TOPON_APP_ID";
    public static final String TopOnAppKey = "YOUR_TOPON_APP_KEY";


    //开屏
    public static final String splashId = "b6541ab68627cb";
    //穿山甲
    public static final String mPlacementId_rewardvideo_toutiao = "b5b728e7a08cd4";
    //百度
    public static final String mPlacementId_rewardvideo_baidu = "b5c2c800fb3a52";
    //快手
    public static final String mPlacementId_rewardvideo_ks = "b5d67459a3e535";
    //优量汇
    public static final String mPlacementId_rewardvideo_GDT = "b5c2c880cb9d52";
    //mintegral
    public static final String mPlacementId_rewardvideo_mintegral = "b5b449f2f58cd7";
    //sigmob
    public static final String mPlacementId_rewardvideo_sigmob = "b5d7228c6c5d6a";
    //myoffer
    public static final String mPlacementId_rewardvideo_myoffer = "b5db6c3764aea3";
    //全部
    public static final String mPlacementId_rewardvideo_all = "b64ec5e8ba0182";
}
