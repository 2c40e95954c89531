/*
 * Enumerates six states, INIT through FAIlURE, with no attached behavior or data.
 */
package com.lanrerix.common.v1.upload.alibabaoss.common;

public enum VodUploadStateType {
    INIT,
    STARTED,
    STOPED,
    PAUSED,
    FINISHED,
    FAIlURE
}
