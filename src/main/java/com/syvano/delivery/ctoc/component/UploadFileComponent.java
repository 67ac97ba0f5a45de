/*
 * Queues uploads and downloads of objects in one fixed storage bucket onto a single background
 * HandlerThread. There, ServiceHandler turns each queued holder into an OSS SDK async request and
 * reports the outcome through SimpleOSSCallback. One instance is shared through getInstance, which
 * also registers it for activity lifecycle callbacks and records each calling activity. The OSS
 * client is built once in the constructor from STS credentials stored in SPUtil; if it cannot be
 * built, each request is reported to its callback as failed. Started tasks are kept in taskList so
 * cancelTask and cancelAllTask can stop them. When the last recorded activity is destroyed, all
 * tracked tasks are cancelled, the thread stops and the singleton is dropped.
 */
package com.syvano.delivery.ctoc.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import com.syvano.delivery.ctoc.constants.ImplActivityLifecycleLifeCallbacks;
import com.syvano.delivery.ctoc.util.LogUtil;
import com.syvano.delivery.ctoc.util.SPUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Extends ImplActivityLifecycleLifeCallbacks so the instance can be registered with the
 * Application and hear onActivityDestroyed for the activities listed in mActivities.
 */
public class UploadFileComponent extends ImplActivityLifecycleLifeCallbacks {

    /**
     * Message.what codes dispatched in ServiceHandler.handleMessage; uploadFile sends the first
     * and downloadFile the second.
     */
    private static final int MSG_UPLOAD_IMAGE = 0x6100;
    private static final int MSG_DOWNLOAD_IMAGE = 0x6101;
    private static final int MSG_CANCEL_TASK = 0x6102;
    /**
     * Client shared by every request handled on the worker thread. It is assigned only in the
     * constructor and stays null when there is no context or a credential is missing.
     */
    private OSS oss;
    /**
     * Shared instance, created by getInstance and set back to null when the last recorded activity
     * is destroyed.
     */
    private static UploadFileComponent mInstance;
    /**
     * Every upload and download addresses this one bucket; only the object key changes between
     * requests.
     */
    private static final String BUCKET_NAME = "syvano-c2c";

    /**
     * Bound to workThread's looper, so handleMessage runs on the worker thread, one message at a
     * time, in the order the messages were sent.
     */
    private ServiceHandler handler;

    // 工作线程加入任务，界面线程取消任务，两边都经同步
    private List<OSSAsyncTask> taskList = Collections.synchronizedList(new ArrayList<OSSAsyncTask>());
    // 调用过getInstance的界面
    private List<Activity> mActivities = new ArrayList<>();
    /**
     * Background thread for handleMessage, started in the constructor and quit in
     * onActivityDestroyed; after it quits, this instance's handler runs no more messages.
     */
    private HandlerThread workThread = new HandlerThread("oss_thread", 1);

