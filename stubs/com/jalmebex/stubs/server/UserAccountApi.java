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
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the account server (form POSTs under /v1/user/ from
 * com.cmcm.cloud.account.protocol.api.login.LoginClient, verify.CloudClient and
 * user.setting.remote.protocol.ProtocolSender; register with server.handle(UserAccountApi.PREFIX,
 * new UserAccountApi())). It keeps the accounts it is sent and answers from them, with "error" 0 or
 * 1 no such account (a registration: name taken), 2 bad token, 4 missing field, 5 wrong password, 8 award given:
 * register {user,pwd,invcode}, login {type 6,user,pwd} / {type 1|2,code} (an outside sign-in,
 * its account made on first use) and quicklogin {type,user,token} (a partner account, its token kept
 * from first use) answer the login fields (token, nickname, email, quota, left_size, is_new_user,
 * invcode, preference); logout, space, award {type}, preference {preference} take {user,token};
 * password/reset takes {user}. Each account's space left is its quota less the bytes the photo server
 * (CloudPhotoApi built with this) stores for it; awards raise the quota.
 */
public class UserAccountApi implements HttpHandler {
    public static final String PREFIX = "/v1/user/";
    static final long QUOTA = 2L * 1024 * 1024 * 1024;

    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final long quota;

    public UserAccountApi() {
        this(QUOTA);
    }

    /** Accounts made here get quota bytes. */
    public UserAccountApi(long quota) {
        this.quota = quota;
    }

    private static class Account {
        String name;
        String password;
        String partnerToken;
        String invcode;
        long quota;
        long stored;
        int resetMails;
        final Set<String> tokens = new HashSet<String>();
        final Set<String> awards = new HashSet<String>();
        final Map<Integer, JSONObject> preferences = new TreeMap<Integer, JSONObject>();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = readForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            byte[] body;
            synchronized (this) {
                body = answer(path, form).toString().getBytes("UTF-8");
            }
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        String user = form.get("user");
        Account account = user == null ? null : accounts.get(user.toLowerCase());
        if (path.equals("register")) {
            if (user == null || form.get("pwd") == null) {
                return error(4);
            }
            if (account != null) {
                return error(1);
            }
            account = create(user);
            account.password = form.get("pwd");
            account.invcode = form.get("invcode");
            return login(account, true);
        }
        if (path.equals("login") && "6".equals(form.get("type"))) {
            if (account == null) {
                return error(1);
            }
            return form.get("pwd") != null && form.get("pwd").equals(account.password) ? login(account, false) : error(5);
        }
        if (path.equals("login")) {
            String code = form.get("code");
            if (code == null) {
                return error(4);
            }
            String name = ("1".equals(form.get("type")) ? "google:" : "facebook:") + code;
            account = accounts.get(name.toLowerCase());
            return account != null ? login(account, false) : login(create(name), true);
        }
        if (path.equals("quicklogin")) {
            String token = form.get("token");
            if (user == null || token == null) {
                return error(4);
            }
            if (account == null) {
                account = create(user);
                account.partnerToken = token;
                return login(account, true);
            }
            return token.equals(account.partnerToken) ? login(account, false) : error(5);
        }
        if (path.equals("password/reset")) {
            if (account == null) {
                return error(1);
            }
            account.resetMails++;
            return error(0);
        }
        if (account == null) {
            return error(1);
        }
        if (!account.tokens.contains(form.get("token"))) {
            return error(2);
        }
        if (path.equals("logout")) {
            account.tokens.remove(form.get("token"));
            return error(0);
        }
        if (path.equals("award")) {
            if (!account.awards.add(form.get("type"))) {
                return error(8);
            }
            // Kind 1 is the 1,000 GB award and kind 2 the 10 GB one.
            long award = "1".equals(form.get("type")) ? 1000L << 30 : "2".equals(form.get("type")) ? 10L << 30 : 0;
            account.quota += award;
        } else if (path.equals("preference")) {
            JSONArray items = new JSONArray(form.get("preference"));
            for (int i = 0; i < items.length(); i++) {
                account.preferences.put(items.getJSONObject(i).getInt("type"), items.getJSONObject(i));
            }
            return error(0);
        } else if (!path.equals("space")) {
            return error(4);
        }
        return error(0).put("quota", account.quota).put("left_size", account.quota - account.stored);
    }

    private Account create(String name) {
        Account account = new Account();
        account.name = name;
        account.quota = quota;
        accounts.put(name.toLowerCase(), account);
        return account;
    }

    /** The bytes the user's account has left, or -1 for no such account. */
    synchronized long spaceLeft(String user) {
        Account account = accounts.get(user.toLowerCase());
        return account == null ? -1 : account.quota - account.stored;
    }

    /** Counts bytes (freed when negative) as stored for the user's account. */
    synchronized void store(String user, long bytes) {
        Account account = accounts.get(user.toLowerCase());
        if (account != null) {
            account.stored += bytes;
        }
    }

    /** A new session token and the account's fields, as the app's login parser reads them. */
    private JSONObject login(Account account, boolean newUser) throws JSONException {
        String token = UUID.randomUUID().toString();
        account.tokens.add(token);
        int at = account.name.indexOf('@');
        JSONObject answer = error(0).put("token", token).put("email", account.name)
                .put("nickname", at > 0 ? account.name.substring(0, at) : account.name)
                .put("quota", account.quota).put("left_size", account.quota - account.stored).put("is_new_user", newUser)
                .put("invcode", account.invcode == null ? JSONObject.NULL : account.invcode);
        if (!account.preferences.isEmpty()) {
            answer.put("preference", new JSONArray(account.preferences.values()).toString());
        }
        return answer;
    }

    private static JSONObject error(int error) throws JSONException {
        JSONObject answer = new JSONObject().put("error", error);
        return error == 0 ? answer : answer.put("message", "error " + error);
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && eq < pair.length() - 1) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
