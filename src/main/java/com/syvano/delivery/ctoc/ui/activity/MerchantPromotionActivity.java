/*
 * Form screen for recommending a merchant. The store name, contact name and phone are required;
 * address, operating items and remarks may be empty. After a confirmation dialog, the six values
 * go out in one Retrofit request on the io scheduler. The outcome is shown in a second dialog, or
 * as a toast on error. The keyboard's Done, Next or Enter moves focus from field to field, and on
 * the last field it triggers the commit button. The request's Disposable is kept so onDestroy can
 * cancel a submission that is still running.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.alibaba.fastjson.JSON;
import com.syvano.delivery.ctoc.http.ApiService;
import com.syvano.delivery.ctoc.model.bean.BaseBean;
import com.syvano.delivery.ctoc.ui.widget.CommonDialog;
import com.syvano.delivery.ctoc.ui.widget.CustomProgressBar;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.RetrofitUtil;
import com.syvano.delivery.ctoc.util.SoftKeyboardUtil;
import com.syvano.delivery.ctoc.util.StatusBarUtils;
import com.syvano.wxkd.courier.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 商户推广页面
 */
public class MerchantPromotionActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private static final String TAG = "MerchantPromotionActivity";
    @BindView(R.id.edit_store_name)
    EditText editStoreName;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.edit_operating_items)
    EditText editOperatingItems;
    @BindView(R.id.edit_remarks)
    EditText editRemarks;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    /**
     * Created on first use and then reused; check replaces its listener on each commit.
     */
    public CommonDialog commonDialog;
    /**
     * Created on the first reply with its cancel button hidden. It shows either the success text
     * or the server's reason.
     */
    public CommonDialog endDialog;
    @BindView(R.id.tv_merchant_rule)
    TextView tvMerchantRule;
    public CustomProgressBar myLoading;
    /**
     * Holds each submission's Disposable so that onDestroy can cancel it.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_merchant_promotion);
        ButterKnife.bind(this);
        StatusBarUtils.setTransparent(this);
        myLoading = new CustomProgressBar(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面销毁时取消仍在进行的提交
        mDisposables.dispose();
        // Disposing stops the onError and onComplete calls that would normally dismiss the
        // progress dialog, so it is dismissed here if still shown.
        if (myLoading != null && myLoading.isShowing()) myLoading.dismiss();
    }

    /**
     * ButterKnife wires the three ids to this method, so no setOnClickListener calls are needed.
     */
    @OnClick({R.id.btn_commit, R.id.iv_left, R.id.tv_merchant_rule})
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_commit) {
            check();
        } else if (v.getId() == R.id.iv_left) {
            finish();
        } else if (v.getId() == R.id.tv_merchant_rule) {
            MerchantRuleActivity.intentMe(this);
        }
    }

    /**
     * The values are read once, and the first empty required field shows its hint as a toast and
     * stops. Optional fields are sent as empty strings.
     */
    private void check() {
        String merchantCompany = editStoreName.getText().toString();
        String merchantLinkMan = editName.getText().toString();
        String merchantTelephone = editPhone.getText().toString();
        String merchantAddress = editAddress.getText().toString();
        String merchantType = editOperatingItems.getText().toString();
        String merchantRemark = editRemarks.getText().toString();

        if (TextUtils.isEmpty(merchantCompany)) {
            Toast.makeText(this, getString(R.string.merchant_hint_store_name), Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(merchantLinkMan)) {
            Toast.makeText(this, getString(R.string.merchant_hint_name), Toast.LENGTH_LONG).show();
            return;
        }

        if (TextUtils.isEmpty(merchantTelephone)) {
            Toast.makeText(this, getString(R.string.merchant_hint_phone), Toast.LENGTH_LONG).show();
            return;
        }

        if (commonDialog == null) {
            commonDialog = new CommonDialog(this, "确认提交？");
        }
        // The listener is set again on every call, so confirm sends the values read in this call
        // even though the dialog is reused.
        commonDialog.setOnClickOkListener(new CommonDialog.onClickCMIDialogListener() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                // The same map becomes the request body and is also passed to getHeaderSign, so
                // the signature header is built from exactly the values sent.
                Map<String, String> param = new HashMap();
                param.put("merchantCompany", merchantCompany);
                param.put("merchantLinkMan", merchantLinkMan);
                param.put("merchantTelephone", merchantTelephone);
                param.put("merchantAddress", merchantAddress);
                param.put("merchantType", merchantType);
                param.put("merchantRemark", merchantRemark);
                addRecommendMerchant(param);

            }
        });
        commonDialog.show();

    }


    private void addRecommendMerchant(Map<String, String> param) {
        // The request runs on the io scheduler, and its callbacks run on the main thread so they
        // can update dialogs.
        RetrofitUtil.getInstance().getRetrofit().create(ApiService.class)
                .addRecommendMerchant(HttpUtil.getInstance().getHeaderSign(param), HttpUtil.getInstance().getHeaderAuthorization(), param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered before any result arrives, so onDestroy can cancel it; the
                        // loading dialog appears at the same moment.
                        mDisposables.add(d);
                        showLoading();
                    }

                    @Override
                    public void onNext(BaseBean value) {
                        log("addRecommendMerchant: " + JSON.toJSONString(value));
                        if (value != null) {
                            if (endDialog == null) {
                                endDialog = new CommonDialog(MerchantPromotionActivity.this, "");
                                endDialog.hideCancelButton();
                            }
                            // result is compared as the text "true". Any other value shows the
                            // server's reason, or "提交失败" when the reason is empty.
                            if (value.result.equals("true")) {
                                endDialog.setInfo("商户信息已提交");
                            } else {
                                endDialog.setInfo(TextUtils.isEmpty(value.reason) ? "提交失败" : value.reason);
                            }
                            endDialog.show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error no result dialog is shown, only a toast, and the loading dialog
                        // is dismissed because onComplete will not follow.
                        dismissLoading();
                        Toast.makeText(MerchantPromotionActivity.this, "提交失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoading();
                    }
                });
    }

    @SuppressLint("LongLogTag")
    private void log(String text) {
        Log.e(TAG, text);
    }

    /**
     * 显示网络lodaing
     */
    public void showLoading() {
        // The progress dialog is shown only while the activity is not finishing and the dialog is
        // not already up, so repeated calls do not stack it.
        if (!isFinishing() && myLoading != null && !myLoading.isShowing()) {
            myLoading.show();
        }
    }

    /**
     * 取消网络lodaing
     */
    public void dismissLoading() {
        if (!isFinishing() && myLoading != null && myLoading.isShowing()) {
            myLoading.dismiss();
        }
    }

    public static void intentMe(Context context){
        Intent intent = new Intent(context, MerchantPromotionActivity.class);
        context.startActivity(intent);
    }

    @OnEditorAction({R.id.edit_store_name, R.id.edit_name, R.id.edit_phone, R.id.edit_address, R.id.edit_operating_items, R.id.edit_remarks})
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles Done, Next or an Enter key-down. Returning true consumes the event, so the
        // keyboard's own focus move does not happen as well.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
            switch (v.getId()) {
                case R.id.edit_store_name:
                    requestFocusOn(editName);
                    break;
                case R.id.edit_name:
                    requestFocusOn(editPhone);
                    break;
                case R.id.edit_phone:
                    requestFocusOn(editAddress);
                    break;
                case R.id.edit_address:
                    requestFocusOn(editOperatingItems);
                    break;
                case R.id.edit_operating_items:
                    requestFocusOn(editRemarks);
                    break;
                case R.id.edit_remarks:
                    // The last field hides the keyboard and clicks commit, so the same checks run
                    // as for a tap on the button.
                    SoftKeyboardUtil.hideSoftKeyboard(MerchantPromotionActivity.this);
                    btnCommit.performClick();
                    break;
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * The field is made focusable in both modes first, because requestFocus fails on a view that
     * cannot take focus.
     */
    private void requestFocusOn(EditText editText) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
    }
}
