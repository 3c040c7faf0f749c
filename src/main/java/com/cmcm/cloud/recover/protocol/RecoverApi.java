/*
 * Declares the recovery calls: fetching status by checksum, sending account data with or without
 * an error code, sending preferences and reporting an API error. Each call except reportError
 * returns an int status.
 */
package com.cmcm.cloud.recover.protocol;

import com.sdk.account.api.model.entity.SdkAccountInfo;

public interface RecoverApi {

	int fetchStatus(String checksum);

	int sendAccount(AccountInfo account, String deviceId, String checksum);

	int sendPreferences(SdkAccountInfo account, AccountInfo info);

	void reportError(String apiName, String errorMsg);

	int sendAccountWithCode(AccountInfo account, String deviceId, String checksum, int errCode, String errMsg);
}
