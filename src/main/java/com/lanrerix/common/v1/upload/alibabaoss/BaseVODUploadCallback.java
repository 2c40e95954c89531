package com.lanrerix.common.v1.upload.alibabaoss;

import com.lanrerix.common.v1.upload.alibabaoss.model.UploadFileInfo;

/**
 * AliOssHelper's callbacks, each on the main thread; a subclass overrides the ones it needs.
 */
public class BaseVODUploadCallback {

    /**
     * Before a file's upload; false skips the file.
     */
    public boolean onUploadStarted(UploadFileInfo uploadInfo) {
        return true;
    }

    public void onUploadProgress(UploadFileInfo uploadInfo, long uploadedSize, long totalSize) {
    }

    public void onUploadSucceed(UploadFileInfo uploadInfo) {
    }

    public void onUploadFailed(UploadFileInfo uploadInfo, String code, String message) {
    }

    public void onUploadRetryResume(UploadFileInfo uploadInfo) {
    }
}
