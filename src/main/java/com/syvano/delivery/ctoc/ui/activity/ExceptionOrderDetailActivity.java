/*
 * Shows one order's details on a courier screen that can be opened from several other screens,
 * which it tells apart by the Intent's "tag" extra. onCreate starts location updates and binds the
 * views. It then calls initData, which reads the order id, tag, status, type and deduct from the
 * Intent, posts an order-detail request and adjusts labels and visibility for the calling screen.
 * onSuccess parses the reply into detailBeanData, fills the views through setText and calls
 * calcDistances. Location fixes reach onLocationChanged, which also calls calcDistances, so the
 * distances appear whichever of the two arrives last.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.OrderDetailBean;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The activity is its own HTTP callback and click listener; btnCompleteOrder is the only view
 * given this listener.
 */
public class ExceptionOrderDetailActivity extends BaseActivity implements HttpUtil.HttpCallback, View.OnClickListener {

    private ImageView ivOrigin, ivTerminus;
    private TextView tvDistanceOrigin, tvDistanceTerminus, tvOrigin, tvOriginType, tvTerminus, tvTerminusType, tvOriginStatus;
    private TextView tvTag1, tvTag2;
    private TextView tvRequire, tvRequireValue;
    private TextView tvRemarks, tvRemarksValue;
    private TextView tvFee, tvFeeValue;
    private View vDivider2;
    private TextView tvOrderNumber, tvOrderNumberValue, tvPackageNumber, tvPackageNumberValue;
    private TextView tvStatus, tvStatusValue;
    private TextView tvRefuse, tvRefuseValue;
    private TextView tvJiedanTime, tvJiedanTimeValue;
    private TextView tvQujianTime, tvQujianTimeValue;
    private TextView tvYichangTime, tvYichangTimeValue;
    private TextView tvShoujianRen, tvShoujianRenValue;
    private TextView tvShoujiandizhi, tvShoujiandizhiValue;

    private Button btnCompleteOrder;

    private HashMap<String, String> parasMap;
    /**
     * The "0" default is replaced in initData by the Intent's "type" extra, even when that extra
     * is absent.
     */
    private String type = "0";
    private String id;
    private String status;
    private String tag;
    private OrderDetailBean.DataBean detailBeanData;
    /**
     * Fee taken from the Intent; when it is non-empty, setText shows it in preference to the
     * order's own deduct value.
     */
    private String deduct;

    private double lat; // 纬度
    private double lng; // 经度

