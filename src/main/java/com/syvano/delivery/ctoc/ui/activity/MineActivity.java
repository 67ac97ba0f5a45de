/*
 * Runs the account screen: it loads the rider's profile, work status and balances from the server,
 * lets the rider switch the work status, and routes menu taps to other screens. Every onResume
 * posts the profile request with code 1017. onSuccess first checks the response's result flag,
 * then for that code fills the name, masked phone, site, balances and switch, and stores the
 * values onClick later passes on. Toggling the switch posts the new status with code 1045. The
 * wallet and frozen-money entries open only when checkState finds the review status approved;
 * other statuses show a dialog whose right button can lead to identity verification.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.constants.ShareUrlUtil;
import com.syvano.delivery.ctoc.model.bean.MineInfoBean;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 我的
 */

public class MineActivity extends BaseActivity implements HttpUtil.HttpCallback, DialogUtil.OnDialogButtonClickListener {

    @BindView(R.id.tv_mine_info)
    TextView mTVMineInfo;
    @BindView(R.id.tv_site)
    TextView mTVSite;
    @BindView(R.id.text_work_status)
    TextView mTvWorkStatus;
    @BindView(R.id.work_status_value)
    Switch mSwitchWorkStatus;
    @BindView(R.id.tv_money_usable)
    TextView mTVMoneyUsable;
    @BindView(R.id.tv_money_frozen)
    TextView mTVMoneyFrozen;

