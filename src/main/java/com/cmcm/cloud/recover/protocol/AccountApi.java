/*
 * Declares one call that sends login details with device, channel and signature values.
 */
package com.cmcm.cloud.recover.protocol;

public interface AccountApi {

    int sendLoginInfo(AccountInfo info, String deviceId, String channelId, String sig);
}
