package com.example.Util;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步的网络请求 (在子线程调用)
 */
public class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 提交表单 (POST) 并等待返回, null 值按空字符串发送
     *
     * @return 返回的内容
     * @throws IOException 网络异常或服务器返回非 2xx
     */
    public static String postRequest(String url, Map<String, String> params) throws IOException {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request;
        try {
            request = new Request.Builder().url(url).post(builder.build()).build();
        } catch (RuntimeException e) {
            throw new IOException("无效的地址: " + url, e);
        }
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("请求失败: " + response.code());
            }
            return response.body() == null ? "" : response.body().string();
        } finally {
            response.close();
        }
    }
}
