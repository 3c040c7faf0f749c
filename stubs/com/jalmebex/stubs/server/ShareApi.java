package com.jalmebex.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the invite/share service (form POSTs under /v1/share/ from
 * com.cmcm.cloud.info.CloudInfoManager; register with server.handle(ShareApi.PREFIX, new ShareApi())).
 * It keeps, per account, the invite code it handed out, the code the account redeemed and the
 * friends who redeemed the account's code, and answers from that:
 * invcode {user,uuid} -> {ret,invcode}; info {user} -> {ret,inviter,invite_code,use_desc,total_added,
 * invitees:[{user,accept_time}]}; use {user,uuid,code} -> {ret,expire,space,flag,owner} with ret 31 unknown
 * code, 33 own code, 30 already redeemed, 37 same device as the owner, 34 owner's rewards used up;
 * check {code} -> {ret} (0 or 31). Each redeemed code adds 1000 GB to both accounts.
 */
public class ShareApi implements HttpHandler {
    public static final String PREFIX = "/v1/share/";
    static final long REWARD = 1000L * 1024 * 1024 * 1024;
    static final int MAX_INVITEES = 5;

    private final Map<String, Member> members = new HashMap<String, Member>();
    private final Map<String, String> owners = new HashMap<String, String>();

    private static class Member {
        String uuid;
        String code;
        String usedCode;
        String inviter;
        final Map<String, Long> invitees = new LinkedHashMap<String, Long>();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = CloudPhotoApi.readForm(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, form);
            }
            if (answer == null) {
                exchange.sendResponseHeaders(path.equals("check") ? 404 : 401, -1);
                return;
            }
            byte[] body = answer.toString().getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private JSONObject answer(String path, Map<String, String> form) throws JSONException {
        String code = form.get("code");
        if (path.equals("check")) {
            return new JSONObject().put("ret", owners.containsKey(code) ? 0 : 31);
        }
        String user = form.get("user");
        if (user == null || user.isEmpty()) {
            return null;
        }
        Member member = members.get(user);
        if (member == null) {
            member = new Member();
            members.put(user, member);
        }
        if (member.uuid == null) {
            member.uuid = form.get("uuid");
        }
        if (path.equals("invcode")) {
            if (member.code == null) {
                member.code = String.valueOf(100000 + 7919 * owners.size() % 900000);
                owners.put(member.code, user);
            }
            return new JSONObject().put("ret", 0).put("invcode", member.code);
        }
        if (path.equals("info")) {
            JSONArray invitees = new JSONArray();
            for (Map.Entry<String, Long> invitee : member.invitees.entrySet()) {
                invitees.put(new JSONObject().put("user", invitee.getKey()).put("accept_time", invitee.getValue()));
            }
            int rewards = member.invitees.size() + (member.inviter != null ? 1 : 0);
            return new JSONObject().put("ret", 0).putOpt("inviter", member.inviter)
                    .putOpt("invite_code", member.usedCode)
                    .putOpt("use_desc", member.usedCode == null ? null : "+" + (REWARD >> 30) + "GB")
                    .put("total_added", rewards * REWARD).put("invitees", invitees);
        }
        if (path.equals("use")) {
            String owner = owners.get(code);
            Member ownerMember = members.get(owner);
            int ret = 0;
            if (owner == null) {
                ret = 31;
            } else if (owner.equals(user)) {
                ret = 33;
            } else if (member.usedCode != null) {
                ret = 30;
            } else if (ownerMember.uuid != null && ownerMember.uuid.equals(form.get("uuid"))) {
                ret = 37;
            } else if (ownerMember.invitees.size() >= MAX_INVITEES) {
                ret = 34;
            }
            if (ret != 0) {
                return new JSONObject().put("ret", ret);
            }
            member.usedCode = code;
            member.inviter = owner;
            ownerMember.invitees.put(user, System.currentTimeMillis());
            return new JSONObject().put("ret", 0).put("expire", 0).put("space", REWARD).put("flag", 0)
                    .put("owner", owner);
        }
        return null;
    }
}
