/*
 * Hosts two order tabs and feeds them over the default EventBus instead of calling them directly.
 * Every resume fetches two order lists by status and posts each result as a WFCollectMessageEvent
 * tagged for its list. Each usable location fix is posted as a SimpleMessageEvent. Receivers can
 * tell these events apart only by the tag constants declared here, so the constants must stay
 * distinct.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.model.bean.OrderBeanWrap;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.delivery.ctoc.model.event.WFCollectMessageEvent;
import com.syvano.delivery.ctoc.ui.fragment.WFCollectFragment;
import com.syvano.delivery.ctoc.ui.fragment.WFDeliveryFragment;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.OKMessageModel;
import com.syvano.delivery.ctoc.util.OKRXHttpUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WaitFetchActivity extends BaseTabActivity {
    /**
     * These tags mark posted events, and getCollectData picks the collect or grab tag from the
     * request status.
     */
    public static final int TAG_EVENT_SIMPLE = 20768;
    public static final int TAG_EVENT_WF_COLLECT = 20769;
    public static final int TAG_EVENT_WF_GRAB = 20770;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleViewUtil.initTitleView(this, R.string.title_wait_fetch, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        try {
            // Any exception while starting location is printed and ignored, so the screen still
            // opens without location updates.
            obtainAMapLocationData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求网络,分状态获取数据并刷新
        getCollectData(-3);
        getCollectData(-1);

    }

    @Override
    protected List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // This order must match getTitles: index 0 is WFCollectFragment and index 1 is
        // WFDeliveryFragment.
        fragments.add(new WFCollectFragment());
        fragments.add(new WFDeliveryFragment());
        return fragments;
    }

    @Override
    protected List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add("待接单");
        titles.add("待抢单");
        return titles;
    }

    //获取待接单和待抢单数据
    public void getCollectData(final int status) {
        Map<String, String> map = new HashMap<>();
        // The status is sent as a decimal string, for example -3 becomes "-3".
        map.put("ewbStatus", "" + status);
        OKRXHttpUtil.getInstance().post(Constants.Url.ORDER_LIST, map).subscribe(new Consumer<OKMessageModel>() {
            @Override
            public void accept(OKMessageModel okMessageModel) throws Exception {
                // A result code other than OK posts nothing, so the tabs keep whatever they last
                // received.
                if (okMessageModel.resultCode == OKMessageModel.RES_CODE_OK) {
                    List<OrderBean> orderList = JSON.parseObject(okMessageModel.realStr, OrderBeanWrap.class).getRows();
                    WFCollectMessageEvent event = new WFCollectMessageEvent();
                    // Status -1 sets TAG_EVENT_WF_COLLECT and -3 sets TAG_EVENT_WF_GRAB; any other
                    // status sets no tag.
                    if (status == -1) {
                        event.setTag(TAG_EVENT_WF_COLLECT);
                    } else if (status == -3) {
                        event.setTag(TAG_EVENT_WF_GRAB);
                    }
                    event.setList(orderList);
                    EventBus.getDefault().post(event);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only printed, so no event is posted and the user sees nothing.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.d("onLocationChanged aMapLocation=" + aMapLocation);
        // Only a non-null fix with error code 0 is forwarded; any other fix is logged above and
        // dropped.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            double latitude = aMapLocation.getLatitude();
            double longitude = aMapLocation.getLongitude();
            LogUtil.d("latitude:" + latitude + ",longitude:" + longitude);
            SimpleMessageEvent simpleMessageEvent = new SimpleMessageEvent();
            simpleMessageEvent.setTag(TAG_EVENT_SIMPLE);
            simpleMessageEvent.setLat(latitude);
            simpleMessageEvent.setLng(longitude);
            EventBus.getDefault().post(simpleMessageEvent);
            LogUtil.d("send event");
        }
    }
}
