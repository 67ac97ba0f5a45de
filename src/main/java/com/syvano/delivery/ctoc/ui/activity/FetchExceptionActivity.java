/*
 * Screen for reporting a pickup exception on one route entry: the user picks one of two reasons,
 * enters a required remark, attaches up to three photos and sends the report either to the plain
 * endpoint or to the one that also ends the order. Each photo, from the camera or the album, is
 * shown at once in its slot, then handed by message to a worker HandlerThread that downsamples it,
 * saves it to a file and starts an upload. The upload callback is moved to the main thread,
 * matched to its slot by object key, and marks that slot's UploadImageBean as succeeded with its
 * URL or as failed. report joins the URLs of succeeded slots only, so a photo still uploading or
 * failed is not sent. operatingImageIndex, set when a thumbnail is tapped, decides which slot the
 * next photo fills, and it travels with the message so the worker never reads it later.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syvano.delivery.ctoc.component.PermissionGroup;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.OSSResultBean;
import com.syvano.delivery.ctoc.model.bean.UploadImageBean;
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
import java.util.HashMap;
import java.util.Map;

/**
 * Relies on inherited helpers for the permission check, the picker popup, saving the bitmap file,
 * making a file name and uploading; as a DialogUtil listener it closes the screen on a
 * center-button click.
 */
public class FetchExceptionActivity extends BaseUploadPhotoActivity implements DialogUtil.OnDialogButtonClickListener {

    /**
     * 取件异常ID
     */
    private String ewbRouteId;

    @BindView(R.id.et_replenish)
    EditText mReplenishET;

    @BindView(R.id.iv_upload_photo_1)
    ImageView ivUploadPhoto1;

    @BindView(R.id.iv_upload_photo_2)
    ImageView ivUploadPhoto2;

    @BindView(R.id.iv_upload_photo_3)
    ImageView ivUploadPhoto3;

    @BindView(R.id.iv_delete_1)
    ImageView ivDelete1;

    @BindView(R.id.iv_delete_2)
    ImageView ivDelete2;

    @BindView(R.id.iv_delete_3)
    ImageView ivDelete3;

    @BindView(R.id.iv_state_1)
    ImageView ivState1;

    @BindView(R.id.iv_state_2)
    ImageView ivState2;

    @BindView(R.id.iv_state_3)
    ImageView ivState3;

    @BindView(R.id.btn_check_0)
    Button checkBox0;

    @BindView(R.id.btn_check_1)
    Button checkBox1;

    /**
     * One bean per photo slot, numbered 1 to 3; each holds the saved file, the upload file name,
     * the upload state and, after success, the result URL, and every slot lookup by index or by
     * file name resolves to one of these three fields.
     */
    UploadImageBean uploadImageBean1= new UploadImageBean(1);
    UploadImageBean uploadImageBean2= new UploadImageBean(2);
    UploadImageBean uploadImageBean3= new UploadImageBean(3);


    //操作的第几张也片
    private int operatingImageIndex = 0;

    //勾选的是第几个
    private int checkedBoxIndex = -1;

    // MSG
    private static final int MSG_GET_CAMERA_BITMAP_URI = 0x6200;// 从照相机取得图片的uri并刷新UI
    private static final int MSG_LOAD_BITMAP_REFRESH_UI = 0x6201;// 加载图片并刷新UI
    private static final int MSG_SAVE_BITMAP = 0x6202;// 压缩保存图片并上传
    private static final int MSG_UPLOAD_FINISH = 0x6203;// 上传完毕

    //后台处理相关
    private HandlerThread workThread = new HandlerThread("bitmap_thread", 1);
    /**
     * Handler on workThread's looper, created in onCreate after the thread starts; it receives
     * MSG_SAVE_BITMAP with the slot number in arg1.
     */
    private ServiceHandler sServiceHandler;

