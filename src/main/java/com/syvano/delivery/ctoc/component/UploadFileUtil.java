/*
 * Uploads a local file to one fixed storage bucket in two stages. First, uploadFile posts a token
 * request through OKHttpUtil, with the upload details as the OKTrack payload. On a successful
 * reply, onOKSuccess builds a new OSS client from the returned STS credentials and queues it, with
 * the payload, on a worker thread, where ServiceHandler starts the SDK upload and reports the
 * outcome through SimpleOSSCallback. A failed or rejected request, malformed JSON or empty
 * credentials instead go through onTokenFailed to the same callback with the flag false. All
 * instances share one static HandlerThread, but each has its own handler and its own taskList,
 * which cancelTask and cancelAllTask use.
 */
package com.syvano.delivery.ctoc.component;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.syvano.delivery.ctoc.App;
import com.syvano.delivery.ctoc.constants.Constants;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.OKCallback;
import com.syvano.delivery.ctoc.util.OKHttpUtil;
import com.syvano.delivery.ctoc.util.OKTrack;
import com.syvano.delivery.ctoc.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OKCallback so the result of the token request comes back to this instance through
 * onOKSuccess, onOKFailed or onOKWrong.
 */
public class UploadFileUtil implements OKCallback {

    /**
     * Message.what codes for ServiceHandler; the upload code is sent from onOKSuccess.
     */
    private static final int MSG_UPLOAD_IMAGE = 0x6100;
    private static final int MSG_DOWNLOAD_IMAGE = 0x6101;
    private static final int MSG_CANCEL_TASK = 0x6102;
    /**
     * Every transfer addresses this one bucket; only the object key changes.
     */
    private static final String BUCKET_NAME = "syvano-c2c";

    /**
     * Each instance has its own handler on the shared looper, so its messages add tasks to its own
     * taskList.
     */
    private ServiceHandler handler;

    // 工作线程加入任务，界面线程取消任务，两边都经同步
    private List<OSSAsyncTask> taskList = Collections.synchronizedList(new ArrayList<OSSAsyncTask>());
    /**
     * Static, so one worker thread serves every instance; nothing in this class quits it.
     */
    private static HandlerThread workThread = new HandlerThread("oss_thread", 1);

    /**
     * start() must precede getLooper(), which waits for the started thread's looper. All instances
     * share one worker thread, started by the first.
     */
    public UploadFileUtil() {
        // The NEW-state check lets only the first instance start the thread, since calling start()
        // twice would throw IllegalThreadStateException.
        if (workThread.getState() == Thread.State.NEW) {
            workThread.start();
        }
        Looper looper = workThread.getLooper();
        LogUtil.d("workThread=" + workThread);
        handler = new ServiceHandler(looper);
    }


    /**
     * Each message carries a MyMessageModel. Its oss is the client built from one token reply and
     * its realObj is the caller's holder, so each upload uses the credentials fetched for it.
     */
    public class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            MyMessageModel myMessageModel = (MyMessageModel) msg.obj;
            final OSS oss = myMessageModel.oss;
            switch (msg.what) {
                case MSG_UPLOAD_IMAGE:
                    LogUtil.d("currentThread:" + Thread.currentThread().toString());
                    UploadFileObject uploadFileObject = (UploadFileObject) myMessageModel.realObj;
                    final String objectKey = uploadFileObject.getObjectKey();
                    String uploadFilePath = uploadFileObject.getUploadFilePath();
                    final SimpleOSSCallback<PutObjectRequest, PutObjectResult> callback = uploadFileObject.getCallback();
                    // 构造上传请求
                    PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, objectKey, uploadFilePath);

