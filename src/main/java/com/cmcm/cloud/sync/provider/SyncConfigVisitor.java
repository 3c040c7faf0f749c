/*
 * Reads and writes typed key-value settings held by a content provider, passing each entry as
 * ContentValues with "type", "key" and "value" columns. Setters send an update, and removeValues
 * sends a delete with a generated OR expression. Getters send an insert carrying the default and
 * read the answer from the Uri that comes back. The type code pairs each setter with its getter: 1
 * boolean, 2 int, 3 long, 4 string. Every failure is logged and swallowed, so getters then return
 * the default and setters give no sign of it.
 */
package com.cmcm.cloud.sync.provider;

import android.content.ContentValues;
import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.cloud.logging.KLog;
import com.cmcm.cloud.logging.LogModule;

import java.util.Iterator;
import java.util.List;

public abstract class SyncConfigVisitor extends BaseProvider {


    public void setBooleanValue(String key, boolean value, String uriPath) {
        // No selection is passed; the key travels inside the values, so the provider decides which
        // row changes.
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("key", key);
        values.put("value", value);
        Uri uri = buildUri(uriPath);
        acquireClient(uri);
        try {
            getContentResolver2().update(uri, values, null, null);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "SyncConfigVisitor setBooleanValue "+KLog.describeThrowable(e));
        }
    }

    /**
     * setLongValue
     */
    public void setLongValue(String key, long value, String uriPath) {
        ContentValues values = new ContentValues();
        values.put("type", 3);
        values.put("key", key);
        values.put("value", value);
        Uri uri = buildUri(uriPath);
        acquireClient(uri);
        try {
            getContentResolver2().update(uri, values, null, null);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "SyncConfigVisitor setLongValue "+KLog.describeThrowable(e));
        }
    }

    /**
     * setIntValue
     */
    public void setIntValue(String key, int value, String uriPath) {
        ContentValues values = new ContentValues();
        values.put("type", 2);
        values.put("key", key);
        values.put("value", value);
        Uri uri = buildUri(uriPath);
        acquireClient(uri);
        try {
            getContentResolver2().update(uri, values, null, null);
        } catch (Exception e) {
            KLog.error(LogModule.alone, "SyncConfigVisitor setIntValue "+KLog.describeThrowable(e));
        }
    }

    /**
     * setStringValue
     */
    public void setStringValue(String key, String value, String uriPath) {
        ContentValues values = new ContentValues();
        values.put("type", 4);
        values.put("key", key);
        values.put("value", value);
        Uri uri = buildUri(uriPath);
        acquireClient(uri);
        try {
            getContentResolver2().update(uri, values, null, null);
        } catch (Exception e) {
            KLog.error(LogModule.alone,
                    "SyncConfigVisitor setStringValue "+KLog.describeThrowable(e));
        }
    }


    /**
     * removes
     */
    public void removeValues(List keyList, String uriPath) {
        // A null or empty list returns before any provider call, so an empty expression is never
        // sent as the selection.
        if (keyList == null || keyList.size() == 0)
            return;
        // Keys ["a", "b'c"] give key='a' OR key='b''c'; a null key becomes the literal 'null'
        // through String.valueOf.
        StringBuffer expr = new StringBuffer();
        Iterator iterator = keyList.iterator();
        while (iterator.hasNext()) {
            // Each element is cast to String, so a list holding other types throws
            // ClassCastException here, outside the try below.
            String key = (String) iterator.next();
            if (expr.length() > 0)
                expr.append(" OR ");
            expr.append("key");
            // quotes are doubled so the key stays a SQL literal
            expr.append("='").append(String.valueOf(key).replace("'", "''")).append("'");
        }

        Uri uri = buildUri(uriPath);
        acquireClient(uri);
        try {
            // No selection args are passed because the keys are already written into the
            // expression.
            getContentResolver2().delete(uri, expr.toString(), null);
        } catch (Exception e) {
            KLog.error(LogModule.alone,
                    "SyncConfigVisitor removes "+KLog.describeThrowable(e));
        }
    }

    /**
     * getLongValue
     */
    public long getLongValue(String key, long defVal, String uriPath) {
        // The default goes in as the value, so the provider receives it along with the key and
        // type 3.
        ContentValues values = new ContentValues();
        values.put("type", 3);
        values.put("key", key);
        values.put("value", defVal);
        Uri uri = buildUri(uriPath);
        acquireClient(uri);
        Uri result = null;
        try {
            // The insert serves as the read; the answer is taken from the Uri it returns.
            result = getContentResolver2().insert(uri, values);
        } catch (Exception e) {
            KLog.error(LogModule.alone,
                    "SyncConfigVisitor getLongValue "+KLog.describeThrowable(e));
        }
        if (result != null) {
            String ret = readResultValue(result);
            // The default is kept when no Uri came back, when the value is empty or the text
            // "null", or when it is not a valid long; for example, "42" yields 42 and "4x" leaves
            // defVal.
            if (!TextUtils.isEmpty(ret) && !TextUtils.equals(ret, "null")) {
                try {
                    defVal = Long.parseLong(ret);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return defVal;
    }

    /**
     * getBooleanValue
     */
    public boolean getBooleanValue(String key, boolean defVal, String uriPath) {
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("key", key);
        values.put("value", defVal);
        Uri uri = buildUri(uriPath);
        acquireClient(uri);
        Uri result = null;
        try {
            result = getContentResolver2().insert(uri, values);
        } catch (Exception e) {
            KLog.error(LogModule.alone,
                    "SyncConfigVisitor getBooleanValue "+KLog.describeThrowable(e));
        }
        if (result != null) {
            String ret = readResultValue(result);
            if (!TextUtils.isEmpty(ret) && !TextUtils.equals(ret, "null")) {
                try {
                    // Any text other than a case-insensitive "true", such as "1", yields false
                    // instead of the default.
                    defVal = Boolean.parseBoolean(ret);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return defVal;
    }

    /**
     * getIntValue
     */
    public int getIntValue(String key, int defVal, String uriPath) {
        ContentValues values = new ContentValues();
        values.put("type", 2);
        values.put("key", key);
        values.put("value", defVal);
        Uri uri = buildUri(uriPath);
        acquireClient(uri);
        Uri result = null;
        try {
            result = getContentResolver2().insert(uri, values);
        } catch (Exception e) {
            KLog.error(LogModule.alone,
                    "SyncConfigVisitor getIntValue "+KLog.describeThrowable(e));
        }
        if (result != null) {
            String ret = readResultValue(result);
            if (!TextUtils.isEmpty(ret) && !TextUtils.equals(ret, "null")) {
                try {
                    // Values outside the int range or with a fraction fail to parse and leave
                    // defVal; "3000000000" is one example.
                    defVal = Integer.parseInt(ret);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return defVal;
    }

    /**
     * getStringValue
     */
    public String getStringValue(String key, String defVal, String uriPath) {
        ContentValues values = new ContentValues();
        values.put("type", 4);
        values.put("key", key);
        values.put("value", defVal);
        Uri uri = buildUri(uriPath);
        acquireClient(uri);
        Uri result = null;
        try {
            result = getContentResolver2().insert(uri, values);
        } catch (Exception e) {
            KLog.error(LogModule.alone,
                    "SyncConfigVisitor getStringValue "+KLog.describeThrowable(e));
        }
        if (result != null) {
            String ret = readResultValue(result);
            if (!TextUtils.isEmpty(ret) && !TextUtils.equals(ret, "null")) {
                // Any non-empty text other than "null" replaces defVal, so an empty result also
                // keeps the default.
                defVal = String.valueOf(ret);
            }
        }
        return defVal;
    }
}
