package com.jalmebex.stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the web site whose pages the app's WebViews load (com.jalmebex.ui.web and
 * UserAuthActivity: https://photocloud.example/LOCALE/m/...; register per locale code with
 * server.handle(WebPagesApi.prefix("en"), new WebPagesApi(server))). Two pages are made from what it
 * keeps; every other path under the prefix (the account page others/cmqp_account/main.html) is the
 * server's store, PUT there like any static file:
 * - others/cmqp_auth/main.html?target=google|facebook, the outside sign-in (not rebuilt): GET is a form
 *   asking for the account; POST account=NAME gives that account's token for the target (made on its
 *   first sign-in, then kept) and redirects to jsbridge://auth/getAuthToken?type=TARGET&token=TOKEN&ret=0,
 *   the result UserAuthActivity reads.
 * - the site root ?app=pay&...&uuid=ID, the pay page: billing is not rebuilt, so it says "unpaid" unless
 *   a test's own call setPaid(ID) set it; its link jsbridge://pay/shareStart is the page's invite action.
 */
public class WebPagesApi implements HttpHandler {
    private final ReplacementServer store;
    private final Map<String, String> tokens = new HashMap<String, String>();
    private final Set<String> paid = new HashSet<String>();

    public WebPagesApi(ReplacementServer store) {
        this.store = store;
    }

    /** The site's path for the app's locale code (CloudInfoManager.getLocaleCode), e.g. /en/m/. */
    public static String prefix(String locale) {
        return "/" + locale + "/m/";
    }

    public synchronized void setPaid(String uuid) {
        paid.add(uuid);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = CloudPhotoApi.readForm(
                new ByteArrayInputStream((rawQuery == null ? "" : rawQuery).getBytes("UTF-8")));
        try {
            if (path.endsWith("/others/cmqp_auth/main.html") && query.get("target") != null) {
                if ("POST".equals(exchange.getRequestMethod())) {
                    String account = CloudPhotoApi.readForm(exchange.getRequestBody()).get("account");
                    if (account == null) {
                        exchange.sendResponseHeaders(400, -1);
                        return;
                    }
                    String target = query.get("target");
                    String token;
                    synchronized (this) {
                        token = tokens.get(target + ":" + account);
                        if (token == null) {
                            token = UUID.randomUUID().toString();
                            tokens.put(target + ":" + account, token);
                        }
                    }
                    exchange.getResponseHeaders().set("Location", "jsbridge://auth/getAuthToken?type="
                            + URLEncoder.encode(target, "UTF-8") + "&token=" + token + "&ret=0");
                    exchange.sendResponseHeaders(302, -1);
                } else {
                    page(exchange, "<form method=\"post\"><input name=\"account\"><input type=\"submit\"></form>");
                }
            } else if (path.matches("/[^/]+/m/") && "pay".equals(query.get("app"))) {
                boolean isPaid;
                synchronized (this) {
                    isPaid = paid.contains(query.get("uuid"));
                }
                page(exchange, "<p>" + (isPaid ? "paid" : "unpaid") + "</p><a href=\"jsbridge://pay/shareStart\"></a>");
            } else {
                store.serveFile(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    private static void page(HttpExchange exchange, String body) throws IOException {
        byte[] content = ("<html><body>" + body + "</body></html>").getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, content.length);
        OutputStream out = exchange.getResponseBody();
        out.write(content);
        out.close();
    }
}
