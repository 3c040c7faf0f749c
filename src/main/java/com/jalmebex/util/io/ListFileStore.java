package com.jalmebex.util.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A list saved to a file: the type name, the count, then each element as the subclass writes it.
 */
public abstract class ListFileStore<T> extends ArrayList<T> {

    public ListFileStore(int capacity) {
        super(capacity);
    }

    protected abstract String getTypeName();

    protected abstract T readTask(DataInputStream istream) throws IOException;

    protected abstract void writeTask(DataOutputStream ostream, T task) throws IOException;

    /** Writes the list to file; false when it cannot be written. */
    public boolean save(File file) {
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
            out.writeUTF(getTypeName());
            out.writeInt(size());
            for (T task : this) {
                writeTask(out, task);
            }
            out.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    /** Replaces the list with what file holds; a missing or foreign file leaves it empty. */
    public void load(File file) {
        clear();
        DataInputStream in = null;
        try {
            in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            if (!getTypeName().equals(in.readUTF())) {
                return;
            }
            for (int count = in.readInt(); count > 0; count--) {
                add(readTask(in));
            }
        } catch (IOException e) {
            clear();
        } finally {
            close(in);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
