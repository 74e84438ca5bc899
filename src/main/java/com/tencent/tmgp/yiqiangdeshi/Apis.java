/*
 * Sends the game's ad events to the server as GET requests through OkHttpUtils. Each request
 * carries a "service" name, the current AppActivity.userId and fields for that call. Both seeAd
 * overloads record an ad view with Live.setAdvOrders, and only the one taking a SeeAdCallback
 * reads the reply and hands back its order number. sendECPM then reports an amount against such an
 * order number with Live.setAdvIncome. userId is read when each request is built, so before a
 * successful login (which sets it in AppActivity) an empty id is sent.
 */
package com.tencent.tmgp.yiqiangdeshi;

import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Apis {
    public static String TAG = "Apis";

    /**
     * Receives the order number parsed from a Live.setAdvOrders reply, or "" when the HTTP reply
     * was not successful or its JSON lacked the expected path.
     */
    public interface SeeAdCallback {
        void onInfoResult(String adOrderNo);
    }

    /** 看广告,达看广告标识 */
    public static void seeAd(String type, String avdType, String avdId){
        Map<String, Object> params = new HashMap<>();
        params.put("service", "Live.setAdvOrders");
        params.put("userid", AppActivity.userId);
        params.put("type", type);
        params.put("avdtype", avdType);
        params.put("avdid", avdId);

        // The reply body is only logged; nothing reaches the caller, and a network failure only
        // shows a toast.
        OkHttpUtils.sendGetRequest("", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.d(TAG, "Http GET error: " + e);
                AppUtils.showToast("登录失败，请重试");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String responseData = response.body().string();
                    Log.d(TAG, "Http GET Response: " + responseData);
                } else {
                    Log.d(TAG, "Http GET Request failed. Code: " + response.code());
                    AppUtils.showToast("登录失败，请重试" + response.code() );
                    response.close();

                }
            }
        });
    }

    /**
     * Same request as the three-argument seeAd, but callback is answered once per HTTP response:
     * the order number on success, "" otherwise. When onFailure runs instead of onResponse, the
     * callback is not called at all.
     */
    public static void seeAd(String type, String avdType, String avdId, SeeAdCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("service", "Live.setAdvOrders");
        params.put("userid", AppActivity.userId);
        params.put("type", type);
        params.put("avdtype", avdType);
        params.put("avdid", avdId);

        OkHttpUtils.sendGetRequest("", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.d(TAG, "Http GET error: " + e);
                AppUtils.showToast("登录失败，请重试");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String responseData = response.body().string();
                    Log.d(TAG, "Http GET Response: " + responseData);
                    try {
                        JSONObject responseJsonObject = new JSONObject(responseData);
                        // Walks data, then info, then accountinfo, then orderno. A missing object
                        // or key at any level throws JSONException, which the catch below handles.
                        // Example: {"data":{"info":{"accountinfo":{"orderno":"A1"}}}} yields "A1".
                        String orderNo = responseJsonObject.getJSONObject("data").getJSONObject("info").getJSONObject("accountinfo").getString("orderno");
                        callback.onInfoResult(orderNo);
                    } catch (JSONException e) {
                        // The callback gets "", so a caller waiting on it is still answered.
                        callback.onInfoResult("");
                        e.printStackTrace();
                    }
                } else {
                    callback.onInfoResult("");
                    Log.d(TAG, "Http GET Request failed. Code: " + response.code());
                    response.close();
                }
            }
        });
    }

    /**
     * Reports an ad's income for an order number, such as the one SeeAdCallback delivers. The
     * reply is only logged and the caller gets nothing back.
     */
    public static void sendECPM(String orderNo, String amount) {
        Map<String, Object> params = new HashMap<>();
        params.put("service", "Live.setAdvIncome");
        params.put("userid", AppActivity.userId);
        params.put("orderno", orderNo);
        params.put("actualamount", amount);
        Log.d(TAG, "Http sendECPM data : " + params);
        OkHttpUtils.sendGetRequest("", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Log.d(TAG, "Http GET error: " + e);
                AppUtils.showToast("登录失败，请重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    final String responseData = response.body().string();
                    Log.d(TAG, "Http GET Response: " + responseData);
                } else {
                    Log.d(TAG, "Http GET Request failed. Code: " + response.code());
                    response.close();
                }
            }
        });
    }
}
