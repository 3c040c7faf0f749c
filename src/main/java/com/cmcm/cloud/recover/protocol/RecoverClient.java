/*
 * Sends a recovery request for an account name to the recover/apply endpoint and reduces the
 * outcome to one int. The request carries the account, device id, channel and timestamp. It also
 * carries a checksum computed over these fields and a secret, and the secret itself is never sent.
 */
package com.cmcm.cloud.recover.protocol;

import android.content.Context;

import com.cmcm.cloud.common.utils.DeviceInfo;
import com.cmcm.cloud.common.util.HashUtils;
import com.cmcm.cloud.net.http.response.HttpResponse2;
import com.cmcm.cloud.constant.CloudConstants;
import com.cmcm.cloud.recover.result.RecoverResult;
import com.cmcm.cloud.recover.server.CloudServerConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RecoverClient {

	/**
	 * Built from apiBaseUrl, so it is fixed once CloudServerConfig has loaded.
	 */
	private final static String APPLY_URL = CloudServerConfig.apiBaseUrl + "/recover/apply";
	private Context context = null;
	private CloudServerConfig apiClient = null;

	public RecoverClient(Context context) {
		this.context = context;
		apiClient = CloudServerConfig.getInstance();
	}

	/**
	 * Returns -1 when no server config is available, 0 on success, and otherwise a code shifted
	 * below -15000.
	 */
	public int applyRecover(String account) {
		int ret = -1;
		String deviceId = DeviceInfo.getUuid(context);
		String channelId = CloudConstants.channel;
		String secret = CloudConstants.SECRET;
		String timestamp = Long.toString(System.currentTimeMillis());
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("user", account));
		params.add(new BasicNameValuePair("uuid", deviceId));
		params.add(new BasicNameValuePair("cnl", channelId));
		params.add(new BasicNameValuePair("tstamp", timestamp));
		// The fields are joined in this exact order, with the secret placed before the timestamp.
		// The same timestamp string must go into both the tstamp parameter and this checksum.
		String checksum = account + deviceId + channelId + secret + timestamp;
		long crc = HashUtils.checksum(checksum.getBytes());
		params.add(new BasicNameValuePair("vc", Long.toString(crc)));

		if (apiClient != null) {
			HttpResponse2 response = new HttpResponse2(0);
			int result = apiClient.post(APPLY_URL, params, response);
			// A successful post with an empty body stays 0. A body with error 3 becomes -15000 - 3
			// = -15003. An unparsable body leaves the parser's default of -1, giving -14999.
			if (result == 0) {
				byte[] contents = response.getData();
				if (contents != null && contents.length > 0) {
					String jsonString = HashUtils.decodeBytes(contents, "UTF-8");
					RecoverResultParser parser = new RecoverResultParser(this);
					RecoverResult recoverResult = parser.parseResult(jsonString);
					result = recoverResult.getCode();
					if (result != 0) {
						result = -15000 - result;
					}
				}
			} else if (result > 0) {
				result = -15000 - result;
			}
			ret = result;
		}
		return ret;
	}
}