                    // Progress reports are received and ignored; callers hear only about
                    // completion.
                    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                        @Override
                        public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

                        }
                    });
                    if (oss == null) {
                        LogUtil.e("oss client is null");
                    }

                    // The completion callbacks run after handleMessage has returned.
                    OSSAsyncTask<PutObjectResult> ossAsyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            if (callback != null) {
                                callback.onOSSUploadComplete(request, result, true);
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // 请求异常
                            if (callback != null) {
                                // On failure the result is null and the flag is false; callers
                                // must check the flag first.
                                callback.onOSSUploadComplete(request, null, false);
                            }
                            if (clientException != null) {
                                // 本地异常如网络异常等
                                clientException.printStackTrace();
                            }
                            if (serviceException != null) {
                                // 服务异常
                                LogUtil.e("ErrorCode=" + serviceException.getErrorCode()

                                        + "RequestId=" + serviceException.getRequestId()

                                        + "HostId=" + serviceException.getHostId()

                                        + "RawMessage=" + serviceException.getRawMessage());
                            }
                        }
                    });
                    // Finished tasks are not removed here, so they stay listed until cancelTask or
                    // cancelAllTask removes them.
                    taskList.add(ossAsyncTask);
                    break;
                case MSG_DOWNLOAD_IMAGE:
                    DownloadFileObject downloadFileObject = (DownloadFileObject) msg.obj;
                    final String downloadObjectKey = downloadFileObject.getObjectKey();
                    final SimpleOSSCallback downloadCallback = downloadFileObject.getCallback();
                    GetObjectRequest get = new GetObjectRequest(BUCKET_NAME, downloadObjectKey);
                    if (oss == null) {
                        LogUtil.e("oss client is null");
                    }
                    OSSAsyncTask getObjectAsyncTask = oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                        @Override
                        public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                            if (downloadCallback != null) {
                                downloadCallback.onOSSUploadComplete(request, result, true);
                            }
                        }

                        @Override
                        public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            if (downloadCallback != null) {
                                downloadCallback.onOSSUploadComplete(request, null, false);
                            }
                            if (clientException != null) {
                                clientException.printStackTrace();
                            }
                            if (serviceException != null) {
                                LogUtil.e("ErrorCode=" + serviceException.getErrorCode()

                                        + "RequestId=" + serviceException.getRequestId()

                                        + "HostId=" + serviceException.getHostId()

                                        + "RawMessage=" + serviceException.getRawMessage());
                            }
                        }
                    });
                    taskList.add(getObjectAsyncTask);
                    break;
            }
        }
    }

    /***
     * 上传图片
     *
     * @param objectKey
     * @param uploadFilePath  上传图片路径
     * @param simpleOSSCallback 图片上传之后的监听
     */
    public void uploadFile(String objectKey, String uploadFilePath, SimpleOSSCallback<PutObjectRequest, PutObjectResult> simpleOSSCallback) {
        // Nothing is queued here; the holder rides along as okTrack.payload and the upload message
        // is posted only from onOKSuccess. If the token request fails or is rejected,
        // simpleOSSCallback hears a failure through onTokenFailed.
        UploadFileObject uploadFileObject = new UploadFileObject();
        uploadFileObject.setObjectKey(objectKey);
        uploadFileObject.setUploadFilePath(uploadFilePath);
        uploadFileObject.setCallback(simpleOSSCallback);

        // type marks the reply so onOKSuccess can recognize an upload token. payload must be an
        // UploadFileObject, because onOKSuccess and onTokenFailed read it back as one.
        OKTrack okTrack = new OKTrack();
        okTrack.type = TAG_UPLOAD_FILE_TOKEN;
        okTrack.payload = uploadFileObject;
        // The reply arrives later through one of the OKCallback methods on this instance.
        OKHttpUtil.getInstance().postContent(Constants.Url.UPLOAD_PHOTO_TOKEN, this, okTrack);
    }


    /**
     * 关闭某一个任务
     *
     * @param ossAsyncTask
     */
    public void cancelTask(OSSAsyncTask ossAsyncTask) {

        // A null task skips the cancel, and the loop then removes nothing, because null entries
        // are skipped.
        if (ossAsyncTask != null) {
            ossAsyncTask.cancel();
        }
        // Iterating a synchronizedList needs its lock held by hand; holding it also keeps the
        // worker thread's add out during the removal.
        synchronized (taskList) {
            Iterator<OSSAsyncTask> iterator = taskList.iterator();
            while (iterator.hasNext()) {
                OSSAsyncTask ossAsyncTaskTemp = iterator.next();
                if (ossAsyncTaskTemp != null) {
                    // Every entry equal to the given task is removed, so duplicates go in one
                    // call.
                    if (ossAsyncTaskTemp.equals(ossAsyncTask)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 关闭全部任务
     */
    public void cancelAllTask() {
        if (taskList != null && taskList.size() > 0) {
            // cancelTask removes from taskList, so iterate over a copy
            List<OSSAsyncTask> tasks = new ArrayList<>(taskList);
            // Each copied entry is cancelled and removed from taskList in turn.
            for (int i = 0; i < tasks.size(); i++) {
                OSSAsyncTask ossAsyncTask = tasks.get(i);
                cancelTask(ossAsyncTask);
            }
        }
    }

    /**
     * Completion callback for transfers and token failures: the flag is true with the SDK result
     * on success, and false with a null result otherwise.
     */
    public interface SimpleOSSCallback<T1 extends OSSRequest, T2 extends OSSResult> {
        void onOSSUploadComplete(T1 request, T2 result, boolean flag);
    }


    /**
     * Per-call holder built in uploadFile. It rides in the OKTrack payload and then in
     * MyMessageModel.realObj.
     */
    private class UploadFileObject {
        String objectKey;
        String uploadFilePath;
        SimpleOSSCallback<PutObjectRequest, PutObjectResult> callback;

        public String getObjectKey() {
            return objectKey;
        }

        public void setObjectKey(String objectKey) {
            this.objectKey = objectKey;
        }

        public String getUploadFilePath() {
            return uploadFilePath;
        }

        public void setUploadFilePath(String uploadFilePath) {
            this.uploadFilePath = uploadFilePath;
        }

        public SimpleOSSCallback<PutObjectRequest, PutObjectResult> getCallback() {
            return callback;
        }

        public void setCallback(SimpleOSSCallback<PutObjectRequest, PutObjectResult> callback) {
            this.callback = callback;
        }
    }

    /**
     * Holder read in the MSG_DOWNLOAD_IMAGE case.
     */
    private class DownloadFileObject {
        String objectKey;
        SimpleOSSCallback callback;

        public String getObjectKey() {
            return objectKey;
        }

        public void setObjectKey(String objectKey) {
            this.objectKey = objectKey;
        }

        public SimpleOSSCallback getCallback() {
            return callback;
        }

        public void setCallback(SimpleOSSCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * Values stored in OKTrack.type; onOKSuccess acts only on TAG_UPLOAD_FILE_TOKEN and ignores
     * any other type.
     */
    protected static final int TAG_UPLOAD_FILE_TOKEN = 0x2;
    protected static final int TAG_DOWNLOAD_FILE_TOKEN = 0x3;

    /**
     * Parses the token reply. For an upload token whose result field reads true, it builds a
     * client and hands it to the worker thread; every other path in the try block ends in
     * onTokenFailed, except the early return when there is no context.
     */
    @Override
    public void onOKSuccess(String result, OKTrack okTrack) {
        LogUtil.json(result);
        if (okTrack.type == TAG_UPLOAD_FILE_TOKEN) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                String resultStr = jsonObject.optString("result");
                // Boolean.valueOf accepts "true" in any letter case. "false", any other text, or a
                // missing field (read as an empty string) goes to the rejection branch.
                if (!TextUtils.isEmpty(resultStr) && Boolean.valueOf(resultStr)) {
                    JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                    String securityToken = jsonObjectData.optString("SecurityToken");
                    String accessKeyId = jsonObjectData.optString("AccessKeyId");
                    String accessKeySecret = jsonObjectData.optString("AccessKeySecret");
                    Context context = App.getAppContext();
                    if (context == null) return;

                    // A new client is built for every successful token reply instead of being kept
                    // in a field, so each upload carries its own credentials inside its message.
                    OSS oss = null;
                    // All three credential fields must be non-empty; otherwise this returns after
                    // logging and a failure to the uploader.
                    if (!TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(accessKeySecret) && !TextUtils.isEmpty(securityToken)) {
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时
                        conf.setSocketTimeout(15 * 1000); // Socket超时
                        conf.setMaxConcurrentRequest(5); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数
                        OSSLog.enableLog();
                        // OSS服务地址，可用系统属性 courier.oss.endpoint 指定，默认与服务器地址相同
                        String endpoint = System.getProperty("courier.oss.endpoint", Constants.BASE_URL);
                        // Timeouts are in milliseconds, so 15 * 1000 is 15 seconds; at most five
                        // requests run at once, each retried up to twice.
                        oss = new OSSClient(context, endpoint, credentialProvider, conf);
                    } else {
                        LogUtil.e("The values {accessKeyId, secretKeyId, securityToken} had one value is null at least!");
                        onTokenFailed(okTrack);
                        return;
                    }
                    // The message carries both the new client and the original UploadFileObject,
                    // so handleMessage needs no shared client state.
                    MyMessageModel myMessageModel = new MyMessageModel();
                    myMessageModel.oss = oss;
                    myMessageModel.realObj = okTrack.payload;
                    // Queued behind earlier messages and handled on the shared worker thread.
                    Message msg = Message.obtain(handler, MSG_UPLOAD_IMAGE, myMessageModel);
                    msg.sendToTarget();
                } else {
                    // A rejected token request shows the server's reason, when there is one, and
                    // tells the uploader it failed.
                    String reasonStr = jsonObject.optString("reason");
                    if (!TextUtils.isEmpty(reasonStr)) {
                        ToastUtil.showShortToastCenter(reasonStr);
                    }
                    onTokenFailed(okTrack);
                }
            } catch (JSONException e) {
                // Malformed JSON is printed; no upload is queued and the uploader hears a failure.
                e.printStackTrace();
                onTokenFailed(okTrack);
            }
        }
    }

    /**
     * Failed token requests end here; the uploader hears a failure.
     */
    @Override
    public void onOKFailed(String failed, OKTrack okTrack) {
        onTokenFailed(okTrack);
    }

    /**
     * Erroneous token responses also end here with a failure to the uploader.
     */
    @Override
    public void onOKWrong(String error, OKTrack okTrack) {
        onTokenFailed(okTrack);
    }

    /**
     * 取上传凭证失败：以失败回调上传方，request带上传时的objectKey
     */
    private void onTokenFailed(OKTrack okTrack) {
        // uploadFile is the only place that sets the payload, and it always sets an
        // UploadFileObject, so the cast holds for token replies from uploadFile.
        UploadFileObject uploadFileObject = (UploadFileObject) okTrack.payload;
        SimpleOSSCallback<PutObjectRequest, PutObjectResult> callback = uploadFileObject.getCallback();
        if (callback != null) {
            // The request is built from the stored key and path, so the callback names the object
            // the caller asked for even though no upload was started.
            callback.onOSSUploadComplete(new PutObjectRequest(BUCKET_NAME, uploadFileObject.getObjectKey(),
                    uploadFileObject.getUploadFilePath()), null, false);
        }
    }

    /**
     * Envelope for worker-thread messages: oss is the client for one upload and realObj is the
     * caller's holder.
     */
    private class MyMessageModel {
        OSS oss;
        Object realObj;
        String identifier;//标识id
    }
}
