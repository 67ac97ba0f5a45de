/*
 * Shows the details of one waybill, chosen by the "ewbNo" intent extra, and lets the courier
 * accept or refuse it depending on the "tag" extra, which names the screen that opened it.
 * onCreate binds the views and sets which buttons and rows are visible from tag. It also picks one
 * of two adapters over the shared routeList and starts location. Each onResume posts the detail
 * request again; the response fills the labels, refills routeList, refreshes whichever adapter
 * exists and passes the routes' start points to calculateRoute. Location fixes go to that same
 * adapter after a short delay. Confirming a dialog posts accept or refuse, shows the result and
 * finishes the activity.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.NaviLatLng;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.model.bean.OrderBeanRouteBean;
import com.syvano.delivery.ctoc.model.event.BaseMessageEvent;
import com.syvano.delivery.ctoc.myinterface.ClickDelegate;
import com.syvano.delivery.ctoc.ui.adapter.LFCollectAdapterSon;
import com.syvano.delivery.ctoc.ui.adapter.OrderIdRecyclerAdapter;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.OKMessageModel;
import com.syvano.delivery.ctoc.util.OKRXHttpUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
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
import org.json.JSONObject;

/**
 * 运单详情界面
 */
public class OrderDetailActivity extends BaseNaviActivity implements DialogUtil.OnDialogButtonClickListener, ClickDelegate {