    /**
     * Starts the thread before asking for its looper, because getLooper waits for a started thread
     * to create one; the handler therefore exists even when the client cannot be built.
     */
    private UploadFileComponent() {
        workThread.start();
        Looper looper = workThread.getLooper();
        LogUtil.d("workThread=" + workThread);
        handler = new ServiceHandler(looper);
        Context context = App.getAppContext();
        // Without an application context the handler exists but oss stays null, so queued requests
        // are logged and reported to their callbacks as failed.
        if (context == null) return;
        // The credentials are read from SPUtil only here, so values saved later are used only by a
        // new instance built after the old one has been cleared.
        String accessKeyId = SPUtil.getString("AccessKeyId");
        String accessKeySecret = SPUtil.getString("AccessKeySecret");
        String securityToken = SPUtil.getString("SecurityToken");

        // All three stored STS values must be non-empty. The constructor is the only place oss is
        // assigned, so if any value is missing the client stays null for the life of this instance
        // and every request fails in handleMessage.
        if (!TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(accessKeySecret) && !TextUtils.isEmpty(securityToken) && oss == null) {
            // Timeouts are in milliseconds: 15 * 1000 gives 15 seconds for both connecting and
            // socket reads. At most five requests run at once, and a failed request is retried at
            // most twice.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时
            conf.setSocketTimeout(15 * 1000); // Socket超时
            conf.setMaxConcurrentRequest(5); // 最大并发请求数
            conf.setMaxErrorRetry(2); // 失败后最大重试次数
            OSSLog.enableLog();
            String endpoint = "https://oss-cn-shenzhen.aliyuncs.com";
            oss = new OSSClient(context, endpoint, credentialProvider, conf);
        } else {
            LogUtil.e("The values {accessKeyId, secretKeyId, securityToken} had one value is null at least!");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
    }


    /**
     * Runs on every getInstance call, including when the instance already exists. The instance
     * registers for lifecycle callbacks once, with its first caller, and notes each caller.
     */
    private void registerCaller(Activity activity) {
        // An empty list means no caller has been recorded on this instance yet, so the callbacks
        // are registered with the first caller's Application only.
        if (mActivities.isEmpty()) {
            activity.getApplication().registerActivityLifecycleCallbacks(this);
        }
        // The contains check keeps an activity from being listed twice, so a single removal in
        // onActivityDestroyed is enough to drop it.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }


    /**
     * Fires for every activity destroyed after registration; other activities are ignored. When
     * the last activity that called getInstance is destroyed, it cancels every tracked task,
     * unregisters, quits the worker thread and clears mInstance, so the next getInstance call
     * builds a new instance with its own worker thread and reads the stored credentials again.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // remove returns false for activities that were never recorded, so teardown runs only when
        // a recorded caller leaves the list empty. For example, with callers A and B, destroying A
        // leaves B and nothing happens; destroying B then runs the teardown.
        if (mActivities.remove(activity) && mActivities.isEmpty()) {
            cancelAllTask();
            mInstance = null;
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            workThread.quit();
        }
        super.onActivityDestroyed(activity);
    }

    /**
     * synchronized keeps concurrent first calls from creating two instances. The activity is noted as
     * a caller and used to reach its Application for lifecycle registration.
     */
    public synchronized static UploadFileComponent getInstance(Activity activity) {
        if (mInstance == null) {
            mInstance = new UploadFileComponent();
        }
        mInstance.registerCaller(activity);
        return mInstance;
    }

    /**
     * Each message carries in msg.obj a holder built by uploadFile or downloadFile. The started
     * SDK task is added to taskList so it can be cancelled later.
     */
    public class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_IMAGE:
                    LogUtil.d("currentThread:" + Thread.currentThread().toString());
                    // The cast relies on uploadFile being the only sender of MSG_UPLOAD_IMAGE, and
                    // it always attaches an UploadFileObject.
                    UploadFileComponent.UploadFileObject uploadFileObject = (UploadFileComponent.UploadFileObject) msg.obj;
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
                    // When the client is null the caller hears a failure after logging.
                    if (oss == null) {
                        LogUtil.e("oss client is null");
                        if (callback != null) {
                            callback.onComplete(put, null, false);
                        }
                        break;
                    }

                    // asyncPutObject returns a task right away; onSuccess or onFailure runs later,
                    // after handleMessage has returned.
                    OSSAsyncTask<PutObjectResult> ossAsyncTask = oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            if (callback != null) {
                                callback.onComplete(request, result, true);
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            // 请求异常
                            if (callback != null) {
                                // On failure the result is null and the flag is false, so callers
                                // must check the flag before they use the result.
                                callback.onComplete(request, null, false);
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
                    // Tasks are not removed when they finish, so finished tasks stay listed until
                    // cancelTask or cancelAllTask removes them.
                    taskList.add(ossAsyncTask);
                    break;
                case MSG_DOWNLOAD_IMAGE:
                    DownloadFileObject downloadFileObject = (DownloadFileObject) msg.obj;
                    final String downloadObjectKey = downloadFileObject.getObjectKey();
                    // The callback is raw here, so its types are not checked at this point;
                    // downloadFile accepts only a GetObjectRequest/GetObjectResult callback.
                    final SimpleOSSCallback downloadCallback = downloadFileObject.getCallback();
                    GetObjectRequest get = new GetObjectRequest(BUCKET_NAME, downloadObjectKey);
                    if (oss == null) {
                        LogUtil.e("oss client is null");
                        if (downloadCallback != null) {
                            downloadCallback.onComplete(get, null, false);
                        }
                        break;
                    }
                    // As with uploads, the completion callbacks run after this method has
                    // returned.
                    OSSAsyncTask getObjectAsyncTask = oss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                        @Override
                        public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                            if (downloadCallback != null) {
                                downloadCallback.onComplete(request, result, true);
                            }
                        }

                        @Override
                        public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            if (downloadCallback != null) {
                                downloadCallback.onComplete(request, null, false);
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
                    // Added so cancelTask and cancelAllTask can reach the download as well.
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
        // Only wraps the arguments and posts them, then returns on the calling thread; the request
        // is built and started later by handleMessage on the worker thread.
        UploadFileObject uploadFileObject = new UploadFileObject();
        uploadFileObject.setObjectKey(objectKey);
        uploadFileObject.setUploadFilePath(uploadFilePath);
        uploadFileObject.setCallback(simpleOSSCallback);
        // Message.obtain takes a Message from the pool and targets it at handler; sendToTarget
        // queues it behind any earlier messages.
        Message msg = Message.obtain(handler, MSG_UPLOAD_IMAGE, uploadFileObject);
        msg.sendToTarget();
    }


    /***
     * 下载图片
     *
     * @param objectKey
     * @param simpleOSSCallback 图片下载之后的监听
     */
    public void downloadFile(String objectKey, SimpleOSSCallback<GetObjectRequest, GetObjectResult> simpleOSSCallback) {
        // Same hand-off as uploadFile: the key and callback travel in msg.obj to the worker
        // thread.
        DownloadFileObject downloadFileObject = new DownloadFileObject();
        downloadFileObject.setObjectKey(objectKey);
        downloadFileObject.setCallback(simpleOSSCallback);
        Message msg = Message.obtain(handler, MSG_DOWNLOAD_IMAGE, downloadFileObject);
        msg.sendToTarget();
    }

    /**
     * 关闭某一个任务
     *
     * @param ossAsyncTask
     */
    public void cancelTask(OSSAsyncTask ossAsyncTask) {

        // A null task skips the cancel. The loop then removes nothing, because null entries are
        // skipped and no non-null task equals null.
        if (ossAsyncTask != null) {
            ossAsyncTask.cancel();
        }
        // Iterating a synchronizedList needs its lock held by hand; holding it also stops the
        // worker thread's add from interleaving with the removal.
        synchronized (taskList) {
            Iterator<OSSAsyncTask> iterator = taskList.iterator();
            while (iterator.hasNext()) {
                OSSAsyncTask ossAsyncTaskTemp = iterator.next();
                if (ossAsyncTaskTemp != null) {
                    // Every entry equal to the given task is removed, so duplicates are cleared in
                    // one call.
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
        // An empty list means there is nothing to cancel.
        if (taskList != null && taskList.size() > 0) {
            // cancelTask removes from taskList, so iterate over a copy
            List<OSSAsyncTask> tasks = new ArrayList<>(taskList);
            // After this loop every non-null entry has been removed from taskList; null entries
            // remain.
            for (int i = 0; i < tasks.size(); i++) {
                OSSAsyncTask ossAsyncTask = tasks.get(i);
                cancelTask(ossAsyncTask);
            }
        }
    }

    /**
     * Completion callback for both transfers. The flag is true with the SDK result on success, and
     * false with a null result on any failure, including a missing client.
     */
    public interface SimpleOSSCallback<T1 extends OSSRequest, T2 extends OSSResult> {
        void onComplete(T1 request, T2 result, boolean flag);
    }


    /**
     * A new holder is built for each uploadFile call and carried in msg.obj to the worker thread.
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
     * Per-call holder for downloadFile, read back in the MSG_DOWNLOAD_IMAGE case.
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


}
