/*
 * Collects a courier's real name, ID number, company, site, user type and a hand-held ID photo,
 * then posts them as an auth request, or as a re-auth request when the launching intent's tag is
 * "修改资料". Company and site come back from two chooser activities through onActivityResult. A photo
 * from the camera or album is saved to a file and uploaded, and onOSSUploadComplete records its
 * remote URL in photo_url. In the re-auth case getAuthInfo first loads the saved data, which the
 * type 1012 branch of onOKSuccess copies into the fields and views. Submission goes through
 * submitTips, and a type 1014 reply whose result is true opens the confirm screen and closes this
 * one.
 */
package com.syvano.delivery.ctoc.ui.activity;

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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * Form state lives in plain string fields kept in step by the text watchers, chooser results and
 * loaded auth info; submitTips and the request builders read these fields, never the views.
 */
public class IdentificationActivity extends BaseUploadPhotoActivity {

    /**
     * Set once from the intent extra "tag"; the value "修改资料" switches both the initial load and
     * the submit endpoint to the re-auth path.
     */
    private String tag;

    @BindView(R.id.et_name)
    EditText mETName;
    @BindView(R.id.et_id_num)
    EditText mETIDNum;
    @BindView(R.id.et_company)
    TextView mETCompany;
    @BindView(R.id.et_site)
    TextView mETSite;
    @BindView(R.id.iv_photo_container)
    ImageView mIVPhoto;
    @BindView(R.id.iv_delete)
    ImageView mIVDelete;
    @BindView(R.id.btn_identify)
    Button mBtnAuth;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.rb_ziying)
    RadioButton rbZiYing;
    @BindView(R.id.rb_zhongbao)
    RadioButton rbZhongBao;


    /**
     * Sent as the userType parameter; changed by clicks on either radio button and by loaded auth
     * info.
     */
    private String userType = "1"; // 用户类型  1-自营 2-众包

    /**
     * 请求码：选择站点 / 选择所在公司
     */
    private static final int REQ_CODE_COMPANY_CHOOSE = 0x00001000;
    private static final int REQ_CODE_CITY_CHOOSE = 0x00001001;
    /**
     * name and id follow every keystroke in their edit texts; the company and site names come from
     * the chooser results or from loaded auth info.
     */
    private String name, id, company_name, site_name;
    /**
     * company_id must be set before the site chooser will open. photo_url holds the remote URL of
     * the last accepted upload and is null while a newer upload is pending.
     */
    private String company_id, site_id, photo_url;
    /**
     * Server image path taken from loaded auth info; picking a new photo clears it, so submit then
     * depends on the new upload.
     */
    private String imagePath;
    /**
     * Local file of the current photo; a non-null value is one of the submit conditions in
     * submitTips.
     */
    private File sFileNeedUpload;
    /**
     * Key passed to upLoadPhoto for the latest photo; onOSSUploadComplete accepts only a result
     * whose object key equals it.
     */
    private String file_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identification);

        ButterKnife.bind(this);

        TitleViewUtil.initTitleView(this, R.string.title_id_info, R.color.color_008AF1,
                android.R.color.white, R.drawable.amap_navi_lbs_sou20);
        // initData has to run before getAuthInfo, because getAuthInfo reads tag.
        initData();
        mBtnAuth.setEnabled(true);

        // Auth info is fetched only when a token type is stored and, inside getAuthInfo, only in
        // the re-auth case.
        if (!TextUtils.isEmpty(SPUtil.getString("token_type"))) {
            getAuthInfo();
        }


        // Checks the self-run option by default, matching the initial userType of "1"; setChecked
        // does not reach onClick, so userType is not touched here.
        rbZiYing.setChecked(true);
    }

    /**
     * 获取认证信息
     */
    private void getAuthInfo() {
        if ("修改资料".equals(tag)) {
            // Track type 1012 routes the reply to the auth-info branch of onOKSuccess.
            OKTrack track = new OKTrack();
            track.type = 1012;
            OKHttpUtil.getInstance().postContent(Constants.Url.AUTH_INFO, this, track);
        }
    }

    private void initData() {
        tag = getIntent().getStringExtra("tag");
    }

    @OnTextChanged(R.id.et_name)
    public void onNameTextChanged(CharSequence s, int start, int before, int count) {
        // Also fires when the 1012 branch calls setText, which sets name again to the same value.
        name = s.toString();
    }

    @OnTextChanged(R.id.et_id_num)
    public void onIdNumTextChanged(CharSequence s, int start, int before, int count) {
        id = s.toString();
    }

    @OnClick({R.id.et_company, R.id.et_site, R.id.rb_ziying, R.id.rb_zhongbao, R.id.iv_delete, R.id.tv_upload_photo, R.id.btn_identify})
    public void onClick(View v) {
        // This local id shadows the ID-number field, so inside this method id is the clicked
        // view's id, not the typed number.
        int id = v.getId();
        // One Intent serves both choosers; the radio, photo, delete and submit cases leave it
        // unused.
        Intent intent = new Intent();
        switch (id) {
            case R.id.et_company:
                //选择公司
                intent.setClass(this, CompanyChooseActivity.class);
                intent.putExtra("company_name", company_name);
                intent.putExtra("company_id", company_id);
                startActivityForResult(intent, REQ_CODE_COMPANY_CHOOSE);
                break;

            case R.id.et_site:
                //选择站点
                intent.setClass(this, CityChooseActivity.class);
                // The site chooser needs a company id; without one only a toast is shown and
                // nothing is started.
                if (TextUtils.isEmpty(company_id)) {
                    ToastUtil.showLongToast("请先选择一个公司");
                } else {
                    intent.putExtra("company_id", company_id);
                    startActivityForResult(intent, REQ_CODE_CITY_CHOOSE);
                }
                break;
            case R.id.rb_ziying:
                ToastUtil.showLongToast("点击了自营");
                // userType follows the clicked button, while the RadioGroup keeps the checked
                // state itself.
                userType = "1";
                break;
            case R.id.rb_zhongbao:
                ToastUtil.showLongToast("点击了众包");
                userType = "2";
                break;
            case R.id.tv_upload_photo:
                // The photo source popup opens only when checkPermission returns true for the
                // camera and storage permissions.
                if (checkPermission(Build.VERSION_CODES.M, REQ_PERMISSION_CAMERA,
                        PermissionGroup.PERMISSION_CAMERA, PermissionGroup.PERMISSION_WRITE_STORAGE)) {
                    initPopupWindow();
                }
                break;
            case R.id.iv_delete:
                mIVDelete.setVisibility(View.GONE);
                mIVPhoto.setVisibility(View.GONE);
                // With the file gone, submitTips fails until a new photo is picked; imagePath is
                // left as it is.
                sFileNeedUpload = null;
                photo_url = null;
                break;
            case R.id.btn_identify:
                // 提交认证信息
                if (submitTips()) {
                    if ("修改资料".equals(tag)) {
                        doAuthAgain();
                    } else {
                        doAuth();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 重新认证
     */
    private void doAuthAgain() {
        // Builds the same fields as doAuth and posts them to the re-auth URL with the same track
        // type 1014, so both submit paths share one reply branch.
        Map<String, String> params = new HashMap<>();
        String token = SPUtil.getString("token");
        params.put("token", token);
        params.put("realName", name);
        params.put("idCardNumber", id);
        params.put("businessId", company_id);
        params.put("siteId", site_id);
        // A completed new upload (photo_url) takes precedence; otherwise the server image path
        // loaded with the auth info is sent.
        if (TextUtils.isEmpty(photo_url)) {
            params.put("imgPros", imagePath);
        } else {
            params.put("imgPros", photo_url);
        }

        // An empty or null user type stops the request after a toast, before anything is posted.
        if (TextUtils.isEmpty(userType)) {
            ToastUtil.showLongToast("请选择用户类型");
            return;
        }
        params.put("userType", userType);

        OKTrack track = new OKTrack();
        track.type = 1014;
        OKHttpUtil.getInstance().postContent(Constants.Url.AUTH_AGAIN, params, this, track);
    }

    /**
     * 认证，并返回结果
     */
    private void doAuth() {
        // Besides the fields from the text watchers and choosers, the token comes from shared
        // preferences.
        Map<String, String> params = new HashMap<>();
        String token = SPUtil.getString("token");
        params.put("token", token);
        params.put("realName", name);
        params.put("idCardNumber", id);
        params.put("businessId", company_id);
        params.put("siteId", site_id);
        // photo_url is set only by a successful onOSSUploadComplete; submitTips checks it.
        params.put("imgPros", photo_url);

        if (TextUtils.isEmpty(userType)) {
            ToastUtil.showLongToast("请选择用户类型");
            return;
        }
        params.put("userType", userType);
        // Track type 1014 sends the reply to the submit branch of onOKSuccess.
        OKTrack track = new OKTrack();
        track.type = 1014;

        OKHttpUtil.getInstance().postContent(Constants.Url.AUTH, params, this, track);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("IdentificationActivity: requestCode=" + requestCode
                + ",resultCode=" + resultCode + ",data=" + data);
        switch (requestCode) {
            case REQ_CODE_COMPANY_CHOOSE: {
                // A null result intent leaves the previous company in place; resultCode is not
                // checked for either chooser.
                if (null != data) {
                    company_name = data.getStringExtra("company_name");
                    company_id = data.getStringExtra("company_id");
                    mETCompany.setText(company_name);
                }
                break;
            }
            case REQ_CODE_CITY_CHOOSE: {
                if (null != data) {
                    // The site chooser returns its pair under the keys "name" and "id".
                    site_name = data.getStringExtra("name");
                    site_id = data.getStringExtra("id");
                    mETSite.setText(site_name);
                }
                break;
            }
            case REQ_CODE_FROM_CAMERA: {
                // 取消拍照时保留原有照片
                if (resultCode != RESULT_OK) {
                    return;
                }
                // The shot is read back from save.jpg at the root of external storage.
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "save.jpg");
                LogUtil.d("file:" + file);
                try {
                    // insertImage copies the file into the media store and returns a content URI
                    // string; any exception in this block is only logged, leaving the preview as
                    // it was set so far.
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(),
                            file.getAbsolutePath(), null, null));
                    if (null == uri) {
                        return;
                    }

                    LogUtil.d("uri:" + uri);
                    mIVPhoto.setImageURI(uri);
                    mIVPhoto.setVisibility(View.VISIBLE);
                    // The bitmap is decoded from the media store and rewritten by saveBitmapFile,
                    // and the resulting file is the one uploaded.
                    sFileNeedUpload = saveBitmapFile(MediaStore.Images.Media.getBitmap(getContentResolver(), uri));
                    sPBLoading.show();
                    // file_name must stay unchanged until onOSSUploadComplete, which builds the
                    // remote path from it. The new photo counts only once its upload succeeds.
                    file_name = generateRandomNumber();
                    photo_url = imagePath = null;
                    // The camera path uploads on the AsyncTask thread pool; the album path below
                    // calls upLoadPhoto directly on the calling thread.
                    AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            upLoadPhoto(file_name, sFileNeedUpload.getPath());
                            return null;
                        }
                    };
                    asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case REQ_CODE_FROM_ALBUM: {
                // A cancelled or empty album result returns without touching the current photo or
                // URL.
                if (null == data) {
                    return;
                }
                Uri uriChoosed = data.getData();
                if (null == uriChoosed) {
                    return;
                }
                LogUtil.i("image uri:" + uriChoosed);
                mIVPhoto.setImageURI(uriChoosed);
                mIVPhoto.setVisibility(View.VISIBLE);
                try {
                    // Same steps as the camera path: save the bitmap, show the loader, take a new
                    // key and clear both URLs before uploading.
                    sFileNeedUpload = saveBitmapFile(MediaStore.Images.Media.getBitmap(getContentResolver(), uriChoosed));
                    sPBLoading.show();

                    file_name = generateRandomNumber();
                    photo_url = imagePath = null;
                    upLoadPhoto(file_name, sFileNeedUpload.getPath());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    private void canSubmit() {
        mBtnAuth.setEnabled(true);
        LogUtil.d("name=" + name + ",id=" + id + ",company_name=" + company_name + ",site_name=" + site_name);
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(id) &&
                !TextUtils.isEmpty(company_name) && !TextUtils.isEmpty(site_name) &&
                mIVPhoto.getVisibility() == View.VISIBLE) {
            mBtnAuth.setEnabled(true);
        }
    }


    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears. For
     * example, name "A" with an empty ID number gives the ID-number toast and false. In the photo
     * check && binds tighter than ||, so a null file fails on its own, and a file passes only with
     * an uploaded URL or a server path.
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
        } else if (TextUtils.isEmpty(company_name)) {
            ToastUtil.showShortToastCenter("请输入您所在的公司");
            return false;
        } else if (TextUtils.isEmpty(site_name)) {
            ToastUtil.showShortToastCenter("请输入您所在的站点");
            return false;
        } else if (sFileNeedUpload == null || TextUtils.isEmpty(photo_url) && TextUtils.isEmpty(imagePath)) {
            //照片须已上传成功（或为已认证的照片）
            ToastUtil.showShortToastCenter("请上传手持身份证照片");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Both request kinds share this callback and are told apart by track.type: 1014 for either
     * submit, 1012 for the auth-info load.
     */
    @Override
    public void onOKSuccess(String s, OKTrack track) {
        super.onOKSuccess(s, track);
        LogUtil.json(s);
        Gson gson = new Gson();
        switch (track.type) {
            case 1014:
                try {
                    JSONObject resultObj = new JSONObject(s);

                    String result = resultObj.optString("result");
                    // Boolean.valueOf is true only for "true" in any letter case; any other result
                    // leaves the user on the form with no message.
                    if (!TextUtils.isEmpty(result) && Boolean.valueOf(result)) {
                        startActivity(new Intent(this, SubmitConfirmActivity.class));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case 1012:
                try {
                    JSONObject object = new JSONObject(s);
                    String result = object.optString("result");

                    boolean isSuccessed = !TextUtils.isEmpty(result) && Boolean.valueOf(result);
                    if (isSuccessed) {
                        // The reply is parsed twice: JSONObject for the result flag, Gson for the
                        // data.
                        AuthInfoResponse res = gson.fromJson(s, AuthInfoResponse.class);
                        AuthInfoResponse.DataBean data = res.getData();
                        company_name = data.getBusinessName();
                        company_id = data.getBusinessId();
                        mETCompany.setText(company_name);

                        name = data.getRealName();
                        // setText fires the text watcher, which sets name again to the same value;
                        // the same holds for the ID number.
                        mETName.setText(name);
                        id = data.getIdCardNumber();
                        mETIDNum.setText(id);
                        site_name = data.getSiteName();
                        mETSite.setText(site_name);
                        site_id = data.getSiteId();


                        userType = data.getUserType();
                        // Only "1" and "2" change the radio selection; any other value leaves it
                        // as it is, while userType keeps that value.
                        switch (userType) {
                            case "1":
                                rbZiYing.setChecked(true);
                                break;
                            case "2":
                                rbZhongBao.setChecked(true);
                                break;
                            default:
                                break;
                        }

                        // Saving the downloaded bitmap into sFileNeedUpload lets submitTips pass
                        // without a new photo. photo_url stays null here, so doAuthAgain sends
                        // imagePath as imgPros.
                        imagePath = data.getImgPros();
                        // Both views start hidden; the photo is shown only when a server path
                        // exists, and the delete icon stays hidden for a loaded photo.
                        mIVPhoto.setVisibility(View.GONE);
                        mIVDelete.setVisibility(View.GONE);
                        LogUtil.d("auth info image path -->" + imagePath);
                        if (!TextUtils.isEmpty(imagePath)) {
                            mIVDelete.setVisibility(View.GONE);
                            mIVPhoto.setVisibility(View.VISIBLE);
                            // Glide loads asynchronously, so until onResourceReady runs
                            // sFileNeedUpload may still be null and submitTips rejects the form.
                            Glide.with(this)
                                    .load(imagePath)
                                    .asBitmap()
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                            mIVPhoto.setImageBitmap(resource);
                                            sFileNeedUpload = saveBitmapFile(resource);
                                        }
                                    });
                        }


                    } else {
                        // A false result shows the reason if one is given, stores login as true
                        // and an empty password, then opens the login screen and closes this one.
                        String reason = object.optString("reason");
                        if (!TextUtils.isEmpty(reason)) {
                            ToastUtil.showShortToastCenter(reason);
                        }
                        Intent intent = new Intent(this, LoginActivity.class);

                        SPUtil.put("login", true);
                        SPUtil.put("password", "");
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
        }
    }

    @Override
    public void onOSSUploadComplete(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult, boolean success) {
        super.onOSSUploadComplete(putObjectRequest, putObjectResult, success);
        LogUtil.i("onComplete:request=" + putObjectRequest
                + ",result=" + putObjectResult + ",isSucceed=" + success);
        // On success the remote path is the fixed prefix, File.separator ("/" on Android), then
        // file_name. For example, "4821" becomes prefix + "/4821". On failure only the preview
        // views are hidden. An earlier upload that finishes after a newer pick is ignored.
        if (!putObjectRequest.getObjectKey().equals(file_name)) {
            return;
        }
        // The success branch only sets photo_url and touches no view, so it runs on the callback
        // thread as it is.
        if (success) {
            // Built from file_name rather than from the request; the key check above makes the two
            // equal.
            String filePath = "http://photo-bucket.example" + File.separator + file_name;
            photo_url = filePath;
            LogUtil.d("file path =" + photo_url);
        } else {
            // 上传结果在OSS的线程回调，界面须回主线程改
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIVDelete.setVisibility(View.GONE);
                    mIVPhoto.setVisibility(View.GONE);
                }
            });
        }
    }
}
