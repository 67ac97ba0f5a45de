/*
 * Hosts two tabs, pending pickups and pending deliveries, each shown by a fragment in
 * content_layout, and feeds them data through sticky EventBus events rather than direct calls.
 * Every onResume fetches both lists. Pickups (ewbStatus "0") come through OKRXHttpUtil, tracked in
 * mDisposables and disposed in onDestroy; deliveries come through HttpUtil, whose reply reaches
 * onSuccess with flag 1033. Each reply posts its rows as an event and writes the row count into
 * its tab's label. isQuhuo remembers the chosen tab so onResume shows it again, and each location
 * fix is posted as a SimpleMessageEvent.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.LFCollectBean;
import com.syvano.delivery.ctoc.model.bean.LFDeliveryBean;
import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.model.bean.OrderBeanWrap;
import com.syvano.delivery.ctoc.model.event.LFCollectMessageEvent;
import com.syvano.delivery.ctoc.model.event.LFDeliveryMessageEvent;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.delivery.ctoc.ui.fragment.LFCollectFragment;
import com.syvano.delivery.ctoc.ui.fragment.LFDeliveryFragment;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.OKMessageModel;
import com.syvano.delivery.ctoc.util.OKRXHttpUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LocationFetchActivity extends BaseActivity implements HttpUtil.HttpCallback, View.OnClickListener {

    // 下面标志位用来标识事件
    public static final int TAG_EVENT_SIMPLE = 20771;
    public static final int TAG_EVENT_LF_COLLECT = 20772;
    public static final int TAG_EVENT_LF_DELIVERY = 20773;

    private RadioGroup rgTcsj;//待取包裹，待送达选择按钮
    private RadioButton rbDaiquhuo;
    private RadioButton rbDaisongda;

    private String collect_number = "0";//待取货（用于显示待取货条目数）
    private String delivery_number = "0";//待送达（用于显示待送达条目数）

    private FrameLayout contentLayout;//存储Fragment的层

    private LFCollectFragment lfCFragment;
    private LFDeliveryFragment lfDfragment;
    /**
     * Index 0 is the pickup fragment and index 1 the delivery fragment; onClick and onResume rely
     * on this order.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();

    private int mIndex;
    /**
     * Stays true until the delivery tab is tapped, so the pickup tab shows first.
     */
    private boolean isQuhuo = true;//显示"待取货"的操作界面
    private CompositeDisposable mDisposables = new CompositeDisposable();//待取货列表请求，随页面销毁

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_fetch);
        TitleViewUtil.initTitleView(this,
                R.string.title_locate_fetch,
                R.color.color_008AF1,
                android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);

        // A failure here is only printed, and the screen loads anyway.
        try {
            obtainAMapLocationData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
        // initView has to run first, because initFragment colors the radio buttons that initView
        // looks up.
        initFragment();
    }

    private void initView() {
        rgTcsj = (RadioGroup) findViewById(R.id.rg_tcsj);
        rbDaiquhuo = (RadioButton) findViewById(R.id.rb_daiquhuo);
        rbDaisongda = (RadioButton) findViewById(R.id.rb_daisongda);
        contentLayout = (FrameLayout) findViewById(R.id.content_layout);

        rbDaiquhuo.setOnClickListener(this);
        rbDaisongda.setOnClickListener(this);
    }

    private void initFragment() {
        lfCFragment = new LFCollectFragment();
        lfDfragment = new LFDeliveryFragment();
        fragments.add(lfCFragment);
        fragments.add(lfDfragment);


        replaceFragment(R.id.content_layout, fragments.get(0));

        //当前页面为"待取货"，改变“待取货”按钮颜色
        rbDaiquhuo.setTextColor(getResources().getColor(R.color.text_color_select));
        rbDaisongda.setTextColor(getResources().getColor(R.color.color_333333));
    }

    /**
     * commitAllowingStateLoss avoids the exception a plain commit throws once the activity's state
     * has been saved, at the cost that such a change can be lost when the activity is restored.
     */
    private void replaceFragment(int view, Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(view, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both lists reload on every resume, and each reply posts a fresh sticky event that
        // replaces the earlier sticky event of the same type.
        getCollectData();
        getDeliveryData();
        // Shows the tab last chosen, not always the pickup tab set up in onCreate.
        if (isQuhuo) {
            replaceFragment(R.id.content_layout, fragments.get(0));
        } else {
            replaceFragment(R.id.content_layout, fragments.get(1));
        }
    }

    @Override
    public void onClick(View view) {
        // The radio buttons use click listeners, not the group's checked-change listener; each
        // case records the tab, swaps the fragment and swaps the two text colors.
        switch (view.getId()) {
            case R.id.rb_daiquhuo:
                isQuhuo = true;
                replaceFragment(R.id.content_layout, fragments.get(0));
                rbDaiquhuo.setTextColor(getResources().getColor(R.color.text_color_select));
                rbDaisongda.setTextColor(getResources().getColor(R.color.color_333333));
                break;
            case R.id.rb_daisongda:
                isQuhuo = false;
                replaceFragment(R.id.content_layout, fragments.get(1));
                rbDaisongda.setTextColor(getResources().getColor(R.color.text_color_select));
                rbDaiquhuo.setTextColor(getResources().getColor(R.color.color_333333));
                break;
        }
    }

    public void getCollectData() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ewbStatus", "0");

        mDisposables.add(OKRXHttpUtil.getInstance()
                .post(Constants.Url.ORDER_LIST, paramMap)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        OKMessageModel model = (OKMessageModel) o;
                        // Only RES_CODE_OK is handled; any other code leaves the pickup event and
                        // count as they were and shows no message.
                        if (model.resultCode == OKMessageModel.RES_CODE_OK) {
                            List<OrderBean> rows = JSON.parseObject(model.realStr, OrderBeanWrap.class).getRows();

                            LFCollectMessageEvent event = new LFCollectMessageEvent();
                            event.setTag(TAG_EVENT_LF_COLLECT);
                            event.setList(rows);
                            // Posted as a sticky event so that a subscriber registering after the
                            // reply still receives the latest list.
                            EventBus.getDefault().postSticky(event);

                            // update collect number
                            collect_number = "" + rows.size();
                            rbDaiquhuo.setText("待取货(" + collect_number + ")");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A reply that cannot be read leaves them unchanged as well.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // The list replies still on their way, one per resume, are dropped with the screen.
        mDisposables.dispose();
        super.onDestroy();
    }

    public void getDeliveryData() {
        // Flag 1033 routes the reply to the delivery branch of onSuccess; failures go to onFailed
        // or onWrong instead.
        HttpUtil.getInstance().postContent(Constants.Url.LOCATION_FETCH_DELIVERY_LIST, this, 1033);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.d("onLocationChanged aMapLocation=" + aMapLocation);
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析AMapLocation获取相应内容。
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();

                LogUtil.d("latitude:" + latitude + ",longitude:" + longitude);

                SimpleMessageEvent event = new SimpleMessageEvent();
                event.setTag(TAG_EVENT_SIMPLE);
                event.setLat(latitude);
                event.setLng(longitude);
                EventBus.getDefault().postSticky(event);

                LogUtil.d("send event");
            }
        }
    }

    @Override
    public void onSuccess(String result, int flag) {
        try {
            JSONObject jb = new JSONObject(result);
            String success = jb.optString("result");
            // Boolean.valueOf accepts only "true" in any letter case; a missing or false "result"
            // shows the reply's "reason" for either flag.
            if (TextUtils.isEmpty(success) || !Boolean.valueOf(success)) {
                ToastUtil.showShortToastCenter(jb.optString("reason"));
            } else {
                switch (flag) {
                    // Flag 1032 only parses and logs the reply; the pickup list and its count come
                    // from getCollectData.
                    case 1032: {
                        LogUtil.d("http:Constants.REQTAG.TAG_LOCATION_FETCH_COLLECT_LIST");
                        LogUtil.json(result);
                        LFCollectBean lfCollectBean = JSON.parseObject(result, LFCollectBean.class);

                        LogUtil.e("fastjson lfCollectBean" + JSON.toJSONString(lfCollectBean));

                        break;
                    }
                    case 1033: {
                        LogUtil.d("http:Constants.REQTAG.TAG_LOCATION_FETCH_DELIVERY_LIST");
                        LogUtil.json(result);
                        LFDeliveryBean lfDeliveryBean = JSON.parseObject(result, LFDeliveryBean.class);

                        LogUtil.e("fastjson lfDeliveryBean" + JSON.toJSONString(lfDeliveryBean));

                        // If the reply has no data list, the event is still posted with a null
                        // list, then data.size() throws; the catch prints it and the label keeps
                        // its old count.
                        List<LFDeliveryBean.DataBean> data = lfDeliveryBean.getData();
                        // 传递事件
                        LFDeliveryMessageEvent event = new LFDeliveryMessageEvent();
                        event.setTag(TAG_EVENT_LF_DELIVERY);
                        event.setList(data);
                        EventBus.getDefault().postSticky(event);

                        // update number
                        delivery_number = "" + data.size();
                        rbDaisongda.setText("待送达(" + delivery_number + ")");

                        break;
                    }

                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any parse error is only printed, and no message is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(String result, int flag) {
        // Transport failures and server errors each get one fixed toast, whatever the flag.
        ToastUtil.showShortToastCenter("服务器连接失败");
    }

    @Override
    public void onWrong(String result, int flag) {
        ToastUtil.showShortToastCenter("服务器出错");
    }
}
