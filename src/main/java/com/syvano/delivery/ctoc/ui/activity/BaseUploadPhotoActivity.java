/*
 * Base activity for picking a photo from the camera or the gallery and uploading it to OSS. A
 * permission result calls initPopupWindow once both the camera and storage checks pass. The popup
 * dims the window, and its buttons either start a camera capture into a fixed save.jpg on external
 * storage or open a gallery pick. Each choice goes through startActivityForResult with its own
 * request code. upLoadPhoto passes a key and a path to the activity's UploadFileUtil with this
 * activity as the callback, and onOSSUploadComplete closes the progress bar created in onCreate.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syvano.delivery.ctoc.component.PermissionGroup;
import com.syvano.delivery.ctoc.component.UploadFileUtil;
import com.syvano.delivery.ctoc.ui.widget.CustomTipProgressBar;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.OKCallback;
import com.syvano.delivery.ctoc.util.OKTrack;
import com.syvano.delivery.ctoc.util.TimeUtil;
import com.syvano.wxkd.courier.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public abstract class BaseUploadPhotoActivity extends BaseActivity implements OKCallback,
        UploadFileUtil.SimpleOSSCallback<PutObjectRequest, PutObjectResult> {
    /**
     * Created in onCreate and dismissed in onOSSUploadComplete only if it is showing; it stays
     * null until onCreate runs.
     */
    protected CustomTipProgressBar sPBLoading;
    UploadFileUtil mUploadFileUtil = new UploadFileUtil();
    /**
     * Replaced each time initPopupWindow runs; the button listeners read this field at click time,
     * so they dismiss whichever popup it holds then.
     */
    protected PopupWindow sPopupWindow;//照相或者相册的弹出窗
    protected static final int TAG_UPLOAD_PHOTO_TOKEN = 2;
    /**
     * Request codes given to startActivityForResult so that onActivityResult can tell a camera
     * capture from a gallery pick.
     */
    protected static final int REQ_CODE_FROM_CAMERA = 0x1002;
    protected static final int REQ_CODE_FROM_ALBUM = 0x1003;
    protected static final int REQ_PERMISSION_CAMERA = 0x2000;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sPBLoading = new CustomTipProgressBar(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // requestCode is not checked: any permission result shows the popup once both the camera
        // and write-storage checks pass, and nothing is shown otherwise.
        if (checkPermission(PermissionGroup.PERMISSION_CAMERA, Build.VERSION_CODES.M)
                && checkPermission(PermissionGroup.PERMISSION_WRITE_STORAGE, Build.VERSION_CODES.M)) {
            initPopupWindow();//初始化拍照/相册弹出窗
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onOKFailed(String data, OKTrack okTrack) {

    }

    @Override
    public void onOKSuccess(String data, OKTrack okTrack) {

    }

    @Override
    public void onOKWrong(String data, OKTrack okTrack) {

    }

    /**
     * 点击图片弹出窗
     */
    protected void initPopupWindow() {

        // Inflated with a null parent, so the popup's MATCH_PARENT width and WRAP_CONTENT height
        // set its size; the final true makes the popup focusable.
        View contentView = getLayoutInflater().inflate(R.layout.item_pop, null);
        sPopupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sPopupWindow.setAnimationStyle(R.style.AppTheme_AnimationBottomFade);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(android.R.color.white));
        sPopupWindow.setBackgroundDrawable(dw);
        sPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置背景半透明
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is open; the dismiss
        // listener below sets it back to 1f, so every dismissal undoes the dimming.
        lp.alpha = 0.5f; //0.0-1.0
        this.getWindow().setAttributes(lp);
        sPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = BaseUploadPhotoActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                BaseUploadPhotoActivity.this.getWindow().setAttributes(lp);
            }
        });
        Button btnCamera = (Button) contentView.findViewById(R.id.btn_camera);
        Button btnAlbum = (Button) contentView.findViewById(R.id.btn_album);
        Button btnCancel = (Button) contentView.findViewById(R.id.btn_cancel);
        //设置按钮监听
        btnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Launches first and then dismisses; dismissing runs the listener that restores
                // the window alpha.
                getImageFromCamera();
                sPopupWindow.dismiss();
            }
        });
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getImageFromAlbum();
                sPopupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sPopupWindow.dismiss();
            }
        });


    }

    /**
     * 启动照相
     */
    protected void getImageFromCamera() {
        //判断内存卡是否可用
        String state = Environment.getExternalStorageState();
        // Without mounted external storage no capture starts and only a toast is shown.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            //创建一个file，用来存储拍照后的照片
            File portraitFile = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator + "save.jpg");
            startActionCapture(portraitFile, REQ_CODE_FROM_CAMERA);
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 向系统拍照发起请求
     */
    private void startActionCapture(File portraitFile, int reqCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // May be null if the FileProvider lookup throws, and in that case EXTRA_OUTPUT carries
        // null.
        Uri uri = getUriForFile(portraitFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                uri);
        intent.putExtra("orientation", 0);
        startActivityForResult(intent, reqCode);
    }

    private Uri getUriForFile(File file) {
        Uri fileUri = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String authority = getApplicationContext().getPackageName() + ".provider";
                fileUri = FileProvider.getUriForFile(getApplicationContext(), authority, file);
            } else {
                fileUri = Uri.fromFile(file);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileUri;
    }

    /**
     * 保存拍照图片file
     */
    protected File saveBitmapFile(Bitmap bitmap) {
        // Overwrites the same save.jpg that camera capture uses; quality 100 is the highest JPEG
        // quality. try-with-resources closes the stream, and an IOException is printed while the
        // same File is still returned.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "save.jpg");
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * 开启相册
     */
    protected void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQ_CODE_FROM_ALBUM);
    }

    /**
     * 上传图片
     */
    protected void upLoadPhoto(String objectKey, String filePath) {
        // Completion comes back through onOSSUploadComplete because this activity is passed as the
        // callback.
        mUploadFileUtil.uploadFile(objectKey, filePath, this);

    }

    /**
     * 生成随机数,包含文件后缀
     */
    protected static String generateRandomNumber() {

        // Appends ten digits from 0 to 9 each, so a name reads "Android_" plus the current day
        // plus something like "4829103756.jpg"; digits may repeat.
        StringBuilder builder = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 10; i++) {
            builder.append(random.nextInt(10));
        }
        builder.append(".jpg");
        return "Android_" + TimeUtil.getCurrentDay() + builder.toString();
    }



    @Override
    public void onOSSUploadComplete(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, boolean isSucceed) {
        // Called for success and failure alike: the progress bar is closed either way, and only
        // isSucceed tells the two cases apart.
        LogUtil.i("onComplete:request=" + putObjectRequest + ",result=" + putObjectResult + ",isSucceed=" + isSucceed);
        if (sPBLoading != null && sPBLoading.isShowing()) {
            sPBLoading.dismiss();
        }
    }
}
