/*
 * Keeps the server base address in a static field that getUrl returns unchanged.
 */
package com.example.administrator.beiqing.UpVersion;

/**
 * 获取服务器的url
 */

public class GetServerUrl {

    static String url = "http://192.168.23.3:8080/PersonalHomePage";

    /**
     * 返回服务器的基础地址，具体请求需在其后拼接路径，例如：
     * GetServerUrl.getUrl() + "/Home/login"
     */
    public static String getUrl() {
        return url;
    }
}
