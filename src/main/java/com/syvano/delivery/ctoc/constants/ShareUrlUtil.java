/*
 * Process-wide singleton that holds a share link in memory. clear() drops the link and blanks the
 * stored token and token type through SPUtil.
 */
package com.syvano.delivery.ctoc.constants;

import com.syvano.delivery.ctoc.util.SPUtil;

/**
 * 分享链接缓存；退出登录、注销时clear()清空登录信息
 */
public class ShareUrlUtil {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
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
        // Token and type are overwritten with new values rather than removed.
        SPUtil.put("token", "");
        SPUtil.put("token_type", "");
    }
}
