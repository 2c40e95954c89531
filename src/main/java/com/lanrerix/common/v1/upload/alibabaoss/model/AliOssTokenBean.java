/*
 * Holds a response bean whose data field carries four string credential values: an access key id,
 * its secret, a security token and an expiration. Every field is public and is also reachable
 * through plain getters and setters, so nothing here validates or converts the values.
 */
package com.lanrerix.common.v1.upload.alibabaoss.model;

import com.lanrerix.student.base.BaseBean;

public class AliOssTokenBean extends BaseBean {

    public AliOssToken data;

    public AliOssToken getData() {
        return data;
    }

    public void setData(AliOssToken data) {
        this.data = data;
    }

    public static class  AliOssToken {
        public String accessKeyId;
        public String accessKeySecret;
        public String securityToken;
        /**
         * Kept as raw text; nothing here parses it into a time or checks it.
         */
        public String expiration;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getExpiration() {
            return expiration;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public void setSecurityToken(String securityToken) {
            this.securityToken = securityToken;
        }
    }
}
