/*
 * SAX handler that turns a preference XML file into an UpdateData. Each element's first attribute
 * is taken as the key. When a second attribute is present, it is parsed as the boolean or number
 * for a known key, while the two string keys take their value from element text, matched through
 * the last key seen. Parsed values accumulate in fields that start at their defaults and are not
 * reset in startDocument, and endDocument packs them into result, so one instance serves one
 * parse.
 */
package com.cmcm.cloud.config;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigXmlHandler extends DefaultHandler {

    final CloudSettings2 settings;

    /**
     * Null until parsing starts, an empty UpdateData during the parse, and the filled snapshot
     * after endDocument.
     */
    UpdateData result;

    /**
     * Key of the most recently started element. characters uses it to decide where text goes, and
     * it is not cleared when an element ends.
     */
    String currentTag = "";

    boolean isValid = false;

    boolean isLogin = false;

    int cloudPhotoNum = 0;
    long leftSpace = 0;

    long totalSpace = 0;

    String photoThumbPath = "";

    long photoId = 0;

    long takeTime = 0;

    int orientation = 0;
    String serverUniqueKey = "";

    public ConfigXmlHandler(CloudSettings2 settings) {
        super();
        this.settings = settings;
    }

    /**
     * Returning empty input rather than null makes any external entity read as empty text.
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId) {
        // external entities are never loaded
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() {
        result = new UpdateData();
    }

    @Override
    public void startElement(String uri, String localName, String name, Attributes attributes) {
        // SAX returns null for an index out of range, so for an element without attributes this is
        // null. That sets currentTag to null, and characters then ignores the text.
        String tag = attributes.getValue(0);
        int len = attributes.getLength();
        try {
            // For an entry such as <long name="leftSpace" value="1024" />, tag is "leftSpace" and
            // tag_len is "1024", so leftSpace becomes 1024.
            if (len > 1) {
                String tag_len = attributes.getValue(1);
                if (tag_len != null) {
                    // Spaces and newlines are stripped before parsing, so " 10\n" parses as 10.
                    tag_len = tag_len.replace(" ", "");
                    tag_len = tag_len.replace("\n", "");
                }
                // An empty value leaves the field at its default and also returns before
                // currentTag is updated.
                if (tag_len == null || tag_len.length() == 0) {
                    return;
                }
                // The string keys arrive through characters, so no branch here handles them;
                // unknown keys are ignored.
                if (tag.equals("isValid")) {
                    this.isValid = Boolean.parseBoolean(tag_len);
                } else if (tag.equals("isLogin")) {
                    this.isLogin = Boolean.parseBoolean(tag_len);
                } else if (tag.equals("cloudPhotoNum")) {
                    this.cloudPhotoNum = Integer.parseInt(tag_len);
                } else if (tag.equals("totalSpace")) {
                    this.totalSpace = Long.parseLong(tag_len);
                } else if (tag.equals("photoId")) {
                    this.photoId = Long.parseLong(tag_len);
                } else if (tag.equals("takeTime")) {
                    this.takeTime = Long.parseLong(tag_len);
                } else if (tag.equals("orientation")) {
                    this.orientation = Integer.parseInt(tag_len);
                } else if (tag.equals("leftSpace")) {
                    this.leftSpace = Long.parseLong(tag_len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        currentTag = tag;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        String s = new String(ch, start, length);
        try {
            // Spaces and newlines are removed from each text chunk, so whitespace between elements
            // comes out empty and is ignored.
            s = s.replace(" ", "");
            s = s.replace("\n", "");
            if (s.length() == 0 || currentTag == null) {
                return;
            }
            // For <string name="photoThumbPath">/a/b.jpg</string>, currentTag is "photoThumbPath"
            // when the text arrives, so the path is stored.
            if (currentTag.equals("photoThumbPath")) {
                this.photoThumbPath = s;
            } else if (currentTag.equals("serverUniqueKey")) {
                this.serverUniqueKey = s;
            }
        } catch (Exception e) {
            KLog.error(LogModule.network,
                    String.format("characters %s", KLog.describeThrowable(e)));
        }

    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
        // isCached is not part of this constructor, so the result reports it as false.
        result = new UpdateData(this.isValid, this.isLogin, this.cloudPhotoNum, this.leftSpace, this.totalSpace, this.photoThumbPath, this.photoId, this.takeTime, this.orientation, this.serverUniqueKey);
    }

    public UpdateData getResult() {
        return result;
    }
}