    @BindView(R.id.tv_transport_num)
    TextView mTransportNumTV;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_goods_count)
    TextView mGoodsCountTV;
    @BindView(R.id.volume_row)
    View mVolumeRow;
    @BindView(R.id.tv_volume)
    TextView mVolumeTV;
    @BindView(R.id.tv_transport_distance)
    TextView mTransportDistanceTV;
    @BindView(R.id.tv_other_request)
    TextView mOtherRequestTV;
    @BindView(R.id.other_request_row)
    View mOtherRequestRow;
    /** 接单操作 */
    @BindView(R.id.ll_operate)
    LinearLayout mBtnRow;
    @BindView(R.id.btn_accept)
    Button mAcceptBtn;
    /**
     * For WFDeliveryFragment this button is hidden and the accept button reads "抢单", so only one
     * action is offered.
     */
    @BindView(R.id.btn_refuse)
    Button mRefuseBtn;

    /** 异常行 */
    @BindView(R.id.exception_info_row)
    View mExceptionInfoRow;
    @BindView(R.id.tv_exception_info)
    TextView mExceptionInfoTV;

    /**
     * Only one of these two adapters is ever created, chosen by tag in initRecyclerView;
     * notifyRefreshRView and setLocationToAdapter check mOrderIdAdapter first and fall back to
     * mRouteAdapter.
     */
    private OrderIdRecyclerAdapter mOrderIdAdapter;
    private LFCollectAdapterSon mRouteAdapter;


    /**
     * The most recent confirmation dialog; onDestroy dismisses it so it does not outlive the
     * activity's window.
     */
    private Dialog tipsDialog;

    /**
     * Taken from the "tag" intent extra and compared against literal screen names in onCreate,
     * initRecyclerView, getData and both click handlers; the extra is required, since every check
     * calls equals on it directly.
     */
    private String tag;
    /**
     * Sent as the "ewbNo" parameter of the detail, accept and refuse requests.
     */
    private String ewbNo;
    private static final int ETAG_DOWNLOAD_IMAGE = 0x4010;
    /**
     * Both adapters are built on this one instance, so getData clears and refills it in place
     * rather than replacing it, and a notifyDataSetChanged is enough to show new rows.
     */
    private List<OrderBeanRouteBean> routeList = new ArrayList<>();
    
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages tagged ETAG_DOWNLOAD_IMAGE are handled, and their obj is cast to
            // Bitmap, so a sender must put a Bitmap there.
            if (msg.what == ETAG_DOWNLOAD_IMAGE) {
                Bitmap bitmap = (Bitmap) msg.obj;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PublicWay.detailActivity.add(this);
        setContentView(R.layout.activity_order_details);
        // Binding has to come after setContentView, because the views are looked up in the
        // inflated layout; every @BindView field is null before this.
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_order_detail,
                R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        // Paired with the unregister call in onDestroy; events arrive in onEvent.
        EventBus.getDefault().register(this);
        tag = getIntent().getStringExtra("tag");
        ewbNo = getIntent().getStringExtra("ewbNo");
        
        // Only WFCollectFragment and WFDeliveryFragment keep the accept/refuse row; for example,
        // tag "LFCollectFragment" hides it.
        if(!tag.equals("WFCollectFragment") && !tag.equals("WFDeliveryFragment")) {
        	mBtnRow.setVisibility(View.GONE);
        }
        
        if(tag.equals("WFDeliveryFragment")) {
        	mRefuseBtn.setVisibility(View.GONE);
        	mAcceptBtn.setText("抢单");
        }
        
        // The row is shown only for JuQianFragment, and getData fills it from getProblemReason for
        // that same tag.
        if(tag.equals("JuQianFragment")) {
        	mExceptionInfoRow.setVisibility(View.VISIBLE);
        } else {
        	mExceptionInfoRow.setVisibility(View.GONE);
        }
        
        // The adapter is created before any data arrives, over the still empty routeList.
        initRecyclerView();

        // If location setup fails, the error is printed and the screen still loads without a
        // position.
        try {
            obtainAMapLocationData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("ewbNo", ewbNo);
        OKRXHttpUtil.getInstance().post(Constants.Url.ORDER_DETAIL, params).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                OKMessageModel message = (OKMessageModel) o;
                // A failed result leaves the earlier labels and list untouched and only shows the
                // server message, or "获取数据失败" when the message is empty.
                if (message.resultCode == OKMessageModel.RES_CODE_OK) {
                    try {
                    	JSONObject jsonObject = new JSONObject(message.realStr);
						String orderDetailStr = jsonObject.optString("data");
						
						OrderBean orderBean = JSON.parseObject(orderDetailStr, OrderBean.class);
                        mTransportNumTV.setText(orderBean.getEwbNo());
                        
                        routeList.clear();
                        routeList.addAll(orderBean.getRouteList());
                        mGoodsCountTV.setText(orderBean.getTotalCount() + "");
                        // The unit is appended to the raw number; for example, 2.5 becomes
                        // "2.5m³".
                        mVolumeTV.setText(orderBean.getTotalVol() + "m³");
                        mTransportDistanceTV.setText(SPUtil.prettyDistance(orderBean.getDistance()));
                        if (TextUtils.isEmpty(orderBean.getRemark())) {
                            mOtherRequestRow.setVisibility(View.GONE);
                        } else {
                            mOtherRequestRow.setVisibility(View.VISIBLE);
                            mOtherRequestTV.setText(orderBean.getRemark());
                        }
                        
                        if(tag.equals("JuQianFragment")) {
                        	mExceptionInfoTV.setText(orderBean.getProblemReason());
                        }

                         // The list is refreshed before the route is calculated, so rows show even
                         // if the navigation steps that follow go wrong.
                         notifyRefreshRView();
                        List<NaviLatLng> points = new ArrayList<>();
                        // Only each route's start coordinates become navigation points, kept in
                        // list order; three routes give three points.
                        for (OrderBeanRouteBean route : routeList) points.add(new NaviLatLng(route.getStartLat(), route.getStartLng()));
                        calculateRoute(points);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The list may have been cleared already, so the adapter is told.
                        notifyRefreshRView();
                    }
                } else {
                    ToastUtil.showLongToast(SPUtil.replaceIfEmpty(message.msg, "获取数据失败"));
                }
            }
        });
    }



	@Override
	public boolean onMarkerClick(Marker mark) {
		ToastUtil.showLongToast("点击了marker");
		return super.onMarkerClick(mark);
	}

	@OnClick({R.id.btn_refuse, R.id.btn_accept})
	public void onClick(View view) {
		int id = view.getId();
		LogUtil.e("onClick ------------------------ id = " + id);
		switch(id) {
		case R.id.btn_refuse:
			LogUtil.e("btn_refuse ------------------------ tag = " + tag);
			tipsDialog = DialogUtil.showCustomDialog(OrderDetailActivity.this, R.string.text_tips_title, R.string.text_refuse_take, 
                    R.color.color_333333, R.string.text_cancel, this, R.string.text_confirm, this, 1029);
			break;
		case R.id.btn_accept:
			LogUtil.e("btn_accept ------------------------ tag = " + tag);
			switch(tag) {
			case "WFCollectFragment":
				tipsDialog = DialogUtil.showCustomDialog(OrderDetailActivity.this, R.string.text_tips_title, R.string.text_accept_take, 
	                    R.color.color_333333, R.string.text_cancel, this, R.string.text_confirm, this, 1028);
				break;
			case "JuQianFragment":
				
				break;
				
			case "WFDeliveryFragment":
				tipsDialog = DialogUtil.showCustomDialog(OrderDetailActivity.this, R.string.text_tips_title, R.string.text_accept_take, 
	                    R.color.color_333333, R.string.text_cancel, this, R.string.text_confirm, this, 1028);
				break;
			}
			break;
		}
	}

	@Override
	public void onClick(int section, int row, String operation) {
		LogUtil.d("----------------------" + " section = " + section + ", row = " + row + ", operation = " + operation);
		if (tag.equals("LFCollectFragment") ) {
			// "pickup" opens LFConfirmCollectActivity with the route id as the string extra
			// "ewbRouteId"; any other operation, including "navigate", has no effect.
			if (operation.equals("pickup")) {
				// Only row is used, as a direct index into routeList; section is
				// ignored. The route id is passed on as a string.
				OrderBeanRouteBean routeBean = routeList.get(row);

				Intent intent = new Intent();
				intent.putExtra("ewbRouteId", routeBean.getId() + "");
				LogUtil.e("---------------------------- ewbRouteId: " + routeBean.getId());
				intent.setClass(OrderDetailActivity.this, LFConfirmCollectActivity.class);
				startActivity(intent);
			} else if (operation.equals("navigate")) {

			}
		}
	}
	
    /** 初始化RecyclerView */
    private void initRecyclerView() {
    	// LFCollectFragment gets the route adapter with a click delegate, and every other tag gets
    	// OrderIdRecyclerAdapter without callbacks. Both use NoScrollLayoutManager, so the
    	// RecyclerView never scrolls vertically by itself.
    	if (tag.equals("LFCollectFragment") ) {
            mRouteAdapter = new LFCollectAdapterSon(OrderDetailActivity.this, routeList, 0, true, 1);

            mRecyclerView.setLayoutManager(new OrderDetailActivity.NoScrollLayoutManager(OrderDetailActivity.this));
            mRecyclerView.setAdapter(mRouteAdapter);
            mRouteAdapter.setClickDelegate(OrderDetailActivity.this);
    	} else {
    		mOrderIdAdapter = new OrderIdRecyclerAdapter(OrderDetailActivity.this, routeList);
            mRecyclerView.setLayoutManager(new OrderDetailActivity.NoScrollLayoutManager(OrderDetailActivity.this));
            mRecyclerView.setAdapter(mOrderIdAdapter);
    	}
    }
    
    /**
     * At most one adapter exists, so at most one is notified; if neither has been created, nothing
     * happens.
     */
    private void notifyRefreshRView() {
    	if(mOrderIdAdapter != null) {
    		mOrderIdAdapter.notifyDataSetChanged();
    	} else if(mRouteAdapter != null) {
    		mRouteAdapter.notifyDataSetChanged();
    	}
    }
    
    /**
     * Goes to the same single adapter as notifyRefreshRView; with no adapter, the fix is dropped.
     */
    private void setLocationToAdapter(double latitude, double longitude) {
    	if(mOrderIdAdapter != null) {
    		mOrderIdAdapter.setLocationLatLng(latitude, longitude);
    	} else if(mRouteAdapter != null) {
    		mRouteAdapter.setLocationLatLng(latitude, longitude);
    	}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requesting here rather than in onCreate means that coming back from
        // LFConfirmCollectActivity shows fresh data.
        getData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onGpsSignalWeak(boolean weak) {

    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // destroyed activity.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onInitNaviSuccess() {
        int strategy = 0;
        try {
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mListOfStartPoint.size() > 0 && mListOfWayPoint.size() > 0 && mListOfEndPoint.size() > 0) {
            LogUtil.i("startPoint(" + mListOfStartPoint.get(0).getLatitude() + "," + mListOfStartPoint.get(0).getLongitude() + ")");
            LogUtil.i("wayPoint(" + mListOfWayPoint.get(0).getLatitude() + "," + mListOfWayPoint.get(0).getLongitude() + ")");
            LogUtil.i("endPoint(" + mListOfEndPoint.get(0).getLatitude() + "," + mListOfEndPoint.get(0).getLongitude() + ")");
        }
        mAMapNavi.calculateDriveRoute(mListOfStartPoint, mListOfEndPoint, mListOfWayPoint, strategy);
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult routeResult) {

    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ids) {
        // setMapBounds reads the first start and end point, so both lists must be non-empty by the
        // time a route succeeds.
        setMapBounds();
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult errorInfo) {
        // The failure is only logged, with its type, code, description, detail and route ids; the
        // user sees nothing.
        LogUtil.e("onCalculateRouteFailure " + errorInfo.getCalcRouteType() + "\n" + errorInfo.getErrorCode() + "\n"
                + errorInfo.getErrorDescription() + "\n" + errorInfo.getErrorDetail() + "\n" + new Gson().toJson(errorInfo.getRouteid()));
    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
    	LogUtil.d("onLocationChanged aMapLocation=" + aMapLocation);
    	// Only fixes with error code 0 are used. The coordinates reach the adapter 100 ms later,
    	// through a Handler on the calling thread's looper.
    	if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
    		final double latitude = aMapLocation.getLatitude();
    		final double longitude = aMapLocation.getLongitude();
    		LogUtil.d("latitude:" + latitude + ",longitude:" + longitude);
    		
    		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setLocationToAdapter(latitude, longitude);
				}
			}, 100);
    	}
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMessageEvent event) {

    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object[] data) {
        // data[0] is the request code passed last to showCustomDialog, 1029 for refuse and 1028
        // for accept. Only the right-hand confirm button sends a request; the other button does
        // nothing here.
        int dataId = (int) data[0];

        if(position == DialogUtil.DialogButtonPosition.BUTTON_RIGHT) {//点击确定
            switch (dataId) {
                case 1029://拒绝
                	onRefuse(ewbNo);
                    break;
                case 1028://接单 
                	onAccept(ewbNo);
                    break;
            }
        }
    }
    
	// 接单
	private void onAccept(String ewbNumber) {
		// WFCollectFragment and WFDeliveryFragment both post to WAIT_COLLECT_ACCEPT and differ
		// only in the success wording. The activity finishes after any response, whether it
		// succeeded or not.
		Map<String, String> params = new HashMap<>();
        params.put("ewbNo", ewbNumber);
        
        OKRXHttpUtil.getInstance().post(Constants.Url.WAIT_COLLECT_ACCEPT, params).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                OKMessageModel message = (OKMessageModel) o;
                if (message.resultCode == OKMessageModel.RES_CODE_OK) {
                    ToastUtil.showShortToastCenter(tag.equals("WFDeliveryFragment")?"抢单成功":"接单成功");
                } else {
                	ToastUtil.showShortToastCenter(message.msg);
                }
                finish();
            }
        });
    }
	
	// 拒绝
	private void onRefuse(String ewbNumber) {
		// Posts to WAIT_COLLECT_REFUSE. As with accept, the result or the server message is shown
		// and the activity finishes either way.
		Map<String, String> params = new HashMap<>();
		params.put("ewbNo", ewbNumber);
        
        OKRXHttpUtil.getInstance().post(Constants.Url.WAIT_COLLECT_REFUSE, params).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                OKMessageModel message = (OKMessageModel) o;
                if (message.resultCode == OKMessageModel.RES_CODE_OK) {
                	ToastUtil.showShortToastCenter("拒绝成功");
                } else {
                	ToastUtil.showShortToastCenter(message.msg);
                }
                finish();
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onNaviViewShowMode(int showMode) {
        super.onNaviViewShowMode(showMode);
    }
    
	private void setMapBounds() {
		// Adds every start, way and end point to the builder. It requires non-empty start and end
		// lists, because get(0) is read from both.
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		addLatLngToBounds(b, mListOfStartPoint);
		addLatLngToBounds(b, mListOfWayPoint);
		addLatLngToBounds(b, mListOfEndPoint);
		double startPointLat = mListOfStartPoint.get(0).getLatitude();
		double endPointLat = mListOfEndPoint.get(0).getLatitude();
		double startPointLon = mListOfStartPoint.get(0).getLongitude();
		double endPointLon = mListOfEndPoint.get(0).getLongitude();
	}
	
	private void addLatLngToBounds(LatLngBounds.Builder b, List<NaviLatLng> list) {
		// A null or empty list adds nothing to the bounds.
		if(list == null ||list.size() == 0) {
			return;
		}
		
		for (NaviLatLng item : list) {
			LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
			b.include(latLng);
		}
	}
	
    /**
     * A LinearLayoutManager that reports it cannot scroll vertically, so the RecyclerView does not
     * scroll its items itself.
     */
    public class NoScrollLayoutManager extends LinearLayoutManager {
        public NoScrollLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollVertically() {
            return false;
        }

        @Override
        public RecyclerView.LayoutParams generateDefaultLayoutParams() {
            return null;
        }
    }


}
