/*
 * Takes a waybill number, either typed into the text field or decoded by ZXing from a picked
 * gallery image, and routes it by the boolean "tag" extra of the intent that started this screen.
 * Both paths end in onScanResult, which rejects blank input. Without the tag, it opens
 * OrderDetailActivity with the number and closes. With the tag, signHandover posts the number to
 * ORDER_DETAIL, keeps the routes whose category is 1, and opens SignActivity for the route at the
 * intent's "index" extra, which defaults to 0.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.OrderBean;
import com.syvano.delivery.ctoc.model.bean.OrderBeanRouteBean;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.OKMessageModel;
import com.syvano.delivery.ctoc.util.OKRXHttpUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 扫描运单：识别条码图片或手动输入运单号，打开运单详情或送货点签收
 */
public class ScanActivity extends BaseActivity {
    /**
     * Request code for the gallery pick; onActivityResult ignores any result that does not carry
     * it.
     */
    private static final int REQ_CODE_FROM_ALBUM = 0x1003;
    private EditText mETCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        TitleViewUtil.initTitleView(this, R.string.nav_title_scan, R.color.color_008AF1, android.R.color.white,
                R.drawable.amap_navi_lbs_sou20);
        mETCode = (EditText) findViewById(R.id.et_scan_code);
        findViewById(R.id.btn_scan_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanResult(mETCode.getText().toString());
            }
        });
        //从相册选条码图片
        findViewById(R.id.btn_scan_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQ_CODE_FROM_ALBUM);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a content URI all return
        // silently, with no toast.
        if (requestCode != REQ_CODE_FROM_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        // try-with-resources closes the stream even when decoding fails; an IOException leaves
        // bitmap null, and the next check reports that as no barcode found.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtil.e(e);
        }
        if (bitmap == null) {
            ToastUtil.showShortToastCenter("未识别到运单条码");
            return;
        }
        decodeBitmap(bitmap);
    }

    /**
     * 用zxing识别图片中的条码
     */
    public void decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1080x1920 image needs 2,073,600 entries, read row by row with a
        // stride equal to the width.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // The ARGB pixels become luminance, HybridBinarizer turns them into black and white,
            // and MultiFormatReader tries each format it supports; failure to find a code arrives
            // as NotFoundException and shows the same toast as an unreadable image.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            onScanResult(new MultiFormatReader().decode(binaryBitmap).getText());
        } catch (NotFoundException e) {
            LogUtil.e(e);
            ToastUtil.showShortToastCenter("未识别到运单条码");
        }
    }

    /**
     * 运单号 -> 运单详情；从配送页（tag为true）打开时 -> 该运单第index个送货点的签收
     */
    private void onScanResult(String code) {
        // Surrounding whitespace is trimmed, so " 123 " becomes "123" and a field holding only
        // spaces counts as empty.
        String ewbNo = code == null ? "" : code.trim();
        if (TextUtils.isEmpty(ewbNo)) {
            ToastUtil.showShortToastCenter("请输入运单号");
            return;
        }
        // The same scan leads to signing only when the caller set this flag; otherwise it opens
        // the detail page.
        if (getIntent().getBooleanExtra("tag", false)) {
            signHandover(ewbNo);
            return;
        }
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // This "tag" extra is a string naming this screen, unlike the boolean "tag" read above.
        intent.putExtra("tag", "ScanActivity");
        intent.putExtra("ewbNo", ewbNo);
        startActivity(intent);
        // finish removes the scanner from the back stack, so Back from the detail page skips it.
        finish();
    }

    private void signHandover(String ewbNo) {
        Map<String, String> params = new HashMap<>();
        params.put("ewbNo", ewbNo);
        OKRXHttpUtil.getInstance().post(Constants.Url.ORDER_DETAIL, params).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                OKMessageModel model = (OKMessageModel) o;
                // A non-OK result shows the server message, or a default text when that message is
                // empty, and the scanner stays open.
                if (model.resultCode != OKMessageModel.RES_CODE_OK) {
                    ToastUtil.showShortToastCenter(SPUtil.replaceIfEmpty(model.msg, "获取数据失败"));
                    return;
                }
                // org.json pulls the "data" string out of the raw response, and fastjson then maps
                // that string to OrderBean.
                OrderBean order = JSON.parseObject(new JSONObject(model.realStr).optString("data"), OrderBean.class);
                List<OrderBeanRouteBean> handovers = new ArrayList<>();
                // Only category 1 routes are collected, in route order, so "index" counts among
                // those routes alone: with categories 0, 1, 1 and an index of 1, the third route
                // is chosen.
                for (OrderBeanRouteBean route : order.getRouteList()) {
                    if (route.getCategory() == 1) handovers.add(route);
                }
                Intent intent = new Intent(ScanActivity.this, SignActivity.class);
                // The route id is turned into a string by concatenating it with an empty string.
                intent.putExtra("ewbRouteId", "" + handovers.get(getIntent().getIntExtra("index", 0)).getId());
                startActivity(intent);
                finish();
            }
        });
    }
}
