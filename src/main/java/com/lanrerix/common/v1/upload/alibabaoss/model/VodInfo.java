package com.lanrerix.common.v1.upload.alibabaoss.model;

/**
 * The video-on-demand details of an upload; the OSS uploads here carry none.
 */
public class VodInfo {
}
