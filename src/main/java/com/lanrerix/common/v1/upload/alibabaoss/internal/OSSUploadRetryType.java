/*
 * Declares three constants, ShouldNotRetry, ShouldRetry and ShouldGetSTS, with no behavior.
 */
package com.lanrerix.common.v1.upload.alibabaoss.internal;

public enum OSSUploadRetryType {
    ShouldNotRetry,
    ShouldRetry,
    ShouldGetSTS,
}
