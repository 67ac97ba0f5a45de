/*
 * Shows a paged list of ShenSu records in an XListView and opens ExceptionOrderDetailActivity for
 * a tapped row. The list changes only in onEvent, which either replaces it or appends a page,
 * depending on the event tag. Pulling up raises the page counter and asks the host
 * ExceptionOrderActivity for that page. Views are bound and the EventBus subscription is made in
 * onCreateView, and both are undone in onDestroyView.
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

import com.syvano.delivery.ctoc.model.bean.ShenSuBean;
import com.syvano.delivery.ctoc.model.event.BaseMessageEvent;
import com.syvano.delivery.ctoc.model.event.ShenSuMessageEvent;
import com.syvano.delivery.ctoc.ui.activity.ExceptionOrderActivity;
import com.syvano.delivery.ctoc.ui.activity.ExceptionOrderDetailActivity;
import com.syvano.delivery.ctoc.ui.adapter.ShenSuAdapter;
import com.syvano.delivery.ctoc.ui.widget.XListView;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShenSuFragment extends Fragment implements XListView.IXListViewListener ,AdapterView.OnItemClickListener{

    @BindView(R.id.lv_shensu)
    XListView mLVShenSu;
    @BindView(R.id.no_data)
    ImageView mNoData;

    private Unbinder sUnbinder;
    private ShenSuAdapter adapter;

    /**
     * Last requested page. It starts at 1 and goes back to 1 when the list is replaced.
     */
    private int page = 1;

    /**
     * The same list instance is handed to the adapter, so onEvent changes it in place with clear
     * and addAll and then calls notifyDataSetChanged instead of replacing the reference.
     */
    private List<ShenSuBean.DataBean> sListOfShenSuBean = new ArrayList<>();

    /**
     * Chosen on each tap from the row's operate type: "0" gives 收 and type 4, "1" gives 派 and type
     * 5. Both values go as extras to the detail screen.
     */
    private String status, type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shensu, container, false);
        sUnbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        adapter = new ShenSuAdapter(getActivity(), sListOfShenSuBean);
        // Only pulling up is enabled, which leads to onLoadMore; onRefresh is left empty.
        mLVShenSu.setPullRefreshEnable(false);
        mLVShenSu.setPullLoadEnable(true);
        mLVShenSu.setXListViewListener(this);
        mLVShenSu.setDividerHeight(0);
        mLVShenSu.setAdapter(adapter);

        mLVShenSu.setOnItemClickListener(this);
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
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        LogUtil.i(pos);
        // List positions run one ahead of list indexes here, so position 1 reads the first bean.
        String shensuId = sListOfShenSuBean.get(pos - 1).getId();
        Intent intent = new Intent(getActivity(), ExceptionOrderDetailActivity.class);
        intent.putExtra("id", shensuId);
        String operateType = sListOfShenSuBean.get(pos - 1).getOperateType();
        switch (operateType) {
            case "0":
                status = "收";
                type = "4";
                break;
            case "1":
                status = "派";
                type = "5";
                break;
        }
        intent.putExtra("status", status);
        intent.putExtra("tag", "ShenSuFragment");
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Tag 3003 replaces the whole list and switches between the list and the no_data image. Tag
     * 3005 appends a further page or, if that page is empty, shows a no-more-data toast. Other
     * tags and event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent messageEvent) {
        int tag = messageEvent.getTag();
        if (tag == 3003 && messageEvent instanceof ShenSuMessageEvent) {
            List<ShenSuBean.DataBean> list = ((ShenSuMessageEvent) messageEvent).getList();

            if (list.size() == 0) {
                mLVShenSu.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
            } else {
                mLVShenSu.setVisibility(View.VISIBLE);
                mNoData.setVisibility(View.GONE);
            }

            // Resetting here means the next pull-up asks for page 2.
            page = 1;
            sListOfShenSuBean.clear();
            sListOfShenSuBean.addAll(list);

            LogUtil.d("event bus get data, refresh list");
            adapter.notifyDataSetChanged();
        }
        if (tag == 3005 && messageEvent instanceof ShenSuMessageEvent) {
            List<ShenSuBean.DataBean> list = ((ShenSuMessageEvent) messageEvent).getList();
            if (list.size() == 0) {
                ToastUtil.showLongToast("暂无更多数据");
            } else {
                sListOfShenSuBean.addAll(list);
            }
            // Ends the pull-up loading state whether or not the page had rows.
            mLVShenSu.stopLoadMore();

            LogUtil.d("event bus get data, refresh list");
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // The counter is raised before the host, which must be an ExceptionOrderActivity, is asked
        // for that page. onEvent's tag 3005 branch is the one that appends pages and stops the
        // load-more state.
        page++;
        ((ExceptionOrderActivity) getActivity()).getShenSuDataMore(page);
    }
}
