/*
 * Lists orders to be delivered and lets the courier confirm an arrival. The list is filled from
 * two sources. Sticky EventBus events carry the list under tag 20773 and the current location
 * under tag 20771. HTTP replies in onSuccess use request code 0x0409 to reload the list and 0x040D
 * to report a confirmed arrival. Confirming runs in three steps: onClick opens a dialog,
 * onDialogButtonClick posts the order id, and a successful reply shows a notice and asks the host
 * LocationFetchActivity to reload. Events that arrive before the adapter exists are buffered and
 * replayed in onViewCreated.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.model.bean.LFDeliveryBean;
import com.syvano.delivery.ctoc.model.event.BaseMessageEvent;
import com.syvano.delivery.ctoc.model.event.LFDeliveryMessageEvent;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.delivery.ctoc.ui.activity.LocationFetchActivity;
import com.syvano.delivery.ctoc.ui.activity.OrderDetailActivity;
import com.syvano.delivery.ctoc.ui.adapter.LFDeliveryAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.MyLogUtils;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LFDeliveryFragment extends Fragment implements HttpUtil.HttpCallback,
                                                    LFDeliveryAdapter.OnInnerButtonClickListener,
                                                    DialogUtil.OnDialogButtonClickListener {

    @BindView(R.id.lv_delivery)
    XListView mLVDelivery;

    @BindView(R.id.no_data)
    ImageView mNoData;

    private HashMap<String, String> paramsMap;
    private Unbinder sUnbinder;
    private LFDeliveryAdapter adapter;
    private Dialog tipsDialog;
    /**
     * Last location from a 20771 event. Both stay 0.0 until one arrives and are copied into the
     * adapter when it is created.
     */
    private double lat, lng;
    private String id;
    private JSONObject jsonObject;
    /**
     * Each holds only the latest event of its kind that arrived while adapter was null; a later
     * one overwrites it.
     */
    private SimpleMessageEvent simpleMessageEvent;
    private LFDeliveryMessageEvent deliveryMessageEvent;

    private List<LFDeliveryBean.DataBean> sListOfDeliveryBean = new ArrayList<>();

    @Override
    public void onResume() {
        super.onResume();
        // Gives the adapter the same list again and redraws it on each resume.
        if (sListOfDeliveryBean != null && adapter != null) {
            adapter.setmList(sListOfDeliveryBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lfdelivery, container, false);
        sUnbinder = ButterKnife.bind(this, view);

        // The guard stops a second onCreateView on the same instance from registering twice, which
        // EventBus rejects with an exception. Unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registering happens before adapter is assigned. Sticky events delivered during this
            // call therefore see adapter as null, and onEvent buffers them.
            EventBus.getDefault().register(this);
        }

        // lat and lng hold whatever the last location event left, or 0.0 on a first view.
        adapter = new LFDeliveryAdapter(getActivity(), sListOfDeliveryBean, lat, lng);
        adapter.setOnInnerButtonClickListener(this);

        mLVDelivery.setPullRefreshEnable(false);
        mLVDelivery.setPullLoadEnable(false);

        mLVDelivery.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The buffered events are cleared once replayed, so a later view creation does not
        // replay them over newer ones.
        if (deliveryMessageEvent != null) {
            responseLFDeliveryEvent(deliveryMessageEvent);
            deliveryMessageEvent = null;
        }

        if (simpleMessageEvent != null) {
            responseSimpleMessageEvent(simpleMessageEvent);
            simpleMessageEvent = null;
        }
    }

    @OnItemClick(R.id.lv_delivery)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d("pressed item position=" + position + ",id=" + id + ",view=" + view + ",parent=" + parent);
        Intent intent = new Intent();
        intent.putExtra("tag", "LFDeliveryFragment");
        // Position 0 still opens OrderDetailActivity, only without the "ewbNo" and "isBoxSite"
        // extras.
        if (position >= 1) {
            // Position 2 reads element 1, and isBoxSite comes from the same order.
            intent.putExtra("ewbNo", sListOfDeliveryBean.get(position - 1).getEwbNo());
            intent.putExtra("isBoxSite", sListOfDeliveryBean.get(position - 1).getIsBoxSite());
        }
        intent.setClass(getActivity(), OrderDetailActivity.class);
        startActivity(intent);
    }

    /**
     * The reply arrives in onSuccess with request code 0x0409.
     */
    public void getDeliveryData() {
        HttpUtil.getInstance().postContent(Constants.Url.LOCATION_FETCH_DELIVERY_LIST, this, 0x0409);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent event) {
        // Only tag 20773 and tag 20771 with the matching event class are handled. While adapter is
        // null, the event is only stored for onViewCreated.
        switch (event.getTag()) {
            case 20773:
                if (event instanceof LFDeliveryMessageEvent) {
                    if (adapter == null) {
                        deliveryMessageEvent = (LFDeliveryMessageEvent) event;
                        return;
                    }
                    responseLFDeliveryEvent((LFDeliveryMessageEvent) event);
                }
                break;

            case 20771:
                if (event instanceof SimpleMessageEvent) {
                    if (adapter == null) {
                        simpleMessageEvent = (SimpleMessageEvent) event;
                        return;
                    }
                    responseSimpleMessageEvent((SimpleMessageEvent) event);
                }
                break;
        }
    }

    /**
     * Refills the list in place and swaps to the no-data image when the list is empty. It calls
     * adapter directly, so it runs only once adapter exists.
     */
    private void responseLFDeliveryEvent(LFDeliveryMessageEvent event) {
        List<LFDeliveryBean.DataBean> list = event.getList();
        if (list.size() == 0) {
            mLVDelivery.setVisibility(View.GONE);
            mNoData.setVisibility(View.VISIBLE);
        } else {
            mLVDelivery.setVisibility(View.VISIBLE);
            mNoData.setVisibility(View.GONE);
        }
        sListOfDeliveryBean.clear();
        sListOfDeliveryBean.addAll(list);
        LogUtil.d("event bus get data, refresh list");
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the location in lat and lng, which operateData later uses for distances, and passes
     * it to the adapter.
     */
    private void responseSimpleMessageEvent(SimpleMessageEvent event) {
        lat = event.getLat();
        lng = event.getLng();
        LogUtil.d("get event:(" + lat + "," + lng + ")");
        adapter.setLocationLatLng(lat, lng);
    }

    @Override
    public void onDestroy() {
        // Views are unbound here rather than in onDestroyView, so mLVDelivery and mNoData stay set
        // until the fragment itself is destroyed.
        sUnbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void onClick(LFDeliveryAdapter.ItemButtonType type, int position) {
        // Only the confirm button is handled, and position indexes sListOfDeliveryBean.
        if (type == LFDeliveryAdapter.ItemButtonType.BUTTON_CONFIRM) {
            LogUtil.d("click confirm");
            operateData(position);
            // The row's order is passed as the dialog's extra parameter and comes back as
            // params[0] in onDialogButtonClick.
            tipsDialog = DialogUtil.showCustomDialog(getActivity(), R.string.text_tips_title, R.string.text_delivery_take,
                    R.color.color_333333, R.string.text_cancel, null, R.string.text_confirm,
                    this, sListOfDeliveryBean.get(position));
        }
    }

    @Override
    public void onSuccess(String response, int requestCode) {
        try {
            LogUtil.i(response);
            // The reply's result must parse as true through Boolean.valueOf, which ignores case.
            // Anything else, including a missing result, shows the reason as a toast when there is
            // one and stops. For {"result":"false","reason":"busy"} only the toast appears.
            jsonObject = new JSONObject(response);
            String result = jsonObject.optString("result");
            if (TextUtils.isEmpty(result) || !Boolean.valueOf(result)) {
                String reason = jsonObject.optString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtil.showShortToastCenter(reason);
                }
                return;
            }

            switch (requestCode) {
                case 0x0409:  // 配送列表
                    // Parses the whole reply into LFDeliveryBean and refills the list the same way
                    // an event does.
                    LFDeliveryBean bean = new Gson().fromJson(response, LFDeliveryBean.class);
                    List<LFDeliveryBean.DataBean> list = bean.getData();
                    if (list.size() == 0) {
                        mLVDelivery.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mLVDelivery.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    }
                    sListOfDeliveryBean.clear();
                    sListOfDeliveryBean.addAll(list);
                    LogUtil.d("event bus get data, refresh list");
                    adapter.notifyDataSetChanged();
                    break;

                case 0x040D: // 确认送达
                    // The notice dialog reuses tipsDialog and has this as its listener, so its
                    // button click also lands in onDialogButtonClick.
                    tipsDialog = DialogUtil.showSimpleDialog(getActivity(), R.string.text_confirm_receive,
                            R.color.color_333333, R.string.text_ok, this);
                    // 刷新数据
                    ((LocationFetchActivity) getActivity()).getDeliveryData();
                    break;
            }
        } catch (Exception e) {
            // Any exception from parsing or from the UI updates is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Builds a DetailBean from the order at index arg, or returns null when arg is out of range.
     * The four coordinates are parsed from strings in order. If one fails, the coordinates after
     * it and both distances are skipped, but every field set after the try block is still filled.
     */
    private DetailBean operateData(int arg) {
        if (arg >= 0 && arg < sListOfDeliveryBean.size()) {
            LFDeliveryBean.DataBean bean = sListOfDeliveryBean.get(arg);
            DetailBean detailBean = new DetailBean();
            detailBean.setDataType(bean.getDataType());
            detailBean.setOrderNumberList(bean.getOrderNumberList());
            detailBean.setSendMan(bean.getSendMan());
            detailBean.setSendPhone(bean.getSendPhone());
            detailBean.setId(bean.getId());
            detailBean.setOriginAddr(bean.getSendAddressName());
            detailBean.setSendAddressName(bean.getSendAddressName());
            detailBean.setCollectAddressName(bean.getCollectAddressName());
            detailBean.setTerminusAddr(bean.getCollectAddressName());
            String sLatitude1 = bean.getSendAddresslat();
            String sLongitude1 = bean.getSendAddresslng();
            String sLatitude2 = bean.getCollectAddresslat();
            String sLongitude2 = bean.getCollectAddresslng();
            try {
                double latitude1 = Double.valueOf(sLatitude1);
                double longitude1 = Double.valueOf(sLongitude1);
                detailBean.setOriginLat(latitude1);
                detailBean.setOriginLng(longitude1);
                double latitude2 = Double.valueOf(sLatitude2);
                double longitude2 = Double.valueOf(sLongitude2);
                detailBean.setTerminusLat(latitude2);
                detailBean.setTerminusLng(longitude2);

                LatLng latLng1 = new LatLng(latitude1, longitude1);
                LatLng latLng2 = new LatLng(latitude2, longitude2);
                // The courier's position is lat and lng from the last location event. With none
                // received yet, both distances are measured from 0,0.
                LatLng locationLatLng = new LatLng(lat, lng);
                detailBean.setLocationLat(lat);
                detailBean.setLocationLng(lng);
                // calculateLineDistance returns metres, and dividing by 1000 gives km. So 2345 m
                // becomes 2.345 and is shown as 2.3km.
                float distance1 = AMapUtils.calculateLineDistance(latLng1, locationLatLng) / 1000;
                float distance2 = AMapUtils.calculateLineDistance(locationLatLng, latLng2) / 1000;
                MyLogUtils.e("origin_distance", "origin = " + distance1 + " " + latLng1.toString() + " " + locationLatLng.toString());
                MyLogUtils.e("terminus_distance", "origin = " + distance2 + " " + locationLatLng.toString() + " " + latLng2.toString());
                detailBean.setOriginDistance(String.format("%.1f", distance1) + "km");
                detailBean.setTerminusDistance(String.format("%.1f", distance2) + "km");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 装运方式
            detailBean.setOriginType("取件");
            detailBean.setTerminusType("送件");

            detailBean.setOriginStatus("收");

            detailBean.setTag1(bean.getGoods());
            detailBean.setTag2(bean.getPeice() + "件");   // 包裹数量
            // The deadline string must match yyyy-MM-dd HH:mm. Its time in milliseconds is turned
            // into a display interval by TimeUtil.
            detailBean.setRequire(TimeUtil.getTimeInterval(TimeUtil.getTimeFromString(bean.getDeadlineSignTime(), "yyyy-MM-dd HH:mm").getTime()));
            detailBean.setRemarks(bean.getRemarks());
            detailBean.setFee("￥" + bean.getDeduct());

            detailBean.setOrderNo(bean.getOrderNumber());     // 订单号
            detailBean.setExpressNo(bean.getBillCode());        // 运单号
            detailBean.setReceiver(bean.getCollectMan());       // 收件人
            return detailBean;
        }
        return null;
    }

    @Override
    public void onFailed(String response, int requestCode) {

    }

    @Override
    public void onWrong(String message, int requestCode) {

    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition pos, Object... params) {
        // BUTTON_RIGHT on the confirmation dialog posts the arrival for the carried order, and the
        // reply comes back with request code 0x040D.
        if (pos == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
            // Carries the order set in onClick, so a list reload in between does not change it.
            id = ((LFDeliveryBean.DataBean) params[0]).getId();
            paramsMap = new HashMap<>();
            paramsMap.put("orderId", id);
            HttpUtil.getInstance().postContent(Constants.Url.ARRIVE, paramsMap, this, 0x040D);
        }
        // BUTTON_CENTER dismisses whichever dialog tipsDialog last held.
        if (pos == DialogUtil.DialogButtonPosition.BUTTON_CENTER) {
            tipsDialog.dismiss();
        }
    }
}
