package com.lanrerix.common.v1.upload.alibabaoss;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lanrerix.common.BaseApp;
import com.lanrerix.common.v1.upload.alibabaoss.common.UploadStateType;
import com.lanrerix.common.v1.upload.alibabaoss.model.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads local files to the app's OSS bucket one after another, in the order they were added,
 * and reports each to the callback on the main thread. The setting "server.url" (as for the REST
 * calls) takes the place of the endpoint.
 */
public class AliOssHelper {
    public static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    public static final String BUCKET = "lesson-files";

    private final List<UploadFileInfo> files = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BaseVODUploadCallback callback;
    private final OSSClient oss;
    private final String endpoint = System.getProperty("server.url", ENDPOINT);

    public AliOssHelper(BaseVODUploadCallback callback, OSSCredentialProvider credentialProvider) {
        this.callback = callback;
        this.oss = new OSSClient(BaseApp.getContext(), endpoint, credentialProvider);
    }

    public void add(String localPath, String objectKey) {
        UploadFileInfo info = new UploadFileInfo();
        info.setFilePath(localPath);
        info.setEndpoint(endpoint);
        info.setBucket(BUCKET);
        info.setObject(objectKey);
        info.setStatus(UploadStateType.INIT);
        files.add(info);
    }

    public void start() {
        for (UploadFileInfo info : files) {
            if (info.getStatus() == UploadStateType.INIT) {
                upload(info);
                return;
            }
        }
    }

    private void upload(UploadFileInfo info) {
        info.setStatus(UploadStateType.UPLOADING);
        if (!callback.onUploadStarted(info)) {
            info.setStatus(UploadStateType.CANCELED);
            start();
            return;
        }
        PutObjectRequest request = new PutObjectRequest(BUCKET, info.getObject(), info.getFilePath());
        request.setProgressCallback((r, uploaded, total) ->
                mainHandler.post(() -> callback.onUploadProgress(info, uploaded, total)));
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest r, PutObjectResult result) {
                finish(info, UploadStateType.SUCCESS, null, null);
            }

            @Override
            public void onFailure(PutObjectRequest r, ClientException clientException, ServiceException serviceException) {
                if (serviceException != null) {
                    finish(info, UploadStateType.FAIlURE, serviceException.getErrorCode(), serviceException.getRawMessage());
                } else {
                    finish(info, UploadStateType.FAIlURE, "ClientException", clientException.getMessage());
                }
            }
        });
    }

    /**
     * The state changes on the main thread with the callback, so a callback sees the files that
     * finished before it; the next file starts after it (a cleared list has none).
     */
    private void finish(UploadFileInfo info, UploadStateType state, String code, String message) {
        mainHandler.post(() -> {
            info.setStatus(state);
            if (state == UploadStateType.SUCCESS) {
                callback.onUploadSucceed(info);
            } else {
                callback.onUploadFailed(info, code, message);
            }
            start();
        });
    }

    public void clear() {
        files.clear();
    }

    public List<UploadFileInfo> listFiles() {
        return files;
    }

    /**
     * The address the uploaded object is read back from.
     */
    public String getUrl(String objectKey) {
        return oss.presignPublicObjectURL(BUCKET, objectKey);
    }
}
