/*
 * Singleton that sends form-encoded POST requests with OkHttp and hands each outcome back through
 * a Handler. postContent builds a sorted, timestamped parameter string with createLinkString,
 * signs its decoded form, adds the stored token and enqueues the call. The OkHttp callback stores
 * the body in an OKMessageModel and posts a message whose what code picks the OKCallback method in
 * mHandler. The model carries the caller's callback and OKTrack unchanged, so a reply can be
 * matched to its request. A 401 also drives PublicWay back to the login screen when a
 * LoginActivity is registered.
 */
package com.syvano.delivery.ctoc.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.component.MyLoggerInterceptor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * @Description: 基于OKHttp的Http请求封装类
 **/
public class OKHttpUtil {
    private static OKHttpUtil http = new OKHttpUtil();
    private Gson gson;
    private OkHttpClient okHttpClient;
    /**
     * This is the body type shared by every later request; chooseType replaces it for all callers
     * of this singleton.
     */
    private static MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    private static final int TIMEOUT = 10;
    private static final int HTTP_FAILED = 1010;
    private static final int HTTP_SUCCESS = 1011;
    private static final int HTTP_WRONG = 1012;
    private static final int HTTP_UNAUTHORIZED = 1013;
    private static final int DOWNLOAD_FAILED = 1020;
    private static final int DOWNLOAD_SUCCESS = 1021;
    private String type;

    private OnDownloadListener mDownloadListener;

