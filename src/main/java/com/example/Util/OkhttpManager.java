/*
 * Sends form and image requests asynchronously over one shared OkHttpClient and hands results back
 * through small callback interfaces. Every path builds its Request with buildRequest, which
 * returns null for an unusable URL, then enqueues the call. Results are moved to the main thread
 * with a main-looper Handler, except successful image responses, which stay on the OkHttp worker
 * thread. The singleton carries no state of its own; the client field is package-visible so
 * HttpUtil can make blocking calls on the same client.
 */
package com.example.Util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求管理类: 所有表单请求都走这一个 OkHttpClient.
 */
public class OkhttpManager {
    private static final String TAG = "OkhttpManager";

    static final OkHttpClient mClient = new OkHttpClient();
    private static OkhttpManager mInstance;

    private OkhttpManager() {
    }

    /** 主线程的 handler: 回调在主线程执行, 调用者可以直接更新界面 */
    private static Handler mainHandler() {
        // A new Handler on each call is enough, because only the main looper matters, not the
        // Handler instance.
        return new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; the instance has no
     * fields, so every method works on the static client.
     */
    public static synchronized OkhttpManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkhttpManager();
        }
        return mInstance;
    }

    /** 表单请求的回调: result 是返回的内容, 失败时为 null; 在主线程调用 */
    public interface Func1 {
        void onResponse(String result);
    }

    /** 下载图片的回调: onResponse 在子线程调用 (读取 body), onFailure 在主线程调用 */
    public interface Func3 {
        void onFailure(IOException e);

        void onResponse(Response response);
    }

    /** 把参数组成表单, null 值按空字符串发送 */
    private static FormBody buildForm(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null keys are skipped rather than sent.
                if (entry.getKey() == null) {
                    continue;
                }
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build();
    }

    /** 地址无效时返回 null; params 为 null 时是 GET, 否则 POST 表单 */
    static Request buildRequest(String url, Map<String, String> params) {
        try {
            // Request.Builder.url throws a runtime exception for a malformed or null URL; it is
            // turned into a null return so callers report failure through their callback instead
            // of crashing.
            Request.Builder builder = new Request.Builder().url(url);
            // Null params leave the builder at its default GET; any map, even an empty one, makes
            // it a POST with a form body.
            if (params != null) {
                builder.post(buildForm(params));
            }
            return builder.build();
        } catch (RuntimeException e) {
            Log.e(TAG, "无效的地址: " + url, e);
            return null;
        }
    }

    /**
     * 异步提交表单 (POST), 在主线程把返回内容交给 cb; 网络异常或服务器返回非 2xx 时交给 cb 的是 null
     */
    public void sendComplexForm(String url, Map<String, String> params, final Func1 cb) {
        // With null params this sends a GET, since buildRequest decides the method.
        Request request = buildRequest(url, params);
        if (request == null) {
            deliverResult(null, cb);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "请求失败: " + call.request().url(), e);
                deliverResult(null, cb);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String result = null;
                try {
                    // A non-2xx status or a missing body leaves result null, so cb sees the same
                    // null as for a network error.
                    if (response.isSuccessful() && response.body() != null) {
                        result = response.body().string();
                    } else {
                        Log.e(TAG, "请求失败: " + call.request().url() + " " + response.code());
                    }
                } catch (IOException e) {
                    Log.e(TAG, "读取失败: " + call.request().url(), e);
                    result = null;
                } finally {
                    // Closed in finally so the connection is returned whether reading succeeded or
                    // threw.
                    response.close();
                }
                deliverResult(result, cb);
            }
        });
    }

    private void deliverResult(final String result, final Func1 cb) {
        // A null callback means the request still runs, but its result is discarded.
        if (cb == null) {
            return;
        }
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                cb.onResponse(result);
            }
        });
    }

    /**
     * 异步提交表单 (POST); 返回内容先读完, 再在主线程交给 cb, 调用者可以直接更新界面;
     * 地址无效时在主线程调用 cb.onFailure, call 为 null
     */
    public void postAsyncPostRequest(String url, Map<String, String> params, final Callback cb) {
        Request request = buildRequest(url, params);
        if (request == null) {
            final IOException e = new IOException("无效的地址: " + url);
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    cb.onFailure(null, e);
                }
            });
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                // The original response is closed below, and a body can be read only once, so the
                // bytes are copied into a new in-memory body that the main thread can read freely.
                final Response buffered;
                try {
                    ResponseBody body = response.body();
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    buffered = response.newBuilder()
                            .body(ResponseBody.create(body == null ? null : body.contentType(), bytes))
                            .build();
                } catch (final IOException e) {
                    // A failure while reading the body is routed through onFailure, so cb gets it
                    // on the main thread like a network error.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cb.onResponse(call, buffered);
                        } catch (IOException e) {
                            // An IOException thrown by cb.onResponse is only logged, since there
                            // is no caller left to pass it to.
                            Log.e(TAG, "处理返回内容失败: " + call.request().url(), e);
                        }
                    }
                });
            }
        });
    }

    /**
     * 异步下载 (GET) 图片: 成功时在子线程把 Response 交给 cb.onResponse (调用者读取 body 后用 Handler 更新界面),
     * 网络异常时在主线程调用 cb.onFailure
     */
    public void loadImage(String url, final Func3 cb) {
        // Null params make this a GET.
        Request request = buildRequest(url, null);
        if (request == null) {
            deliverFailure(new IOException("无效的地址: " + url), cb);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverFailure(e, cb);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The response is closed as soon as cb.onResponse returns, so cb must finish
                    // reading the body inside that call, on the worker thread.
                    cb.onResponse(response);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliverFailure(final IOException e, final Func3 cb) {
        // Always posts to the main thread, for both invalid URLs and network errors.
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                cb.onFailure(e);
            }
        });
    }
}
