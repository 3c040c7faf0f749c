package com.jalmebex.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud photo server (form POSTs under /v1/photo/ from
 * com.cmcm.cloud.net.http.transfer.HttpTransfer, paths of com.cmcm.cloud.net.http.RequestType;
 * register with server.handle(CloudPhotoApi.PREFIX, new CloudPhotoApi())). It keeps, per "user",
 * the items it is sent and the files put to it, and answers from them ("error" 0, or 2 for a
 * request without user or list; tokens and "vc" are not checked):
 * apply_backup {list: items} answers upload{key:{url}} for items without a file and suc[] for those
 * with one; PUT/GET file/ID is the file, GET thumb/ID the same bytes (no scaling); query {ct, rev,
 * limit} pages the items with a file, newest first below ct (rev 0) or by revision above ct, with
 * deleted ones (rev 1); delete {list: keys} answers fails[]; download_urls {list: keys} answers
 * data[{key, host, raw, l, s, comm_params}]. Built with the UserAccountApi, it counts the files it
 * stores on their user's account and refuses (error 9) an apply_backup whose new files don't fit in
 * the space the account has left.
 */
public class CloudPhotoApi implements HttpHandler {
    public static final String PREFIX = "/v1/photo/";

    private final Map<String, Map<String, Item>> users = new HashMap<String, Map<String, Item>>();
    private final List<Item> files = new ArrayList<Item>();
    private final UserAccountApi accounts;
    private long sequence;

    public CloudPhotoApi() {
        this(null);
    }

    public CloudPhotoApi(UserAccountApi accounts) {
        this.accounts = accounts;
    }

    private static class Item {
        String user;
        JSONObject meta;
        byte[] file;
        int fileId = -1;
        long ct;
        long rev;
        boolean deleted;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            String method = exchange.getRequestMethod();
            byte[] body;
            synchronized (this) {
                if (path.startsWith("file/") || path.startsWith("thumb/")) {
                    body = file(path, method, readAll(exchange.getRequestBody()));
                } else {
                    String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                    body = answer(path, readForm(exchange.getRequestBody()), host).toString().getBytes("UTF-8");
                }
            }
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private byte[] file(String path, String method, byte[] content) {
        int id = Integer.parseInt(path.substring(path.indexOf('/') + 1));
        Item item = id < files.size() ? files.get(id) : null;
        if (item == null) {
            return null;
        }
        if ("PUT".equals(method) && path.startsWith("file/")) {
            if (item.file == null) {
                item.ct = ++sequence;
            }
            store(item, content.length - (item.file == null ? 0 : item.file.length));
            item.file = content;
            item.rev = ++sequence;
            return new byte[0];
        }
        return item.deleted ? null : item.file;
    }

    private JSONObject answer(String path, Map<String, String> form, String host) throws JSONException {
        String user = form.get("user");
        if (user == null || (!path.equals("query") && form.get("list") == null)) {
            return new JSONObject().put("error", 2);
        }
        Map<String, Item> items = users.get(user);
        if (items == null) {
            items = new LinkedHashMap<String, Item>();
            users.put(user, items);
        }
        JSONObject result = new JSONObject().put("error", 0);
        if (path.equals("apply_backup")) {
            JSONArray list = new JSONArray(form.get("list"));
            long needed = 0;
            for (int i = 0; i < list.length(); i++) {
                Item item = items.get(list.getJSONObject(i).getString("key"));
                needed += item == null || item.file == null ? list.getJSONObject(i).optLong("size")
                        : item.deleted ? item.file.length : 0;
            }
            if (accounts != null && needed > accounts.spaceLeft(user)) {
                return new JSONObject().put("error", 9);
            }
            JSONObject upload = new JSONObject();
            JSONArray suc = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                JSONObject meta = list.getJSONObject(i);
                String key = meta.getString("key");
                Item item = items.get(key);
                if (item == null) {
                    item = new Item();
                    item.user = user;
                    item.fileId = files.size();
                    files.add(item);
                    items.put(key, item);
                }
                item.meta = meta;
                if (item.deleted && item.file != null) {
                    store(item, item.file.length);
                }
                item.deleted = false;
                if (item.file != null) {
                    item.rev = ++sequence;
                    suc.put(key);
                } else {
                    upload.put(key, new JSONObject().put("url", host + PREFIX + "file/" + item.fileId));
                }
            }
            return result.put("upload", upload).put("suc", suc);
        } else if (path.equals("query")) {
            return query(items, form, result);
        } else if (path.equals("delete")) {
            JSONArray list = new JSONArray(form.get("list"));
            JSONArray fails = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                Item item = items.get(list.getString(i));
                if (item == null || item.file == null || item.deleted) {
                    fails.put(list.getString(i));
                } else {
                    store(item, -item.file.length);
                    item.deleted = true;
                    item.rev = ++sequence;
                }
            }
            return result.put("fails", fails);
        } else if (path.equals("download_urls")) {
            JSONArray list = new JSONArray(form.get("list"));
            JSONArray data = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                Item item = items.get(list.getString(i));
                if (item != null && item.file != null && !item.deleted) {
                    data.put(new JSONObject().put("key", list.getString(i)).put("host", host)
                            .put("raw", PREFIX + "file/" + item.fileId).put("l", PREFIX + "thumb/" + item.fileId)
                            .put("s", PREFIX + "thumb/" + item.fileId).put("comm_params", ""));
                }
            }
            return result.put("data", data);
        }
        return new JSONObject().put("error", 2);
    }

    private void store(Item item, long bytes) {
        if (accounts != null) {
            accounts.store(item.user, bytes);
        }
    }

    private JSONObject query(Map<String, Item> items, Map<String, String> form, JSONObject result)
            throws JSONException {
        final boolean revised = "1".equals(form.get("rev"));
        String ct = form.get("ct");
        long from = ct == null || ct.isEmpty() ? (revised ? 0 : Long.MAX_VALUE) : Long.parseLong(ct);
        int limit = form.get("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(form.get("limit"));
        List<Item> found = new ArrayList<Item>();
        for (Item item : items.values()) {
            if (item.file != null && (revised ? item.rev > from : !item.deleted && item.ct < from)) {
                found.add(item);
            }
        }
        Collections.sort(found, new Comparator<Item>() {
            @Override
            public int compare(Item a, Item b) {
                return revised ? Long.compare(a.rev, b.rev) : Long.compare(b.ct, a.ct);
            }
        });
        JSONArray data = new JSONArray();
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        for (Item item : found.subList(0, Math.min(limit, found.size()))) {
            JSONObject entry = new JSONObject(item.meta.toString()).put("deleted", item.deleted ? 1 : 0);
            data.put(entry);
            long token = revised ? item.rev : item.ct;
            min = Math.min(min, token);
            max = Math.max(max, token);
        }
        if (data.length() > 0) {
            result.put("minct", Long.toString(min)).put("maxct", Long.toString(max));
        }
        return result.put("end", found.size() <= limit).put("data", data);
    }

    static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String body = new String(readAll(in), "UTF-8");
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