    /**
     * Raw coordinate strings copied from the order detail; calcDistances refreshes them and parses
     * them again on every call.
     */
    private String origin_lat_str;
    private String origin_lng_str;
    private String terminus_lat_str;
    private String terminus_lng_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_order_detail);
        // Adds this instance to the static PublicWay.detailActivity collection.
        PublicWay.detailActivity.add(this);

        TitleViewUtil.initTitleView(this, R.string.title_order_detail, R.color.color_008AF1, android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);

        // A failure to start location is only printed, so the page still loads and the two
        // distance views are never filled.
        try {
            // This runs before the views exist. Any fix that arrives before the order detail is
            // safe, because calcDistances returns while detailBeanData is null.
            obtainAMapLocationData();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // initView must run before initData, because initData's switch changes texts and
        // visibility on the bound views.
        initView();
        initData();

    }

    private void initView() {
        ivOrigin = (ImageView) findViewById(R.id.iv_origin);
        tvOriginStatus = (TextView) findViewById(R.id.tv_origin_status);
        tvOrigin = (TextView) findViewById(R.id.tv_origin);
        ivTerminus = (ImageView) findViewById(R.id.iv_terminus);
        tvTerminus = (TextView) findViewById(R.id.tv_terminus);
        tvDistanceOrigin = (TextView) findViewById(R.id.tv_distance_origin);
        tvOriginType = (TextView) findViewById(R.id.tv_origin_type);
        tvDistanceTerminus = (TextView) findViewById(R.id.tv_distance_terminus);
        tvTerminusType = (TextView) findViewById(R.id.tv_terminus_type);

        tvTag1 = (TextView) findViewById(R.id.tv_tag_1);
        tvTag2 = (TextView) findViewById(R.id.tv_tag_2);

        tvRequire = (TextView) findViewById(R.id.tv_require);
        tvRequireValue = (TextView) findViewById(R.id.tv_require_value);

        tvRemarks = (TextView) findViewById(R.id.tv_remarks);
        tvRemarksValue = (TextView) findViewById(R.id.tv_remarks_value);

        tvFee = (TextView) findViewById(R.id.tv_fee);
        tvFeeValue = (TextView) findViewById(R.id.tv_fee_value);

        vDivider2 = findViewById(R.id.v_divider_2);

        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvOrderNumberValue = (TextView) findViewById(R.id.tv_order_number_value);

        tvPackageNumber = (TextView) findViewById(R.id.tv_package_number);
        tvPackageNumberValue = (TextView) findViewById(R.id.tv_package_number_value);

        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvStatusValue = (TextView) findViewById(R.id.tv_status_value);

        tvRefuse = (TextView) findViewById(R.id.tv_refuse);
        tvRefuseValue = (TextView) findViewById(R.id.tv_refuse_value);

        tvJiedanTime = (TextView) findViewById(R.id.tv_jiedan_time);
        tvJiedanTimeValue = (TextView) findViewById(R.id.tv_jiedan_time_value);

        tvQujianTime = (TextView) findViewById(R.id.tv_qujian_time);
        tvQujianTimeValue = (TextView) findViewById(R.id.tv_qujian_time_value);

        tvYichangTime = (TextView) findViewById(R.id.tv_yichang_time);
        tvYichangTimeValue = (TextView) findViewById(R.id.tv_yichang_time_value);

        tvShoujianRen = (TextView) findViewById(R.id.tv_shoujianren);
        tvShoujianRenValue = (TextView) findViewById(R.id.tv_shoujianren_value);

        tvShoujiandizhi = (TextView) findViewById(R.id.tv_shoujiandizhi);
        tvShoujiandizhiValue = (TextView) findViewById(R.id.tv_shoujiandizhi_value);

        btnCompleteOrder = (Button) findViewById(R.id.btn_completeOrder);
        // Only this button is given the click listener, so onClick does not check which view was
        // clicked.
        btnCompleteOrder.setOnClickListener(this);

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        LogUtil.d("onLocationChanged aMapLocation=" + aMapLocation);
        if (aMapLocation != null) {
            // Only an error code of 0 updates the position. A null or failed fix keeps the
            // previous lat and lng, which are 0 before any fix, and the distances are still
            // recomputed once there has been a fix.
            if (aMapLocation.getErrorCode() == 0) {
                lat = aMapLocation.getLatitude();
                lng = aMapLocation.getLongitude();
            }
        }
        // This is called on every callback, including null or failed fixes; calcDistances itself
        // skips work until both the order and a position are known.
        calcDistances();
    }

    @Override
    public void onClick(View v) {
        // Opens the exception-apply screen for the order shown, passing this class name as the tag
        // and the id read in initData.
        Intent intent = new Intent(this, ExceptionApplyActivity.class);
        intent.putExtra("tag", "ExceptionOrderDetailActivity");
        intent.putExtra("orderId", id);
        startActivity(intent);
    }

    private void initData() {
        id = getIntent().getStringExtra("id");
        tag = getIntent().getStringExtra("tag");
        status = getIntent().getStringExtra("status");
        type = getIntent().getStringExtra("type");
        deduct = getIntent().getStringExtra("deduct");

        // Without an id, no request is sent, so detailBeanData stays null, setText never runs and
        // calcDistances always returns early.
        if (!TextUtils.isEmpty(id)) {
            parasMap = new HashMap<String, String>();
            parasMap.put("id", id);
            parasMap.put("type", type);

            // 1025: order detail request
            HttpUtil.getInstance().postContent(Constants.Url.ORDER_DETAIL, parasMap, this, 1025);
        }


        // Each caller tag picks which rows are shown and how some labels read. If the detail reply
        // is handled after this switch, setText then replaces the status value set here with the
        // server's status name.
        switch (tag) {
            case "JuQianFragment":
                tvStatusValue.setText("\u62d2\u7b7e\u4ef6");
                tvRefuse.setText("\u62d2\u7b7e\u539f\u56e0\uff1a");

                tvFeeValue.setVisibility(View.GONE);
                tvFee.setVisibility(View.GONE);
                break;
            case "ShenSuFragment":
                tvStatusValue.setText("\u7533\u8bc9\u4ef6");
                tvRefuse.setText("\u7533\u8bc9\u539f\u56e0\uff1a");
                break;
            // This case shows the button and the recipient rows, and hides the exception, take,
            // collect-time and status rows.
            case "LocationDeliveryActivity":
                btnCompleteOrder.setVisibility(View.VISIBLE);
                tvRefuse.setVisibility(View.GONE);
                tvRefuseValue.setVisibility(View.GONE);
                tvYichangTime.setVisibility(View.GONE);
                tvYichangTimeValue.setVisibility(View.GONE);
                tvJiedanTimeValue.setVisibility(View.GONE);
                tvJiedanTime.setVisibility(View.GONE);
                tvQujianTimeValue.setVisibility(View.GONE);
                tvQujianTime.setVisibility(View.GONE);
                tvStatus.setVisibility(View.GONE);
                tvStatusValue.setVisibility(View.GONE);
                tvShoujianRenValue.setVisibility(View.VISIBLE);
                tvShoujianRen.setVisibility(View.VISIBLE);
                tvShoujiandizhiValue.setVisibility(View.VISIBLE);
                tvShoujiandizhi.setVisibility(View.VISIBLE);
                break;
            case "CompleteOrderActivity":
                tvRefuse.setVisibility(View.GONE);
                tvRefuseValue.setVisibility(View.GONE);
                tvPackageNumberValue.setVisibility(View.GONE);
                tvPackageNumber.setVisibility(View.GONE);
                tvYichangTime.setText("\u5b8c\u6210\u65f6\u95f4\uff1a");
                // The package-number rows are shown again only when status equals the
                // single-character value checked here; otherwise they stay hidden and the
                // collect-time label gets different text.
                if (status.equals("\u6d3e")) {
                    tvQujianTime.setText("\u6d3e\u9001\u65f6\u95f4\uff1a");
                    tvPackageNumberValue.setVisibility(View.VISIBLE);
                    tvPackageNumber.setVisibility(View.VISIBLE);
                } else {
                    tvQujianTime.setText("\u63fd\u6536\u65f6\u95f4\uff1a");
                }

                break;
        }
    }

    @Override
    public void onSuccess(String response, int TAG) {
        LogUtil.i(response);
        LogUtil.d("http:TAG=" + TAG);
        LogUtil.json(response);

        try {
            JSONObject jsonObject = new JSONObject(response);
            // optString returns an empty string when "result" is missing. Boolean.valueOf is true
            // only for "true" in any letter case, so a missing, "false" or other value takes the
            // else branch.
            String resultStr = jsonObject.optString("result");

            if (!TextUtils.isEmpty(resultStr) && Boolean.valueOf(resultStr)) {

            } else {
                // A failure with no "reason" text returns silently, with no toast.
                String reason = jsonObject.optString("reason");
                if (!TextUtils.isEmpty(reason)) {
                    ToastUtil.showShortToastCenter(reason);
                }
                return;
            }

            switch (TAG) {
                case 1025:
                    Gson gson = new Gson();
                    // The whole reply is mapped onto OrderDetailBean, and only its data part is
                    // kept.
                    detailBeanData = gson.fromJson(response, OrderDetailBean.class).getData();
                    setText();
                    // Needed because a location fix may have arrived before this reply, when
                    // calcDistances still had no order to measure from.
                    calcDistances();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void calcDistances() {
        // location may arrive before the order detail is loaded, and the order before any fix
        if (detailBeanData == null || (lat == 0 && lng == 0)) {
            return;
        }
        origin_lat_str = detailBeanData.getSendAddresslat();
        origin_lng_str = detailBeanData.getSendAddresslng();
        terminus_lat_str = detailBeanData.getCollectAddresslat();
        terminus_lng_str = detailBeanData.getCollectAddresslng();

        try {
            // Double.valueOf throws on null or non-numeric text; the catch below then leaves both
            // distance views unchanged.
            double origin_lat = Double.valueOf(origin_lat_str);
            double origin_lng = Double.valueOf(origin_lng_str);
            double terminus_lat = Double.valueOf(terminus_lat_str);
            double terminus_lng = Double.valueOf(terminus_lng_str);

            LatLng origin_latLng = new LatLng(origin_lat, origin_lng);
            LatLng terminus_latLng = new LatLng(terminus_lat, terminus_lng);
            LatLng current_latLng = new LatLng(lat, lng);

            // calculateLineDistance returns a straight-line distance in metres. The first value
            // measures from the pickup point to the courier, the second from the courier to the
            // delivery point.
            float originLinetoLine = AMapUtils.calculateLineDistance(origin_latLng, current_latLng);
            float distance_km_origin = originLinetoLine / 1000;
            float terminusLinetoLine = AMapUtils.calculateLineDistance(current_latLng, terminus_latLng);
            float distance_km_terminus = terminusLinetoLine / 1000;
            // Metres are divided by 1000 and shown with one decimal in the default locale, for
            // example 1234 m gives 1.234 and shows "1.2km".
            tvDistanceOrigin.setText(String.format("%.1f", distance_km_origin) + "km");
            tvDistanceTerminus.setText(String.format("%.1f", distance_km_terminus) + "km");

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Fills every row from detailBeanData and then applies overrides based on tag and status, so
     * the later assignments win. It is called only after a successful detail reply.
     */
    private void setText() {
        tvOrigin.setText(detailBeanData.getSendAddressName());
        tvTerminus.setText(detailBeanData.getCollectAddressName());
        tvRemarksValue.setText(detailBeanData.getRemarks());
        tvTag1.setText("#" + detailBeanData.getGoods());
        tvTag2.setText("#" + detailBeanData.getPeice() + "\u4ef6");

        tvOrderNumberValue.setText(detailBeanData.getOrderNumber());

        tvPackageNumberValue.setText(detailBeanData.getBillCode());

        tvRefuseValue.setText(detailBeanData.getExceptionReason());

        tvJiedanTimeValue.setText(detailBeanData.getTakeTime());

        tvQujianTimeValue.setText(detailBeanData.getCollectTime());

        tvYichangTimeValue.setText(detailBeanData.getExceptionTime());
        // For the complete-order caller, the row labelled in initData shows the arrival time
        // instead of the exception time.
        if ("CompleteOrderActivity".equals(tag)) {
            tvYichangTimeValue.setText(detailBeanData.getArriveTime());
        }

        tvStatusValue.setText(detailBeanData.getOrderStatusName());

        tvShoujiandizhiValue.setText(detailBeanData.getCollectAddressName());

        // mask the middle four digits of the phone number
        tvShoujianRenValue.setText(detailBeanData.getCollectMan() + "    " + detailBeanData.getCollectPhone()
                .replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        // The Intent's deduct takes priority. Otherwise the order's own deduct is used, and an
        // empty value clears the fee text rather than showing the currency sign alone.
        if (!TextUtils.isEmpty(deduct)) {
            tvFeeValue.setText("\uffe5" + deduct);
        } else {
            // This local variable shadows the field deduct, which is empty on this branch.
            String deduct = detailBeanData.getDeduct();
            if (TextUtils.isEmpty(deduct)) {
                tvFeeValue.setText("");
            } else {
                tvFeeValue.setText("\uffe5" + deduct);
            }
        }
        // Uses tag.equals, unlike the null-tolerant check above, so tag must be non-null here.
        if (tag.equals("CompleteOrderActivity")) {
            if ("\u6d3e".equals(status)) {
                // For this status the take-time rows are hidden and the status row gets a fixed
                // text instead of the server's status name.
                tvJiedanTimeValue.setVisibility(View.GONE);
                tvJiedanTime.setVisibility(View.GONE);
                tvOrigin.setText(detailBeanData.getSendAddressName());
                tvTerminus.setText(detailBeanData.getCollectAddressName());
                tvYichangTimeValue.setText(detailBeanData.getArriveTime());
                tvQujianTimeValue.setText(detailBeanData.getCollectTime());
                tvStatusValue.setText("\u5df2\u7b7e\u6536");
            } else {
                tvOrigin.setText(detailBeanData.getSendAddressName());
                tvTerminus.setText(detailBeanData.getCollectAddressName());
                tvStatusValue.setText("\u5df2\u9001\u8fbe\u7ad9\u70b9");

            }
        }

        // Status selects the badge background, one drawable for this value and another for every
        // other value. This value also hides the package-number rows, after initData may have
        // shown them.
        if ("\u6536".equals(status)) {
            tvOrigin.setText(detailBeanData.getSendAddressName());
            tvTerminus.setText(detailBeanData.getCollectAddressName());
            tvPackageNumberValue.setVisibility(View.GONE);
            tvPackageNumber.setVisibility(View.GONE);
            tvOriginStatus.setBackground(getResources().getDrawable(R.drawable.amap_navi_lbs_sou13));
        } else {
            tvOrigin.setText(detailBeanData.getSendAddressName());
            tvTerminus.setText(detailBeanData.getCollectAddressName());
            tvOriginStatus.setBackground(getResources().getDrawable(R.drawable.amap_navi_lbs_sou14));
        }
        // The badge text is the raw status string from the Intent.
        tvOriginStatus.setText(status);
    }

    /**
     * Transport failures are ignored: no message is shown and the page stays as initData left it.
     */
    @Override
    public void onFailed(String ERROR, int TAG) {

    }

    /**
     * An error reply is ignored here as well; only onSuccess reports a server-side failure to the
     * user.
     */
    @Override
    public void onWrong(String WRONG, int TAG) {

    }
}
