/*
 * Tracks one photo slot through its life. A file and object key are set when a photo is picked,
 * then the result URL and state are set after upload. remove() returns the slot to EMPTY.
 */
package com.syvano.delivery.ctoc.model.bean;

import java.io.File;

/**
 * 一个待上传照片位：本地文件、上传用的文件名（OSS的objectKey）、上传后的地址和状态
 */
public class UploadImageBean {

    public enum State {
        EMPTY, SUCCESS, FAIL
    }

    private int mIndex;
    private File mFile;
    private String mFileName;
    private String mResultUrl;
    /**
     * Starts EMPTY, so a new slot reports no photo until setState changes it.
     */
    private State mState = State.EMPTY;

    public UploadImageBean(int index) {
        mIndex = index;
    }

    /**
     * 删除照片，回到空状态
     */
    public void remove() {
        // All four are cleared together, so an emptied slot keeps no stale URL that could be read
        // as uploaded.
        mFile = null;
        mFileName = null;
        mResultUrl = null;
        mState = State.EMPTY;
    }

    public void setFile(File file) {
        mFile = file;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getResultUrl() {
        return mResultUrl;
    }

    public void setResultUrl(String resultUrl) {
        mResultUrl = resultUrl;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }
}
