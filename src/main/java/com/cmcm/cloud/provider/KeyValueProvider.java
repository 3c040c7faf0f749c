/*
 * Exposes CloudTask key/value settings through the provider: insert reads a value and update
 * writes one. The "type" entry picks the kind (1 boolean, 2 int, 3 long, 4 string), while "key"
 * names the setting and "value" carries the default or the new value.
 */
package com.cmcm.cloud.provider;

import android.content.ContentValues;
import android.net.Uri;

import com.cmcm.cloud.core.task.CloudTask;

public abstract class KeyValueProvider extends BaseProvider {

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // the result is not checked
        isEnabled();
        // An unknown last segment ends the read with a null URI.
        CloudTask task = (CloudTask) lookupByUri(uri);
        if (task == null) {
            return null;
        }
        // Unboxing throws when "type" is absent. For a read, the value is appended as the last
        // segment of a URI on the authority, and an unknown type yields an empty segment.
        int type = values.getAsInteger("type");
        // the value is encoded, so one with "/", "?" or "#" comes back whole as the last segment
        return buildUri(Uri.encode(type == 1 ? "" + task.getBoolean(values.getAsString("key"), values.getAsBoolean("value").booleanValue())
                : type == 4 ? "" + task.getString(values.getAsString("key"), values.getAsString("value"))
                : type == 2 ? "" + task.getInt(values.getAsString("key"), values.getAsInteger("value").intValue())
                : type == 3 ? "" + task.getLong(values.getAsString("key"), values.getAsLong("value").longValue()) : ""));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        isEnabled();
        CloudTask task = (CloudTask) lookupByUri(uri);
        if (task == null) {
            return 0;
        }
        // An unknown type writes nothing yet still returns 1; only an unresolved task returns 0.
        int type = values.getAsInteger("type");
        if (type == 1) {
            task.setBoolean(values.getAsString("key"), values.getAsBoolean("value").booleanValue());
        } else if (type == 4) {
            task.setString(values.getAsString("key"), values.getAsString("value"));
        } else if (type == 2) {
            task.setInt(values.getAsString("key"), values.getAsInteger("value").intValue());
        } else if (type == 3) {
            task.setLong(values.getAsString("key"), values.getAsLong("value").longValue());
        }
        return 1;
    }

}
