/*
 * Turns a login response body into a LoginResult, reading the error code first. On failure only
 * the message is kept. On success it fills the token plus any profile, space, preference and
 * payment fields that are present and not null. It also has a side effect: host values from the
 * response are written straight into HostPrefs. A JSONException is logged and the partly filled
 * result is returned, so callers must check the code rather than expect an exception.
 */
package com.cmcm.cloud.recover.protocol;

import com.cmcm.cloud.common.config.HostPrefs;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.constant.ReportType;
import com.cmcm.cloud.recover.result.RecoverResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseParser {

	public RecoverResult parseLoginResponse(String content) {
		
        LoginResult result = new LoginResult();
		try {
		    // isNull is true for both missing keys and JSON null, so absent optional fields are
		    // simply left unset.
		    JSONObject json = new JSONObject(content);
		    int errCode = json.getInt("error");
		    result.setCode(errCode);
		    if (errCode != 0) {
		        // On a non-zero error the message is required. If it is missing, the exception
		        // ends parsing with the code already set.
		        String message = json.getString("message");
		        result.setMessage(message);
		    } else {
			    // The token is required on success; without it, nothing after this point is
			    // filled.
			    String token = json.getString("token");
			    result.setToken(token);
		        if (!json.isNull("avatar_url")) {
		            String avatarUrl = json.optString("avatar_url", null);
		            result.setAvatarUrl(avatarUrl);
		        }

		        if (!json.isNull("nickname")) {
		            String nickname = json.optString("nickname", null);
		            result.setNickname(nickname);
		        }

		        if (!json.isNull("email")) {
		            String email = json.optString("email", null);
		            result.setEmail(email);
		        }
		        if (!json.isNull("email_validated")) {
		            int emailV = json.optInt("email_validated", 0);
		            result.setEmailValidated(emailV);
		        }

		        if (!json.isNull("quota")) {
		            long quota = json.optLong("quota");
		            result.setQuota(quota);
		        }

		        if (!json.isNull("left_size")) {
		            long leftSize = json.optLong("left_size");
		            result.setLeftSize(leftSize);
		        }

		        if (!json.isNull("secure_key")) {
		            String securekey = json.optString("secure_key", null);
		            result.setSecureKey(securekey);
		        }

		        // getBoolean, getLong and getString below throw on a value of the wrong type. That
		        // stops parsing at that field and leaves every later field unset, unlike the opt*
		        // reads above.
		        if (!json.isNull("quota_changed")) {
		            boolean quotaChange = json.getBoolean("quota_changed");
		            result.setQuotaChanged(quotaChange);
		        }

		        if (!json.isNull("old_quota")) {
		            long oldQuota = json.getLong("old_quota");
		            result.setOldQuota(oldQuota);
		        }

		        if (!json.isNull("is_new_user")) {
		            boolean newUser = json.getBoolean("is_new_user");
		            result.setNewUser(newUser);
		        }

		        if (!json.isNull("invcode")) {
		        	String invcode = json.getString("invcode");
		        	result.setInvcode(invcode);
		        }
		        // parse preference info
		        if(!json.isNull("preference")) {
		            parsePreference(json, result);
		        }
                if (!json.isNull("host")) {
                    JSONObject hosts = json.getJSONObject("host");
                    // Only the first two entries of cs are used: index 0 becomes the primary host
                    // and index 1 the secondary. A one-element array updates only the primary.
                    if(hosts.has("cs")) {
                        JSONArray cs = hosts.getJSONArray("cs");
                        if (cs != null && cs.length() >= 1) {
                            HostPrefs.getInstance().setPrimaryHost(cs.getString(0));
                        }
                        if (cs != null && cs.length() >= 2) {
                            HostPrefs.getInstance().setSecondaryHost(cs.getString(1));
                        }
                    }
                }
                if (!json.isNull("payment")) {
                    JSONObject paymentJson = json.getJSONObject("payment");
                    // payed falls back to 0 when the payment object lacks it.
                    int payed = paymentJson.optInt("payed", 0);
                    result.setPayed(payed);
                }
	        }
		} catch (JSONException e) {
			KLog.info(LogModule.login, KLog.describeThrowable(e));
		}

		return result;
	}

	/**
	 * parse prefer.
	 */
	private void parsePreference(JSONObject json, LoginResult result) {
	    if (json != null) {
	        try {
                // The preference value is read as text and parsed as a JSON array. Unparsable text
                // gives null, and nothing is set.
                String prefer = json.getString("preference");
                KLog.debug(LogModule.login, "KingsoftJsonParser parsePrefer " + prefer);
                PreferenceList preferenceList = PreferenceList.fromJsonString(prefer);
                // Auto-backup is read only when the ReportType.TYPE_BACKUP constant equals 2. The
                // item with type 601 decides it; if that item is missing, autoBackup stays unset.
                if (preferenceList != null && ReportType.TYPE_BACKUP == 2) {
                    PreferenceItem autoBackupItem = preferenceList.getItem(601);
                    if (autoBackupItem != null) {
                        boolean autoBackup = autoBackupItem.toBoolean(false);
                        result.setAutoBackup(autoBackup);
                        KLog.debug(LogModule.login, "KingsoftJsonParser parsePrefer qp auto backup "
                                + autoBackup);
                    }
                }
            } catch (Exception e) {
                KLog.error(LogModule.login, "KingsoftJsonParser parsePrefer " + KLog.describeThrowable(e));
            }
	    }
    }

}
