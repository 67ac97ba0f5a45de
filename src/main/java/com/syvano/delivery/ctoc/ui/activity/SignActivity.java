/*
 * Runs the sign-for-delivery screen for one route, whose id comes from the "ewbRouteId" intent
 * extra. On start it posts that id to ROUTE_DETAILS, merges the returned warehouse goods rows into
 * combined entries and shows them in a checkable list. Each of three photo slots goes through the
 * same path: tap, permission check, album or camera result, preview on the main thread, then
 * decoding, saving and upload on a background HandlerThread. When the upload finishes, the result
 * comes back to the main thread and updates that slot's UploadImageBean. Confirming needs every
 * list entry checked and all three slots uploaded; it then posts the joined photo URLs to
 * ROUTE_SIGN and closes after a dialog.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syvano.delivery.ctoc.component.PermissionGroup;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.CombinedGoodsBean;
import com.syvano.delivery.ctoc.model.bean.DetailBean;
import com.syvano.delivery.ctoc.model.bean.OSSResultBean;
import com.syvano.delivery.ctoc.model.bean.RouteDetailBean;
import com.syvano.delivery.ctoc.model.bean.RouteDetailBeanGoodsDetail;
import com.syvano.delivery.ctoc.model.bean.UploadImageBean;
import com.syvano.delivery.ctoc.myinterface.ClickDelegate;
import com.syvano.delivery.ctoc.ui.adapter.GoodsCheckRecyclerAdapter;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.OKMessageModel;
import com.syvano.delivery.ctoc.util.OKRXHttpUtil;
import com.syvano.delivery.ctoc.util.OKTrack;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives the dialog-button callback through DialogUtil.OnDialogButtonClickListener and the
 * list's row actions through ClickDelegate; the photo picking and upload plumbing it calls
 * (checkPermission, initPopupWindow, upLoadPhoto) live in BaseUploadPhotoActivity.
 */
