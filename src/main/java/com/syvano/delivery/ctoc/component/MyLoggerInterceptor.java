/*
 * OkHttp interceptor that logs each request's method and URL before passing it down the chain.
 * When showResponse is set, it also logs the response code and body afterwards; both log lines
 * begin with the tag.
 */
package com.syvano.delivery.ctoc.component;

import com.syvano.delivery.ctoc.util.MyLogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 打印请求地址和返回内容的OkHttp拦截器
 */
public class MyLoggerInterceptor implements Interceptor {
    private String tag;
    private boolean showResponse;

    public MyLoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The tag is joined to the method with no separator, so it must carry its own spacing.
        MyLogUtils.e("MyLoggerInterceptor", tag + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        if (showResponse) {
            // peekBody copies at most 1024 * 1024 = 1 048 576 bytes without consuming the real
            // body, so the caller can still read the whole response; longer bodies appear cut off
            // in the log.
            ResponseBody body = response.peekBody(1024 * 1024);
            MyLogUtils.e("MyLoggerInterceptor", tag + response.code() + " " + body.string());
        }
        return response;
    }
}
