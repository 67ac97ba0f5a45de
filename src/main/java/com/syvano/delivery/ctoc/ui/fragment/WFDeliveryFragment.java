/*
 * Shows the courier's list of orders waiting to be fetched and lets each row be accepted or
 * refused. Data arrives through EventBus: a list event replaces the contents of the backing list
 * and refreshes the adapter, and a location event passes new coordinates to the adapter. A row
 * button opens a confirm dialog that carries that row's order. Its confirm button posts accept or
 * refuse to the server by order number, and the reply shows a toast and asks the host
 * WaitFetchActivity to reload through getCollectData(-3). Tapping a row itself opens
 * OrderDetailActivity.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.model.event.BaseMessageEvent;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.delivery.ctoc.model.event.WFCollectMessageEvent;
import com.syvano.delivery.ctoc.ui.activity.OrderDetailActivity;
import com.syvano.delivery.ctoc.ui.activity.WaitFetchActivity;
import com.syvano.delivery.ctoc.ui.adapter.WFCollectAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.OKMessageModel;
import com.syvano.delivery.ctoc.util.OKRXHttpUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WFDeliveryFragment extends Fragment implements WFCollectAdapter
        .OnInnerButtonClickListener, DialogUtil.OnDialogButtonClickListener {
    /**
     * Backing list handed to the adapter. It is only ever cleared and refilled in place, never
     * reassigned, and row indexes from the list view and the adapter are resolved against it.
     */
    private List<OrderBean> sListOfCollectBean = new ArrayList<>();

    @BindView(R.id.lv_collect)
    XListView mLVCollect;
    @BindView(R.id.no_data)
    ImageView mNoData;

    private Unbinder sUnbinder;
    private WFCollectAdapter adapter;

    /**
     * Last coordinates from a location event. Both start at 0.0, which is what the adapter gets if
     * it is built before any such event.
     */
    private double lat;
    private double lng;

    /**
     * Set by onClick for the tapped button and read by onDialogButtonClick to choose between
     * refuse and accept. Any value other than the one the left button sets is handled as accept.
     */
    private String status;
    /**
     * Only the most recently shown confirm dialog is kept here. onDestroy dismisses it, and so
     * does its own cancel button.
     */
    private Dialog tipsDialog;

    /**
     * Buttons of the row last tapped, kept so their backgrounds can be reset once the dialog is
     * answered.
     */
    private View leftButton;
    private View rightButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wfcollect, container, false);
        sUnbinder = ButterKnife.bind(this, view);
        // Registration is paired with the unregister in onDestroyView. Each new view registers
        // again, so the two calls must stay in these two callbacks.
        EventBus.getDefault().register(this);
        // The coordinates passed here are whatever the fields hold now. Later fixes reach the
        // adapter through setLocationLatLng.
        adapter = new WFCollectAdapter(getActivity(), sListOfCollectBean, lat, lng, false);
        adapter.setOnInnerButtonClickListener(this);
        // Pull-to-refresh and load-more are both off, so the list changes only through events.
        mLVCollect.setPullRefreshEnable(false);
        mLVCollect.setPullLoadEnable(false);
        mLVCollect.setAdapter(adapter);

        LogUtil.d("------------------------ onCreateView WFCollectFragment");
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent event) {
        LogUtil.d("------------------------ BaseMessageEvent WFCollectFragment");
        switch (event.getTag()) {
            // order list for this page
            case 20770:
                if (event instanceof WFCollectMessageEvent) {
                    List<OrderBean> list = ((WFCollectMessageEvent) event).getList();
                    LogUtil.d("------------------------ WFCollectFragment list.size() == " + list.size());
                    // An empty list swaps the list view for the no-data image. The backing list is
                    // still cleared below, so the adapter ends up empty as well.
                    if (list.size() == 0) {
                        mLVCollect.setVisibility(View.GONE);
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mLVCollect.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.GONE);
                    }
                    sListOfCollectBean.clear();
                    sListOfCollectBean.addAll(list);
                    LogUtil.d("event bus get data, refresh list");
                    adapter.notifyDataSetChanged();
                }
                break;
            // location update
            case 20768:
                if (event instanceof SimpleMessageEvent) {
                    SimpleMessageEvent messageEvent = (SimpleMessageEvent) event;

                    lat = messageEvent.getLat();
                    lng = messageEvent.getLng();

                    LogUtil.d("adapter = " + adapter);
                    LogUtil.d("get event:(" + lat + "," + lng + ")");

                    // The Handler is made on the main thread because this subscriber runs there.
                    // The adapter gets the coordinates 100 ms later, and the fields are read when
                    // run executes, so a newer event in the meantime wins.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setLocationLatLng(lat, lng);
                            adapter.notifyDataSetChanged();
                        }
                    }, 100);
                }
                break;
            default:
                break;
        }
    }

    @OnItemClick(R.id.lv_collect)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d("pressed item position=" + position + ",id=" + id + ",view=" + view + ",parent=" + parent);
        Intent intent = new Intent();
        intent.putExtra("tag", "WFDeliveryFragment");
        // Positions are one ahead of the list: position 1 opens the first order. Position 0 starts
        // the detail screen with only the tag extra.
        if (position >= 1) {
            intent.putExtra("ewbNo", sListOfCollectBean.get(position - 1).getEwbNo());
        }
        intent.setClass(getActivity(), OrderDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sUnbinder != null) {
            sUnbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(WFCollectAdapter.ItemButtonPosition position, View leftButton, View rightButton, int index) {
        // Stored before the dialog opens, since onDialogButtonClick gets no row references of its
        // own.
        this.leftButton = leftButton;
        this.rightButton = rightButton;

        // Here index is a direct list index, unlike the shifted position in onItemClick. The order
        // at that index travels with the dialog.
        if (position == WFCollectAdapter.ItemButtonPosition.BUTTON_LEFT) {
            LogUtil.d("click refuse");
            tipsDialog = DialogUtil.showCustomDialog(getActivity(), R.string.text_tips_title, R.string
                            .text_refuse_take, R.color.color_333333,
                    R.string.text_cancel, this, R.string.text_confirm, this, sListOfCollectBean.get(index));
            // Both dialogs use this fragment as the listener for both buttons, so status alone
            // decides what confirm does. It is set before any dialog button can be pressed.
            status = "拒绝";
        } else if (position == WFCollectAdapter.ItemButtonPosition.BUTTON_RIGHT) {
            LogUtil.d("click confirm");
            status = "接收";
            tipsDialog = DialogUtil.showCustomDialog(getActivity(), R.string
                            .text_tips_title, R.string.text_accept_take, R.color.color_333333,
                    R.string.text_cancel, this,
                    R.string.text_confirm, this, sListOfCollectBean.get(index));
        }
    }

    @Override
    public void onDestroy() {
        // Keeps the last dialog from staying open after the fragment is destroyed.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition buttonPosition, Object[] list) {
        // The dialog carries the order of the row tapped, so a list reload while it is open
        // does not change which order is answered.
        OrderBean bean = (OrderBean) list[0];
        // Right is the confirm button and sends the request. Left is cancel and is the only branch
        // that dismisses the dialog here.
        if ("拒绝".equals(status)) {
            if (buttonPosition == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
                LogUtil.d("click accept");

                onRefuse(bean.getEwbNo());
            } else if (buttonPosition == DialogUtil.DialogButtonPosition.BUTTON_LEFT) {
                LogUtil.d("click refuse");
                tipsDialog.dismiss();
            }
        } else {
            if (buttonPosition == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
                LogUtil.d("click accept");

                onAccept(bean.getEwbNo());
            } else if (buttonPosition == DialogUtil.DialogButtonPosition.BUTTON_LEFT) {
                LogUtil.d("click refuse");
                tipsDialog.dismiss();
            }
        }

        // Both row buttons get these backgrounds back, whichever dialog button was pressed.
        leftButton.setBackgroundResource(R.drawable.amap_navi_v4_fromto_prefer_checkbox_selector);
        rightButton.setBackgroundResource(R.drawable.amap_navi_traffic_on);
    }

    /**
     * resultCode 0 means success. Any other code shows the server message. The list is reloaded
     * with -3 in both cases if the fragment is still attached to its WaitFetchActivity when the
     * response arrives.
     */
    private void onAccept(String ewbNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ewbNo", ewbNo);
        OKRXHttpUtil.getInstance()
                .post(Constants.Url.WAIT_COLLECT_ACCEPT, params)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        OKMessageModel response = (OKMessageModel) obj;
                        if (response.resultCode == OKMessageModel.RES_CODE_OK) {
                            ToastUtil.showShortToastCenter("抢单成功");
                        } else {
                            ToastUtil.showShortToastCenter(response.msg);
                        }
                        // When detached, only the toast is shown. The reload needs the host
                        // activity, and the cast expects it to be a WaitFetchActivity.
                        if (getActivity() != null) {
                            ((WaitFetchActivity) getActivity()).getCollectData(-3);
                        }
                    }
                });
    }

    /**
     * Same flow as onAccept but against the refuse URL. Any resultCode other than OK shows the
     * server msg, and the reload with -3 happens either way while the fragment is attached.
     */
    private void onRefuse(String ewbNo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ewbNo", ewbNo);
        OKRXHttpUtil.getInstance()
                .post(Constants.Url.WAIT_COLLECT_REFUSE, params)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object obj) throws Exception {
                        OKMessageModel response = (OKMessageModel) obj;
                        if (response.resultCode == OKMessageModel.RES_CODE_OK) {
                            ToastUtil.showShortToastCenter("拒绝成功");
                        } else {
                            ToastUtil.showShortToastCenter(response.msg);
                        }
                        if (getActivity() != null) {
                            ((WaitFetchActivity) getActivity()).getCollectData(-3);
                        }
                    }
                });
    }
}
