package com.jalmebex.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the account-recovery endpoint (form POST /v1/recover/apply from
 * com.cmcm.cloud.recover.protocol.RecoverClient; register with
 * server.handle(AccountRecoverApi.PREFIX, new AccountRecoverApi())). It keeps each application
 * {user, uuid, cnl, tstamp, vc} and answers {"error":0}, or {"error":2,"message":...} without a user
 * ("vc" is not checked).
 */
public class AccountRecoverApi implements HttpHandler {
    public static final String PREFIX = "/v1/recover/";

    private final Map<String, List<Map<String, String>>> applications = new HashMap<String, List<Map<String, String>>>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = CloudPhotoApi.readForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            if (!path.equals("apply")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            String user = form.get("user");
            String answer;
            synchronized (this) {
                if (user == null || user.isEmpty()) {
                    answer = "{\"error\":2,\"message\":\"missing user\"}";
                } else {
                    if (!applications.containsKey(user)) {
                        applications.put(user, new ArrayList<Map<String, String>>());
                    }
                    applications.get(user).add(form);
                    answer = "{\"error\":0}";
                }
            }
            byte[] body = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } finally {
            exchange.close();
        }
    }

    /** The applications kept for a user, oldest first. */
    public synchronized List<Map<String, String>> getApplications(String user) {
        List<Map<String, String>> list = applications.get(user);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<Map<String, String>>(list);
    }
}
