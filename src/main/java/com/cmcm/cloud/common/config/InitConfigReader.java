/*
 * Parses the file again on every getIntValue call, with no caching, so edits to the file are seen
 * on the next read.
 */
package com.cmcm.cloud.common.config;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Reads values from a local XML settings file in the SharedPreferences layout, e.g.
 * {@code <map><int name="netaddr" value="1" /></map>}. A missing file or key gives the default.
 */
public class InitConfigReader {
    private final String path;

    public InitConfigReader(String path, Context context) {
        // The context is not kept or used; only the path matters.
        this.path = path;
    }

    public int getIntValue(String key, int defValue) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                // The first start tag of any kind whose name attribute equals the key wins, not
                // only int tags.
                if (event == XmlPullParser.START_TAG && key.equals(parser.getAttributeValue(null, "name"))) {
                    // A missing or non-numeric value attribute throws NumberFormatException, which
                    // is caught below, so the default is returned. The finally block still closes
                    // the file on this early return.
                    return Integer.parseInt(parser.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            // no file or not readable: the default
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // nothing to do
                }
            }
        }
        return defValue;
    }
}