    /**
     * Body of the work-status request, replaced with a fresh single-entry map on each toggle.
     */
    private HashMap<String, String> parasMap;
    /**
     * name, account (masked once the profile loads) and rId are passed on to the promotion and
     * rider-action screens and stay null until the first profile response.
     */
    private String name, account;
    /**
     * Work status from the last profile response; onSuccess maps '0' to the unchecked switch and
     * '1' to the checked one.
     */
    private String workStatus;
    private String rId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_mine, R.color.color_008AF1,
                android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        initView();
        // Asks the ShareUrlUtil singleton for its share URL once per creation; logout calls clear
        // on the same singleton.
        ShareUrlUtil.getInstance().getShareUrl();
    }

    /**
     * Reloading here refreshes the balances and status each time the rider returns from another
     * screen, such as the wallet.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 获取用户信息
        getMineInfo();
    }

    private void initView() {
        mSwitchWorkStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The label text is set at once, before the server answers; parasMap carries 'is'
                // as '1' for checked and '0' for unchecked.
                if (isChecked) {
                    parasMap = new HashMap<>();
                    parasMap.put("is", "1");
                    mTvWorkStatus.setText("开工");
                } else {
                    parasMap = new HashMap<>();
                    parasMap.put("is", "0");
                    mTvWorkStatus.setText("收工");
                }
                LogUtil.i("开工状态为" + isChecked);
                // Code 1045 gets no branch in onSuccess beyond the shared result check, so a
                // refused change only shows the server's reason.
                HttpUtil.getInstance().postContent(Constants.Url.WORK_STATUS, parasMap, MineActivity.this,
                        1045);
            }
        });
    }

    @OnClick({R.id.tv_item_wallet, R.id.tv_item_belong_site, R.id.tv_item_modify_pwd, R.id.tv_item_unregister,
            R.id.tv_item_about_us, R.id.tv_logout, R.id.rl_money_usable, R.id.rl_money_frozen,
            R.id.tv_item_driver_ids, R.id.tv_item_promoting_event, R.id.tv_item_rider_action,
            R.id.tv_item_merchant_promotion})
    public void onClick(View view) {
        int id = view.getId();
        Intent intent = new Intent();
        switch (id) {
            // The two balance entries are gated by checkState; settle and withdrawable come from
            // the last profile response, and before it arrives checkState returns false because
            // the review status is still null.
            case R.id.rl_money_frozen:  // 冻结金额
                if (!checkState()) return;
                intent.setClass(MineActivity.this, FrozenMoneyActivity.class);
                intent.putExtra("settle",settle);
                startActivity(intent);
                break;
            // The balance row and the wallet menu item share this branch.
            case R.id.rl_money_usable:
            case R.id.tv_item_wallet:   // 我的余额
                if (!checkState()) return;
                intent.putExtra("withdrawable",withdrawable);
                intent.putExtra("settle",settle);
                intent.setClass(MineActivity.this, MyWalletActivity.class);
                startActivity(intent);
                break;
            // The promotion and rider-action screens open without the status check.
            case R.id.tv_item_promoting_event:  // 推广活动
                PromotingEventActivity.callMe(this, name, account, rId);
                break;
            case R.id.tv_item_merchant_promotion:   // 商家推广
                MerchantPromotionActivity.intentMe(this);
                break;
            case R.id.tv_item_rider_action:     // 骑士行动
                RiderActionActivity.callMe(this, name, account, rId);
                break;
            case R.id.tv_item_modify_pwd:  // 修改密码
                intent.setClass(MineActivity.this, ModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_item_driver_ids:  // 身份认证
                intent.setClass(MineActivity.this, IdentificationDriverActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_item_unregister:  // 账号注销
                intent.setClass(MineActivity.this, UnregisterActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_item_about_us:  // 关于我们
                intent.setClass(MineActivity.this, AboutUsActivity.class);
                startActivity(intent);
                break;
            // Logout clears the share URL, writes true under the 'login' preference key, starts
            // the login screen, then finishes every activity registered in PublicWay.exitActivity
            // and finally this one.
            case R.id.tv_logout:  // 退出登录
                intent.setClass(MineActivity.this, LoginActivity.class);
                ShareUrlUtil.getInstance().clear();
                SPUtil.put("login", true);
                startActivity(intent);
                if (PublicWay.exitActivity.size() > 0) {
                    for (Activity mActivity : PublicWay.exitActivity) {
                        mActivity.finish();
                    }
                }
                this.finish();
                break;
        }
    }

    private String userInfoStatus;  // 用户信息审核状态

    // 获取用户信息
    private void getMineInfo() {
        // The response arrives through the HttpCallback methods with code 1017.
        HttpUtil.getInstance().postContent(Constants.Url.MINE_INFO, this, 1017);
    }

    private String withdrawable;

    /**
     * Both request codes pass through the same result check; a JSON parse failure only prints the
     * trace and falls through to the code-specific handling.
     */
    @Override
    public void onSuccess(String result, int requestCode) {
        LogUtil.json(result);
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String mResult = jsonObject.optString("result");
            // Boolean.valueOf accepts 'true' in any letter case; an empty or other value stops
            // here, showing the server's reason as a toast when one is given.
            if (TextUtils.isEmpty(mResult) || !Boolean.valueOf(mResult)) {
                String reason = jsonObject.optString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtil.showShortToastCenter(reason);
                }
                return;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        if (requestCode == 1017) {
            try {
                MineInfoBean mineInfoBean = gson.fromJson(result, MineInfoBean.class);
                MineInfoBean.DataBean data = mineInfoBean.getData();
                name = data.getRealName();
                userInfoStatus = data.getStatus();
                account = data.getUsername(); // 用户名
                workStatus = data.getWorkStatus(); // 开工状态
                rId = data.getId();
                // A null work status makes this switch throw; the catch below absorbs it, leaving
                // the name, site and balances from an earlier load on screen. Values other than
                // '0' and '1' change nothing.
                switch (workStatus) {
                    case "0":
                        mTvWorkStatus.setText("收工");
                        mSwitchWorkStatus.setChecked(false);
                        break;
                    case "1":
                        mTvWorkStatus.setText("开工");
                        mSwitchWorkStatus.setChecked(true);
                        break;
                }

                if (!TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(account)) {
                        // 隐藏手机号中间4位
                        account = account.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                        // The mask keeps the first three and last four digits of an 11-digit run,
                        // e.g. 13812345678 becomes 138****5678. The masked value also replaces
                        // account, so the promotion screens receive it masked, and the text is
                        // shown only when both name and account are non-empty.
                        mTVMineInfo.setText(name + "\n" + account);
                    }
                }
                String siteName = data.getSiteName();
                mTVSite.setText(siteName);
                // The balances are kept as strings and shown unformatted; onClick forwards them as
                // extras.
                withdrawable = data.getWithdrawable();
                mTVMoneyUsable.setText(withdrawable);
                settle = data.getSettle();
                mTVMoneyFrozen.setText(settle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String settle;

    /**
     * Returns true only for review status '1'. Statuses '2' to '5' show a dialog tagged with the
     * same number and return false; null or any other value returns false without a dialog.
     */
    private boolean checkState() {
        if (userInfoStatus == null) return false;
        switch (userInfoStatus){
            case "1":
                return true;
            case "2":
                DialogUtil.showCustomDialog(this, R.string.text_tips_title, R.string.user_info_status_2,
                        R.color.color_333333, R.string.text_cancel, this,
                        R.string.user_info_status_2_op, this, 2);
                break;
            case "3":
                DialogUtil.showCustomDialog(this, R.string.text_tips_title, R.string.user_info_status_3,
                        R.color.color_333333, R.string.text_cancel, this,
                        R.string.user_info_status_3_op, this, 3);
                break;
            case "4":
                DialogUtil.showCustomDialog(this, R.string.text_tips_title, R.string.user_info_status_4,
                        R.color.color_333333, R.string.text_cancel, this,
                        R.string.user_info_status_4_op, this, 4);
                break;
            // Status 5 uses a plain confirm button, and onDialogButtonClick skips navigation for
            // this tag.
            case "5":
                DialogUtil.showCustomDialog(this, R.string.text_tips_title, R.string.user_info_status_5,
                        R.color.color_333333, R.string.text_cancel, this,
                        R.string.text_confirm, this, 5);
                break;
        }
        return false;
    }

    /**
     * Failures and wrong responses are ignored, so the screen keeps its last values.
     */
    @Override
    public void onFailed(String result, int requestCode) {

    }

    @Override
    public void onWrong(String result, int requestCode) {

    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition dialogButtonPosition, Object[] objects) {
        int dialogType = (int) objects[0];
        // objects[0] is read as the dialog tag; the right button opens identity verification for
        // tags 2 to 4, while the left button and tag 5 do nothing here.
        if (dialogButtonPosition == DialogUtil.DialogButtonPosition.BUTTON_RIGHT && dialogType != 5) {
            Intent intent = new Intent();
            intent.setClass(MineActivity.this, IdentificationDriverActivity.class);
            startActivity(intent);
        }
    }
}
