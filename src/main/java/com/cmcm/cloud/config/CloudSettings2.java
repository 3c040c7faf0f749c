/*
 * Keeps cloud account and last-photo state in a named preference store and reads it back as an
 * UpdateData. Each setter writes one key, and every setter except setCloudPhotoNum also writes
 * "isValid" as true. loadConfig parses the XML file found under the store's name in the
 * shared-prefs directory, using a SAX parser driven by ConfigXmlHandler, which gathers the values
 * into one snapshot. A missing file yields an UpdateData with only its valid and cached flags set,
 * and a parse failure yields null.
 */
package com.cmcm.cloud.config;

import android.content.Context;

import com.cmcm.cloud.common.preference.BasePreferences;
import com.cmcm.cloud.common.app.AppContext;
import com.cmcm.cloud.common.util.CloudCacheDirs;
import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class CloudSettings2 extends BasePreferences {

    /**
     * Created lazily and then shared; later calls reuse it whatever Context they pass.
     */
    private static CloudSettings2 sInstance;

    /**
     * Synchronized so that concurrent first calls build a single instance. The store name is the
     * package name plus "_simple_preferences", and true is passed to the base class as the
     * main-process default.
     */
    public synchronized static CloudSettings2 getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CloudSettings2(context.getPackageName() + "_simple_preferences", context, true);
        }
        return sInstance;
    }

    public CloudSettings2(String name, Context context, boolean defaulIsMainProcess) {
        super(name, context, defaulIsMainProcess);
    }

    /**
     * Writes the default for each account and photo key. "isValid" is not written here, so it
     * keeps whatever value it last had.
     */
    public void resetToDefaults() {
        setBooleanValue("isLogin", false);
        setIntValue("cloudPhotoNum", 0);
        setLongValue("leftSpace", 0L);
        setLongValue("totalSpace", 0L);
        setStringValue("photoThumbPath", "");
        setLongValue("photoId", 0L);
        setLongValue("takeTime", 0L);
        setIntValue("orientation", 0);
        setStringValue("serverUniqueKey", "");
    }

    /**
     * Most setters write this as true, and nothing in this class writes it false.
     */
    private void setValid(boolean valid) {
        setBooleanValue("isValid", valid);
    }

    public void setLogin(boolean isLogin) {
        setBooleanValue("isLogin", isLogin);
        setValid(true);
    }

    /**
     * Unlike the other setters, this one leaves "isValid" unchanged.
     */
    public void setCloudPhotoNum(int cloudPhotoNum) {
        setIntValue("cloudPhotoNum", cloudPhotoNum);
    }

    public void setServerUniqueKey(String serverUniqueKey) {
        setStringValue("serverUniqueKey", serverUniqueKey);
        setValid(true);
    }

    public void setLeftSpace(long leftSpace) {
        setLongValue("leftSpace", leftSpace);
        setValid(true);
    }

    public void setTotalSpace(long totalSpace) {
        setLongValue("totalSpace", totalSpace);
        setValid(true);
    }

    public void setPhotoThumbPath(String photoThumbPath) {
        setStringValue("photoThumbPath", photoThumbPath);
        setValid(true);
    }

    public void setPhotoId(long photoId) {
        setLongValue("photoId", photoId);
        setValid(true);
    }

    public void setTakeTime(long takeTime) {
        setLongValue("takeTime", takeTime);
        setValid(true);
    }

    public void setOrientation(int orientation) {
        setIntValue("orientation", orientation);
        setValid(true);
    }

    /**
     * Reads "<shared prefs dir>/<store name>.xml", the file this store's setters write, e.g.
     * ".../shared_prefs/com.example_simple_preferences.xml" for the singleton. Returns null when
     * parsing fails.
     */
    public UpdateData loadConfig() {
        UpdateData updateData = null;
        String filePath = CloudCacheDirs.getSharedPrefsPath(AppContext.getContext()) + "/" + getName() + ".xml";
        // A new handler is made for each load because the handler accumulates parsed values in its
        // own fields.
        ConfigXmlHandler configXmlHandler = new ConfigXmlHandler(this);
        updateData = parseConfigFile(filePath, configXmlHandler);

        return updateData;
    }

    /**
     * Returns null for a null path and for any parser or I/O error, which is only logged. A
     * missing file returns early with UpdateData(true, true), whose other fields stay at Java
     * defaults.
     */
    private UpdateData parseConfigFile(String filePath, ConfigXmlHandler configHandler) {
        UpdateData updateData = null;
        if (filePath != null) {
            try {
                // A new factory and parser are made on every call, and none is kept between loads.
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser saxParser = factory.newSAXParser();

                File file = new File(filePath);
                // Checked before opening, so a store that was never written is reported as valid
                // and cached rather than as an error.
                if (!file.exists()) {
                    KLog.debug(LogModule.alone, String.format("file not found:%s", filePath));
                    return new UpdateData(true, true);
                }
                InputStream inputStream = new FileInputStream(file);
                saxParser.parse(inputStream, configHandler);

                // This is the snapshot the handler built in endDocument.
                updateData = configHandler.getResult();
            } catch (ParserConfigurationException e) {
                // Each failure is logged and leaves updateData null.
                KLog.error(LogModule.network,
                        String.format("parseString %s", KLog.describeThrowable(e)));
            } catch (SAXException e) {
                KLog.error(LogModule.network,
                        String.format("parseString %s", KLog.describeThrowable(e)));
            } catch (FileNotFoundException e) {
                KLog.error(LogModule.network,
                        String.format("parseString %s", KLog.describeThrowable(e)));
            } catch (IOException e) {
                KLog.error(LogModule.network,
                        String.format("parseString %s", KLog.describeThrowable(e)));
            }
        }
        return updateData;
    }
}
