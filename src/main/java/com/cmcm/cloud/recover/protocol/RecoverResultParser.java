/*
 * Reads a recovery response: the "error" field becomes the code, and a non-zero code also requires
 * a message. Malformed JSON or a missing field is logged, and the result keeps whatever was set,
 * starting from code -1.
 */
package com.cmcm.cloud.recover.protocol;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.recover.result.RecoverResult;

import org.json.JSONException;
import org.json.JSONObject;

class RecoverResultParser {

	final RecoverClient client;
	
	RecoverResultParser(RecoverClient client) {
		this.client = client;
	}
	
	public RecoverResult parseResult(String jsonString) {
		
        RecoverResult recoverResult = new RecoverResult();
		try {
			JSONObject json = new JSONObject(jsonString);
			int result = json.getInt("error");
			recoverResult.setCode(result);
			if (result != 0) {
				String message = json.getString("message");
				recoverResult.setMessage(message);
			}
		} catch (JSONException e) {
		    KLog.error(LogModule.network, String.format("pwdFinderJsonParser %s", KLog.describeThrowable(e)));
		}

		return recoverResult;
	}
}
