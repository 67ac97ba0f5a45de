package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

/**
 * 扫描运单：识别条码图片或手动输入运单号，打开运单详情
 */
public class ScanActivity extends BaseActivity {
    private EditText mETCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        TitleViewUtil.initTitleView(this, R.string.nav_title_scan, R.color.color_008AF1, android.R.color.white,
                com.amap.api.navi.R.drawable.amap_navi_lbs_sou20);
        mETCode = (EditText) findViewById(R.id.et_scan_code);
        findViewById(R.id.btn_scan_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScanResult(mETCode.getText().toString());
            }
        });
    }

    /**
     * 用zxing识别图片中的条码
     */
    public void decodeBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            onScanResult(new MultiFormatReader().decode(binaryBitmap).getText());
        } catch (NotFoundException e) {
            LogUtil.e(e);
            ToastUtil.showShortToastCenter("未识别到运单条码");
        }
    }

    /**
     * 运单号 -> 运单详情
     */
    private void onScanResult(String code) {
        String ewbNo = code == null ? "" : code.trim();
        if (TextUtils.isEmpty(ewbNo)) {
            ToastUtil.showShortToastCenter("请输入运单号");
            return;
        }
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("tag", "ScanActivity");
        intent.putExtra("ewbNo", ewbNo);
        startActivity(intent);
        finish();
    }
}
