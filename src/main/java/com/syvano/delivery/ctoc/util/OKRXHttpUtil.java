/*
 * Wraps a form-encoded OkHttp POST in an RxJava Observable that emits one OKMessageModel per
 * subscription. Subscribing builds the same sorted, timestamped and signed parameter string as
 * OKHttpUtil, attaches the stored token and enqueues the call. The OkHttp callback turns network
 * errors, the HTTP status and the JSON "code" and "msg" fields into model fields, and observeOn
 * moves delivery to the main thread. A 401 also schedules the PublicWay relogin flow on the main
 * thread.
 */
package com.syvano.delivery.ctoc.util;

import android.text.TextUtils;

import com.syvano.delivery.ctoc.component.MyLoggerInterceptor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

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

import org.json.JSONObject;

/**
 * @Description: 基于RXJava + OKHttp的Http请求封装类
 **/
public class OKRXHttpUtil {
    private static OKRXHttpUtil http = new OKRXHttpUtil();
    private OkHttpClient okHttpClient;
    private static MediaType MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");

    private OKRXHttpUtil() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .addInterceptor(new MyLoggerInterceptor("", true))
                .build();
    }

    public static OKRXHttpUtil getInstance() {
        return http;
    }

    /**
     * Each subscription sends a new request and writes a new _t into args. Only onNext is ever
     * called, once per request, never onComplete or onError, so subscribers must read the single
     * item rather than wait for completion.
     */
    public Observable post(final String urlStr, final Map<String, String> args) {
        return Observable.create(new ObservableOnSubscribe<OKMessageModel>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<OKMessageModel> emitter) throws Exception {
                try {
                    final Request.Builder builder = new Request.Builder();
                    builder.url(urlStr);
                    String paramsStr = OKRXHttpUtil.createLinkString(args, true, "UTF-8");
                    // 请求体按表单编码；签名取解码后的原值，即服务器解码后所见
                    String signV = MD5Util.encrypt(MD5Util.encrypt(URLDecoder.decode(paramsStr, "UTF-8"))+"YOUR_APP_SECRET");
                    if (!TextUtils.isEmpty(signV)) {
                        builder.header("Sign",signV);
                    }
                    String token = SPUtil.getString("token");
                    String token_type = SPUtil.getString("token_type");
                    MyLogUtils.e("OKRXHttpUtil","Post url : " + urlStr);
                    MyLogUtils.e("OKRXHttpUtil","args : " + paramsStr);
                    if(!TextUtils.isEmpty(token_type) && !TextUtils.isEmpty(token)){
                        builder.header("Authorization",token_type+" "+token);
                    }
                    byte[] bytes = paramsStr.getBytes();
                    builder.post(RequestBody.create(MEDIA_TYPE,bytes));
                    LogUtil.d("Request=" + builder.toString());
                    Call call = okHttpClient.newCall(builder.build());
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, final IOException e) {
                            OKMessageModel model = new OKMessageModel();
                            // Network failures are reported as HTTP 500 with the exception
                            // message, so httpCode alone does not separate them from a real 500
                            // reply.
                            model.httpCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
                            model.msg = e.getMessage();
                            emitter.onNext(model);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            int code = response.code();
                            String content = response.body().string();
                            OKMessageModel model = new OKMessageModel();
                            model.httpCode = code;
                            // For a 200 reply, resultCode takes the body's "code", and msg takes
                            // "msg" only when that code is not 0. Example:
                            // {"code":"3","msg":"busy"} gives resultCode 3 and msg "busy";
                            // {"code":0} gives resultCode 0 with msg left "". A body that is not
                            // JSON, or has a non-numeric code, leaves resultCode at -1, and the
                            // item is still emitted.
                            if (code == HttpURLConnection.HTTP_OK) {
                                model.realStr = content;
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    //获取
                                    String resultCode = jsonObject.optString("code");
                                    if(!TextUtils.isEmpty(resultCode)){
                                        model.resultCode = Integer.valueOf(resultCode);
                                        if(model.resultCode != OKMessageModel.RES_CODE_OK){
                                            String msg = jsonObject.optString("msg");
                                            if(!TextUtils.isEmpty(msg)){
                                                model.msg = msg;
                                            }
                                        }
                                    }
                                }catch (Exception e){

                                }
                                emitter.onNext(model);
                            } else if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                                LogUtil.json(content);
                                // 提示与退出界面须在主线程
                                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(PublicWay.canExit()){
                                            ToastUtil.showLongToastCenter("登录过期或账号在其他设备登录");
                                            PublicWay.exitToReLogin();
                                        }else {
                                            ToastUtil.showLongToastCenter("服务器出错");
                                        }
                                    }
                                });
                                // The emitted item keeps httpCode 401, so subscribers can tell
                                // this case apart; the relogin runs on its own, independent of
                                // them.
                                model.msg = "服务器出错-401";
                                emitter.onNext(model);
                            } else {
                                LogUtil.e(content);
                                model.msg = "服务器出错";
                                emitter.onNext(model);
                            }
                        }
                    });
                } catch (Exception ex) {
                    // An exception while building the request, such as a bad URL or an
                    // unmodifiable args map, still emits one item, with httpCode 500.
                    LogUtil.e(ex);
                    OKMessageModel model = new OKMessageModel();
                    model.httpCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
                    model.msg = ex.getMessage();
                    emitter.onNext(model);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Works like OKHttpUtil.createLinkString: it adds _t to the given map, skips null values,
     * sorts the keys and URL-encodes values when encode is set. For example, {b="x y", a="1"}
     * becomes "_t=<millis>&a=1&b=x+y".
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


}
