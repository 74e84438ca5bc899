package com.tencent.tmgp.yiqiangdeshi;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {
    /** 游戏服务器地址，默认指向本机的服务器 */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 异步GET请求，参数与token作为query参数
     */
    public static void sendGetRequest(String url, Map<String, Object> params, Callback callback) {
        HttpUrl.Builder builder = HttpUrl.get(BASE_URL + url).newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        builder.addQueryParameter("token", AppActivity.token);
        Request request = new Request.Builder().url(builder.build()).build();
        client.newCall(request).enqueue(callback);
    }
}
