/*
 * Describes one file to upload: its local path, its current UploadStateType, the endpoint, bucket
 * and object name it targets, optional vod details and caller data. All fields are public and
 * mutable, with plain getters and setters, and equals compares only the location fields.
 */
package com.lanrerix.common.v1.upload.alibabaoss.model;

import com.lanrerix.common.v1.upload.alibabaoss.common.UploadStateType;
import com.lanrerix.common.v1.upload.alibabaoss.common.utils.StringUtil;

public class UploadFileInfo {
    public String filePath;//文件地址
    public UploadStateType status;//上传状态
    public String endpoint;//终端
    public String bucket;
    public String object;//上传到OSS中使用的文件名
    public VodInfo vodInfo;//点播上传需要的信息
    public String userData;//用户自定义数据

    /**
     * Two infos match only when the argument's filePath, endpoint, bucket and object each pass
     * StringUtil.isEmpty as non-empty and equal this object's values; status, vodInfo and userData
     * are ignored. A null argument gives false, and so does an empty field on the argument, even
     * when this object holds the same empty value.
     */
    public boolean equals(UploadFileInfo o) {
        if (o == null) {
            return false;
        }
        return !StringUtil.isEmpty(o.filePath) && o.filePath.equals(filePath) && !StringUtil.isEmpty(o.endpoint) && o.endpoint.equals(endpoint) && !StringUtil.isEmpty(o.bucket) && o.bucket.equals(bucket) && !StringUtil.isEmpty(o.object) && o.object.equals(object) && !StringUtil.isEmpty(o.object) && o.object.equals(object);
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getObject() {
        return object;
    }

    public UploadStateType getStatus() {
        return status;
    }

    public String getUserData() {
        return userData;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public void setStatus(UploadStateType status) {
        this.status = status;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void setVodInfo(VodInfo vodInfo) {
        this.vodInfo = vodInfo;
    }
}
