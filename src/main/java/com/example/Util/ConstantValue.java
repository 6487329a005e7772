/*
 * Keys, flags and folder paths shared across the app. The three service ints form a 0, 1, 2
 * sequence. The two update and camera paths begin and end with a slash, while TMP_FILE_NAME has
 * neither, so joining it to a parent path needs a separator added.
 */
package com.example.Util;

public class ConstantValue {
    /** 测试地址  */
    public static final int TEST_SERVICE = 0;
    /** SIT 环境地址  */
    public static final int SIT_SERVICE = 1;
    /** 正式外网地址  */
    public static final int LINE_SERVICE = 2;
    /**
     * A string key, separate from the int service codes above it.
     */
    public static final String SERVICE_STATE = "ServiceState";


    /** 用户信息  */
    public static final String USER_BEAN = "UserBean";
    /**
     * A key name only; its value is stored elsewhere.
     */
    public static final String AUTO_LOGIN = "AutoLogin";
    /**  消息中心  */
    public static final String MSG_IM = "MsgIm";
    public static final String MSG_ACTIVITY = "MsgActivity";
    public static final String MSG_SYSTEM = "MsgSystem";
    public static final String IM_SIG = "IMSig";

    /** 路径  */
    // 下载文件路径
    public static final String UPDATE_FILE_NAME = "/feifan/update/";
    /** 照相或截图路径  */
    public static final String IMAGE_CAMERA_NAME = "/feifan/camera/";
    /** 缓存图片路径  */
    public static final String TMP_FILE_NAME = "beiqing/tmp";
    /**
     * A string, not an int, so compare it with equals.
     */
    public static final String DEFAULT_REQUEST_STRING = "1";

}
