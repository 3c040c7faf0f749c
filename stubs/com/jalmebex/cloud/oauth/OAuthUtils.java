package com.jalmebex.cloud.oauth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the OAuth sign-in helpers: reads the endpoint JSON the sign-in stored with the account.
 */
public class OAuthUtils {

    /** {"contentUrl", "metadataUrl"} as {upload URL, API URL}; nulls when the JSON can't be read. */
    public static String[] parseEndpoints(String endpoints) {
        try {
            JSONObject json = new JSONObject(endpoints);
            return new String[]{json.getString("contentUrl"), json.getString("metadataUrl")};
        } catch (JSONException e) {
            return new String[2];
        }
    }
}
