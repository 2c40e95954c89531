/*
 * Enumerates eight upload states, from INIT through DELETED, with no behavior.
 */
package com.lanrerix.common.v1.upload.alibabaoss.common;

public enum UploadStateType {
    INIT,
    UPLOADING,
    SUCCESS,
    FAIlURE,
    CANCELED,
    PAUSING,
    PAUSED,
    DELETED
}