    /**
     * Built as a field initializer on the main thread, so it is bound to the main looper and may
     * touch views; only MSG_LOAD_BITMAP_REFRESH_UI is acted on, and other codes posted here pass
     * through with no effect.
     */
    @SuppressLint("HandlerLeak")
    private Handler sMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LOAD_BITMAP_REFRESH_UI) {
                Uri uri = (Uri) msg.obj;
                // A null Uri shows and uploads nothing.
                if (uri == null) {
                    return;
                }
                LogUtil.d("uri:" + uri);
                didTakePhoto(uri);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_exception);
        // The @BindView fields stay null until this call, so it must come before any view access.
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_fetch_exception, R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        // start() must run before getLooper(), which waits until the started thread has prepared
        // its looper.
        workThread.start();
        sServiceHandler = new ServiceHandler(workThread.getLooper());

        // The id is sent unchanged in every report; if the extra is absent it is null and still
        // goes into the params.
        ewbRouteId = getIntent().getStringExtra("ewbRouteId");
        LogUtil.e("---------------------------- ewbRouteId: " + ewbRouteId);
    }

    /**
     * One handler for the two reason buttons, the two submit buttons, the three thumbnails and
     * their three delete icons.
     */
    @OnClick({R.id.btn_check_0, R.id.btn_check_1, R.id.btn_left, R.id.btn_right, R.id.iv_upload_photo_1, R.id.iv_upload_photo_2, R.id.iv_upload_photo_3, R.id.iv_delete_1, R.id.iv_delete_2, R.id.iv_delete_3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_0:
                // The reason buttons act as a radio pair: selecting one clears the other, and only
                // checkedBoxIndex is read when reporting.
                checkedBoxIndex = 0;
                checkBox0.setSelected(true);
                checkBox1.setSelected(false);
                break;

            case R.id.btn_check_1:
                checkedBoxIndex = 1;
                checkBox0.setSelected(false);
                checkBox1.setSelected(true);
                break;

            case R.id.btn_left:
                // btn_left reports and ends the order; btn_right only reports.
                report(true);
                break;

            case R.id.btn_right:
                report(false);
                break;

            case R.id.iv_upload_photo_1:
                // The slot is recorded before the permission check, and the picker popup opens
                // only when checkPermission reports camera and storage access as granted.
                operatingImageIndex = 1;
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

            case R.id.iv_delete_1:
                // Each delete case puts back the placeholder, hides the slot's delete and state
                // icons and clears its bean; the thumbnail stays tappable so the slot can be
                // filled again.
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
        }
    }

    /**
     * 上报异常
     */
    private void report(final boolean endOrder) {

        // Checks run in a fixed order, reason, then remark, then at least one uploaded photo, and
        // the first failing one shows a toast and returns before any request.
        if (checkedBoxIndex == -1) {
            ToastUtil.showShortToastCenter("请选择异常原因。");
            return;
        }

        // The remark is trimmed, so whitespace alone counts as empty.
        final String remark = mReplenishET.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            ToastUtil.showShortToastCenter("请选填写补充说明。");
            return;
        }

        String type;
        if (checkedBoxIndex == 0) {
            type = "仓库少件";
        } else {
            type = "其他";
        }

        // getImageUrls returns either the comma-joined URLs or a fixed message containing 照片; the
        // contains check tells them apart, so slots still uploading or failed count as no photo.
        String imgUrls = getImageUrls();
        LogUtil.e(imgUrls);
        if (imgUrls.contains("照片")) {
            ToastUtil.showShortToastCenter("至少上传一张图片");
            return;
        }

        // All four values go into the parameter map of the POST; imgUrls is one comma-separated
        // string.
        Map<String, String> params = new HashMap<>();
        params.put("ewbRouteId", ewbRouteId);
        params.put("imgUrls", imgUrls);
        params.put("type", type);
        params.put("remark", remark);

        String url;
        // endOrder picks the endpoint and what happens after the dialog is confirmed.
        if(endOrder){
            url = Constants.Url.EXCEPTION_REPORT_END;
        }else{
            url = Constants.Url.EXCEPTION_REPORT;
        }
        // The single Consumer casts each emitted item to OKMessageModel; only a success result
        // lets the dialog's button leave this screen.
        OKRXHttpUtil.getInstance().post(url,
                params).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                final OKMessageModel okMessageModel = (OKMessageModel) o;

                String msg = "异常上报成功";
                // Any code other than RES_CODE_OK is a failure; the server's msg is passed to
                // replaceIfEmpty together with the generic failure text.
                if (okMessageModel.resultCode != OKMessageModel.RES_CODE_OK) {
                    msg = "异常上报失败";
                    msg = SPUtil.replaceIfEmpty(okMessageModel.msg, msg);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(FetchExceptionActivity.this);
                builder.setTitle("提示");
                builder.setMessage(msg);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A refused report stays on screen with what was entered, to be sent again.
                        if (okMessageModel.resultCode != OKMessageModel.RES_CODE_OK) {
                            return;
                        }
                        // With CLEAR_TOP and SINGLE_TOP an existing LocationFetchActivity in the
                        // task is brought forward and the activities above it, this one included,
                        // are finished; a plain report just closes this screen.
                        if(endOrder){
                            Intent intent = new Intent();
                            intent.setClass(FetchExceptionActivity.this, LocationFetchActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }else {
                            finish();
                        }
                    }
                });
                builder.show();
            }
        });
    }

    /**
     * Builds imgUrls from slots 1, 2 and 3 in order, taking only those in SUCCESS state. Example:
     * slots 1 and 3 succeeded, slot 2 failed gives url1,url3; with none succeeded, the fixed
     * not-uploaded message is returned instead of an empty string.
     */
    private String getImageUrls() {
        String urls = "";
        boolean isAdd = false;
        if(uploadImageBean1.getState() == UploadImageBean.State.SUCCESS){
            urls = uploadImageBean1.getResultUrl();
            isAdd = true;
        }

        if(uploadImageBean2.getState() == UploadImageBean.State.SUCCESS){
            // A comma is added only when an earlier URL is already present, so skipped slots leave
            // no empty entries.
            if(urls.length() > 0){
                urls += ",";
            }

            urls += uploadImageBean2.getResultUrl();
            isAdd = true;
        }

        if(uploadImageBean3.getState() == UploadImageBean.State.SUCCESS){
            if(urls.length() > 0){
                urls += ",";
            }

            urls += uploadImageBean3.getResultUrl();
            isAdd = true;
        }

        if (isAdd) {
            return urls;
        } else {
            return "照片未上传成功";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.i("IdentificationActivity: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);

        switch (requestCode) {
            // 拍照
            case REQ_CODE_FROM_CAMERA: {
                // The camera result is read from save.jpg in external storage and inserted into
                // the media store. The content Uri this returns is posted to the main handler,
                // which shows the photo and starts the upload. A cancelled capture leaves an
                // earlier photo in save.jpg, so only an OK result is read.
                if (resultCode != RESULT_OK) {
                    return;
                }
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "save.jpg");
                LogUtil.d("file:" + file);
                try {
                    String uri = MediaStore.Images.Media.insertImage(getContentResolver(),
                            file.getPath(), null, null);
                    Uri localUri = Uri.parse(uri);
                    Message.obtain(sMainHandler, MSG_LOAD_BITMAP_REFRESH_UI, localUri).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            // 从相册选择
            case REQ_CODE_FROM_ALBUM: {
                // A cancelled album pick arrives with no data or no Uri and is ignored.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                if (uri == null) {
                    return;
                }
                LogUtil.i("image uri:" + uri);
                // The album Uri is already readable through the content resolver, so it goes
                // straight to didTakePhoto without the media-store step the camera path needs.
                didTakePhoto(uri);

                break;
            }

            default:
                break;
        }
    }

    /**
     * 拍了照片或从相册选择了照片
     */
    private void didTakePhoto(Uri uri) {
        // Shows the image in the slot named by operatingImageIndex, reveals its delete icon and
        // posts the Uri with the slot number to the worker; for any other index, such as 0 before
        // a thumbnail was tapped, nothing happens.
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
     * Last decoded bitmap; written only by dealWithBitmap on the worker thread.
     */
    private Bitmap bitmap;

    /**
     * Decodes the image down to about 256 by 256, saves it with saveBitmapFile, makes a fresh file
     * name and records file and name in the slot's bean before starting the upload, so completion
     * can find the slot by that name. Any exception is only printed, and the bean's state is not
     * changed here.
     */
    private void dealWithBitmap(Uri uri, int imageIndex) {
        try {
            bitmap = decodeUri(this, uri, 256, 256);


            File file = saveBitmapFile(bitmap);
            String fileName = generateRandomNumber();

            // This runs on the worker thread; the slot comes with the message, as it was when the
            // photo was picked, whichever thumbnail was tapped since.
            UploadImageBean imageBeanBy = getImageBeanBy(imageIndex);
            imageBeanBy.setFile(file);
            imageBeanBy.setFileName(fileName);

            upLoadPhoto(fileName, file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any index other than 1 or 2 maps to slot 3.
     */
    private UploadImageBean getImageBeanBy(int index){
        if(index == 1)
            return uploadImageBean1;

        if(index == 2)
            return uploadImageBean2;

        return uploadImageBean3;
    }

    /**
     * Returns null when no slot holds the name; the name must not be null, since equals is called
     * on it.
     */
    private UploadImageBean getImageBeanBy(String fileName) {
        if (fileName.equals(uploadImageBean1.getFileName())) {
            return uploadImageBean1;
        }
        if (fileName.equals(uploadImageBean2.getFileName())) {
            return uploadImageBean2;
        }
        if (fileName.equals(uploadImageBean3.getFileName())) {
            return uploadImageBean3;
        }
        return null;
    }

    private ImageView getDeleteIconBy(String fileName) {
        if (fileName.equals(uploadImageBean1.getFileName())) {
            return ivDelete1;
        }
        if (fileName.equals(uploadImageBean2.getFileName())) {
            return ivDelete2;
        }
        return ivDelete3;
    }

    private ImageView getPhotoViewBy(String fileName) {
        if (fileName.equals(uploadImageBean1.getFileName())) {
            return ivUploadPhoto1;
        }
        if (fileName.equals(uploadImageBean2.getFileName())) {
            return ivUploadPhoto2;
        }
        return ivUploadPhoto3;
    }

    private ImageView getStateIconBy(String fileName) {
        if (fileName.equals(uploadImageBean1.getFileName())) {
            return ivState1;
        }
        if (fileName.equals(uploadImageBean2.getFileName())) {
            return ivState2;
        }
        return ivState3;
    }

    /**
     * 按目标宽高计算缩放比例并解码图片
     */
    public static Bitmap decodeUri(Context context, Uri uri, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the image size into outWidth and outHeight; no pixels are
        // allocated.
        options.inJustDecodeBounds = true;

        resolveUri(context, uri, options);

        int inSampleSize = 1;// 图片的X\Y轴的缩放比例

        double MULTIPLE = 1.4;

        // inSampleSize grows by 1 while either side, divided by it with integer division, is above
        // 1.4 times the requested size. Example: 1000 by 800 against 256 gives a limit of 358.4;
        // 1000 and 1000/2=500 exceed it, 1000/3=333 and 800/3=266 do not, so inSampleSize is 3. If
        // the bounds pass read nothing, the sizes are not above the limit and it stays 1.
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if (options.outWidth / inSampleSize > reqWidth
                    && options.outWidth / inSampleSize > reqWidth * MULTIPLE
                    || options.outHeight / inSampleSize > reqHeight
                    && options.outHeight / inSampleSize > reqHeight * MULTIPLE) {
                inSampleSize++;
            } else {
                break;
            }
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel and no alpha, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = null;
        // Decode failures, out-of-memory errors included, are caught as Throwable and give a null
        // bitmap.
        try {
            bitmap = resolveUriForBitmap(context, uri, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Runs the bounds-only decode for content and file Uris, opened through the content resolver
     * and closed in finally once opened; for a null Uri or any other scheme, android.resource
     * included, the options stay untouched, so decodeUri keeps inSampleSize at 1.
     */
    private static void resolveUri(Context context, Uri uri,
                                   BitmapFactory.Options options) {

        if (uri == null) {
            return;
        }

        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                stream = context.getContentResolver().openInputStream(uri);
                BitmapFactory.decodeStream(stream, null, options);
            } catch (Exception e) {
                LogUtil.e("Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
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
     * Same scheme handling as resolveUri, but returns the decoded bitmap: null for a null Uri,
     * another scheme, or a failed open or decode.
     */
    private static Bitmap resolveUriForBitmap(Context context, Uri uri,
                                              BitmapFactory.Options options) {

        if (uri == null) {
            return null;
        }

        Bitmap bitmap = null;

        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)) {
            InputStream stream = null;
            try {
                stream = context.getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            } catch (Exception e) {
                LogUtil.e("Unable to open content: " + uri, e);
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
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


    /**
     * Runs on workThread, keeping the media-store insert and the photo decoding, saving and upload
     * start off the main thread.
     */
    private class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Expects a file path in obj, inserts it into the media store and posts the
                // resulting content Uri to the main handler, as the camera branch of
                // onActivityResult does inline.
                case MSG_GET_CAMERA_BITMAP_URI: {
                    try {
                        String path = (String) msg.obj;
                        String uri = MediaStore.Images.Media.insertImage(getContentResolver(),
                                path, null, null);
                        Uri localUri = Uri.parse(uri);
                        Message.obtain(sMainHandler, MSG_LOAD_BITMAP_REFRESH_UI, localUri).sendToTarget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                // obj is the Uri and arg1 the slot number set by didTakePhoto.
                case MSG_SAVE_BITMAP: {
                    Uri uri = (Uri) msg.obj;
                    dealWithBitmap(uri, msg.arg1);
                    break;
                }

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // quit() stops the looper and drops messages not yet handled, so a photo still queued when
        // the screen closes is neither saved nor uploaded.
        if (workThread != null) {
            workThread.quit();
        }
        super.onDestroy();
    }

    @Override
    public void onOKSuccess(String result, OKTrack track) {
        super.onOKSuccess(result, track);
    }

    /**
     * Called when an upload finishes, on whatever thread the caller uses, which is logged; the
     * result is wrapped in OSSResultBean and handled on the main thread so the slot's views can be
     * updated.
     */
    @Override
    public void onOSSUploadComplete(PutObjectRequest request, final PutObjectResult result, final boolean isSucceed) {
        super.onOSSUploadComplete(request, result, isSucceed);

        LogUtil.d("current Thread:onComplete:" + Thread.currentThread().toString());
        LogUtil.i("onComplete:request=" + request + ",result=" + result + ",isSucceed=" + isSucceed);

        Message.obtain(sMainHandler, MSG_UPLOAD_FINISH, isSucceed).sendToTarget();

        final OSSResultBean ossResultBean = new OSSResultBean();
        ossResultBean.isSucceed = isSucceed;
        ossResultBean.request = request;
        ossResultBean.result = result;

        // The one-item Observable serves only to move the handling onto the main thread through
        // observeOn.
        Observable<OSSResultBean> observable = Observable.create(new ObservableOnSubscribe<OSSResultBean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<OSSResultBean> e) throws Exception {
                e.onNext(ossResultBean);
            }
        });

        observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OSSResultBean>() {
                    @Override
                    public void accept(OSSResultBean ossResultBean) throws Exception {

                        // The stored result URL is the fixed upload prefix and the object key
                        // joined by File.separator, a slash on Android.
                        String url = "http://upload-bucket.example" + File.separator + ossResultBean.request.getObjectKey();
                        // The upload result is matched to its slot by comparing the object key
                        // with the file name stored in dealWithBitmap. A key no slot holds, the
                        // upload of a photo deleted or replaced meanwhile, is dropped; the three
                        // view lookups below fall through to slot 3 and run only after a match.
                        UploadImageBean imageBean = getImageBeanBy(ossResultBean.request.getObjectKey());
                        if (imageBean == null) {
                            return;
                        }
                        ImageView photoView = getPhotoViewBy(ossResultBean.request.getObjectKey());
                        ImageView deleteIcon = getDeleteIconBy(ossResultBean.request.getObjectKey());
                        ImageView stateIcon = getStateIconBy(ossResultBean.request.getObjectKey());

                        // The delete icon is shown on both outcomes, so a failed slot can be
                        // cleared and filled again.
                        deleteIcon.setVisibility(View.VISIBLE);
                        stateIcon.setVisibility(View.VISIBLE);
                        // Only SUCCESS slots are picked up by getImageUrls; a failure also puts
                        // the placeholder back in the thumbnail.
                        if( ossResultBean.isSucceed) {
                            imageBean.setState(UploadImageBean.State.SUCCESS);
                            imageBean.setResultUrl(url);
                            stateIcon.setImageResource(R.drawable.bubble_midd_can_del);
                        } else{
                            imageBean.setState(UploadImageBean.State.FAIL);
                            photoView.setImageResource(R.drawable.amap_navi_lbs_sou12);
                            stateIcon.setImageResource(R.drawable.bubble_midd3_can_del);
                        }
                    }
                });
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition buttonPosition, Object[] params) {
        // Only the center button closes the screen; other positions are ignored.
        if (buttonPosition == DialogUtil.DialogButtonPosition.BUTTON_CENTER) {
            LogUtil.d("click center button");
            finish();
        }
    }
}
