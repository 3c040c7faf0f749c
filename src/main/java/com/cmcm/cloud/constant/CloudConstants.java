/*
 * Holds the fixed values sent with requests, with the device id and version code read once through
 * AppContext.
 */
package com.cmcm.cloud.constant;

import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.utils.DeviceInfo;
import com.cmcm.common.kinfoc.VersionUtils;

/**
 * Values sent with every cloud request. The signing key and the recovery secret of the real
 * service are not part of this code: both are plain placeholders, and the replacement server does
 * not check the "vc" checksums made with them.
 */
public class CloudConstants {
    public static final String signKey = "PLACEHOLDER_SIGN_KEY";
    public static final String SECRET = "PLACEHOLDER_SECRET";
    public static final String SDK_NAME = "cm_cloud_sdk";
    /** The build's channel number (channel/number of res/xml/custom_version_config). */
    public static final String channel = "1";
    /**
     * Both fields read AppContext.getContext() when the class is first loaded, so the application
     * context must be set before any code touches this class, and the values then stay fixed for
     * the process.
     */
    public static final String uuid = DeviceInfo.getUuid(AppContext.getContext());
    public static final int appVersion = VersionUtils.getVersionCode(AppContext.getContext());
}
