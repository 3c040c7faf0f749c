package com.cmcm.cloud.common.xml;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads the debug settings file init.xml: each setting is an element whose text is its value,
 * e.g. &lt;init&gt;&lt;netaddr&gt;1&lt;/netaddr&gt;&lt;/init&gt;. A missing file, element or number gives the default.
 */
public class InitXmlReader {
    private final String path;
    private final Context context;

    public InitXmlReader(String path, Context context) {
        this.path = path;
        this.context = context;
    }

    public int getInt(String key, int def) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && key.equals(parser.getName())) {
                    return Integer.parseInt(parser.nextText().trim());
                }
            }
        } catch (Exception e) {
            // missing or unreadable file: default
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return def;
    }
}
