/*
 * Lists orders waiting to be collected and sends row actions to the detail, pickup-confirmation or
 * map screens. Data arrives only through sticky EventBus events. Tag 20772 with an
 * LFCollectMessageEvent replaces the list, and tag 20771 with a SimpleMessageEvent passes the
 * current location to the adapter. Because the events are sticky, the latest of each kind is
 * delivered again as soon as the fragment registers in onCreateView. Plain row taps come through
 * the ButterKnife @OnItemClick binding, while buttons inside a row call onClick through
 * ClickDelegate with an order index, a route index and an operation name.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.model.bean.OrderBeanRouteBean;
import com.syvano.delivery.ctoc.model.event.BaseMessageEvent;
import com.syvano.delivery.ctoc.model.event.LFCollectMessageEvent;
import com.syvano.delivery.ctoc.model.event.SimpleMessageEvent;
import com.syvano.delivery.ctoc.myinterface.ClickDelegate;
import com.syvano.delivery.ctoc.ui.activity.BaseActivity;
import com.syvano.delivery.ctoc.ui.activity.LFConfirmCollectActivity;
import com.syvano.delivery.ctoc.ui.activity.OrderDetailActivity;
import com.syvano.delivery.ctoc.ui.adapter.LFCollectAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LFCollectFragment extends Fragment implements ClickDelegate {
    @BindView(R.id.lv_collect)
    XListView mLVCollect;
    @BindView(R.id.no_data)
    ImageView mNoData;

    private Unbinder sUnbinder;
    private LFCollectAdapter adapter;
    /**
     * Last location from a 20771 event; both stay 0.0 until one arrives.
     */
    private double lat, lng;

    private List<OrderBean> sListOfCollectBean = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lfcollect, container, false);
        sUnbinder = ButterKnife.bind(this, view);

        EventBus.getDefault().register(this);

        adapter = new LFCollectAdapter(getActivity(), sListOfCollectBean);
        adapter.setClickDelegate(this);

        // Both pull gestures are off, so the list changes only when an event arrives.
        mLVCollect.setPullRefreshEnable(false);
        mLVCollect.setPullLoadEnable(false);

        mLVCollect.setAdapter(adapter);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Gives the adapter the same list again and redraws, so rows refilled while the fragment
        // was not resumed get drawn.
        if (sListOfCollectBean != null && adapter != null) {
            adapter.setmList(sListOfCollectBean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sticky delivery means register in onCreateView calls this at once, on the main thread, with
     * the latest event of each posted kind.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent event) {
        switch (event.getTag()) {
            case 20772:
                if (event instanceof LFCollectMessageEvent) {
                    List<OrderBean> list = ((LFCollectMessageEvent) event).getList();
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
                    // The redraw is posted 100 ms later on the main thread's Handler. A sticky
                    // event delivered inside register arrives before adapter is assigned, so
                    // calling adapter directly would hit null, but the posted runnable finds it
                    // set.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 100);
                }
                break;
            case 20771:
                if (event instanceof SimpleMessageEvent) {
                    SimpleMessageEvent messageEvent = (SimpleMessageEvent) event;
                    lat = messageEvent.getLat();
                    lng = messageEvent.getLng();
                    LogUtil.d("get event:(" + lat + "," + lng + ")");
                    // Uses the same delay for the same reason. The runnable reads the lat and lng
                    // fields when it runs, so two location events within 100 ms both apply the
                    // newer one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setLocationLatLng(lat, lng);
                        }
                    }, 100);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check skips a second unregister when onDestroyView has already unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnItemClick(R.id.lv_collect)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d("-------------------------------- position=" + position + ",id=" + id + ",view=" + view + ",parent=" + parent);
        // Position 0 is ignored, and position n maps to list index n - 1.
        if (position >= 1) {
            clickItemAt(position - 1);
        }
    }

    /**
     * item点击事件
     *
     * @param section 点击的item下标
     */
    private void clickItemAt(int section) {
        // Shared by row taps and the adapter's itemClick operation. The section must be a valid
        // index into sListOfCollectBean, or get throws IndexOutOfBoundsException.
        Intent intent = new Intent();
        intent.putExtra("tag", "LFCollectFragment");
        intent.putExtra("ewbNo", sListOfCollectBean.get(section).getEwbNo());
        intent.setClass(getActivity(), OrderDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (sUnbinder != null) {
            sUnbinder.unbind();
        }
        // The register in onCreateView has no guard, so each old view must unregister here before
        // a new view is created, or register throws.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(int section, int row, String operation) {
        LogUtil.d("----------------------" +
                " section = " + section +
                ", row = " + row +
                ", operation = " + operation);
        // operation chooses the action, and unknown names do nothing. section indexes
        // sListOfCollectBean and row indexes that order's route list. For pickup at section 1, row
        // 0, the id of the first route of the second order is sent.
        if (operation.equals("itemClick")) {
            clickItemAt(section);
        } else if (operation.equals("pickup")) {
            Intent intent = new Intent();
            OrderBean bean = sListOfCollectBean.get(section);
            // The route id is turned into a String before being put under ewbRouteId.
            intent.putExtra("ewbRouteId", bean.getRouteList().get(row).getId() + "");
            LogUtil.e("---------------------------- ewbRouteId: " + bean.getId());
            intent.setClass(getActivity(), LFConfirmCollectActivity.class);
            startActivity(intent);
        } else if (operation.equals("navigate")) {
            // Navigation targets the route's start point, with its coordinates passed as strings,
            // and needs a BaseActivity host.
            OrderBeanRouteBean route = sListOfCollectBean.get(section).getRouteList().get(row);
            ((BaseActivity) getActivity()).jump2AMap(route.getStartAddress(), "" + route.getStartLat(), "" + route.getStartLng());
        }
    }
}
