/*
 * Bundles the outcome of one OSS put: a success flag plus the SDK's own request and result
 * objects, all exposed as public fields.
 */
package com.syvano.delivery.ctoc.model.bean;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * OSS上传结果，从上传线程传到主线程
 */
public class OSSResultBean {
    public boolean isSucceed;
    public PutObjectRequest request;
    public PutObjectResult result;
}
