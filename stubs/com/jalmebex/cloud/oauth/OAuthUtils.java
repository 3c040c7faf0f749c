package com.jalmebex.cloud.oauth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the OAuth sign-in helpers: signs in to the node-based drive and reads the endpoint
 * JSON the sign-in stored with the account.
 */
public class OAuthUtils {

    /**
     * Stands in for the drive's web sign-in: no page is shown; the account gets a fresh token, the
     * drive's root folder and its endpoints (under the drive host, which the picfolder.server setting
     * leads to the replacement server's drive API).
     */
    public static DriveAccount signIn() {
        String base = "https://drive.example/drive/v1/";
        return new DriveAccount("root", "{\"contentUrl\":\"" + base + "content/\",\"metadataUrl\":\""
                + base + "metadata/\"}", java.util.UUID.randomUUID().toString());
    }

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
