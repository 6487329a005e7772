/*
 * Sends a blocking form POST on the shared client and returns the body text, turning bad URLs and
 * non-2xx replies into IOException; it must run off the main thread.
 */
package com.example.Util;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步的网络请求 (在子线程调用), 和 OkhttpManager 用同一个 OkHttpClient
 */
public class HttpUtil {
    /**
     * 提交表单 (POST) 并等待返回, null 值按空字符串发送
     *
     * @return 返回的内容
     * @throws IOException 网络异常或服务器返回非 2xx
     */
    public static String postRequest(String url, Map<String, String> params) throws IOException {
        // A null map becomes an empty one because buildRequest treats null as GET; this keeps the
        // request a POST.
        Request request = OkhttpManager.buildRequest(url, params == null ? Collections.<String, String>emptyMap() : params);
        if (request == null) {
            throw new IOException("无效的地址: " + url);
        }
        Response response = OkhttpManager.mClient.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("请求失败: " + response.code());
            }
            return response.body() == null ? "" : response.body().string();
        } finally {
            // Closed in finally so the connection is released both after reading and after the
            // non-2xx throw.
            response.close();
        }
    }
}
