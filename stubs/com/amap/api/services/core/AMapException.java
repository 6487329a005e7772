// Stand-in for the AMap services SDK's error type (a server's answer codes that can't be had here): the
// success code 1000 that the callers compare answers with, and the checked exception a synchronous query declares.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
