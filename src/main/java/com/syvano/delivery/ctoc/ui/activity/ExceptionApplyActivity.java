/*
 * Lets the user file an exception application with a reason picked from a server-supplied list,
 * either for one order or for several orders checked in a list. onCreate binds the views, builds
 * the order list and then reads the intent extras. Those extras decide whether order details are
 * fetched from the server or taken from a parcelled DetailBean. Every HttpUtil response comes back
 * through onSuccess, which branches on the numeric type passed with each request. Submitting posts
 * the application, and the confirmation dialog's button closes this screen together with every
 * activity held in PublicWay.detailActivity.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.model.bean.ExceptionReasonBean;
import com.syvano.delivery.ctoc.model.bean.OrderDetailBean;
import com.syvano.delivery.ctoc.model.bean.OrderNumber;
import com.syvano.delivery.ctoc.ui.adapter.ConfirmPickupRecyclerAdapter;
import com.syvano.delivery.ctoc.ui.adapter.SimpleArrayAdapter;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.HttpUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.PublicWay;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own HTTP callback, button click listener and dialog listener, so the request type
 * number is the only thing that tells responses apart.
 */
public class ExceptionApplyActivity extends BaseActivity implements HttpUtil.HttpCallback, View.OnClickListener, DialogUtil.OnDialogButtonClickListener {

