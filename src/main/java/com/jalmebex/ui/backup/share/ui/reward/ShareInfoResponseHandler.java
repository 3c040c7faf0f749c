/*
 * Handles the share-text JSON response. It picks one social text and one other text using a random
 * number kept in UiPreferences, and stores both along with their 1-based ids.
 */
package com.jalmebex.ui.backup.share.ui.reward;

import com.jalmebex.cloud.drive.CloudRequestException;
import com.jalmebex.cloud.drive.CloudResponseException;
import com.jalmebex.util.net.HttpCallback;
import com.jalmebex.util.net.HttpResponseHandler;
import com.cmcm.cloud.config.UiPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import android.text.TextUtils;

class ShareInfoResponseHandler extends HttpResponseHandler {

    final ShareInfoTask task;

    ShareInfoResponseHandler(ShareInfoTask task, HttpCallback listener) {
        super(listener, true);
        this.task = task;
    }

    @Override
    public void checkResponse(HttpURLConnection connection, int responseCode)
            throws CloudRequestException, CloudResponseException, IOException, JSONException, XmlPullParserException {
        // On any status except 200 or 304, stored share config is cleared before the base handler
        // checks the status.
        if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
            ShareInfoLoader.clearShareConfig();
        }
        super.checkResponse(connection, responseCode);
    }

    @Override
    public void onResponse(int responseCode, String location, String contentType,
                               long contentLength, InputStream inStream) throws IOException, JSONException {
        double ranNum;
        // The random value is drawn once and persisted, so later fetches keep picking the same
        // slot until clearShareConfig resets it to "0".
        if (TextUtils.equals(UiPreferences.getInstance().getRandomNum(), "0")) {
            ranNum = Math.random();
            String out = Double.toString(ranNum);
            UiPreferences.getInstance().setRandomNum(out);
        } else {
            String in = UiPreferences.getInstance().getRandomNum();
            ranNum = Double.valueOf(in);
        }
        int shareCount = 0;
        int imCount = 0;
        byte[] out = ShareInfoLoader.readStream(inStream);
        String jsonStr = new String(out, "utf-8");
        JSONArray json = new JSONArray(jsonStr);
        for (int i = 0; i < json.length(); i++) {
            JSONObject jsonObject = (JSONObject) json.get(i);
            String key = jsonObject.getString("shareId");
            // Any shareId containing "social" counts as social; the selection below assumes all
            // social entries come first in the array.
            if (key.indexOf("social") != -1) {
                shareCount++;
            } else {
                imCount++;
            }
        }
        String shareText = "";
        // The range [0,1) is split into shareCount equal slots. For example, with ranNum 0.55 and
        // 3 social entries, i=1 fails (0.55 < 0.333) and i=2 passes (0.55 < 0.667), so index 1 is
        // chosen with id 2.
        for (int i = 1; i <= shareCount; i++) {
            if (ranNum < (double) i / shareCount) {
                JSONObject jsonObject = (JSONObject) json.get(i - 1);
                shareText = jsonObject.getString("shareTxt");
                UiPreferences.getInstance().setSocialTxtId(i);
                break;
            }
        }
        // With no social entries, the text is stored as "" and the stored id is left unchanged.
        UiPreferences.getInstance().setSocialTxt(shareText);
        shareText = "";
        for (int i = 1; i <= imCount; i++) {
            if (ranNum < (double) i / imCount) {
                // Other entries are indexed after the social ones. With 3 social and 2 other
                // entries and ranNum 0.55, i=2 is chosen, which reads index 4.
                JSONObject jsonObject = (JSONObject) json.get(shareCount + i - 1);
                shareText = jsonObject.getString("shareTxt");
                UiPreferences.getInstance().setImTxtId(i);
                break;
            }
        }
        UiPreferences.getInstance().setImTxt(shareText);
    }
}
