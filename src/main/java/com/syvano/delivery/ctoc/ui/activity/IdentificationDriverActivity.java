/*
 * Collects a driver's identity and vehicle details plus two photos (ID card and driving licence),
 * uploads each photo, and submits the whole form. onCreate calls initData, which sets the mode tag
 * and, in that mode, asks the server for the stored record; onOKSuccess with track type 1013 fills
 * the fields and loads the stored photos through Glide. Text watchers copy each EditText into a
 * String field, and the choosers and photo picks return through onActivityResult. A photo pick
 * writes a local file, picks a random object key and uploads it in the background, and
 * onOSSUploadComplete turns a matching key into the slot's URL. The submit button runs submitTips,
 * then doAuthAgain or doAuth, and a true result from either opens a dialog whose button closes the
 * screen.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.syvano.delivery.ctoc.component.PermissionGroup;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.model.bean.AuthInfoResponse;
import com.syvano.delivery.ctoc.util.DialogUtil;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.OKHttpUtil;
import com.syvano.delivery.ctoc.util.OKTrack;
import com.syvano.delivery.ctoc.util.RegularUtil;
import com.syvano.delivery.ctoc.util.SPUtil;
import com.syvano.delivery.ctoc.util.TitleViewUtil;
import com.syvano.delivery.ctoc.util.ToastUtil;
import com.syvano.wxkd.courier.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps two photo slots, each with its own set of fields: a local file, an object key, an uploaded
 * URL and a stored URL. tappedPhotoIndex decides which slot the next camera or album result fills.
 */
public class IdentificationDriverActivity extends BaseUploadPhotoActivity implements DialogUtil.OnDialogButtonClickListener {

    /**
     * These codes share one switch in onActivityResult with REQ_CODE_FROM_CAMERA and
     * REQ_CODE_FROM_ALBUM, so all four must stay distinct.
     */
    private static final int REQ_CODE_PLATE_COLOR_CHOOSE = 0x1011;
    private static final int REQ_CODE_POWER_TYPE_CHOOSE = 0x1012;


    @BindView(R.id.et_name)
    EditText mETName;
    @BindView(R.id.et_id_num)
    EditText mETIDNum;
    @BindView(R.id.et_vehicle_num)
    EditText mETVehicleNum;
    @BindView(R.id.et_license_plate_color)
    TextView mETPlateColor;
    @BindView(R.id.et_vehicle_power_type)
    TextView mETPowerType;
    @BindView(R.id.et_load_capacity)
    EditText mETLoadCapacity;
    @BindView(R.id.et_vehicle_size_length)
    EditText mETVehicleLength;
    @BindView(R.id.et_vehicle_size_width)
    EditText mETVehicleWidth;
    @BindView(R.id.et_vehicle_size_height)
    EditText mETVehicleHeight;
    @BindView(R.id.et_vehicle_owner)
    EditText mETVehicleOwner;

    @BindView(R.id.iv_photo_container1)
    ImageView mIVPhoto1;
    @BindView(R.id.iv_delete1)
    ImageView mIVDelete1;
    @BindView(R.id.iv_photo_container2)
    ImageView mIVPhoto2;
    @BindView(R.id.iv_delete2)
    ImageView mIVDelete2;

    @BindView(R.id.btn_identify)
    Button mBtnAuth;

    /**
     * initData sets this to the edit-info value, so getAuthInfo loads the stored record and the
     * submit button calls doAuthAgain; with any other value the load is skipped and doAuth is
     * used.
     */
    private String tag;

    /**
     * A non-null file means the slot has a photo. submitTips also wants the slot's photo_url (or
     * its stored path), so a photo counts only once uploaded.
     */
    private File sFileNeedUpload1;
    private File sFileNeedUpload2;

    /**
     * Random object key of the slot's latest pick. onOSSUploadComplete compares keys with it, so a
     * late result for an older pick of the same slot gets no URL.
     */
    private String file_name1;
    private String file_name2;

