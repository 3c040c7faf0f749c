/*
 * Maps a cloud drive's REST node API onto document-provider rows. Each operation builds a URL from
 * the two endpoints parsed in the constructor and sends it through HttpClient with the auth
 * headers. It hands a handler the ContentValues, cursor, array or builder that the handler is
 * given to fill, then returns or reads that object. parseItem turns one JSON node into row columns
 * and a one-letter type, helped by parseAssets and parseDate. createFile runs a bounded retry loop
 * that compares a local MD5 with the existing node's checksum when a name clash is reported.
 */
package com.jalmebex.cloud.drive;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.provider.DocumentsContract.Document;

import com.jalmebex.cloud.oauth.DriveAccount;
import com.jalmebex.cloud.oauth.OAuthUtils;
import com.jalmebex.support.http.FormPart;
import com.jalmebex.util.net.HttpCallback;
import com.jalmebex.util.net.HttpClient;
import com.jalmebex.common.http.ProxyRequest;
import com.jalmebex.support.http.UploadCallback;
import com.jalmebex.util.crypto.CryptoUtils;
import com.jalmebex.util.mime.MimeTypes;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DriveProvider extends CloudProvider {
    /**
     * The trailing Z is a literal in the pattern, so the zone comes only from the UTC setting in
     * the static block below.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private final String rootId;
    private final String uploadUrl, apiUrl;

    /**
     * parseEndpoints must yield at least two entries: index 0 becomes the content and upload base,
     * and index 1 the metadata base. Paths are appended straight onto them, as in apiUrl +
     * "nodes/" + id.
     */
    public DriveProvider(Context context, DriveAccount account) {
        super(context, account);

        rootId = account.rootId;
        String[] urls = OAuthUtils.parseEndpoints(account.endpoints);
        uploadUrl = urls[0];
        apiUrl = urls[1];
    }

    @Override
    @TargetApi(19)
    public ContentValues getRootValues() {
        // The capacity of 3 matches the three columns put. The root is a directory that accepts
        // new children and writes, and prefers grid view and last-modified order.
        ContentValues values = new ContentValues(3);
        values.put(Document.COLUMN_DOCUMENT_ID, rootId);
        values.put(Document.COLUMN_MIME_TYPE, Document.MIME_TYPE_DIR);
        values.put(Document.COLUMN_FLAGS, Document.FLAG_DIR_PREFERS_LAST_MODIFIED | Document.FLAG_DIR_PREFERS_GRID
                                        | Document.FLAG_DIR_SUPPORTS_CREATE | Document.FLAG_SUPPORTS_WRITE);
        return values;
    }

    @Override
    public boolean queryChildren(String parentId, CloudCursor cursor, int openFlags, HttpCallback callback) {
        // The token is read and then cleared on the cursor, so a token from the previous page is
        // not reused. Only a token stored during this request remains for the next page.
        final Object startToken = cursor.getNextToken();
        cursor.setNextToken(null);

        // With no token the URL ends in "children?asset=ALL&limit=200&startToken=", which asks for
        // the first page of up to 200 children.
        final String url = apiUrl + "nodes/" + parentId + "/children?asset=ALL&limit=" + 200 + "&startToken="
                + (startToken != null ? startToken.toString() : "");
        // A one-element array lets the handler report back. The method returns true unless the
        // handler set the flag.
        final boolean[] relocated = {false};
        HttpClient.request(url, "GET", getAuthHeaders(), new ChildrenHandler(this, 1, callback, cursor, relocated));
        return !relocated[0];
    }

    @Override
    public void queryDocument(String docId, ContentValues values, HttpCallback callback) {
        final String url = apiUrl + "nodes/" + docId;
        HttpClient.request(url, "GET", getAuthHeaders(), new NodeHandler(this, 1, callback, values));
    }

    @Override
    protected String getContentUrl(String id, HttpCallback callback) {
        return uploadUrl + "nodes/" + id + "/content";
    }

    @Override
    protected String getThumbnailUrl(String id, int size, HttpCallback callback) {
        return uploadUrl + "nodes/" + id + "/content?viewBox=" + size;
    }

    @Override
    public String getDirectUrl(String documentId, HttpCallback callback) {
        final String url = apiUrl + "nodes/" + documentId + "?tempLink=true";

        StringBuilder result = new StringBuilder();
        // The handler is given the builder to append the link to. If nothing is appended, the
        // empty string is returned.
        HttpClient.request(url, "GET", getAuthHeaders(), new TempLinkHandler(this, 1, callback, result));
        return result.toString();
    }

    @Override
    public ContentValues createFolder(String parentId, String name, HttpCallback callback) {
        final ContentValues values = new ContentValues();

        String url = apiUrl + "nodes";
        StringBuilder contents = new StringBuilder();
        // JSONObject.quote escapes and quotes the name. For a name Docs and parent p1, the body is
        // {"name":"Docs", "kind":"FOLDER", "parents": ["p1"]}.
        contents.append("{").append("\"name\":").append(JSONObject.quote(name));
        contents.append(", \"kind\":\"FOLDER\"");
        contents.append(", \"parents\": [\"").append(parentId).append("\"]");
        contents.append("}");

        HttpClient.request(url, "POST", getAuthHeaders(), new CreateFolderHandler(this, 1, callback, contents, values));
        return values;
    }

    @Override
    public ContentValues createFile(String parentId, String name, ProxyRequest request, UploadCallback callback) throws IOException {
        ContentValues values = new ContentValues(10);
        final InputStream content = request.stream;

        // At most two upload attempts are made. Each attempt rebuilds the metadata body and form
        // part, because the name may have changed.
        for (int retries = 0; retries < 2; retries++) {
            // Slot 0 receives the id of an existing node when the upload handler reports a clash.
            // Slot 1 receives that node's checksum from ChecksumHandler.
            final String[] replaced = new String[]{null, null};
            final String url = uploadUrl + "nodes?suppress=deduplication";

            StringBuilder contents = new StringBuilder();
            contents.append("{").append("\"name\":").append(JSONObject.quote(name));
            contents.append(", \"kind\":\"FILE\"");
            contents.append(", \"parents\": [\"").append(parentId).append("\"]");
            contents.append("}");

            // The form part carries the stream with a Content-Disposition naming the encoded file
            // name and a Content-Type taken from the request.
            final FormPart part = new FormPart(content, "Content-Disposition",
                    "form-data; name=\"content\"; filename=\"" + CryptoUtils.encode(name) + "\"",
                    "Content-Type", request.mimeType);
            HttpClient.request(url, "POST", getAuthHeaders(), new UploadHandler(this, 1, callback, values, contents, part, replaced));

            // No clash was reported, so the row the upload handler filled is returned as is.
            if (replaced[0] == null) {
                return values;
            }

            // an existing node was reported: reuse it if the content matches, else retry under another name
            if (content instanceof FileInputStream) {
                final String rawUrl = apiUrl + "nodes/" + replaced[0];
                HttpClient.request(rawUrl, "GET", getAuthHeaders(), new ChecksumHandler(this, 1, callback, replaced));

                // The upload consumed the stream, so it is rewound before hashing; hashing consumes
                // it again, so it is rewound below before any retry uploads it again.
                ((FileInputStream) content).getChannel().position(0);
                // hexDigest reads the whole stream, and the result is compared with the checksum
                // stored in replaced[1].
                final String md5 = CryptoUtils.hexDigest((FileInputStream) content, "MD5");
                if (md5.equals(replaced[1])) {
                    // The content is identical, so the existing node's id is returned instead of
                    // uploading a duplicate.
                    values.put("document_id", replaced[0]);
                    return values;
                }

                final FileChannel channel = ((FileInputStream) content).getChannel();
                channel.position(0);
                // A second attempt is made under an alternate name. If that attempt also clashes
                // with different content, the loop ends and "Create file failed" is thrown.
                name = getAlternateName(name);
                continue;
            }

            // Only a FileInputStream can be repositioned here, so a clash on any other stream
            // aborts the upload.
            throw new ProtocolException("Can't rewind input stream");
        }

        throw new ProtocolException("Create file failed");
    }

    @Override
    public void deleteDocument(String documentId, HttpCallback callback) {
        // Deleting moves the node to the trash with a PUT carrying a fixed FILE kind body.
        final String url = apiUrl + "trash/" + documentId;
        StringBuilder contents = new StringBuilder("{\"kind\":\"FILE\"}");

        HttpClient.request(url, "PUT", getAuthHeaders(), new TrashHandler(this, 0, callback, contents));
    }

    @Override
    public ContentValues moveDocument(String documentId, String srcParentId, String dstParentId, HttpCallback callback) {
        // The node is first added under the destination and then removed from the source parent.
        // The returned row carries only the new parent_id.
        final String url = apiUrl + "nodes/" + dstParentId + "/children/" + documentId;
        final ContentValues values = new ContentValues();

        HttpClient.request(url, "PUT", getAuthHeaders(), new JsonResponseHandler(this, 0, callback));
        HttpClient.request(apiUrl + "nodes/" + srcParentId + "/children/" + documentId, "DELETE", getAuthHeaders(), new JsonResponseHandler(this, 0, callback));
        values.put("parent_id", dstParentId);
        return values;
    }

    @Override
    public void onHttpError(int code, String response) throws AuthException, ProtocolException {
        // 401 becomes AuthException and every other code becomes ProtocolException, so this method
        // never returns normally.
        switch (code) {
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                throw new AuthException(response);
            default:
                throw new ProtocolException(response);
        }
    }

    @TargetApi(19)
    char parseItem(JsonParser parser, ContentValues values) throws IOException {
        assertToken(parser.currentToken(), JsonToken.START_OBJECT);

        String contentType = "";
        String title = "";
        boolean folder = false;

        // Each pass reads a field name and advances to its value. Unknown values are skipped with
        // skipChildren, so nested objects and arrays don't throw the loop out of step.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            final String name = parser.currentName();
            parser.nextToken();

            if ("kind".equals(name)) {
                folder = "FOLDER".equals(parser.getText());
            } else if ("id".equals(name)) {
                values.put(Document.COLUMN_DOCUMENT_ID, parser.getValueAsString());
            } else if ("name".equals(name)) {
                title = parser.getText();
                values.put(Document.COLUMN_DISPLAY_NAME, title);
            } else if ("modifiedDate".equals(name)) {
                // parseDate returns whole seconds, so the milliseconds are lost. A value ending
                // .750Z is stored as a multiple of 1000, and an unparsable date gives 0.
                final long time = parseDate(parser.getText()) * 1000;
                values.put(Document.COLUMN_LAST_MODIFIED, time);
                // The same milliseconds value is also stored as "datetaken".
                values.put("datetaken", time);
            } else if ("contentProperties".equals(name)) {
                while (parser.nextToken() != JsonToken.END_OBJECT) {
                    final String extName = parser.currentName();
                    parser.nextToken();
                    if ("size".equals(extName)) {
                        values.put(Document.COLUMN_SIZE, parser.getLongValue());
                    } else if ("contentType".equals(extName)) {
                        contentType = parser.getText();
                    } else if ("image".equals(extName)) {
                        while (parser.nextToken() != JsonToken.END_OBJECT) {
                            final String imgName = parser.currentName();
                            parser.nextToken();
                            if ("width".equals(imgName)) {
                                values.put("width", parser.getIntValue());
                            } else if ("height".equals(imgName)) {
                                values.put("height", parser.getIntValue());
                            }
                        }
                    } else {
                        parser.skipChildren();
                    }
                }
            } else if ("assets".equals(name)) {
                // Each array element must be an object, which parseAssets checks before reading
                // it.
                while (parser.nextToken() != JsonToken.END_ARRAY) {
                    parseAssets(parser, values);
                }
            } else {
                parser.skipChildren();
            }
        }

        // For files the type comes from the display name, not from contentType. Folders drop any
        // size and get the same flags as the root.
        final char type = folder ? 'D' : MimeTypes.getTypeChar(title);
        if (folder) {
            values.remove(Document.COLUMN_SIZE);
            values.put(Document.COLUMN_MIME_TYPE, Document.MIME_TYPE_DIR);
            values.put(Document.COLUMN_FLAGS, Document.FLAG_DIR_PREFERS_LAST_MODIFIED | Document.FLAG_DIR_PREFERS_GRID
                    | Document.FLAG_DIR_SUPPORTS_CREATE | Document.FLAG_SUPPORTS_WRITE);
        } else {
            // If contentProperties had no contentType, the MIME type is stored as "".
            values.put(Document.COLUMN_MIME_TYPE, contentType);
            // Only types 'I' and 'V' gain the thumbnail flag.
            values.put(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_DELETE | Document.FLAG_SUPPORTS_WRITE
                    | ((type == 'I' || type == 'V') ? Document.FLAG_SUPPORTS_THUMBNAIL : 0));
        }

        return type;
    }

    private void parseAssets(JsonParser parser, ContentValues values) throws IOException {
        assertToken(parser.currentToken(), JsonToken.START_OBJECT);

        String id = "";
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            final String name = parser.currentName();
            parser.nextToken();

            if ("id".equals(name)) {
                id = parser.getValueAsString();
            } else if ("name".equals(name)) {
                if (parser.getValueAsString().endsWith("jpg")) {
                    // The URL uses the id read earlier in the same asset object, so it is empty
                    // when name comes before id. Only names ending in jpg set it, and a later
                    // match overwrites an earlier one.
                    values.put("thumbnail_url", uploadUrl + "nodes/" + id + "/content?viewBox=512");
                }
            } else {
                parser.skipChildren();
            }
        }
    }


    /**
     * The result is in seconds since the epoch, read as UTC. Any parse failure, including a null
     * string, yields 0.
     */
    private static long parseDate(String dateString) {
        try {
            Date date = DATE_FORMAT.parse(dateString);
            return date.getTime() / 1000;
        } catch (Exception e) {
            // an unparsable date is reported as 0
        }

        return 0;
    }
}
