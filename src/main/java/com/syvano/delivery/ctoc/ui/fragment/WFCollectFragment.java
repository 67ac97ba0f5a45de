/*
 * Lists orders and lets the user accept or refuse each one. The order list and a location come in
 * through EventBus events handled in onEvent, which update the list shared with the adapter or the
 * adapter's location. A row's left or right button opens a confirm dialog carrying that order, and
 * status remembers which button it was. Confirming posts the waybill number to the refuse or
 * accept URL, after which the host WaitFetchActivity is asked to reload. Tapping the row itself
 * opens OrderDetailActivity.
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

public class WFCollectFragment extends Fragment implements WFCollectAdapter.OnInnerButtonClickListener, DialogUtil.OnDialogButtonClickListener {

    @BindView(R.id.lv_collect)
    XListView mLVCollect;
    @BindView(R.id.no_data)
    ImageView mNoData;

    private Unbinder sUnbinder;
    private WFCollectAdapter adapter;

    /**
     * Holds 拒绝 for a refuse dialog or 接收 for an accept dialog. onDialogButtonClick treats any
     * value other than 拒绝 as accept.
     */
    private String status;
    /**
     * Both are 0.0 when the adapter is created and change only with tag 20768 location events.
     */
    private double lat, lng;
    private List<OrderBean> sListOfCollectBean = new ArrayList<>();

    /**
     * Kept so the cancel button and onDestroy can dismiss the dialog that is showing.
     */
    private Dialog tipsDialog;

    /**
     * The two button views of the row pressed last, whose backgrounds are reset once the dialog is
     * answered.
     */
    private View leftButton, rightButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wfcollect, container, false);
        sUnbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        // The adapter shares this list instance, so onEvent updates it in place and then notifies
        // the adapter.
        adapter = new WFCollectAdapter(getActivity(), sListOfCollectBean, lat, lng, true);
        adapter.setOnInnerButtonClickListener(this);

        mLVCollect.setPullRefreshEnable(false);
        // With both pull modes off, the list changes only through onEvent.
        mLVCollect.setPullLoadEnable(false);
        mLVCollect.setAdapter(adapter);

        LogUtil.d("------------------------ onCreateView WFCollectFragment");

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent messageEvent) {
        LogUtil.d("------------------------ BaseMessageEvent WFCollectFragment");

        int tag = messageEvent.getTag();
        // Tag 20769 replaces the whole list, and shows the no_data image in place of the list when
        // the new list is empty.
        if (tag == 20769 && messageEvent instanceof WFCollectMessageEvent) {
            List<OrderBean> list = ((WFCollectMessageEvent) messageEvent).getList();

            LogUtil.d("------------------------ WFCollectFragment list.size() == " + list.size());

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
        // Tag 20768 carries a location. The fields are stored at once but reach the adapter only
        // in the delayed runnable below.
        if (tag == 20768 && messageEvent instanceof SimpleMessageEvent) {
            SimpleMessageEvent event = (SimpleMessageEvent) messageEvent;
            this.lat = event.getLat();
            this.lng = event.getLng();
            LogUtil.d("adapter = " + adapter);
            LogUtil.d("get event:(" + lat + "," + lng + ")");
            // pass the new location to the adapter after a short delay
            new Handler().postDelayed(new Runnable() {
                // The runnable reads lat and lng when it runs, not when it was posted, so two
                // location events within 100 ms both apply the later location. The Handler is
                // created while a MAIN-mode event is being handled, so the runnable runs on the
                // main thread.
                @Override
                public void run() {
                    adapter.setLocationLatLng(lat, lng);
                    adapter.notifyDataSetChanged();
                }
            }, 100);
        }
    }


    /**
     * WFCollectFragment_ViewBinding wires this method, forwarding lv_collect item taps here.
     */
    @OnItemClick(R.id.lv_collect)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.d("pressed item position=" + position + ",id=" + id + ",view=" + view + ",parent=" + parent);
        Intent intent = new Intent();
        intent.putExtra("tag", "WFCollectFragment");
        // Position 0 gets no ewbNo extra. From position 1 on, the row is read at index position -
        // 1, so position 1 opens the first order.
        if (position >= 1) {
            intent.putExtra("ewbNo", sListOfCollectBean.get(position - 1).getEwbNo());
        }
        intent.setClass(getActivity(), OrderDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind may run only once, and sUnbinder is null if onCreateView never ran.
        if (sUnbinder != null) {
            sUnbinder.unbind();
        }
        // Unregistering here keeps onEvent from touching views that are no longer bound once the
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Here pos indexes the list directly, without the offset used in onItemClick. The row's order
     * travels as the dialog's parameter, and this fragment listens to both dialog buttons.
     */
    @Override
    public void onClick(WFCollectAdapter.ItemButtonPosition position, View leftButton, View rightButton, int pos) {

        this.leftButton = leftButton;
        this.rightButton = rightButton;

        if (position == WFCollectAdapter.ItemButtonPosition.BUTTON_LEFT) {
            LogUtil.d("click refuse");
            tipsDialog = DialogUtil.showCustomDialog(getActivity(), R.string.text_tips_title, R.string.text_refuse_take, R.color.color_333333,
                    R.string.text_cancel, this, R.string.text_confirm, this, new Object[]{sListOfCollectBean.get(pos)});
            status = "拒绝";

        } else if (position == WFCollectAdapter.ItemButtonPosition.BUTTON_RIGHT) {
            LogUtil.d("click confirm");
            status = "接收";
            tipsDialog = DialogUtil.showCustomDialog(getActivity(), R.string.text_tips_title, R.string.text_accept_take, R.color.color_333333,
                    R.string.text_cancel, this, R.string.text_confirm, this, new Object[]{sListOfCollectBean.get(pos)});
        }
    }

    @Override
    public void onDestroy() {

        // The dialog is dismissed before the fragment is destroyed so it does not stay on the
        // activity's window.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object[] params) {
        // The dialog carries the order of the row tapped, so a list reload while it is open
        // does not change which order is answered.
        OrderBean bean = (OrderBean) params[0];
        //is reject
        if ("拒绝".equals(status)) {
            // The right dialog button confirms and calls the server; the left one only dismisses
            // the dialog.
            if (position == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
                LogUtil.d("click accept");
                onRefuse(bean.getEwbNo());

            } else if (position == DialogUtil.DialogButtonPosition.BUTTON_LEFT) {
                LogUtil.d("click refuse");
                tipsDialog.dismiss();
            }
        } else {
            if (position == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {
                LogUtil.d("click accept");
                onAccept(bean.getEwbNo());
            } else if (position == DialogUtil.DialogButtonPosition.BUTTON_LEFT) {
                LogUtil.d("click refuse");
                tipsDialog.dismiss();
            }
        }

        // Runs for either dialog button; the views were saved by the onClick that opened this
        // dialog.
        leftButton.setBackgroundResource(R.drawable.amap_navi_v4_fromto_prefer_checkbox_selector);
        rightButton.setBackgroundResource(R.drawable.amap_navi_traffic_on);

    }

    /**
     * 接收订单
     *
     * @param number
     */
    private void onAccept(String number) {
        Map<String, String> objects = new HashMap<>();
        // The waybill number is the only parameter sent.
        objects.put("ewbNo", number);
        // A resultCode of 0 means success; otherwise the server message is shown. The reload with
        // -1 runs either way while the fragment is still attached, and the host must be
        // WaitFetchActivity.
        OKRXHttpUtil.getInstance().post(Constants.Url.WAIT_COLLECT_ACCEPT, objects).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                OKMessageModel model = (OKMessageModel) o;
                if (model.resultCode == OKMessageModel.RES_CODE_OK) {
                    ToastUtil.showShortToastCenter("接单成功");
                } else {
                    ToastUtil.showShortToastCenter(model.msg);
                }
                if (getActivity() != null) {
                    ((WaitFetchActivity) getActivity()).getCollectData(-1);
                }
            }
        });
    }

    /**
     * 拒绝接单
     *
     * @param number
     */
    private void onRefuse(String number) {
        Map<String, String> objects = new HashMap<>();
        objects.put("ewbNo", number);
        // Same flow as onAccept: success on resultCode 0, and a reload with -1 whatever the
        // result while the fragment is still attached.
        OKRXHttpUtil.getInstance().post(Constants.Url.WAIT_COLLECT_REFUSE, objects).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                OKMessageModel model = (OKMessageModel) o;
                if (model.resultCode == OKMessageModel.RES_CODE_OK) {
                    ToastUtil.showShortToastCenter("拒绝成功");
                } else {
                    ToastUtil.showShortToastCenter(model.msg);
                }
                if (getActivity() != null) {
                    ((WaitFetchActivity) getActivity()).getCollectData(-1);
                }
            }
        });
    }


}
