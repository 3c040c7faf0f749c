/*
 * Shared state of a drive client: the account, a session per account name made on first use, and
 * helpers for names and JSON checks. Subclasses answer the abstract operations. loadMetadata ties
 * queryDocument to the session cache, and response handlers call onHttpError and assertToken.
 */
package com.jalmebex.cloud.drive;

import android.content.ContentValues;
import android.content.Context;

import com.jalmebex.cloud.oauth.DriveAccount;
import com.jalmebex.common.http.ProxyRequest;
import com.jalmebex.support.http.UploadCallback;
import com.jalmebex.util.net.HttpCallback;
import com.cmcm.cloud.net.http.transfer.TransferListener;
import com.fasterxml.jackson.core.JsonToken;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the cloud-drive clients (not the com.jalmebex.cloud.CloudProvider enum of drive kinds):
 * holds the signed-in account, builds its auth headers and declares the document operations a
 * drive answers, with results as DocumentsContract ContentValues.
 */
public abstract class CloudProvider {

    protected final DriveAccount account;
    /**
     * Touched only inside getSession, which holds the provider's lock.
     */
    private final Map<String, CloudSession> sessions = new HashMap<>();

    /**
     * The context is not kept.
     */
    public CloudProvider(Context context, DriveAccount account) {
        this.account = account;
    }

    public abstract ContentValues getRootValues();

    /** Adds one page of the folder's children to the cursor; false when the listing must be redone. */
    public abstract boolean queryChildren(String parentId, CloudCursor cursor, int openFlags, HttpCallback callback);

    public abstract void queryDocument(String docId, ContentValues values, HttpCallback callback);

    protected abstract String getContentUrl(String id, HttpCallback callback);

    protected abstract String getThumbnailUrl(String id, int size, HttpCallback callback);

    public abstract String getDirectUrl(String documentId, HttpCallback callback);

    public abstract ContentValues createFolder(String parentId, String name, HttpCallback callback);

    public abstract ContentValues createFile(String parentId, String name, ProxyRequest request, UploadCallback callback) throws IOException;

    public abstract void deleteDocument(String documentId, HttpCallback callback);

    public abstract ContentValues moveDocument(String documentId, String srcParentId, String dstParentId, HttpCallback callback);

    /** Turns a status of 400 and up, with its body, into the matching exception. */
    public abstract void onHttpError(int code, String response) throws CloudException, IOException;

    /** The account's session, made on first use. */
    public synchronized CloudSession getSession(String account) {
        // Synchronized, so two threads asking at once still share one session per account.
        CloudSession session = sessions.get(account);
        if (session == null) {
            session = new CloudSession();
            sessions.put(account, session);
        }
        return session;
    }

    /** The key under which the metadata last loaded for the account is kept in its session. */
    public static String getCacheKey(String account) {
        // For example, account "amazon1" gives "metadata:amazon1".
        return "metadata:" + account;
    }

    /**
     * Queries the document (DocumentsContract columns; the size is "_size") and keeps the result in
     * the account's session under getCacheKey(account). The listener hears nothing: no file moves.
     */
    public void loadMetadata(String account, String fileId, TransferListener listener, HttpCallback callback) {
        // The values are cached right after queryDocument returns, with whatever it filled in, so
        // an empty result is cached too and getLong then falls back to its default.
        ContentValues values = new ContentValues();
        queryDocument(fileId, values, callback);
        getSession(account).cache.put(getCacheKey(account), values);
    }

    public Map<String, String> getAuthHeaders() {
        // A new map on every call, so callers may add their own headers to it.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + account.accessToken);
        return headers;
    }

    /**
     * The name with a counter before its extension: "a.jpg" gives "a (1).jpg" and "a (1).jpg" gives
     * "a (2).jpg".
     */
    public String getAlternateName(String name) {
        int dot = name.lastIndexOf('.');
        // A dot at index 0 is not an extension: ".nomedia" gives ".nomedia (1)".
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        int count = 1;
        int open = base.lastIndexOf(" (");
        // Only a number between the last " (" and a closing ")" counts as a counter. "a (x).jpg"
        // fails to parse and gives "a (x) (1).jpg", and "a ()" gives "a () (1)".
        if (open >= 0 && base.endsWith(")")) {
            try {
                count = Integer.parseInt(base.substring(open + 2, base.length() - 1)) + 1;
                // The old counter and its " (" are dropped, so the new counter replaces it.
                base = base.substring(0, open);
            } catch (NumberFormatException e) {
                // not a counter: keep the whole base
            }
        }
        return base + " (" + count + ")" + ext;
    }

    /**
     * Handlers call this after nextToken to check the shape of the response.
     */
    public static void assertToken(JsonToken token, JsonToken expected) throws ProtocolException {
        if (token != expected) {
            // ProtocolException is an IOException, so it passes through parse methods that declare
            // IOException.
            throw new ProtocolException("Expected " + expected + " but got " + token);
        }
    }
}