    /**
     * Name of the calling screen from the "tag" extra; LFCollectFragment and LFDeliveryFragment
     * show sender details, any other value shows receiver details.
     */
    private   String tagPass;
    private String selectedReason;
    private JSONObject jsonObject;
    private String orderId;
    @BindView(R.id.exception_recycler)
    RecyclerView exceptionRecycler;
    /**
     * Server reason names in server order with the placeholder appended last, so a spinner
     * position indexes straight into this list.
     */
    private List<String> listOfReasons = new ArrayList<>();
    private DetailBean data;
    private TextView tvOrderNo;
    private TextView tvExpressNo;
    private TextView tvAddress;
    private Spinner spinner;
    private Button btnComplete;
    private Dialog tipsDialog;
    private OrderDetailBean.DataBean detaildata;
    /**
     * Rebuilt for each request, so a submission never carries keys left over from the detail
     * request.
     */
    private HashMap<String, String> parasMap;
    private List<OrderNumber> orderIdList = new ArrayList<>();
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    private ConfirmPickupRecyclerAdapter confirmPickupRecyclerAdapter;
    /**
     * True only when the parcelled data has dataType "1"; submission then sends the checked rows
     * as "ids" instead of a single "id".
     */
    private boolean isMultiple = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exception_apply);
        // Must run before initRecyclerView, because exceptionRecycler is filled by this annotation
        // binding.
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_exception_apply, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        // initView and initRecyclerView have to come before initData, since getData changes
        // tvOrderNo's visibility and adds rows through the adapter.
        initView();
        initRecyclerView();
        initData();
    }

    private void initView() {
        tvOrderNo = findViewById(R.id.tv_order_no);
        tvExpressNo = findViewById(R.id.tv_express_no);
        tvAddress = findViewById(R.id.tv_address);
        spinner = findViewById(R.id.spinner);
        btnComplete = findViewById(R.id.btn_complete);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The placeholder entry is selected at startup, so this listener runs once before
                // the user picks anything and sets selectedReason to the placeholder text.
                selectedReason = listOfReasons.get(i);
                // Only a real reason gets the highlight colour; the placeholder keeps the colour
                // set by the layout.
                if (!selectedReason.equals("请选择原因"))
                    ((TextView) view).setTextColor(getResources().getColor(R.color.color_008AF1));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        btnComplete.setOnClickListener(this);
    }

    private void initRecyclerView() {
        confirmPickupRecyclerAdapter = new ConfirmPickupRecyclerAdapter(this, orderIdList);
        exceptionRecycler.setLayoutManager(new LinearLayoutManager(this));
        exceptionRecycler.setAdapter(confirmPickupRecyclerAdapter);
    }

    private void initData() {
        tagPass = getIntent().getStringExtra("tag");
        getExReason();
        getData();
    }

    private void getData() {
        // Without a parcelled order, the screen falls back to the "orderId" extra and loads the
        // details from the server.
        data = getIntent().getParcelableExtra("data");
        if (data == null) {
            orderId = getIntent().getStringExtra("orderId");
            getDetail();
            tvOrderNo.setVisibility(View.VISIBLE);
            exceptionRecycler.setVisibility(View.GONE);
        } else {
            orderId = data.getId();
            // Type "1" means a batch: the order numbers are listed with check boxes and the header
            // comes from the parcel instead of a detail request.
            if (data.getDataType().equals("1")) {
                isMultiple = true;
                tvOrderNo.setVisibility(View.GONE);
                exceptionRecycler.setVisibility(View.VISIBLE);
                List<OrderNumber> orderNumberList = data.getOrderNumberList();
                if (orderNumberList != null && !orderNumberList.isEmpty()) {
                    for (int i = 0; i < orderNumberList.size(); i++) {
                        // Each order number is inserted at its own index, so rows keep the
                        // parcel's order.
                        confirmPickupRecyclerAdapter.addDataAndNotifyItem(i, orderNumberList.get(i), false);
                    }
                }
                initDataByList();
            } else {
                getDetail();
                tvOrderNo.setVisibility(View.VISIBLE);
                exceptionRecycler.setVisibility(View.GONE);
            }
        }

    }

    private void getDetail() {
        parasMap = new HashMap<>();
        parasMap.put("id", orderId);
        // Type 1025 tags the reply so onSuccess fills the header from OrderDetailBean.
        HttpUtil.getInstance().postContent(Constants.Url.ORDER_DETAIL, parasMap, this, 1025);

    }

    private void getExReason() {
        HttpUtil.getInstance().postContent(Constants.Url.EXCEPTION_REASON, this, 1039);
    }

    @Override
    public void onSuccess(String result, int type) {
        try {
            LogUtil.i(result);
            jsonObject = new JSONObject(result);
            String flag = jsonObject.optString("result");
            // The reply's "result" field must be present and read as true (Boolean.valueOf ignores
            // case); anything else goes to the reason toast below.
            if (!TextUtils.isEmpty(flag) && Boolean.valueOf(flag)) {
                SimpleArrayAdapter spinnerAdapter;
                switch (type) {
                    case 1025://订单详情
                        detaildata = new Gson().fromJson(result, OrderDetailBean.class).getData();
                        switch (tagPass) {
                            case "LFCollectFragment":
                            case "LFDeliveryFragment":
                                tvOrderNo.setText("订单编号：" + detaildata.getOrderNumber());
                                // The regex masks the middle four digits of an eleven-digit run,
                                // so 13812345678 is shown as 138****5678.
                                tvExpressNo.setText(getResources().getString(R.string.text_sender) + detaildata.getSendMan() + "  " + detaildata.getSendPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                                tvAddress.setText("寄件地址：" + detaildata.getSendAddressName());
                                break;
                            case "ExceptionOrderDetailActivity":
                            default:
                                tvOrderNo.setText("订单编号：" + detaildata.getOrderNumber());
                                tvExpressNo.setText(getResources().getString(R.string.text_receiver) + detaildata.getCollectMan() + "  " +
                                        detaildata.getCollectPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                                tvAddress.setText("收件地址：" + detaildata.getCollectAddressName());
                                break;
                        }
                        break;
                    case 1036://异常件申请
                        jsonObject = new JSONObject(result);
                        if (jsonObject.optString("result").equals("true")) {
                            // tipsDialog is assigned only here, and its button is handled by
                            // onDialogButtonClick.
                            tipsDialog = DialogUtil.showSimpleDialog(this,R.string.text_apply_succeed,
                                    R.color.color_333333, R.string.text_ok, this);
                        }
                        break;
                    case 1039://异常件原因列表
                        Gson gson = new Gson();
                        ExceptionReasonBean obj = gson.fromJson(result, ExceptionReasonBean.class);
                        List<ExceptionReasonBean.DataBean> exReason = obj.getData();
                        for (ExceptionReasonBean.DataBean bean : exReason) {
                            listOfReasons.add(bean.getName());
                        }
                        // Appended after the server names so it is last; the selection below uses
                        // size() - 1 to start on it.
                        listOfReasons.add("请选择原因");
                        spinnerAdapter = new SimpleArrayAdapter(this, R.layout.my_spinner, listOfReasons);
                        spinnerAdapter.setDropDownViewResource(R.layout.adapter_mytopactionbar_spinner_item);
                        spinner.setAdapter(spinnerAdapter);
                        // Passing true lets the selection reach the listener, so selectedReason is
                        // initialised.
                        spinner.setSelection(listOfReasons.size() - 1, true);
                        break;
                }
            } else {
                // The server's "reason" text is toasted; an empty reason shows nothing.
                String resultS = jsonObject.optString("reason");
                if (!TextUtils.isEmpty(resultS)) {
                    ToastUtil.showShortToastCenter(resultS);

                }

            }
        } catch (Exception e) {
            // Any parse or view error is only printed, and the screen stays as it was.
            e.printStackTrace();
        }
    }

    /**
     * Network failures leave the screen unchanged.
     */
    @Override
    public void onFailed(String errorMessage, int type) {

    }

    /**
     * Error codes are likewise ignored.
     */
    @Override
    public void onWrong(String code, int type) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //确定提交申请
            case R.id.btn_complete:
                parasMap = new HashMap<>();
                if (isMultiple) {
                    // A batch needs at least one checked row; otherwise the user is told and
                    // nothing is sent.
                    if (confirmPickupRecyclerAdapter.getCheckNum() > 0) {
                        parasMap.put("ids", confirmPickupRecyclerAdapter.getOrderIds());
                    } else {
                        ToastUtil.showLongToast("请至少勾选一个订单编号");
                        return;
                    }
                } else {
                    parasMap.put("id", orderId);
                }
                parasMap.put("reason", selectedReason);
                // An empty reason or the placeholder stops the submission before any request is
                // made.
                if (TextUtils.isEmpty(selectedReason) || "请选择原因".equals(selectedReason)) {
                    ToastUtil.showLongToast("请选择一个原因!");
                    return;
                }
                // Type 1036 routes the reply to the success dialog branch of onSuccess.
                HttpUtil.getInstance().postContent(Constants.Url.EXCEPTION_APPEAL, parasMap, this, 1036);
                break;
        }
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object... paramsValue) {
        // Depends on tipsDialog, which is set only after a successful submission.
        tipsDialog.dismiss();
        if (position == DialogUtil.DialogButtonPosition.BUTTON_CENTER) {
            LogUtil.d("click center button");
            // Closes every activity registered in PublicWay.detailActivity, then this one, so the
            // user goes back past those detail screens.
            if (PublicWay.detailActivity.size() > 0) {
                for (Activity activity1 : PublicWay.detailActivity) {
                    activity1.finish();
                }
            }
            finish();
        }
    }

    /**
     * Fills the header from the parcel for batch mode, using the same tag split as the 1025 reply;
     * the sender address here comes from getOriginAddr.
     */
    private void initDataByList() {

        switch (tagPass) {
            case "LFCollectFragment":
            case "LFDeliveryFragment":
                String phone = data.getSendPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                tvExpressNo.setText(getResources().getString(R.string.text_sender) + data.getSendMan() + "  " + phone);
                tvAddress.setText("寄件地址：" + data.getOriginAddr());
                break;
            case "ExceptionOrderDetailActivity":
            default:
                phone = data.getCollectPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                tvExpressNo.setText(getResources().getString(R.string.text_receiver) + data.getCollectMan() + "  " + phone);
                tvAddress.setText("收件地址：" + data.getCollectAddressName());
                break;
        }
    }
}
