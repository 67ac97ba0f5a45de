/*
 * Confirms the pickup of a route's goods. onCreate reads ewbRouteId from the intent, fetches the
 * route details, and shows the goods in a checkable list, merged into combined entries. Each of
 * three photo slots takes a picture from the album or the camera; didTakePhoto shows it at once
 * and hands the slot number to a worker HandlerThread, which shrinks the image, saves it and
 * starts an upload through the base class. onOSSUploadComplete returns to the main thread and
 * matches the upload's object key to a slot's file name to record success or failure. The confirm
 * button sends the three URLs only when every goods row is checked and every slot's upload has
 * succeeded.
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
 * Work is split across two handlers. sServiceHandler runs on workThread and does decoding, saving
 * and uploading. sMainHandler runs on the main thread and does everything that touches views.
 */
public class LFConfirmCollectActivity extends BaseUploadPhotoActivity implements
        DialogUtil.OnDialogButtonClickListener, ClickDelegate {

    /**
     * Message codes shared by both handlers. They only need to differ from one another, since each
     * handler switches on msg.what and ignores codes it has no case for.
     */
    private static final int MSG_GET_CAMERA_BITMAP_URI = 25088;
    private static final int MSG_LOAD_BITMAP_REFRESH_UI = 25089;
    private static final int MSG_SAVE_BITMAP = 25090;
    private static final int MSG_UPLOAD_FINISH = 25091;

    /**
     * Handler on workThread's looper, created in onCreate after the thread starts. Messages sent
     * to it run off the main thread, one at a time, in the order they were sent.
     */
    private ServiceHandler sServiceHandler;
    /**
     * Last bitmap decoded by dealWithBitmap; it is written on the worker thread and replaced by
     * each new photo.
     */
    private Bitmap bitmap;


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

    @BindView(R.id.pickup_recycler)
    RecyclerView pickupRecycler;

    @BindView(R.id.tv_repository)
    TextView mRepoName;
    @BindView(R.id.tv_address)
    TextView mAddress;

    private Dialog tipsDialog;
    private String ewbRouteId;

    /**
     * One upload record per slot. Judging by the prompts in getImageUrls, slot 1 is the goods
     * photo, slot 2 the loading photo and slot 3 the document photo. Each record carries the saved
     * file, its generated name, the upload state and the resulting URL.
     */
    UploadImageBean uploadImageBean1 = new UploadImageBean(1);
    UploadImageBean uploadImageBean2 = new UploadImageBean(2);
    UploadImageBean uploadImageBean3 = new UploadImageBean(3);

    /**
     * Slot the user last tapped, from 1 to 3; it stays 0 until a slot is tapped, and didTakePhoto
     * does nothing for 0. It is read when the picture comes back, so it must be set before the
     * picker opens.
     */
    private int operatingImageIndex = 0;
    /**
     * Started in onCreate and quit in onDestroy. It keeps bitmap decoding, file writing and upload
     * start-up off the main thread.
     */
    private HandlerThread workThread = new HandlerThread("bitmap_thread", 1);
    /**
     * Backing list owned by this activity and handed to the adapter. It is cleared and refilled in
     * place, so the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<CombinedGoodsBean> mGoodsList = new ArrayList<>();
    /**
     * Route details from the last successful fetch; null until then.
     */
    private RouteDetailBean mDetailBean;

    private GoodsCheckRecyclerAdapter mRecyclerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lfcollect_confirm);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_confirm_fetch
                , R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        // Must run before getRouteDetails, so that mRecyclerAdapter exists when the response
        // notifies it.
        initRecyclerView();

        // start() must come first: getLooper() waits until the thread has prepared its looper, and
        // returns null if the thread was never started.
        workThread.start();
        sServiceHandler = new ServiceHandler(workThread.getLooper());
        // Null when the intent lacks this extra; it is then sent as is in every request and passed
        // on to FetchExceptionActivity.
        ewbRouteId = getIntent().getStringExtra("ewbRouteId");
        LogUtil.e("---------------------------- ewbRouteId: " + ewbRouteId);

        getRouteDetails();
    }

    /**
     * Posts ewbRouteId to the route-details endpoint. On an OK result code, the data field of the
     * body is parsed into RouteDetailBean, the start name and address are shown, and the goods
     * list is rebuilt; any exception along that chain is only printed. Any other result code shows
     * the server's message, or a fixed fallback text when the message is empty.
     */
    private void getRouteDetails() {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("ewbRouteId", ewbRouteId);
        OKRXHttpUtil.getInstance().post(Constants.Url.ROUTE_DETAILS, paramMap)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        OKMessageModel messageModel = (OKMessageModel) o;
                        if (messageModel.resultCode == OKMessageModel.RES_CODE_OK) {
                            try {
                                JSONObject jsonObject = new JSONObject(messageModel.realStr);
                                mDetailBean = JSON.parseObject(jsonObject.optString("data"), RouteDetailBean.class);
                                mRepoName.setText(mDetailBean.getStartName());
                                mAddress.setText(mDetailBean.getStartAddress());
                                mGoodsList.clear();
                                mGoodsList.addAll(genCombinedBeans(mDetailBean.getWarehouseGoodsDetailList()));
                                mRecyclerAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtil.showLongToast(SPUtil.replaceIfEmpty(messageModel.msg, "获取数据失败"));
                        }
                    }
                });
    }

    /**
     * Groups detail rows. Each row is offered, in order, to the combined beans built so far, and
     * the first bean whose addBean returns true takes it; a row that none accepts starts a new
     * combined bean. For rows A, B and C, if A's bean accepts B but neither bean accepts C, the
     * result is [A+B, C]. An empty input gives an empty list; a null input throws inside the
     * caller's try and is only printed.
     */
    private List<CombinedGoodsBean> genCombinedBeans(List<RouteDetailBeanGoodsDetail> warehouseGoodsDetailList) {
        List<CombinedGoodsBean> combinedGoodsBeanList = new ArrayList<>();
        for (int i = 0; i < warehouseGoodsDetailList.size(); i++) {
            RouteDetailBeanGoodsDetail currBean = warehouseGoodsDetailList.get(i);
            boolean combined = false;
            for (int j = 0; j < combinedGoodsBeanList.size(); j++) {
                if (combinedGoodsBeanList.get(j).addBean(currBean)) {
                    combined = true;
                    break;
                }
            }
            if (!combined) {
                combinedGoodsBeanList.add(combinedBeanFromBean(currBean));
            }
        }

        return combinedGoodsBeanList;
    }

    /**
     * Copies the order, address and receiver fields from one row and starts the bean's goods list
     * with a single name-and-count entry; later rows join only through addBean.
     */
    private CombinedGoodsBean combinedBeanFromBean(RouteDetailBeanGoodsDetail currBean) {
        CombinedGoodsBean combinedGoodsBean = new CombinedGoodsBean();
        combinedGoodsBean.setOrderId(currBean.getOrderId());
        combinedGoodsBean.setOrderAddress(currBean.getOrderAddress());
        CombinedGoodsBean.GoodsCountBean countBean = new CombinedGoodsBean.GoodsCountBean();
        countBean.setGoodsName(currBean.getGoodsName());
        countBean.setCount(currBean.getNumber());
        combinedGoodsBean.addCountBean(countBean);
        combinedGoodsBean.setReceiveMan(currBean.getReceiveMan());
        combinedGoodsBean.setReceivePhone(currBean.getReceivePhone());
        return combinedGoodsBean;
    }


    /**
     * True when no entry is unchecked. An empty list, as before the details load, therefore counts
     * as all checked.
     */
    private boolean isAllGoodsItemChecked() {
        for (CombinedGoodsBean bean : mGoodsList) {
            if (!bean.isChecked()) {
                return false;
            }
        }
        return true;
    }

    private void initRecyclerView() {
        // Registers this activity as the adapter's click delegate, so row actions can reach
        // onClick(int, int, String).
        mRecyclerAdapter = new GoodsCheckRecyclerAdapter(this, mGoodsList, true);
        mRecyclerAdapter.setmClickDelegate(this);
        pickupRecycler.setLayoutManager(new LinearLayoutManager(this));
        pickupRecycler.setAdapter(mRecyclerAdapter);
    }


    /**
     * Runs on workThread. MSG_SAVE_BITMAP carries the photo URI in obj and the slot number in
     * arg1, and leads to decoding, saving and uploading. MSG_GET_CAMERA_BITMAP_URI carries a file
     * path and turns it into a MediaStore URI for the main handler.
     */
    private class ServiceHandler extends Handler {
        //接收消息

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_CAMERA_BITMAP_URI:
                    try {
                        String pathName = (String) msg.obj;
                        // Same conversion as the camera branch of onActivityResult, but done on
                        // the worker thread. The URI goes back to the main handler because
                        // didTakePhoto changes views.
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), pathName, null, null));
                        Message.obtain(sMainHandler, MSG_LOAD_BITMAP_REFRESH_UI, uri).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_SAVE_BITMAP:
                    Uri uri = (Uri) msg.obj;

                    // dealWithBitmap runs here on the worker thread, so its blocking decode and
                    // file work never stalls the UI.
                    LFConfirmCollectActivity.this.dealWithBitmap(uri, msg.arg1);
                    break;
            }
        }

    }

    @OnClick({R.id.iv_upload_photo_1, R.id.iv_upload_photo_2, R.id.iv_upload_photo_3,
            R.id.iv_delete_1, R.id.iv_delete_2, R.id.iv_delete_3,
            R.id.tv_exception, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_upload_photo_1:
                // The slot is recorded before the permission check, because the chosen picture
                // arrives later through onActivityResult and lands in whatever slot this field
                // names then.
                operatingImageIndex = 1;
                // The popup opens only when checkPermission returns true; otherwise the tap has
                // only changed the selected slot.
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
            // Deleting hides the slot's delete and state icons and calls remove() on its record.
            // It puts back the same placeholder image that a failed upload shows.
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
            // Opens the exception screen for the same route; this screen stays beneath it on the
            // back stack.
            case R.id.tv_exception:
                Intent intent = new Intent();
                intent.setClass(this, FetchExceptionActivity.class);
                intent.putExtra("ewbRouteId", ewbRouteId);
                this.startActivity(intent);
                break;
            // Confirm runs two checks in order: every goods row checked, then getImageUrls. Only
            // when both pass is the route signed, with the comma-joined URLs sent as imgUrls.
            case R.id.btn_confirm:
                if (!isAllGoodsItemChecked()) {
                    ToastUtil.showShortToastCenter("有未确认装货的商品！");
                    return;
                }
                String responseMsg = getImageUrls();
                LogUtil.e(responseMsg);
                // getImageUrls returns either the URL list or one of six prompt texts. All six
                // prompts contain 照片, so this substring tells the two cases apart.
                if (responseMsg.contains("照片")) {
                    ToastUtil.showShortToastCenter(responseMsg);
                } else {
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("ewbRouteId", ewbRouteId);
                    paramMap.put("imgUrls", responseMsg);
                    // The dialog appears for any result code, showing the success text or the
                    // server's message with a fallback. Its button goes to LocationFetchActivity
                    // either way.
                    OKRXHttpUtil.getInstance().post(Constants.Url.ROUTE_SIGN, paramMap).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            OKMessageModel messageModel = (OKMessageModel) o;
                            String res;
                            if (messageModel.resultCode == OKMessageModel.RES_CODE_OK) {
                                res = "确认取货成功";
                            } else {
                                res = SPUtil.replaceIfEmpty(messageModel.msg, "操作失败");
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(LFConfirmCollectActivity.this);
                            builder.setTitle("提示");
                            builder.setMessage(res);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.setClass(LFConfirmCollectActivity.this, LocationFetchActivity.class);
                                    // CLEAR_TOP with SINGLE_TOP reuses an existing
                                    // LocationFetchActivity in the task and finishes the
                                    // activities above it, instead of starting a second copy; if
                                    // none exists, a new one starts.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    LFConfirmCollectActivity.this.startActivity(intent);
                                }
                            });
                            builder.show();
                        }
                    });
                }
                break;
        }


    }

    /**
     * Walks the slots in the order 1, 2, 3 and stops at the first one not in SUCCESS. EMPTY gives
     * a prompt to upload that photo; any other state, such as FAIL, gives a prompt that its upload
     * failed. For example, slot 1 SUCCESS, slot 2 EMPTY and slot 3 FAIL return the slot-2 prompt,
     * because slot 3 is never reached. With all three in SUCCESS, the result is the three result
     * URLs joined by commas, in slot order.
     */
    private String getImageUrls() {
        //检测一张
        if (uploadImageBean1.getState() == UploadImageBean.State.SUCCESS) {
            String resultUrls = uploadImageBean1.getResultUrl();
            //检测二张
            if (uploadImageBean2.getState() == UploadImageBean.State.SUCCESS) {
                resultUrls += ("," + uploadImageBean2.getResultUrl());
                //检测三张
                if (uploadImageBean3.getState() == UploadImageBean.State.SUCCESS) {
                    resultUrls += ("," + uploadImageBean3.getResultUrl());
                } else if (uploadImageBean3.getState() == UploadImageBean.State.EMPTY) {
                    return "请上传单据照片";
                } else {
                    return "单据照片上传失败";
                }
                return resultUrls;
            } else if (uploadImageBean2.getState() == UploadImageBean.State.EMPTY) {
                return "请上传装车照片";
            } else {
                return "装车照片上传失败";
            }
        } else if (uploadImageBean1.getState() == UploadImageBean.State.EMPTY) {
            return "请上传货物照片";
        } else {
            return "货物照片上传失败";
        }
    }


    /**
     * Both branches end in didTakePhoto, which uses operatingImageIndex to pick the slot. The
     * album branch does not check resultCode; it skips only when data or its URI is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("IdentificationActivity: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);

        switch (requestCode) {
            case REQ_CODE_FROM_ALBUM:
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                LogUtil.i("image uri:" + uri);


                // Album URIs are used as given, on the main thread, with no MediaStore copy.
                didTakePhoto(uri);
                break;
            case REQ_CODE_FROM_CAMERA:
                // This request reads a fixed file, save.jpg, in the external storage root.
                // insertImage copies it into MediaStore and returns a content URI string. A
                // missing file, or a null return passed to Uri.parse, throws and is only printed.
                // A cancelled capture leaves an earlier photo there, so only an OK result is read.
                if (resultCode != RESULT_OK) {
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "save.jpg");
                LogUtil.d("file:" + file);
                try {
                    String savedPath = MediaStore.Images.Media.insertImage(getContentResolver(), file.getPath(), null, null);
                    Uri bitmapUri = Uri.parse(savedPath);
                    // Posted rather than called directly, so didTakePhoto runs from the main
                    // handler, as it does in the worker-thread path.
                    Message.obtain(sMainHandler, MSG_LOAD_BITMAP_REFRESH_UI, bitmapUri).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    /**
     * Shows the picture in the current slot at once, then queues MSG_SAVE_BITMAP with the slot in
     * arg1 so the worker uploads it for that slot. It must run on the main thread because it sets
     * views; an index outside 1 to 3 does nothing.
     */
    private void didTakePhoto(Uri uri) {
        if (operatingImageIndex == 1) {
            ivUploadPhoto1.setImageURI(uri);
            ivUploadPhoto1.setVisibility(View.VISIBLE);
            ivDelete1.setVisibility(View.VISIBLE);
            Message.obtain(sServiceHandler, MSG_SAVE_BITMAP, operatingImageIndex, 0, uri).sendToTarget();
        } else if (operatingImageIndex == 2) {
            ivUploadPhoto2.setImageURI(uri);
            ivUploadPhoto2.setVisibility(View.VISIBLE);
            ivDelete2.setVisibility(View.VISIBLE);
            Message.obtain(sServiceHandler, MSG_SAVE_BITMAP, operatingImageIndex, 0, uri).sendToTarget();

        } else if (operatingImageIndex == 3) {
            ivUploadPhoto3.setImageURI(uri);
            ivUploadPhoto3.setVisibility(View.VISIBLE);
            ivDelete3.setVisibility(View.VISIBLE);
            Message.obtain(sServiceHandler, MSG_SAVE_BITMAP, operatingImageIndex, 0, uri).sendToTarget();
        }

    }

    /**
     * Runs on workThread. Decodes the image at a reduced size, saves it, gives it a generated
     * name, and stores the file and name on the slot's record before starting the upload. Any
     * exception, including one caused by a failed decode, is only printed.
     */
    private void dealWithBitmap(Uri uri, int imageIndex) {
        try {
            // 256 by 256 is the floor for decodeUri's scaling, not an exact output size; see the
            // worked example there.
            bitmap = decodeUri(this, uri, 256, 256);
            File file = saveBitmapFile(bitmap);
            String fileName = generateRandomNumber();
            // The slot comes with the message, as it was when the photo arrived, whichever slot was
            // tapped since.
            UploadImageBean imageBean = getImageBeanBy(imageIndex);
            // Set before upLoadPhoto because onOSSUploadComplete finds the slot by comparing the
            // request's object key with these names.
            imageBean.setFile(file);
            imageBean.setFileName(fileName);

            upLoadPhoto(fileName, file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a slot number to its record. 1 and 2 pick their own slots; any other value, 0 included,
     * picks slot 3.
     */
    private UploadImageBean getImageBeanBy(int operatingImageIndex) {
        UploadImageBean imageBean;
        if (operatingImageIndex == 1) {
            imageBean = uploadImageBean1;
        } else if (operatingImageIndex == 2) {
            imageBean = uploadImageBean2;
        } else {
            imageBean = uploadImageBean3;
        }
        return imageBean;
    }

    /**
     * Matches an upload's object key against each slot's file name. A key that no slot holds,
     * the upload of a photo deleted or replaced meanwhile, gives null. The three view getters
     * below fall through to slot 3 and are used only after a match.
     */
    private UploadImageBean getImageBeanBy(String objectKey) {
        UploadImageBean imageBean;
        if (objectKey.equals(uploadImageBean1.getFileName())) {
            imageBean = uploadImageBean1;
        } else if (objectKey.equals(uploadImageBean2.getFileName())) {
            imageBean = uploadImageBean2;
        } else if (objectKey.equals(uploadImageBean3.getFileName())) {
            imageBean = uploadImageBean3;
        } else {
            imageBean = null;
        }
        return imageBean;
    }

    /**
     * Matches the key against the slot file names in slot order, so if two slots held the same
     * name, the lower slot would win.
     */
    private ImageView getDeleteIconBy(String objectKey) {
        ImageView ivDelete;
        if (objectKey.equals(uploadImageBean1.getFileName())) {
            ivDelete = ivDelete1;
        } else if (objectKey.equals(uploadImageBean2.getFileName())) {
            ivDelete = ivDelete2;
        } else {
            ivDelete = ivDelete3;
        }
        return ivDelete;
    }

    private ImageView getPhotoViewBy(String objectKey) {
        ImageView ivPhoto;
        if (objectKey.equals(uploadImageBean1.getFileName())) {
            ivPhoto = ivUploadPhoto1;
        } else if (objectKey.equals(uploadImageBean2.getFileName())) {
            ivPhoto = ivUploadPhoto2;
        } else {
            ivPhoto = ivUploadPhoto3;
        }
        return ivPhoto;
    }

    private ImageView getStateIconBy(String objectKey) {
        ImageView ivState;
        if (objectKey.equals(uploadImageBean1.getFileName())) {
            ivState = ivState1;
        } else if (objectKey.equals(uploadImageBean2.getFileName())) {
            ivState = ivState2;
        } else {
            ivState = ivState3;
        }
        return ivState;
    }

    /**
     * Reads only the image bounds first, then picks an integer sample size and decodes for real at
     * that size in RGB_565. The scale grows by one, using integer division, until both width/scale
     * and height/scale are at most 1.4 times their minimum. For a 3000 by 4000 image with minimums
     * of 256, the limit is 358.4; 4000/11 = 363 is still too large, but 4000/12 = 333 is not, so
     * scale is 12 and the width becomes 3000/12 = 250. Returns null when decoding fails or the
     * scheme is unsupported.
     */
    public static Bitmap decodeUri(Context context, Uri selectedImage, int minWidth, int minHeight) {
        // Decode image size
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inJustDecodeBounds makes the decoder fill outWidth and outHeight without allocating
        // pixels.
        opts.inJustDecodeBounds = true;
        LFConfirmCollectActivity.resolveUri(context, selectedImage, opts);

        // Find the correct scale value.
        int scale = 1;
        // For a positive minimum, each pair of tests reduces to being above 1.4 times it. When the
        // bounds pass fails or is skipped, the sizes are zero or negative, so the loop stops with
        // scale 1.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if ((opts.outWidth / scale > minWidth && opts.outWidth / scale > minWidth * 1.4)
                    || (opts.outHeight / scale > minHeight && opts.outHeight / scale > minHeight * 1.4)) {
                scale++;
            } else {
                break;
            }
        }

        // Decode with inSampleSize
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        // Throwable is caught so that an out-of-memory error during decoding also ends in a null
        // return.
        try {
            bitmap = LFConfirmCollectActivity.resolveUriForBitmap(context, selectedImage, opts);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Fills opts by decoding the stream with whatever flags the caller has set; only content and
     * file URIs are opened. A null URI or any other scheme, android.resource included, leaves opts
     * untouched apart from a log line. The stream is closed in finally, whether decoding worked or
     * not.
     */
    private static void resolveUri(Context context, Uri uri, BitmapFactory.Options opts) {
        InputStream is = null;
        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            try {
                is = context.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(is, null, opts);
            } catch (Exception e) {
                LogUtil.e("Unable to open content: " + uri, e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogUtil.e("Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            LogUtil.e("Unable to close content: " + uri);
        } else {
            LogUtil.e("Unable to close content: " + uri);
        }
    }

    /**
     * Same scheme handling as resolveUri, but it returns the decoded bitmap: null for a null URI,
     * an unsupported scheme, or a failed open or decode.
     */
    private static Bitmap resolveUriForBitmap(Context context, Uri uri, BitmapFactory.Options opts) {
        InputStream is = null;
        Bitmap bitmap = null;

        if (uri == null) {
            return bitmap;
        }

        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            try {
                is = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(is, null, opts);
            } catch (Exception e) {
                LogUtil.e("Unable to open content: " + uri, e);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        LogUtil.e("Unable to close content: " + uri, e);
                    }
                }
            }
        } else if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            LogUtil.e("Unable to close content: " + uri);
        } else {
            LogUtil.e("Unable to close content: " + uri);
        }
        return bitmap;
    }


    @Override
    protected void onDestroy() {
        // quit() drops messages still queued on the worker, so photos not yet decoded are never
        // uploaded; a message already running finishes.
        if (workThread != null) workThread.quit();
        if (tipsDialog != null) tipsDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onOKSuccess(String result, OKTrack track) {
        super.onOKSuccess(result, track);
    }


    /**
     * Created during field initialisation, on the thread that constructs the activity, so the
     * no-argument constructor binds it to that thread's looper, the main one. It acts only on
     * MSG_LOAD_BITMAP_REFRESH_UI; other codes sent here are ignored. As an anonymous inner class
     * it holds a reference to this activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler sMainHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_LOAD_BITMAP_REFRESH_UI:
                    Uri bitmapUri = (Uri) msg.obj;
                    if (bitmapUri != null) {
                        LogUtil.d("uri:" + bitmapUri);
                        LFConfirmCollectActivity.this.didTakePhoto(bitmapUri);
                    }
                    break;
            }
        }
    };


    /**
     * The thread this callback runs on is not assumed. The result is packed into an OSSResultBean
     * and re-emitted through an Observable observed on the main thread, because handling it
     * changes views.
     */
    @Override
    public void onOSSUploadComplete(final PutObjectRequest request, PutObjectResult result,
                                    final boolean isSucceed) {
        super.onOSSUploadComplete(request, result, isSucceed);
        LogUtil.d("current Thread:onComplete:" + Thread.currentThread().toString());
        LogUtil.i("onComplete:request=" + request + ",result=" + result + ",isSucceed=" + isSucceed);
        Message.obtain(sMainHandler, MSG_UPLOAD_FINISH, isSucceed).sendToTarget();
        final OSSResultBean resultBean = new OSSResultBean();
        resultBean.isSucceed = isSucceed;
        resultBean.request = request;
        resultBean.result = result;
        // create() runs the subscribe body on the subscribing thread and emits exactly once;
        // observeOn moves only the Consumer onto the main thread.
        Observable.create(new ObservableOnSubscribe<OSSResultBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<OSSResultBean> e) throws Exception {
                e.onNext(resultBean);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OSSResultBean>() {
                    @Override
                    public void accept(OSSResultBean bean) throws Exception {
                        // The object URL is a fixed host, then File.separator, which is a slash on
                        // Android, then the object key.
                        String objectUrl = "http://oss-bucket.example" + File.separator + bean.request.getObjectKey();
                        // The lookup runs on the main thread, so it sees the slot names as they
                        // are when the result is handled, not as they were when the upload began.
                        UploadImageBean imageBean = LFConfirmCollectActivity.this.getImageBeanBy(bean.request.getObjectKey());
                        if (imageBean == null) {
                            return;
                        }
                        ImageView ivPhoto = LFConfirmCollectActivity.this.getPhotoViewBy(bean.request.getObjectKey());
                        ImageView ivDelete = LFConfirmCollectActivity.this.getDeleteIconBy(bean.request.getObjectKey());
                        ImageView ivState = LFConfirmCollectActivity.this.getStateIconBy(bean.request.getObjectKey());
                        // The delete and state icons show for both outcomes, so a failed slot can
                        // be cleared.
                        ivDelete.setVisibility(View.VISIBLE);
                        ivState.setVisibility(View.VISIBLE);

                        // Only SUCCESS with a stored URL lets getImageUrls include the slot. FAIL
                        // makes getImageUrls report that upload as failed, and the image resets to
                        // the placeholder.
                        if (bean.isSucceed) {
                            imageBean.setState(UploadImageBean.State.SUCCESS);
                            imageBean.setResultUrl(objectUrl);
                            ivState.setImageResource(R.drawable.bubble_midd_can_del);
                        } else {
                            imageBean.setState(UploadImageBean.State.FAIL);
                            ivPhoto.setImageResource(R.drawable.amap_navi_lbs_sou12);
                            ivState.setImageResource(R.drawable.bubble_midd3_can_del);
                        }

                    }
                });


    }

    /**
     * Only the center button finishes the activity; any other position just closes the dialog.
     */
    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition position, Object[] params) {
        tipsDialog.dismiss();
        if (position == DialogUtil.DialogButtonPosition.BUTTON_CENTER) {
            LogUtil.d("click center button");
            finish();
        }

    }

    /**
     * Handles row actions from the adapter. Only the "dial" action is handled: it opens the dialer
     * with the row's phone number filled in. ACTION_DIAL leaves placing the call to the user, so
     * it needs no call permission.
     */
    @Override
    public void onClick(int section, int row, String delegate) {
        if (delegate.equals("dial")) {
            String phone = mRecyclerAdapter.getPhoneAtRow(row);
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

}
