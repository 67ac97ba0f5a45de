/*
 * Lets a user resubmit identity details. On the submit tap it requests fresh profile data for the
 * username passed in the starting intent and stores the returned token in shared preferences. It
 * then opens IdentificationActivity and closes itself. The network call runs on an IO thread and
 * its callbacks on the main thread, with a loading indicator shown from subscription until
 * completion or error.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvano.delivery.ctoc.http.ApiService;
import com.syvano.delivery.ctoc.model.bean.PerfectInfoBean;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.RetrofitUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 重新提交信息
 */
public class SubmitAgainActivity extends BaseActivity {

    /**
     * Stays empty only when there is no intent; otherwise it takes the "username" extra, which is
     * null when that extra is absent.
     */
    public String username = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_again);
        ButterKnife.bind(SubmitAgainActivity.this);
        TitleViewUtil.initTitleView(this, R.string.title_submit_identification, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        if (getIntent() != null) {
            username = getIntent().getStringExtra("username");
        }
    }

    @OnClick(R.id.btn_submit)
    public void onClick(View v) {
        //重新获取信息token  返回IdentificationActivity
        getPerfectInfo();
    }

    private void getPerfectInfo() {
        // The same map is both the request body and the input to the signature header, so any
        // parameter added here is signed too.
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("username",username);
        ApiService service = RetrofitUtil.getInstance().getRetrofit().create(ApiService.class);
        service.getPerfectInfo(HttpUtil.getInstance().getHeaderSign(paraMap), HttpUtil.getInstance().getHeaderAuthorization(), paraMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PerfectInfoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Paired with dismissLoading in onError and onComplete; one of those two
                        // normally ends the stream and closes the indicator.
                        showLoading();
                    }

                    @Override
                    public void onNext(PerfectInfoBean bean) {
                        try {
                            // Matches only the exact lowercase string "true"; a null result throws
                            // and is reported by the catch below.
                            if (bean.result.equals("true")) {
                                // The token is saved and read back for logging before navigating
                                // away. Finishing afterwards removes this screen, so Back does not
                                // return to it.
                                SPUtil.put("token", bean.data.token);
                                LogUtil.i("token=" + SPUtil.getString("token"));
                                Intent intent = new Intent(SubmitAgainActivity.this, IdentificationActivity.class);
                                SubmitAgainActivity.this.startActivity(intent);
                                SubmitAgainActivity.this.finish();
                            } else {
                                // Falls back to a generic failure message when the server gives no
                                // reason.
                                if (!TextUtils.isEmpty(bean.reason)) {
                                    ToastUtil.showLongToast(bean.reason);
                                } else {
                                    ToastUtil.showLongToast("请求失败");
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response, such as a missing data
                            // object, is shown to the user as its message instead of crashing the
                            // screen.
                            e.printStackTrace();
                            ToastUtil.showLongToast(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        ToastUtil.showLongToast("请求失败");
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

}
