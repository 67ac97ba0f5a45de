/*
 * An eager singleton that adapts OKHttpUtil's callback to a simpler HttpCallback keyed by an int
 * request code. The code is stored in an OKTrack sent with the request and read back from the
 * track each OKCallback method receives, so one callback object can tell apart several requests it
 * started.
 */
package com.syvano.delivery.ctoc.util;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * 以请求码回调的Http请求，基于OKHttpUtil
 */
public class HttpUtil {
    private static HttpUtil http = new HttpUtil();

    public static HttpUtil getInstance() {
        return http;
    }

    public void postContent(String url, HttpCallback callback, int requestCode) {
        // Posts with no parameters.
        postContent(url, null, callback, requestCode);
    }

    public void postContent(String url, @Nullable Map<String, String> params, final HttpCallback callback, int requestCode) {
        OKTrack track = new OKTrack();
        track.id = requestCode;
        // Success, wrong and failed replies map one to one onto onSuccess, onWrong and onFailed;
        // callback is called with no null check.
        OKHttpUtil.getInstance().postContent(url, params, new OKCallback() {
            @Override
            public void onOKSuccess(String data, OKTrack track) {
                callback.onSuccess(data, track.id);
            }

            @Override
            public void onOKWrong(String data, OKTrack track) {
                callback.onWrong(data, track.id);
            }

            @Override
            public void onOKFailed(String data, OKTrack track) {
                callback.onFailed(data, track.id);
            }
        }, track);
    }

    public String getHeaderSign(Map<String, String> paramsMap) {
        return OKHttpUtil.getInstance().getHeaderSign(paramsMap);
    }

    public String getHeaderAuthorization() {
        return OKHttpUtil.getInstance().getHeaderAuthorization();
    }

    public interface HttpCallback {
        void onSuccess(String data, int id);

        void onFailed(String data, int id);

        void onWrong(String data, int id);
    }
}
