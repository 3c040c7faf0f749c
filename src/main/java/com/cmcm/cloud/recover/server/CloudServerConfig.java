/*
 * Supplies the server configuration instance and the two base URLs that request addresses are
 * built from. Each URL is resolved once, when the class loads, by reading an integer setting from
 * an XML file in the app's external files directory. Values 1 to 9 pick an alternative host, and
 * anything else keeps the default. Because the fields are static and final, a change to the file
 * takes effect only after the process restarts.
 */
package com.cmcm.cloud.recover.server;

import android.content.Context;

import com.cmcm.cloud.common.config.InitConfigReader;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;
import com.cmcm.cloud.net.server.BaseServerConfig;

public class CloudServerConfig extends BaseServerConfig {
    private static CloudServerConfig instance;
    /**
     * Static initializers run in declaration order, so both resolvers finish before any
     * getInstance call. AppContext must already hold a context by then.
     */
    public final static String apiBaseUrl = resolveBaseUrl();
    public final static String apiBaseUrlV2 = resolveBaseUrlV2();


    /**
     * Each call builds a new CloudServerConfig and stores it in instance; earlier instances are
     * not reused.
     */
    public synchronized static CloudServerConfig getInstance() {
        instance = new CloudServerConfig();
        return instance;
    }

    // 服务器地址可由 init.xml 中的 netaddr 切换
    private static String resolveBaseUrl() {
        String addr = "https://backup.example/v1";
        try {
            // A null context throws at getExternalFilesDir. The catch below turns that, and any
            // reader error, into the default address.
            final Context ctx = AppContext.getContext();
            String filePath = ctx.getExternalFilesDir(null) + "/init.xml";
            // netaddr defaults to 0 when the setting is absent; 0 matches no branch, so the
            // default address stays.
            int netaddr = new InitConfigReader(filePath, ctx).getIntValue("netaddr", 0);
            saveNetAddr(netaddr);
            if (netaddr == 1) {
                addr = "https://backup.example:51000/v1";
            } else if (netaddr == 2) {
                addr = "http://10.20.220.117:80/v1";
            } else if (netaddr == 3) {
                addr = "http://203.0.113.10/v1";
            } else if (netaddr == 4) {
                addr = "http://203.0.113.10:51000/v1";
            } else if (netaddr == 5) {
                addr = "http://203.0.113.20/v1";
            } else if (netaddr == 6) {
                addr = "http://203.0.113.20:51000/v1";
            } else if (netaddr == 7) {
                addr = "http://203.0.113.30:51000/v1";
            } else if (netaddr == 8) {
                addr = "http://203.0.113.40:51000/v1";
            } else if (netaddr == 9) {
                addr = "http://203.0.113.50:51000/v1";
            }
            KLog.debug(LogModule.alone, "addr = " + addr);
        } catch (Exception e) {
            addr = "https://backup.example/v1";
        }
        return addr;
    }

    // 服务器地址可由 init_addr_v2.xml 中的 netaddrv2 切换
    private static String resolveBaseUrlV2() {
        String addr = "https://backup.example/v2";
        try {
            final Context ctx = AppContext.getContext();
            String filePath = ctx.getExternalFilesDir(null) + "/init_addr_v2.xml";
            // Uses a separate file and key, netaddrv2, so the v1 and v2 addresses are chosen
            // independently.
            int netaddr = new InitConfigReader(filePath, ctx).getIntValue("netaddrv2", 0);
            if (netaddr == 1) {
                addr = "https://backup.example:51000/v2";
            } else if (netaddr == 2) {
                addr = "http://10.20.220.117:80/v2";
            } else if (netaddr == 3) {
                addr = "http://203.0.113.10/v2";
            } else if (netaddr == 4) {
                addr = "http://203.0.113.10:51000/v2";
            } else if (netaddr == 5) {
                addr = "http://203.0.113.20/v2";
            } else if (netaddr == 6) {
                addr = "http://203.0.113.20:51000/v2";
            } else if (netaddr == 7) {
                addr = "http://203.0.113.30:51000/v2";
            } else if (netaddr == 8) {
                addr = "http://203.0.113.40:51000/v2";
            } else if (netaddr == 9) {
                addr = "http://203.0.113.50:51000/v2";
            }
            KLog.debug(LogModule.alone, "addr = " + addr);
        } catch (Exception e) {
            addr = "https://backup.example/v2";
        }
        return addr;
    }

    private static void saveNetAddr(int netaddr) {
    }
}
