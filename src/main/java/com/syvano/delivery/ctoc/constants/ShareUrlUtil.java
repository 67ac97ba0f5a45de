package com.syvano.delivery.ctoc.constants;

/**
 * 分享链接缓存，退出登录时清空
 */
public class ShareUrlUtil {
    private static ShareUrlUtil sInstance = new ShareUrlUtil();
    private String mShareUrl;

    public static ShareUrlUtil getInstance() {
        return sInstance;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void clear() {
        mShareUrl = null;
    }
}