    /**
     * URL of a successfully uploaded object. It is set only in onOSSUploadComplete on success and
     * cleared when the slot's photo is deleted or picked again.
     */
    private String photo_url1;
    private String photo_url2;

    private String id, name, vehicleNumber, vehicleOwner;
    /**
     * Set from the chooser result or the stored record; only the names are sent to the server,
     * while the ids go back to the chooser with the names.
     */
    private String plate_color_name, plate_color_id;
    private String power_type_id, power_type_name;
    private String loadCapacity;
    private String vehicleLength;
    private String vehicleWidth;
    private String vehicleHeight;

    /**
     * Photo URLs from the stored auth info. doAuthAgain sends these for a slot whose photo_url is
     * empty.
     */
    private String imagePath1;
    private String imagePath2;

    /**
     * Holds the dialog shown after a successful submit; this activity is both of its button
     * listeners.
     */
    private Dialog tipsDialog;
    /**
     * Set to 1 or 2 just before the picker popup opens; onActivityResult treats any value other
     * than 1 as slot 2.
     */
    private Integer tappedPhotoIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification_driver);
        ButterKnife.bind(this);
        TitleViewUtil.initTitleView(this, R.string.title_id_info,
                R.color.color_008AF1, android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        // The record is requested here, but the fields are filled only later, when the 1013
        // response arrives in onOKSuccess.
        initData();
        // The button is enabled without any check; all validation happens in submitTips at click
        // time.
        mBtnAuth.setEnabled(true);
    }

    private void initData() {

        tag = "修改资料";

        getAuthInfo();

    }

    @OnTextChanged(R.id.et_name)
    public void onNameTextChanged(CharSequence text, int start, int before, int count) {
        // Also fires when onOKSuccess calls setText, so the field is simply assigned the same
        // loaded value again.
        name = text.toString();
    }

    @OnTextChanged(R.id.et_id_num)
    public void onIdNumTextChanged(CharSequence text, int start, int before, int count) {
        id = text.toString();
    }

    @OnTextChanged(R.id.et_vehicle_num)
    public void onVehicleNumTextChanged(CharSequence text, int start, int before, int count) {
        vehicleNumber = text.toString();
    }

    @OnTextChanged(R.id.et_load_capacity)
    public void onLoadCapacityTextChanged(CharSequence text, int start, int before, int count) {
        loadCapacity = text.toString();
    }

    @OnTextChanged(R.id.et_vehicle_size_length)
    public void onVehicleLengthTextChanged(CharSequence text, int start, int before, int count) {
        vehicleLength = text.toString();
    }

    @OnTextChanged(R.id.et_vehicle_size_width)
    public void onVehicleWidthTextChanged(CharSequence text, int start, int before, int count) {
        vehicleWidth = text.toString();
    }

    @OnTextChanged(R.id.et_vehicle_size_height)
    public void onVehicleHeightTextChanged(CharSequence text, int start, int before, int count) {
        vehicleHeight = text.toString();
    }

    @OnTextChanged(R.id.et_vehicle_owner)
    public void onVehicleOwnerTextChanged(CharSequence text, int start, int before, int count) {
        vehicleOwner = text.toString();
    }

    @OnClick({R.id.et_license_plate_color, R.id.et_vehicle_power_type, R.id.btn_identify,
            R.id.tv_upload_photo1, R.id.iv_delete1, R.id.tv_upload_photo2, R.id.iv_delete2,})
    public void onClick(View view) {
        // This local id hides the ID-number field id for the rest of onClick, so inside this
        // method it always means the clicked view's id.
        int id = view.getId();
        Intent intent = new Intent();
        switch (id) {
            case R.id.btn_identify:
                // Nothing is sent unless every check in submitTips passes; the mode tag then picks
                // the endpoint.
                if (submitTips()) {
                    if ("修改资料".equals(tag))
                        doAuthAgain();
                    else
                        doAuth();
                }
                break;
            case R.id.et_license_plate_color: // 跳转到车牌颜色选择页面
                intent.setClass(this, ChooseFixedItems.class);
                // The task extra chooses the list that ChooseFixedItems works on; the current name
                // and id go along, and the choice comes back under the same item_id and item_name
                // keys.
                intent.putExtra("task", "plateColor");
                intent.putExtra("item_name", plate_color_name);
                intent.putExtra("item_id", plate_color_id);
                startActivityForResult(intent, REQ_CODE_PLATE_COLOR_CHOOSE);
                break;
            case R.id.et_vehicle_power_type: // 跳转到车辆能源类型选择页面
                intent.setClass(this, ChooseFixedItems.class);
                intent.putExtra("task", "powerType");
                intent.putExtra("item_name", power_type_name);
                intent.putExtra("item_id", power_type_id);
                startActivityForResult(intent, REQ_CODE_POWER_TYPE_CHOOSE);
                break;
            case R.id.tv_upload_photo1:
                // The popup opens only when checkPermission returns true for both camera and
                // storage; the slot index is set first, so the later result lands in slot 1.
                if (checkPermission(Build.VERSION_CODES.M, REQ_PERMISSION_CAMERA,
                        PermissionGroup.PERMISSION_CAMERA, PermissionGroup.PERMISSION_WRITE_STORAGE)) {
                    tappedPhotoIndex = 1;
                    initPopupWindow();
                }
                break;
            case R.id.iv_delete1:
                mIVDelete1.setVisibility(View.GONE);
                mIVPhoto1.setVisibility(View.GONE);
                // Clearing the file makes submitTips reject until a new photo is picked and
                // uploaded.
                sFileNeedUpload1 = null;
                // With the URL cleared as well, an upload result that matches this slot's key can
                // set it again, but submitTips still rejects while the file is null.
                photo_url1 = null;
                break;
            case R.id.tv_upload_photo2:
                if (checkPermission(Build.VERSION_CODES.M, REQ_PERMISSION_CAMERA,
                        PermissionGroup.PERMISSION_CAMERA, PermissionGroup.PERMISSION_WRITE_STORAGE)) {
                    tappedPhotoIndex = 2;
                    initPopupWindow();
                }
                break;
            case R.id.iv_delete2:
                mIVDelete2.setVisibility(View.GONE);
                mIVPhoto2.setVisibility(View.GONE);
                // Same reset as for slot 1: the file and URL are cleared, while the stored
                // imagePath2 stays as it is.
                sFileNeedUpload2 = null;
                photo_url2 = null;
                break;
        }
    }

    private void getAuthInfo() {

        if ("修改资料".equals(tag)) {

            OKTrack track = new OKTrack();
            // Type 1013 sends the response to the stored-record branch of onOKSuccess; this
            // request carries no parameter map.
            track.type = 1013;

            OKHttpUtil.getInstance().postContent(Constants.Url.AUTH_CAR_INFO, this, track);
        }
    }

    /**
     * Builds the same fields as doAuth, but each photo falls back to the stored URL when the slot
     * has no new upload. Example: stored ID photo kept and a new licence photo uploaded gives
     * idCardPhoto=imagePath1 and drivingLicensePhoto=photo_url2.
     */
    private void doAuthAgain() {
        Map<String, String> params = new HashMap<>();
        // The session token is read from SPUtil and sent along with the form fields.
        String token = SPUtil.getString("token");
        params.put("token", token);
        params.put("realName", name);
        params.put("idCardNumber", id);
        params.put("carNumber", vehicleNumber);
        params.put("carColor", plate_color_name);
        params.put("carEnergyType", power_type_name);
        params.put("carWeight",loadCapacity);
        params.put("carLength",vehicleLength);
        params.put("carWidth",vehicleWidth);
        params.put("carHeight",vehicleHeight);
        params.put("carOwner",vehicleOwner);

        // A new pick clears both URLs of its slot, so the fallback only sends a stored URL for a
        // slot the user left untouched.
        if (TextUtils.isEmpty(photo_url1)) {
            params.put("idCardPhoto", imagePath1);
        } else {
            params.put("idCardPhoto", photo_url1);
        }
        if (TextUtils.isEmpty(photo_url2)) {
            params.put("drivingLicensePhoto", imagePath2);
        } else {
            params.put("drivingLicensePhoto", photo_url2);
        }

        OKTrack track = new OKTrack();
        // Shares type 1014 with doAuth, so both replies are handled by the same branch of
        // onOKSuccess.
        track.type = 1014;
        OKHttpUtil.getInstance().postContent(Constants.Url.AUTH_CAR_AGAIN, params, this, track);
    }

    /**
     * Sends photo_url1 and photo_url2 directly, with no fallback to a stored URL, to the
     * first-time endpoint.
     */
    private void doAuth() {
        Map<String, String> params = new HashMap<>();
        String token = SPUtil.getString("token");
        params.put("token", token);
        params.put("realName", name);
        params.put("idCardNumber", id);
        params.put("carNumber", vehicleNumber);
        params.put("carColor", plate_color_name);
        params.put("carEnergyType", power_type_name);
        params.put("carWeight",loadCapacity);
        params.put("carLength",vehicleLength);
        params.put("carWidth",vehicleWidth);
        params.put("carHeight",vehicleHeight);
        params.put("carOwner",vehicleOwner);
        params.put("idCardPhoto", photo_url1);
        params.put("drivingLicensePhoto", photo_url2);

        OKTrack track = new OKTrack();
        track.type = 1014;
        OKHttpUtil.getInstance().postContent(Constants.Url.AUTH, params, this, track);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes from the base class's camera and album share this switch with the two
        // chooser codes.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("IdentificationActivity: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);

        switch (requestCode) {

            case REQ_CODE_FROM_CAMERA: // 拍照
                // 取消拍照时保留原有照片
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The captured picture is read back from save.jpg at the external storage root, so
                // the capture has to be written to that same path.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "save.jpg");
                LogUtil.d("file:" + file);

                try {
                    // insertImage copies the file into the MediaStore and returns a content URI
                    // string; that URI is used both for the preview and for decoding the bitmap.
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(this.getContentResolver(), file.getAbsolutePath(), null, null));
                    if (uri == null) {
                        return;
                    }
                    LogUtil.d("uri:" + uri);

                    // The decoded bitmap is written again by saveBitmapFile, and that copy is the
                    // file that is uploaded; the random name becomes both the object key and the
                    // slot's file_name.
                    final File fileToUpload = saveBitmapFile(MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri));
                    final String fileName = generateRandomNumber();
                    if (tappedPhotoIndex == 1) {
                        mIVPhoto1.setImageURI(uri);
                        mIVPhoto1.setVisibility(View.VISIBLE);
                        sFileNeedUpload1 = fileToUpload;
                        file_name1 = fileName;
                        // Clearing both URLs makes submitTips reject this slot until the new
                        // upload succeeds, so neither the old nor the stored picture can be sent
                        // by mistake.
                        photo_url1 = imagePath1 = null;
                    } else {
                        mIVPhoto2.setImageURI(uri);
                        mIVPhoto2.setVisibility(View.VISIBLE);
                        sFileNeedUpload2 = fileToUpload;
                        file_name2 = fileName;
                        photo_url2 = imagePath2 = null;
                    }

                    sPBLoading.show();
                    // Runs on the thread pool rather than the default serial executor, so an
                    // upload for one slot does not wait behind the other.
                    AsyncTask<Void, Void, Void> uploadTask = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            upLoadPhoto(fileName, fileToUpload.getPath());
                            return null;
                        }
                    };
                    uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case REQ_CODE_FROM_ALBUM: // 相册选择

                // A cancelled album pick returns no data, which leaves the current photo
                // unchanged.
                if (data == null) {
                    return;
                }
                Uri imageUri = data.getData();
                if (imageUri == null) {
                    return;
                }
                LogUtil.i("image uri:" + imageUri);

                try {
                    // Same steps as the camera branch, except the bitmap is decoded straight from
                    // the picked URI with no MediaStore insert.
                    final File fileToUpload = saveBitmapFile(MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri));
                    final String fileName = generateRandomNumber();

                    if (tappedPhotoIndex == 1) {
                        mIVPhoto1.setImageURI(imageUri);
                        mIVPhoto1.setVisibility(View.VISIBLE);
                        sFileNeedUpload1 = fileToUpload;
                        file_name1 = fileName;
                        photo_url1 = imagePath1 = null;
                    } else {
                        mIVPhoto2.setImageURI(imageUri);
                        mIVPhoto2.setVisibility(View.VISIBLE);
                        sFileNeedUpload2 = fileToUpload;
                        file_name2 = fileName;
                        photo_url2 = imagePath2 = null;
                    }

                    sPBLoading.show();
                    AsyncTask<Void, Void, Void> uploadTask = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            upLoadPhoto(fileName, fileToUpload.getPath());
                            return null;
                        }
                    };
                    uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case REQ_CODE_PLATE_COLOR_CHOOSE: // 选择车牌颜色页面
                if (data == null) {
                    return;
                }
                // Both id and name come from the chooser; a cancelled chooser returns no data and
                // keeps the previous choice.
                plate_color_id = data.getStringExtra("item_id");
                plate_color_name = data.getStringExtra("item_name");
                mETPlateColor.setText(plate_color_name);
                break;
            case REQ_CODE_POWER_TYPE_CHOOSE: // 选择车辆能源类型页面
                if (data == null) {
                    return;
                }
                power_type_id = data.getStringExtra("item_id");
                power_type_name = data.getStringExtra("item_name");
                mETPowerType.setText(power_type_name);
                break;
        }
    }

    /**
     * Logs name and id; the button ends up enabled on both return paths.
     */
    private void canSubmit() {
        mBtnAuth.setEnabled(true);
        LogUtil.d("name=" + name + ",id=" + id);

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id) || mIVPhoto1.getVisibility() != View.VISIBLE) {
            return;
        }
        mBtnAuth.setEnabled(true);
    }

    /**
     * Checks run in order; the first failure shows its toast and stops. The ID number must also
     * pass RegularUtil.isIDCard. A photo counts once its upload has succeeded, or when it is the
     * stored one.
     */
    private boolean submitTips() {

        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShortToastCenter("请输入您的真实姓名");
            return false;
        } else if (TextUtils.isEmpty(id)) {
            ToastUtil.showShortToastCenter("请输入您的身份证号");
            return false;
        } else if (!RegularUtil.isIDCard(id)) {
            ToastUtil.showShortToastCenter("请输入正确的身份证号");
            return false;
        } else if (TextUtils.isEmpty(vehicleNumber)) {
            ToastUtil.showShortToastCenter("请输入车牌号");
            return false;
        } else if (TextUtils.isEmpty(plate_color_name)) {
            ToastUtil.showShortToastCenter("请选择车牌颜色");
            return false;
        } else if (TextUtils.isEmpty(power_type_name)) {
            ToastUtil.showShortToastCenter("请选择车辆能源类型");
            return false;
        } else if (TextUtils.isEmpty(loadCapacity)) {
            ToastUtil.showShortToastCenter("请输入车辆核定载质量");
            return false;
        } else if (TextUtils.isEmpty(vehicleLength)) {
            ToastUtil.showShortToastCenter("请输入车辆长度");
            return false;
        } else if (TextUtils.isEmpty(vehicleWidth)) {
            ToastUtil.showShortToastCenter("请输入车辆宽度");
            return false;
        } else if (TextUtils.isEmpty(vehicleHeight)) {
            ToastUtil.showShortToastCenter("请输入车辆高度");
            return false;
        } else if (TextUtils.isEmpty(vehicleOwner)) {
            ToastUtil.showShortToastCenter("请输入车辆实际所有人");
            return false;
        } else if (sFileNeedUpload1 == null || TextUtils.isEmpty(photo_url1) && TextUtils.isEmpty(imagePath1)) {
            ToastUtil.showShortToastCenter("请上传身份证人像面照片");
            return false;
        } else if (sFileNeedUpload2 == null || TextUtils.isEmpty(photo_url2) && TextUtils.isEmpty(imagePath2)) {
            ToastUtil.showShortToastCenter("请上传行驶证正页照片");
            return false;
        }
        return true;
    }

    @Override
    public void onOKSuccess(String result, OKTrack mTrack) {
        super.onOKSuccess(result, mTrack);

        LogUtil.json(result);
        Gson gson = new Gson();

        // The track type set by the request decides the branch: 1013 is the stored-record load,
        // and 1014 is either kind of submit.
        switch (mTrack.type) {

            case 1013:

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String result1 = jsonObject.optString("result");
                    // Boolean.valueOf is true only for the text "true", ignoring case; any other
                    // value takes the else branch below.
                    if (!TextUtils.isEmpty(result1) && Boolean.valueOf(result1)) {

                        // Gson parses the whole body again into AuthInfoResponse for the typed
                        // fields.
                        AuthInfoResponse infoResponse = gson.fromJson(result, AuthInfoResponse.class);
                        AuthInfoResponse.DataBean bean = infoResponse.getData();

                        name = bean.getRealName();
                        mETName.setText(name);

                        id = bean.getIdCardNumber();
                        mETIDNum.setText(id);

                        vehicleNumber = bean.getCarNumber();
                        mETVehicleNum.setText(vehicleNumber);

                        plate_color_name = bean.getCarColor();
                        mETPlateColor.setText(plate_color_name);

                        power_type_name = bean.getCarEnergyType();
                        mETPowerType.setText(power_type_name);

                        loadCapacity = bean.getCarWeight();
                        mETLoadCapacity.setText(loadCapacity);

                        vehicleLength = bean.getCarLength();
                        mETVehicleLength.setText(vehicleLength);

                        vehicleWidth = bean.getCardsize();
                        mETVehicleWidth.setText(vehicleWidth);

                        vehicleHeight = bean.getCarHeight();
                        mETVehicleHeight.setText(vehicleHeight);

                        vehicleOwner = bean.getCarOwner();
                        mETVehicleOwner.setText(vehicleOwner);

                        // Both views of the slot are hidden first and the photo is shown again
                        // only when a stored URL exists; the delete icon stays hidden for stored
                        // photos.
                        imagePath1 = bean.getIdCardPhoto(); // 对应每张图片的path1
                        mIVPhoto1.setVisibility(View.GONE);
                        mIVDelete1.setVisibility(View.GONE);
                        LogUtil.d("auth info image path -->" + imagePath1);
                        if (!TextUtils.isEmpty(imagePath1)) {

                            mIVDelete1.setVisibility(View.GONE);
                            mIVPhoto1.setVisibility(View.VISIBLE);
                            // Glide loads the picture asynchronously; onResourceReady saves it to
                            // a file, which is the point at which submitTips first accepts the
                            // stored photo.
                            Glide.with(this).load(imagePath1).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    mIVPhoto1.setImageBitmap(bitmap);
                                    sFileNeedUpload1 = saveBitmapFile(bitmap);
                                }
                            });
                        }

                        // Same steps as slot 1 for the driving licence: reset the views, then load
                        // and save the stored picture if its URL is non-empty.
                        imagePath2 = bean.getDrivingLicensePhoto(); // 对应每张图片的path2
                        mIVPhoto2.setVisibility(View.GONE);
                        mIVDelete2.setVisibility(View.GONE);
                        LogUtil.d("auth info image path -->" + imagePath2);
                        if (!TextUtils.isEmpty(imagePath2)) {

                            mIVDelete2.setVisibility(View.GONE);
                            mIVPhoto2.setVisibility(View.VISIBLE);
                            Glide.with(this).load(imagePath2).asBitmap().into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                    mIVPhoto2.setImageBitmap(bitmap);
                                    sFileNeedUpload2 = saveBitmapFile(bitmap);
                                }
                            });
                        }

                    } else {
                        // An unsuccessful load shows the server's reason if it sent one, sets the
                        // login flag, blanks the saved password, opens LoginActivity and closes
                        // this screen.
                        String reason = jsonObject.optString("reason");
                        if (!TextUtils.isEmpty(reason))
                            ToastUtil.showShortToastCenter(reason);
                        Intent intent = new Intent(IdentificationDriverActivity.this, LoginActivity.class);
                        SPUtil.put("login",true);
                        SPUtil.put("password","");
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 1014:

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String result1 = jsonObject.optString("result");
                    // A missing result ends the method quietly, and a false one also shows
                    // nothing, so only a true result opens the dialog.
                    if (TextUtils.isEmpty(result1)) {
                        return;
                    } else {
                        if (Boolean.valueOf(result1)) {
                            // This activity is passed as the listener for both buttons, so cancel
                            // and confirm reach the same handler.
                            tipsDialog = DialogUtil.showCustomDialog(this, R.string.text_tips_title, R.string.text_info_committed,
                                    R.color.color_333333, R.string.text_cancel, this, R.string.text_confirm, this);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * The slot is chosen by comparing the object key with file_name1 and file_name2; a key that
     * matches neither is from an earlier pick and is ignored. On failure, only the slot's views
     * are hidden.
     */
    @Override
    public void onOSSUploadComplete(PutObjectRequest putObjectRequest, PutObjectResult result, boolean isSucceed) {
        super.onOSSUploadComplete(putObjectRequest, result, isSucceed);
        LogUtil.i("onComplete:request=" + putObjectRequest + ",result=" + result + ",isSucceed=" + isSucceed);
        LogUtil.d("onComplete ----------------------1 " + putObjectRequest.getObjectKey());
        LogUtil.d("onComplete ----------------------2 " + putObjectRequest.getUploadFilePath());
        LogUtil.d("onComplete ----------------------2 " + putObjectRequest.getUploadUri());
        // The success branch writes only a field and touches no view, so it stays on the callback
        // thread.
        if (isSucceed) {

            if (putObjectRequest.getObjectKey().equals(file_name1)) {
                // The URL is a fixed bucket prefix, a separator and the object key; for example
                // the key 48213 gives the prefix followed by /48213.
                photo_url1 = "http://upload-bucket.example" + File.separator + file_name1;
                LogUtil.d("file path =" + photo_url1);
            } else if (putObjectRequest.getObjectKey().equals(file_name2)) {
                photo_url2 = "http://upload-bucket.example" + File.separator + file_name2;
                LogUtil.d("file path =" + photo_url2);
            }

        } else {
            // 上传结果在OSS的线程回调，界面须回主线程改
            final String objectKey = putObjectRequest.getObjectKey();
            // objectKey is copied into a final local so that the Runnable can read it once it runs
            // on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (objectKey.equals(file_name1)) {
                        mIVDelete1.setVisibility(View.GONE);
                        mIVPhoto1.setVisibility(View.GONE);
                    } else if (objectKey.equals(file_name2)) {
                        mIVDelete2.setVisibility(View.GONE);
                        mIVPhoto2.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onDialogButtonClick(DialogUtil.DialogButtonPosition buttonPosition, Object... objects) {

        finish();

    }
}
