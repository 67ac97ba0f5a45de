/*
 * The courier home screen: it builds a grid of six module tiles, runs the location service while
 * the screen exists, and allows navigation only when a fetched profile status allows it. Each
 * onResume requests the tile counts and, unless the cached profile status is "1", the profile
 * itself. Both replies are handled in onSuccess, with tag 1021 for the counts and tag 1017 for the
 * profile. The profile is stored in myInfo and checked by checkState, which either allows the
 * click or shows a status dialog. The right button of that dialog is handled in
 * onDialogButtonClick.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.component.LocationService;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.MineInfoBean;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.OKMessageModel;
import com.syvano.delivery.ctoc.util.OKRXHttpUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, HttpUtil.HttpCallback, DialogUtil.OnDialogButtonClickListener {
    @BindView(R.id.iv_left)
    View scanBtn;
    @BindView(R.id.gl_modules)
    GridLayout mGLModules;
    @BindArray(R.array.modules_name)
    String[] mSArrayMName;

    /**
     * Stays null until the first tag 1017 reply is parsed, and checkState returns false while it
     * is null. Until then, scan and tile clicks do nothing and show no message.
     */
    private MineInfoBean.DataBean myInfo;
    /**
     * Matched by index with sResIntBg and mSArrayMName. initView loops over sResIntBg.length,
     * which is six, so this array and the names array need at least six entries.
     */
    private int[] sResIntIcon = {R.drawable.amap_navi_multi_route_day_fast_toll_icon,
            R.drawable.amap_navi_multi_route_day_fast_traffic_lights_icon,
            R.drawable.amap_navi_multi_route_day_slow_toll_icon,
            R.drawable.amap_navi_multi_route_day_slow_traffic_lights_icon,
            R.drawable.amap_navi_navi_allview_light,
            R.drawable.amap_navi_navigation_close,
    };
    /**
     * The length of this array sets how many tiles are built, and its order sets the tile index
     * that onClick maps to a screen.
     */
    private int[] sResIntBg = {R.drawable.amap_navi_sou15,
            R.drawable.amap_navi_sou18,
            R.drawable.amap_navi_sou16,
            R.drawable.amap_navi_sou15,
            R.drawable.amap_navi_sou18,
            R.drawable.amap_navi_sou17
    };
    /**
     * Lets the first automatic status check, the one made after a profile reply, show a dialog.
     * Later automatic checks stay silent. Checks made from a click are not affected.
     */
    private Boolean isFirstCheck = true;
    /**
     * Holds the inflated tiles in grid order, so onClick can find a clicked view's index by
     * identity.
     */
    private List<View> sListOfItemView = new LinkedList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PublicWay.exitActivity.add(this);
        ButterKnife.bind(this);

        // This activity is passed as the click listener for both title icons; onClick handles them
        // under the ids iv_left and iv_right.
        TitleViewUtil.initTitleView(this,
                R.string.title_main,
                android.R.color.white,
                R.color.color_008AF1,
                R.drawable.amap_navi_preference_avoid_highway_black, this,
                R.drawable.amap_navi_navigation_close_black, this);

        // Started here and stopped in onDestroy, so the location service runs for as long as this
        // activity exists.
        Intent locationIntent = new Intent(this, LocationService.class);
        startService(locationIntent);

        initView();
    }


    @Override
    protected void onResume() {
        getNewCount();
        super.onResume();
        // The profile is fetched again on every resume until its status is "1". A status change
        // made on another screen is therefore seen when the user comes back.
        if (myInfo == null || !myInfo.getStatus().equals("1")) {
            getMineInfo();
        }
    }

    @Override
    protected void onDestroy() {
        Intent locationIntent = new Intent(this, LocationService.class);
        // The stop is wrapped in a try block so that an exception cannot skip super.onDestroy.
        try {
            stopService(locationIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initView() {
        // The scan icon is hidden, and an invisible view gets no clicks, so the iv_left branch of
        // onClick runs only if the icon is shown again.
        scanBtn.setVisibility(View.INVISIBLE);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        // Both the grid and the view list are cleared, so calling initView again does not
        // duplicate tiles or shift the index mapping used in onClick.
        mGLModules.removeAllViewsInLayout();
        sListOfItemView.clear();
        for (int i = 0; i < sResIntBg.length; i++) {
            RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.include_grid_item_main, null);
            sListOfItemView.add(itemView);
            itemView.setBackgroundResource(sResIntBg[i]);
            TextView tvModule = (TextView) itemView.findViewById(R.id.tv_module);
            tvModule.setText(mSArrayMName[i]);
            Drawable drawable = getResources().getDrawable(sResIntIcon[i]);
            // The icon is scaled to 1/1.2 of its intrinsic size; a 96x96 drawable gets bounds of
            // 80x80. setCompoundDrawables needs these bounds set first.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / 1.2), (int) (drawable.getIntrinsicHeight() / 1.2));
            tvModule.setCompoundDrawables(null, drawable, null, null);
            TextView tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            // The count badge stays blank until a tag 1021 reply fills it.
            tvNumber.setText("");
            // The 1f weight on both the row spec and the column spec lets the cells share the
            // grid's free space.
            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // These sizes come from the display size. On a 1080x1920 screen the base tile height
            // is 1080/20 = 54 px and the base width is 1920/30 = 64 px, before the weights spread
            // the extra space.
            layoutParams.height = width / 20;
            layoutParams.width = height / 30;
            layoutParams.setMargins(3, 3, 3, 3);
            itemView.setLayoutParams(layoutParams);
            itemView.setOnClickListener(this);
            mGLModules.addView(itemView);
        }
        mGLModules.setPadding(2, 2, 2, 2);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        LogUtil.i("id=" + id);
        Intent intent = new Intent();
        switch (id) {
            case R.id.iv_left:
                if (!checkState(true)) return;
                intent.setClass(this, ScanActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;


            case R.id.iv_right:
                intent.setClass(this, MineActivity.class);
                startActivity(intent);
                break;
            default:
                //  点击模块前需要先判断身份审核状态
                if (!checkState(true)) {
                    return;
                }
                // A tile has no id case of its own, so its index is found by comparing the clicked
                // view with each stored tile. The index then picks the screen to open.
                for (int i = 0; i < sListOfItemView.size(); i++) {
                    View itemView = sListOfItemView.get(i);
                    if (v == itemView) {
                        {
                            LogUtil.i("item v=" + itemView);
                            switch (i) {
                                case 0://待接单列表
                                    intent.setClass(this, WaitFetchActivity.class);
                                    startActivity(intent);
                                    break;
                                case 1://待取件列表
                                    intent.setClass(this, LocationFetchActivity.class);
                                    startActivity(intent);
                                    break;
                                case 2://配送中
                                    intent.setClass(this, LocationDeliveryActivity.class);
                                    startActivity(intent);
                                    break;
                                case 3://异常件
                                    intent.setClass(this, ExceptionOrderActivity.class);
                                    startActivity(intent);
                                    break;
                                case 4://已完成
                                    intent.setClass(this, CompleteOrderActivity.class);
                                    startActivity(intent);
                                    break;
                                // Index 5, the last tile, opens the statistics screen.
                                case 5:
                                    intent.setClass(this,StatisticsActivity.class);
                                    startActivity(intent);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

        }


    }

    /**
     * 请求我的信息 得到当前用户审核状态
     */
    private void getMineInfo() {
        // The reply to this request reaches onSuccess with tag 1017 through the HttpUtil callback.
        HttpUtil.getInstance().postContent(Constants.Url.MINE_INFO, this, 1017);

        //提交请求
        OKRXHttpUtil.getInstance()
                .post(Constants.Url.MINE_INFO, null)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                });

    }

    private void getNewCount() {
        //提交请求
        OKRXHttpUtil.getInstance()
                .post(Constants.Url.HOMEPAGE_NUM, null)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The raw response text is passed to onSuccess with tag 1021, so count
                        // replies use the same parsing path as callback replies.
                        OKMessageModel okMessageModel = (OKMessageModel) o;
                        LogUtil.e(okMessageModel.realStr);
                        onSuccess(okMessageModel.realStr, 1021);
                    }
                });
    }

    @Override
    public void onSuccess(String result, int tag) {

        LogUtil.json(result);
        switch (tag) {
            case 1017: {
                try {
                    Gson gson = new Gson();
                    // If parsing throws, the exception is caught below and myInfo keeps its
                    // previous value.
                    MineInfoBean info = gson.fromJson(result, MineInfoBean.class);
                    myInfo = info.getData();
                    // This is the automatic check (isClick false), so because of isFirstCheck it
                    // shows a dialog only on the first profile reply.
                    checkState(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case 1021: {
                try {
                    JSONObject object = new JSONObject(result);
                    String temp = object.optString("result");
                    boolean check = false;
                    if (!TextUtils.isEmpty(temp)) {
                        // Boolean.valueOf returns true only for the text "true", ignoring case.
                        // Any other value goes to the else branch, which shows the reason.
                        check = Boolean.valueOf(temp);
                    }
                    if (check) {
                        JSONObject data = object.getJSONObject("data");
                        String takeOrder = data.optString("takeOrder");
                        String pickupOrder = data.optString("pickupOrder");
                        String runingOrder = data.optString("runingOrder");
                        String expOrder = data.optString("expOrder");
                        // A count of "0" or a missing count becomes an empty badge. For example,
                        // takeOrder "3" and pickupOrder "0" show "3" on the first tile and nothing
                        // on the second.
                        if (TextUtils.isEmpty(takeOrder) || "0".equals(takeOrder)) {
                            takeOrder = "";
                        }
                        if (TextUtils.isEmpty(pickupOrder) || "0".equals(pickupOrder)) {
                            pickupOrder = "";
                        }
                        if (TextUtils.isEmpty(runingOrder) || "0".equals(runingOrder)) {
                            runingOrder = "";
                        }
                        if (TextUtils.isEmpty(expOrder) || "0".equals(expOrder)) {
                            expOrder = "";
                        }
                        // There is one entry per tile in grid order, and the last two tiles always
                        // get a blank badge. The loop below indexes this array by child position,
                        // so the grid must hold no more than six children.
                        String[] tileCounts = {takeOrder, pickupOrder, runingOrder, expOrder, "", ""};
                        for (int i = 0; i < mGLModules.getChildCount(); i++) {
                            View childAt = mGLModules.getChildAt(i);
                            TextView tv = (TextView) childAt.findViewById(R.id.tv_number);
                            tv.setText(tileCounts[i]);
                            tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        String reason = object.optString("reason");
                        if (!TextUtils.isEmpty(reason)) {
                            ToastUtil.showShortToastCenter(reason);
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Nothing is done here or in onFailed, so after such an outcome myInfo and the tile counts
     * keep their previous values.
     */
    @Override
    public void onWrong(String result, int tag) {

    }

    @Override
    public void onFailed(String result, int tag) {

    }

    /**
     * Returns true only when the status is "1". A null profile returns false with no dialog.
     * Statuses "2" to "4" show a dialog with an action button. Status "5" shows a dialog with only
     * a confirm button. Any other status returns false with no dialog. Click calls always show the
     * dialog, but automatic calls show it only the first time.
     */
    private boolean checkState(Boolean isClick) {
        if (myInfo == null) return false;
        String status = myInfo.getStatus();
        if (status.equals("1")) {
            return true;
        } else {
            if (!isClick) {
                if (isFirstCheck) {
                    isFirstCheck = false;
                } else
                    return false;
            }
            if (status.equals("2")) {
                // The last argument, the status as an int, comes back as obj[0] in
                // onDialogButtonClick and decides whether the right button opens the
                // identification screen.
                DialogUtil.showCustomDialog(this, R.string.text_tips_title, R.string.user_info_status_2, R.color.color_333333, R.string.text_cancel, this,
                        R.string.user_info_status_2_op, this, 2);

            } else if (status.equals("3")) {

                DialogUtil.showCustomDialog(this, R.string.text_tips_title, R.string.user_info_status_3, R.color.color_333333, R.string.text_cancel, this,
                        R.string.user_info_status_3_op, this, 3);

            } else if (status.equals("4")) {
                DialogUtil.showCustomDialog(this, R.string.text_tips_title, R.string.user_info_status_4, R.color.color_333333, R.string.text_cancel, this,
                        R.string.user_info_status_4_op, this, 4);

            } else if (status.equals("5")) {
                DialogUtil.showCustomDialog(this, R.string.text_tips_title, R.string.user_info_status_5, R.color.color_333333, R.string.text_cancel, this,
                        R.string.text_confirm, this, 5);
            }
            return false;
        }
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition buttonPosition, Object[] obj) {
        // obj[0] holds the int passed as the last argument of showCustomDialog. The right button
        // opens the identification screen for types 2, 3 and 4. Type 5 and the left button take no
        // action here.
        int type = (int) obj[0];
        if (buttonPosition == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
            if (type != 5) {
                Intent intent = new Intent();
                intent.setClass(this, IdentificationDriverActivity.class);
                startActivity(intent);
            }
        }
    }

}
