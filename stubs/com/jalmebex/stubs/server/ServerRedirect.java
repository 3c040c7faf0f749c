package com.jalmebex.stubs.server;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * The one setting that points the app's servers at the replacement server: when the system property
 * picfolder.server (e.g. http://127.0.0.1:PORT) is set, install() makes every http/https connection to
 * a host other than the loopback go to that server instead, keeping path and query. The code's own
 * hosts stay as written; without the property nothing changes.
 */
public final class ServerRedirect {
    public static final String PROPERTY = "picfolder.server";
    /** JVM-wide mark (class loaders may load this class more than once): the factory is set once. */
    private static final String INSTALLED = "picfolder.server.redirect";

    private ServerRedirect() {
    }

    public static void install() {
        synchronized (System.class) {
            if (System.getProperty(PROPERTY) == null || System.getProperty(INSTALLED) != null) {
                return;
            }
            try {
                // URLs made before the factory keep the JDK's own handlers; new URLs made against
                // them inherit those handlers.
                final URL http = new URL("http://127.0.0.1/");
                final URL https = new URL("https://127.0.0.1/");
                URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                    @Override
                    public URLStreamHandler createURLStreamHandler(String protocol) {
                        if ("http".equals(protocol)) {
                            return new Handler(http, https, 80);
                        }
                        return "https".equals(protocol) ? new Handler(http, https, 443) : null;
                    }
                });
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(INSTALLED, "true");
        }
    }

    static boolean isLoopback(String host) {
        return host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]") || host.equals("::1");
    }

    private static final class Handler extends URLStreamHandler {
        private final URL http;
        private final URL https;
        private final int defaultPort;

        Handler(URL http, URL https, int defaultPort) {
            this.http = http;
            this.https = https;
            this.defaultPort = defaultPort;
        }

        @Override
        protected int getDefaultPort() {
            return defaultPort;
        }

        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            String server = System.getProperty(PROPERTY);
            String spec = server == null || isLoopback(u.getHost()) ? u.toExternalForm() : server + u.getFile();
            return new URL(spec.startsWith("https:") ? https : http, spec).openConnection();
        }
    }
}
