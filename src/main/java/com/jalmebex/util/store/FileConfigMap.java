package com.jalmebex.util.store;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map from names to String, Boolean, Integer or Long values, kept in insertion order and stored
 * in one file: load reads it (a missing or broken file gives an empty map), save writes it back.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class FileConfigMap extends LinkedHashMap {

    private File file;

    public FileConfigMap(int capacity) {
        super(capacity);
    }

    public Map getAll() {
        return this;
    }

    public void load(File file) {
        this.file = file;
        clear();
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = in.readUTF();
                char type = in.readChar();
                Object value;
                if (type == 'B') {
                    value = in.readBoolean();
                } else if (type == 'I') {
                    value = in.readInt();
                } else if (type == 'L') {
                    value = in.readLong();
                } else {
                    value = in.readUTF();
                }
                put(key, value);
            }
        } catch (IOException e) {
            clear();
        }
    }

    /** Writes the map to the file last loaded; true when written. */
    public boolean save() {
        if (file == null) {
            return false;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(size());
            for (Map.Entry entry : (Iterable<Map.Entry>) entrySet()) {
                out.writeUTF((String) entry.getKey());
                Object value = entry.getValue();
                if (value instanceof Boolean) {
                    out.writeChar('B');
                    out.writeBoolean((Boolean) value);
                } else if (value instanceof Integer) {
                    out.writeChar('I');
                    out.writeInt((Integer) value);
                } else if (value instanceof Long) {
                    out.writeChar('L');
                    out.writeLong((Long) value);
                } else {
                    out.writeChar('S');
                    out.writeUTF(String.valueOf(value));
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
