/*
 * Shows a pull-to-refresh list of orders and opens an order's detail screen when a row is tapped.
 * Loading is left to the host activity: pulling down calls its refreshData and pulling up calls
 * its loadMoreData. The rows come back through the EventBus as an ExceptionOrderEvent tagged 3006,
 * which replaces the whole list and stops both spinners. The subscription lasts from onCreateView
 * to onDestroyView and is not sticky, so events posted while the view is gone never reach this
 * fragment.
 */
package com.syvano.delivery.ctoc.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.model.event.BaseMessageEvent;
import com.syvano.delivery.ctoc.model.event.ExceptionOrderEvent;
import com.syvano.delivery.ctoc.ui.activity.ExceptionOrderActivity;
import com.syvano.delivery.ctoc.ui.activity.OrderDetailActivity;
import com.syvano.delivery.ctoc.ui.adapter.JuQianAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JuQianFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    @BindView(R.id.lv_juqian)
    XListView mLVJuQian;

    @BindView(R.id.no_data)
    ImageView mNoData;
    private Unbinder sUnbinder;

    private String status;
    private JuQianAdapter adapter;

    /**
     * Handed to JuQianAdapter and never reassigned. Each event refills it in place, and
     * notifyDataSetChanged follows every refill.
     */
    private List<OrderBean> sListOfJuQianBean = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ju_qian, container, false);
        sUnbinder = ButterKnife.bind(this, view);

        // Must be matched by the unregister in onDestroyView, because EventBus throws if the same
        // instance registers twice.
        EventBus.getDefault().register(this);

        adapter = new JuQianAdapter(getActivity(), sListOfJuQianBean);

        mLVJuQian.setPullRefreshEnable(true);
        mLVJuQian.setPullLoadEnable(true);
        mLVJuQian.setXListViewListener(this);

        mLVJuQian.setDividerHeight(0);

        mLVJuQian.setAdapter(adapter);
        mLVJuQian.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the bind and register done in onCreateView.
        sUnbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("tag", "JuQianFragment");
        // Positions run one ahead of list indices. Position 0 opens nothing, and position 3 opens
        // element 2.
        if (position >= 1) {
            intent.putExtra("ewbNo", sListOfJuQianBean.get(position - 1).getEwbNo());
            intent.setClass(getActivity(), OrderDetailActivity.class);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent event) {
        // Only tag 3006 carrying an ExceptionOrderEvent is handled; any other tag or type is
        // ignored.
        switch (event.getTag()) {
            case 3006:
                if (event instanceof ExceptionOrderEvent) {
                    // Both spinners are stopped whichever gesture started the request, since the
                    // event does not say which one it answers.
                    mLVJuQian.stopRefresh();
                    mLVJuQian.stopLoadMore();
                    List<OrderBean> list = ((ExceptionOrderEvent) event).getList();
                    if (list.size() == 0) {
                        mLVJuQian.setVisibility(View.INVISIBLE);
                        mNoData.setVisibility(View.VISIBLE);
                    } else {
                        mLVJuQian.setVisibility(View.VISIBLE);
                        mNoData.setVisibility(View.INVISIBLE);
                    }
                    // The content is replaced, not appended, so after a load-more the event must
                    // carry every row that should be shown.
                    sListOfJuQianBean.clear();
                    sListOfJuQianBean.addAll(list);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Both pull callbacks cast the host to ExceptionOrderActivity, so this fragment must live in
     * that activity or the cast throws ClassCastException.
     */
    @Override
    public void onRefresh() {
        ((ExceptionOrderActivity) getActivity()).refreshData();
    }

    @Override
    public void onLoadMore() {
        ((ExceptionOrderActivity) getActivity()).loadMoreData();
    }
}