    /**
     * Connect and read timeouts are TIMEOUT*2, which is 20 seconds each. Every request passes
     * through MyLoggerInterceptor.
     */
    private OKHttpUtil() {
        gson = new Gson();
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT*2, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT*2, TimeUnit.SECONDS)
                .addInterceptor(new MyLoggerInterceptor("",true))
                .build();

    }

    public static void chooseType(String type) {
        MEDIA_TYPE = MediaType.parse(type);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that runs this initializer, which
     * is the thread that first loads the class, so the callbacks below run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWNLOAD_SUCCESS :
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadSuccess((File) msg.obj, msg.arg1);
                    }
                    break;
                case DOWNLOAD_FAILED :
                    if (mDownloadListener != null) {
                        mDownloadListener.onDownloadFail(msg.arg1);
                    }
                    break;
                // On success, the raw response body string is passed as the first argument of
                // onOKSuccess.
                case HTTP_SUCCESS:
                    OKMessageModel okm = (OKMessageModel) msg.obj;
                    if (okm.callback != null) {
                        LogUtil.d("onSuccess");
                        okm.callback.onOKSuccess(okm.realObj.toString(), okm.track);
                    }
                    break;
                case HTTP_FAILED:
                    OKMessageModel okf = (OKMessageModel) msg.obj;
                    if (okf.callback != null) {
                        ToastUtil.showLongToastCenter("服务器出错");
                        okf.callback.onOKFailed(null, okf.track);
                    }
                    break;
                case HTTP_WRONG:
                    OKMessageModel okw = (OKMessageModel) msg.obj;
                    if (okw.callback != null) {
                        ToastUtil.showLongToastCenter("服务器出错");
                        okw.callback.onOKWrong(null, okw.track);
                    }
                    break;
                // A 401 reports onOKWrong first. canExit is true only when a LoginActivity is
                // registered, and only then are the other activities finished so the user lands
                // back on login.
                case HTTP_UNAUTHORIZED:
                    OKMessageModel oku = (OKMessageModel) msg.obj;
                    if (oku.callback != null) {
                        oku.callback.onOKWrong(null, oku.track);
                    }
                    if(PublicWay.canExit()){
                        ToastUtil.showLongToastCenter("登录过期或账号在其他设备登录");
                        PublicWay.exitToReLogin();
                    }else {
                        ToastUtil.showLongToastCenter("服务器出错");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public static OKHttpUtil getInstance() {
        return http;
    }

    public void postContent(String url, OKCallback callback, OKTrack track) {
        postContent(url,null,callback,track);
    }

    /**
     * Null params give an empty body. Any exception while building the request, including an
     * unmodifiable params map rejecting the added _t entry, ends in the catch below and reaches
     * the caller as onOKFailed.
     */
    public void postContent(String url, @Nullable Map<String, String> params, final OKCallback callback, final OKTrack track) {
        try {
            final Request.Builder builder = new Request.Builder();
            builder.url(url);
            LogUtil.d(url);
            String paramsStr = OKHttpUtil.createLinkString(params,true,"UTF-8");
            LogUtil.d(paramsStr);
            MyLogUtils.e("MyLoggerInterceptor","paramsMap : " + paramsStr);
            // 请求体按表单编码；签名取同一参数串（含同一 _t）解码后的原值，即服务器解码后所见
            String headerSign = MD5Util.encrypt(MD5Util.encrypt(URLDecoder.decode(paramsStr,"UTF-8"))+"YOUR_APP_SECRET");
            if (!TextUtils.isEmpty(headerSign)) {
                builder.header("Sign",headerSign);
            }
            String token = SPUtil.getString("token");
            String token_type = SPUtil.getString("token_type");
            LogUtil.d("token_type="+token_type+",token="+(TextUtils.isEmpty(token) ? token : "***"));
            // Authorization is sent only when both the type and the token are stored, in the form
            // "<type> <token>".
            if(!TextUtils.isEmpty(token_type) && !TextUtils.isEmpty(token)){
                builder.header("Authorization",token_type+" "+token);
            }
            byte[] bytes = paramsStr.getBytes();
            builder.post(RequestBody.create(MEDIA_TYPE,bytes));
            LogUtil.d("Request=" + builder.toString());
            // One model per call is shared by both OkHttp callbacks. It is filled on OkHttp's
            // worker thread and read on the Handler's thread after sendMessage.
            final OKMessageModel model = new OKMessageModel();
            model.callback = callback;
            model.track = track;
            Call call = okHttpClient.newCall(builder.build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    Message msg = mHandler.obtainMessage(HTTP_FAILED, 0, 0, model);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    int code = response.code();
                    // string() reads the whole body into memory. Status codes other than 200 and
                    // 401 go to HTTP_WRONG, with the body logged.
                    String content = response.body().string();
                    model.realObj = content;
                    if (code == HttpURLConnection.HTTP_OK) {
                        Message msg = mHandler.obtainMessage(HTTP_SUCCESS, 0, 0, model);
                        mHandler.sendMessage(msg);
                    }else if(code == HttpURLConnection.HTTP_UNAUTHORIZED){
                        LogUtil.json(content);
                        Message msg = mHandler.obtainMessage(HTTP_UNAUTHORIZED, 0, 0, model);
                        mHandler.sendMessage(msg);
                    }else {
                        LogUtil.e(content);
                        Message msg = mHandler.obtainMessage(HTTP_WRONG, 0, 0, model);
                        mHandler.sendMessage(msg);
                    }

                }
            });
        } catch (Exception e) {
            LogUtil.e(e);
            OKMessageModel model = new OKMessageModel();
            model.callback = callback;
            model.track = track;
            mHandler.sendMessage(mHandler.obtainMessage(HTTP_FAILED, 0, 0, model));
        }
    }

    /**
     * Builds key=value pairs joined by '&' in ascending key order, after putting _t with the
     * current millisecond time into the caller's map, so the call changes that map. Entries with
     * null values are skipped. When encode is set, values (not keys) go through URLEncoder, and if
     * the charset name is unsupported the raw value is kept. Example: {b="x y", a="1"} gives
     * "_t=<millis>&a=1&b=x+y", since '_' sorts before lowercase letters but after uppercase ones.
     */
    private static String createLinkString(Map<String, String> params, boolean encode, String URI_ENCODE) {
        if (params == null) {
            return "";
        }
        String prestr = "";
        params.put("_t",String.valueOf(System.currentTimeMillis()));
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);

        for (String key : keys) {

            if (params.get(key) == null) {
                System.out.println("此key为空" + key);
                continue;
            }
            String value = params.get(key);
            //进行URL编码
            if (encode) {
                try {
                    value = URLEncoder.encode(value, URI_ENCODE);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            prestr = prestr + key + "=" + value + "&";
        }
        if (prestr.length() > 0)
            prestr = prestr.substring(0, prestr.length() - 1);
        return prestr;
    }

    /**
     * Returns the part after the last '/', so "a/b/c.apk" gives "c.apk". With no '/', the input is
     * returned whole.
     */
    private String getFileName(String pathandname) {

        int start = pathandname.lastIndexOf("/");
        if (start >= 0) {
            return pathandname.substring(start + 1, pathandname.length());
        }
        return pathandname;
    }

    public interface OnDownloadListener {
        void onDownloadSuccess(File file,int from);
        void onDownloadFail(int from);
    }

    /**
     * Signs the raw, unencoded pairs with the same double hash as postContent. Each call writes a
     * new _t into paramsMap, so the signed pairs carry that call's timestamp. A null map signs an
     * empty string.
     */
    public String getHeaderSign(Map<String, String> paramsMap) {
        String paramsStr = createLinkString(paramsMap,false,"");
        String appSecret = "YOUR_APP_SECRET";
        return MD5Util.encrypt(MD5Util.encrypt(paramsStr)+appSecret);
    }

    /**
     * Nothing is checked here: when neither value is stored, string concatenation yields "null
     * null".
     */
    public String getHeaderAuthorization() {
        String token = SPUtil.getString("token");
        String token_type = SPUtil.getString("token_type");

        return token_type+" "+token;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
