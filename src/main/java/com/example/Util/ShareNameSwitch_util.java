/*
 * Converts a share platform to a display name: the two WeChat targets get fixed labels, and
 * everything else falls back to String.valueOf, which gives the constant's toString text, or
 * "null" for null.
 */
package com.example.Util;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享平台转成显示的名称
 */
public class ShareNameSwitch_util {
    private static ShareNameSwitch_util instance;

    private ShareNameSwitch_util() {
    }

    public static synchronized ShareNameSwitch_util getInstance() {
        if (instance == null) {
            instance = new ShareNameSwitch_util();
        }
        return instance;
    }

    public String nameSwitch(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.WEIXIN) {
            return "微信";
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "微信朋友圈";
        }
        return String.valueOf(platform);
    }
}