public class SignActivity extends BaseUploadPhotoActivity implements DialogUtil.OnDialogButtonClickListener,
        ClickDelegate {
    @BindView(R.id.tv_exception)
    TextView mFetchException;
    @BindView(R.id.btn_confirm)
    Button mConfirmBtn;
    @BindView(R.id.tv_address)
    TextView mAddress;
    @BindView(R.id.tv_address_key)
    TextView mAddressKey;
    @BindView(R.id.tv_repository)
    TextView mRepoName;
    @BindView(R.id.tv_repo_name)
    TextView mRepoKey;
    @BindView(R.id.goods_info_title)
    TextView mGoodsInfoTitle;
    @BindView(R.id.tv_upload_photo_title)
    TextView mPhotoTips;
    @BindView(R.id.pickup_recycler)
    RecyclerView pickupRecycler;

    @BindView(R.id.iv_upload_photo_1)
    ImageView ivUploadPhoto1;
    @BindView(R.id.iv_delete_1)
    ImageView ivDelete1;
    @BindView(R.id.iv_state_1)
    ImageView ivState1;
    @BindView(R.id.iv_upload_photo_2)
    ImageView ivUploadPhoto2;
    @BindView(R.id.iv_delete_2)
    ImageView ivDelete2;
    @BindView(R.id.iv_state_2)
    ImageView ivState2;
    @BindView(R.id.iv_upload_photo_3)
    ImageView ivUploadPhoto3;
    @BindView(R.id.iv_delete_3)
    ImageView ivDelete3;
    @BindView(R.id.iv_state_3)
    ImageView ivState3;

    /**
     * Not read or written anywhere in this class; the route data it works with is kept in
     * mDetailBean.
     */
    private DetailBean data;

    //标记当前正在操作的图片，1、2、3，从左到右
    UploadImageBean uploadImageBean1 = new UploadImageBean(1);
    /**
     * Each slot bean keeps its own state, file, object key and result URL; the slot number passed
     * here is the same index that operatingImageIndex and the MSG_SAVE_BITMAP arg1 use.
     */
    UploadImageBean uploadImageBean2 = new UploadImageBean(2);
    UploadImageBean uploadImageBean3 = new UploadImageBean(3);
    /**
     * Starts at 0, which matches no slot, so didTakePhoto ignores any image that arrives before a
     * photo tile has been tapped.
     */
    private int operatingImageIndex = 0;
    /**
     * These what-codes are shared by both handlers: the work-thread handler acts on
     * MSG_GET_CAMERA_BITMAP_URI and MSG_SAVE_BITMAP, and the main handler acts only on
     * MSG_LOAD_BITMAP_REFRESH_UI.
     */
    private static final int MSG_GET_CAMERA_BITMAP_URI = 0x6200;
    private static final int MSG_LOAD_BITMAP_REFRESH_UI = 0x6201;
    private static final int MSG_SAVE_BITMAP = 0x6202;
    private static final int MSG_UPLOAD_FINISH = 0x6203;
    /**
     * Low-priority thread whose looper runs ServiceHandler, so decoding, file saving and starting
     * uploads stay off the UI thread; it is started in onCreate and quit in onDestroy.
     */
    private HandlerThread workThread = new HandlerThread("bitmap_thread",
            Thread.MIN_PRIORITY);
    private Dialog tipsDialog;
    private ServiceHandler sServiceHandler;
    /**
     * Holds the most recently decoded bitmap; only dealWithBitmap writes it, and it does so on the
     * work thread.
     */
    private Bitmap bitmap;
    private RouteDetailBean mDetailBean;
    private GoodsCheckRecyclerAdapter mRecyclerAdapter;
    /**
     * The same list object is passed to the adapter in initRecyclerView, which is why
     * getRouteDetails refills it in place and then notifies the adapter instead of building a new
     * list.
     */
    private List<CombinedGoodsBean> mGoodsList = new ArrayList<>();

    /**
     * The order matters: views must be bound before the label texts are set, and the work thread
     * must be started before getLooper is called, otherwise there is no looper to bind
     * ServiceHandler to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lfcollect_confirm);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.text_confirm_receive, R.color.color_008AF1,
                android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        //输出提示文字
        mRepoKey.setText("客户名称：");
        mAddressKey.setText("送货地址：");
        mGoodsInfoTitle.setText("商品信息：");
        mPhotoTips.setText("上传照片（货物照片、卸货照片、单据照片）");
        mConfirmBtn.setText("确认签收");

        // INVISIBLE rather than GONE, so the exception text's space in the layout is kept.
        mFetchException.setVisibility(View.INVISIBLE);
        initRecyclerView();
        workThread.start();
        sServiceHandler = new ServiceHandler(workThread.getLooper());
        LogUtil.e("---------------------------- ewbRouteId: " + getIntent().getStringExtra("ewbRouteId"));
        // Loads the route last, once the adapter exists, so the response can notify it.
        getRouteDetails();
    }

    /**
     * Sends a single ewbRouteId field; a missing extra puts null into the map. The response
     * handler fills the header and the goods list.
     */
    private void getRouteDetails() {
        String routeId = getIntent().getStringExtra("ewbRouteId");
        Map<String, String> map = new HashMap<>();
        map.put("ewbRouteId", routeId);
        OKRXHttpUtil.getInstance().post(Constants.Url.ROUTE_DETAILS, map).subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                OKMessageModel om = (OKMessageModel) o;
                // On success the route is parsed from the "data" field of the response body; any
                // exception thrown while parsing or filling the views is only printed, with no
                // toast shown.
                if (om.resultCode == OKMessageModel.RES_CODE_OK) {
                    try {
                        JSONObject object = new JSONObject(om.realStr);
                        mDetailBean = JSON.parseObject(object.optString("data"), RouteDetailBean.class);
                        mRepoName.setText(mDetailBean.getStartName());
                        mAddress.setText(mDetailBean.getStartAddress());
                        // Clears the list before adding the merged entries, so a repeated response
                        // replaces the rows instead of appending to them.
                        mGoodsList.clear();
                        mGoodsList.addAll(genCombinedBeans(mDetailBean.getWarehouseGoodsDetailList()));
                        mRecyclerAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showLongToast(SPUtil.replaceIfEmpty(om.msg, "获取数据失败"));
                }
            }
        });
    }

    /**
     * Greedy merge that keeps input order: each row is offered to the existing entries in turn,
     * the first addBean that returns true takes it, and if none does the row starts a new entry.
     * For example, if addBean on entry 1 accepts row 2 and no entry accepts row 3, three rows
     * become two entries.
     */
    private List<CombinedGoodsBean> genCombinedBeans(List<RouteDetailBeanGoodsDetail> wl) {
        List<CombinedGoodsBean> combined = new ArrayList<>();
        for (int i = 0; i < wl.size(); i++) {
            boolean added = false;
            RouteDetailBeanGoodsDetail bean = wl.get(i);
            for (int j = 0; j < combined.size(); j++) {
                if (combined.get(j).addBean(bean)) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                //没有进行过合并
                combined.add(combinedBeanFromBean(bean));
            }
        }
        return combined;
    }

    /**
     * Builds a one-item entry from a single row: the order id, address and receiver come from the
     * row, and its goods name and number form the first count bean.
     */
    private CombinedGoodsBean combinedBeanFromBean(RouteDetailBeanGoodsDetail bean) {
        CombinedGoodsBean goodsBean = new CombinedGoodsBean();
        goodsBean.setOrderId(bean.getOrderId());
        goodsBean.setOrderAddress(bean.getOrderAddress());
        CombinedGoodsBean.GoodsCountBean b = new CombinedGoodsBean.GoodsCountBean();
        b.setGoodsName(bean.getGoodsName());
        b.setCount(bean.getNumber());
        goodsBean.addCountBean(b);
        goodsBean.setReceiveMan(bean.getReceiveMan());
        goodsBean.setReceivePhone(bean.getReceivePhone());
        return goodsBean;
    }

    /**
     * 判断是否全部item都被勾选了
     */
    private boolean isAllGoodsItemChecked() {
        // An empty list passes this check, so a route with no goods can be signed once its photos
        // are uploaded.
        for (CombinedGoodsBean bean : mGoodsList) {
            if (!bean.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The third adapter argument is passed as false, and this activity is registered as the row
     * click delegate so that dial actions reach onClick(int, int, String).
     */
    private void initRecyclerView() {
        mRecyclerAdapter = new GoodsCheckRecyclerAdapter(this, mGoodsList, false);
        mRecyclerAdapter.setmClickDelegate(this);
        pickupRecycler.setLayoutManager(new LinearLayoutManager(this));
        pickupRecycler.setAdapter(mRecyclerAdapter);
    }

    /**
     * Runs on workThread's looper. Any message with an unknown code is ignored.
     */
    private class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Inserts the file at the given path into the MediaStore, then hands the resulting
                // content URI to the main handler. If the insert or the parse fails, the photo is
                // dropped.
                case MSG_GET_CAMERA_BITMAP_URI:
                    try {
                        String path = (String) msg.obj;
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), path, null, null));
                        Message.obtain(sMainHandler, MSG_LOAD_BITMAP_REFRESH_UI, uri).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The slot number travels in arg1, so the slot that was current when the message
                // was sent is the one that gets updated.
                case MSG_SAVE_BITMAP:
                    Uri uri = (Uri) msg.obj;
                    dealWithBitmap(uri, msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created with the no-argument constructor during field initialisation, so it is bound to the
     * looper of the thread that builds the activity, which is the main thread; this keeps
     * didTakePhoto's view updates on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler sMainHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_BITMAP_REFRESH_UI:
                    Uri uri = (Uri) msg.obj;
                    if (uri != null) {
                        LogUtil.d("uri:" + uri);
                        didTakePhoto(uri);
                    }
                    break;
            }
        }
    };

    /**
     * A single handler for every button. Each photo tile records its slot number before the
     * permission check, so the popup's result later goes to that slot.
     */
    @OnClick({R.id.btn_confirm, R.id.iv_upload_photo_1, R.id.iv_upload_photo_2, R.id.iv_upload_photo_3,
            R.id.iv_delete_1, R.id.iv_delete_2, R.id.iv_delete_3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_upload_photo_1:
                operatingImageIndex = 1;
                // The popup opens only when checkPermission returns true; otherwise nothing
                // happens here and the chosen slot is simply kept.
                if (checkPermission(Build.VERSION_CODES.M, REQ_PERMISSION_CAMERA, PermissionGroup.PERMISSION_CAMERA, PermissionGroup.PERMISSION_WRITE_STORAGE)) {
                    initPopupWindow();
                }
                break;
            case R.id.iv_upload_photo_2:
                operatingImageIndex = 2;
                if (checkPermission(Build.VERSION_CODES.M, REQ_PERMISSION_CAMERA, PermissionGroup.PERMISSION_CAMERA, PermissionGroup.PERMISSION_WRITE_STORAGE)) {
                    initPopupWindow();
                }
                break;
            case R.id.iv_upload_photo_3:
                operatingImageIndex = 3;
                if (checkPermission(Build.VERSION_CODES.M, REQ_PERMISSION_CAMERA, PermissionGroup.PERMISSION_CAMERA, PermissionGroup.PERMISSION_WRITE_STORAGE)) {
                    initPopupWindow();
                }
                break;
            // Deleting hides the delete and state icons, puts back the placeholder image and
            // resets the slot bean, so getImageUrls asks for this photo again.
            case R.id.iv_delete_1:
                ivDelete1.setVisibility(View.INVISIBLE);
                ivState1.setVisibility(View.INVISIBLE);
                ivUploadPhoto1.setImageResource(R.drawable.amap_navi_lbs_sou12);
                uploadImageBean1.remove();
                break;
            case R.id.iv_delete_2:
                ivDelete2.setVisibility(View.INVISIBLE);
                ivState2.setVisibility(View.INVISIBLE);
                ivUploadPhoto2.setImageResource(R.drawable.amap_navi_lbs_sou12);
                uploadImageBean2.remove();
                break;
            case R.id.iv_delete_3:
                ivDelete3.setVisibility(View.INVISIBLE);
                ivState3.setVisibility(View.INVISIBLE);
                ivUploadPhoto3.setImageResource(R.drawable.amap_navi_lbs_sou12);
                uploadImageBean3.remove();
                break;
            case R.id.btn_confirm:
                //确认签收按钮
                if (!isAllGoodsItemChecked()) {
                    ToastUtil.showShortToastCenter("有未确认签收的商品！");
                    return;
                }
                // Returns either the comma-joined URLs or a prompt text, never both.
                String urls = getImageUrls();
                LogUtil.e(urls);
                // Every prompt that getImageUrls can return contains this word, while the joined
                // URLs do not, so the substring test tells the two results apart.
                if (urls.contains("照片")) {
                    //返回的是提示文字，图片未全部上传成功
                    ToastUtil.showShortToastCenter(urls);
                    return;
                }
                String routeId = getIntent().getStringExtra("ewbRouteId");
                Map<String, String> map = new HashMap<>();
                map.put("ewbRouteId", routeId);
                map.put("imgUrls", urls);
                // The result dialog is shown for success and for failure alike, and its only
                // button finishes the activity in both cases.
                OKRXHttpUtil.getInstance().post(Constants.Url.ROUTE_SIGN, map).subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        OKMessageModel om = (OKMessageModel) o;
                        // A failure message from the server is shown as given, with a fixed text
                        // used in its place when it is empty.
                        String msg = om.resultCode == OKMessageModel.RES_CODE_OK ? "确认签收成功" : SPUtil.replaceIfEmpty(om.msg, "签收失败");
                        AlertDialog.Builder builder = new AlertDialog.Builder(SignActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage(msg);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.show();
                    }
                });
                break;
        }
    }

    /**
     * 获取所有图片拼接好的url
     */
    private String getImageUrls() {
        // The slots are checked in order 1, 2, 3, and the first one that is not SUCCESS decides
        // the prompt. For example, if slot 1 has succeeded and slot 2 is EMPTY, the result is the
        // upload-unloading-photo prompt no matter what state slot 3 is in; if all three succeed
        // with URLs u1, u2 and u3, the result is "u1,u2,u3".
        if (uploadImageBean1.getState() == UploadImageBean.State.SUCCESS) {
            String s1 = uploadImageBean1.getResultUrl();
            if (uploadImageBean2.getState() == UploadImageBean.State.SUCCESS) {
                String s2 = s1 + "," + uploadImageBean2.getResultUrl();
                if (uploadImageBean3.getState() == UploadImageBean.State.SUCCESS) {
                    return s2 + "," + uploadImageBean3.getResultUrl();
                } else {
                    // Any state other than SUCCESS or EMPTY, such as FAIL, yields the
                    // upload-failed text rather than the upload-please text.
                    if (uploadImageBean3.getState() == UploadImageBean.State.EMPTY) {
                        return "请上传单据照片";
                    } else {
                        return "单据照片上传失败";
                    }
                }
            } else {
                if (uploadImageBean2.getState() == UploadImageBean.State.EMPTY) {
                    return "请上传卸货照片";
                } else {
                    return "卸货照片上传失败";
                }
            }
        } else {
            if (uploadImageBean1.getState() == UploadImageBean.State.EMPTY) {
                return "请上传货物照片";
            } else {
                return "货物照片上传失败";
            }
        }
    }

    /**
     * Routes the album and camera results to the slot chosen earlier through operatingImageIndex;
     * any other request code is ignored after the superclass has handled it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("IdentificationActivity: requestCode=" + requestCode
                + ",resultCode=" + resultCode + ",data=" + data);
        switch (requestCode) {
            case REQ_CODE_FROM_ALBUM:
                // A cancelled album pick has no data or no URI, and it returns without changing
                // the slot.
                if (data == null)
                    return;

                Uri uri2 = data.getData();
                if (uri2 == null)
                    return;

                LogUtil.i("image uri:" + uri2);
                didTakePhoto(uri2);
                break;
            case REQ_CODE_FROM_CAMERA:
                // A cancelled capture leaves an earlier photo in save.jpg, so only an OK result is
                // read.
                if (resultCode != RESULT_OK)
                    return;

                // The camera result is read from a fixed file in the external storage root, so the
                // capture has to be written there.
                File f = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + "save.jpg");
                LogUtil.d("file:" + f);
                try {
                    // insertImage copies the file into the MediaStore and returns a content URI
                    // string; any exception from that step or from parsing the result drops the
                    // photo.
                    Uri uri1 = Uri.parse(MediaStore.Images.Media
                            .insertImage(getContentResolver(), f.getPath(),
                                    null, null));
                    // Posted to the main handler rather than calling didTakePhoto directly, so the
                    // album and camera paths reach the slot the same way.
                    Message.obtain(sMainHandler, MSG_LOAD_BITMAP_REFRESH_UI, uri1)
                            .sendToTarget();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    return;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows the picked image in the current slot at once and makes it deletable, then queues the
     * decode and upload on the work thread. Any slot value other than 1 to 3 is ignored.
     */
    private void didTakePhoto(Uri uri) {
        if (operatingImageIndex == 1) {
            ivUploadPhoto1.setImageURI(uri);
            ivUploadPhoto1.setVisibility(View.VISIBLE);
            ivDelete1.setVisibility(View.VISIBLE);
            // The arg1 field carries the slot number, which dealWithBitmap uses so that a later
            // change to operatingImageIndex cannot redirect this photo.
            Message.obtain(sServiceHandler, MSG_SAVE_BITMAP, operatingImageIndex, 0, uri)
                    .sendToTarget();
        } else if (operatingImageIndex == 2) {
            ivUploadPhoto2.setImageURI(uri);
            ivUploadPhoto2.setVisibility(View.VISIBLE);
            ivDelete2.setVisibility(View.VISIBLE);
            Message.obtain(sServiceHandler, MSG_SAVE_BITMAP, operatingImageIndex, 0, uri)
                    .sendToTarget();
        } else if (operatingImageIndex == 3) {
            ivUploadPhoto3.setImageURI(uri);
            ivUploadPhoto3.setVisibility(View.VISIBLE);
            ivDelete3.setVisibility(View.VISIBLE);
            Message.obtain(sServiceHandler, MSG_SAVE_BITMAP, operatingImageIndex, 0, uri)
                    .sendToTarget();
        }
    }


    /**
     * The preview shown earlier came from the full URI; the uploaded file is made from the reduced
     * decode. Any exception in this chain is printed, and the slot is left without a file or key.
     */
    private void dealWithBitmap(Uri uri, int imageIndex) {
        try {
            // Decodes to roughly 256 pixels, as decodeUri's sampling loop works it out, so the
            // file that is saved and uploaded stays small.
            bitmap = decodeUri(this, uri, 256, 256);
            File file = saveBitmapFile(bitmap);
            // The same key is stored as the bean's file name and used as the upload object key,
            // which is how onOSSUploadComplete finds this slot again.
            String objectKey = generateRandomNumber();
            // The slot comes with the message, as it was when the message was sent, so a slot the
            // user picks before the work thread reaches it does not take this file.
            UploadImageBean bean = getImageBeanBy(imageIndex);
            bean.setFile(file);
            bean.setFileName(objectKey);
            upLoadPhoto(objectKey, file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any index other than 1 or 2 maps to slot 3.
     */
    private UploadImageBean getImageBeanBy(int index) {
        if (index == 1) {
            return uploadImageBean1;
        } else if (index == 2) {
            return uploadImageBean2;
        } else {
            return uploadImageBean3;
        }
    }

    /**
     * A key that no slot holds, the upload of a photo deleted or replaced meanwhile, gives null.
     * The three view lookups below fall through to slot 3 and are used only after a match.
     */
    private UploadImageBean getImageBeanBy(String objectKey) {
        if (objectKey.equals(uploadImageBean1.getFileName())) {
            return uploadImageBean1;
        } else if (objectKey.equals(uploadImageBean2.getFileName())) {
            return uploadImageBean2;
        } else if (objectKey.equals(uploadImageBean3.getFileName())) {
            return uploadImageBean3;
        } else {
            return null;
        }
    }

    private ImageView getDeleteIconBy(String objectKey) {
        if (objectKey.equals(uploadImageBean1.getFileName())) {
            return ivDelete1;
        } else if (objectKey.equals(uploadImageBean2.getFileName())) {
            return ivDelete2;
        } else {
            return ivDelete3;
        }
    }

    private ImageView getPhotoViewBy(String objectKey) {
        if (objectKey.equals(uploadImageBean1.getFileName())) {
            return ivUploadPhoto1;
        } else if (objectKey.equals(uploadImageBean2.getFileName())) {
            return ivUploadPhoto2;
        } else {
            return ivUploadPhoto3;
        }
    }

    private ImageView getStateIconBy(String objectKey) {
        if (objectKey.equals(uploadImageBean1.getFileName())) {
            return ivState1;
        } else if (objectKey.equals(uploadImageBean2.getFileName())) {
            return ivState2;
        } else {
            return ivState3;
        }
    }

    /**
     * Decodes in two passes: the first reads only the image size, which is used to choose an
     * integer sample size, and the second decodes the pixels with that size. It returns null if
     * the second pass throws anything, including an OutOfMemoryError, or if it decodes nothing.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int requestedWidth,
                                   int requestedHeight) {
        Bitmap resultBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Decode bounds and calculate sampleSize.
        options.inJustDecodeBounds = true;
        resolveUri(context, uri, options);

        // Calculate ratios and stuff.
        int sampleSize = 1;
        // Grows the sample size by one until both width and height, divided by it, are no more
        // than 1.4 times the requested size. For example, with a 1200x900 image and a requested
        // 256x256, the threshold is 358.4, and the width goes 1200, 600, 400, 300 as the size
        // rises to 4; 900/4 is 225, so the sample size ends at 4.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if (options.outWidth / sampleSize > requestedWidth
                    && options.outWidth / sampleSize > requestedWidth * 1.4) {
                ++sampleSize;
            } else if (options.outHeight / sampleSize > requestedHeight
                    && options.outHeight / sampleSize > requestedHeight * 1.4) {
                ++sampleSize;
            } else {
                break;
            }
        }

        // Final decoding.
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel and has no alpha channel, which halves the memory of
        // the default ARGB_8888 format.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            resultBitmap = resolveUriForBitmap(context, uri, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return resultBitmap;
    }

    /**
     * Only fills opts: with inJustDecodeBounds set, decodeStream returns no bitmap and writes the
     * out sizes instead. Only content and file URIs are opened; any other scheme is logged and
     * leaves opts unchanged.
     */
    private static void resolveUri(Context context, Uri uri,
                                   BitmapFactory.Options opts) {
        if (uri == null) {
            return;
        }

        final String scheme = uri.getScheme();
        // Both schemes are opened through the ContentResolver, and the stream is closed in the
        // finally block even when the decode throws.
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream iStream;
            try {
                iStream = context.getContentResolver().openInputStream(uri);
                try {
                    /* Do the actual decoding. */
                    BitmapFactory.decodeStream(iStream, null, opts);
                } catch (Exception e) {
                    LogUtil.e("Unable to open content: " + uri, e);
                } finally {
                    if (iStream != null) {
                        try {
                            iStream.close();
                        } catch (IOException e) {
                            LogUtil.e("Unable to close content: " + uri, e);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e("Unable to open content: " + uri, e);
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            LogUtil.e("Unable to close content: " + uri);
        } else {
            LogUtil.e("Unable to close content: " + uri);
        }
    }

    /**
     * Reads the same content and file schemes as resolveUri, but returns the decoded bitmap. A
     * null URI, any other scheme or a failed open gives null.
     */
    private static Bitmap resolveUriForBitmap(Context context, Uri uri,
                                              BitmapFactory.Options opts) {
        if (uri == null) {
            return null;
        }

        Bitmap resultBitmap = null;
        final String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream iStream;
            try {
                iStream = context.getContentResolver().openInputStream(uri);
                try {
                    /* Do the actual decoding. */
                    resultBitmap = BitmapFactory.decodeStream(iStream, null,
                            opts);
                } catch (Exception e) {
                    LogUtil.e("Unable to open content: " + uri, e);
                } finally {
                    if (iStream != null) {
                        try {
                            iStream.close();
                        } catch (IOException e) {
                            LogUtil.e("Unable to close content: " + uri, e);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e("Unable to open content: " + uri, e);
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            LogUtil.e("Unable to close content: " + uri);
        } else {
            LogUtil.e("Unable to close content: " + uri);
        }

        return resultBitmap;
    }

    /**
     * quit stops the work thread's looper and discards the messages still queued on it, so pending
     * decodes for this screen are dropped.
     */
    @Override
    protected void onDestroy() {
        if (workThread != null) {
            workThread.quit();
        }
        if (tipsDialog != null) {
            tipsDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Adds nothing to the superclass handling.
     */
    @Override
    public void onOKSuccess(String result, OKTrack track) {
        super.onOKSuccess(result, track);
    }

    /**
     * Can be called on a thread other than the main thread, as the thread log shows, so the slot
     * and view updates are passed to the main thread through a one-item Observable.
     */
    @Override
    public void onOSSUploadComplete(PutObjectRequest request, final PutObjectResult result, final boolean isSucceed) {
        super.onOSSUploadComplete(request, result, isSucceed);
        LogUtil.d("current Thread:onComplete:" + Thread.currentThread().toString());
        LogUtil.i("onComplete:request=" + request + ",result=" + result + ",isSucceed=" + isSucceed);
        Message.obtain(sMainHandler, MSG_UPLOAD_FINISH, isSucceed).sendToTarget();
        // Packs the request, result and success flag together so that the main-thread consumer
        // receives all three as a single value.
        final OSSResultBean resultBean = new OSSResultBean();
        resultBean.isSucceed = isSucceed;
        resultBean.request = request;
        resultBean.result = result;

        // create emits the bean on the calling thread, and observeOn moves the consumer to the
        // main thread, where touching the ImageViews is allowed.
        Observable.create(new ObservableOnSubscribe<OSSResultBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<OSSResultBean> e) throws Exception {
                e.onNext(resultBean);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OSSResultBean>() {
                    @Override
                    public void accept(OSSResultBean result) throws Exception {
                        // The public URL is the bucket prefix plus a path separator plus the
                        // object key; the upload itself did not return it.
                        final String fileUrl = "http://photo-bucket.example"
                                + File.separator + result.request.getObjectKey();
                        UploadImageBean bean = getImageBeanBy(result.request.getObjectKey());
                        if (bean == null) {
                            return;
                        }
                        ImageView imageView = getPhotoViewBy(result.request.getObjectKey());
                        ImageView deleteIcon = getDeleteIconBy(result.request.getObjectKey());
                        ImageView stateIcon = getStateIconBy(result.request.getObjectKey());
                        deleteIcon.setVisibility(View.VISIBLE);
                        stateIcon.setVisibility(View.VISIBLE);
                        // On success the slot records the URL that getImageUrls later joins; on
                        // failure it is marked FAIL, the preview goes back to the placeholder and
                        // the delete icon stays visible so that the slot can be cleared.
                        if (result.isSucceed) {
                            bean.setState(UploadImageBean.State.SUCCESS);
                            bean.setResultUrl(fileUrl);
                            stateIcon.setImageResource(R.drawable.bubble_midd_can_del);
                        } else {
                            bean.setState(UploadImageBean.State.FAIL);
                            imageView.setImageResource(R.drawable.amap_navi_lbs_sou12);
                            stateIcon.setImageResource(R.drawable.bubble_midd3_can_del);
                        }
                    }
                });
    }

    /**
     * Only the center button reacts, by closing the screen; the other positions do nothing.
     */
    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object[] objects) {
        if (position == DialogUtil.DialogButtonPosition.BUTTON_CENTER) {
            finish();
        }
    }

    /**
     * 点击回调
     *
     * @param action dial
     */
    @Override
    public void onClick(int groupIndex, int rowIndex, String action) {
        // Only the "dial" action is handled, and groupIndex is not used. ACTION_DIAL opens the
        // dialer with the row's number already filled in, without placing the call.
        if (action.equals("dial")) {
            String phoneNumber = mRecyclerAdapter.getPhoneAtRow(rowIndex);
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        }
    }
}
