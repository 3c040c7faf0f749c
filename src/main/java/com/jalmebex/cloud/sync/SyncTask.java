/*
 * A plain record of one pending transfer that serialises itself through Data streams in a fixed
 * order: type, source, target. readFrom must consume the fields in exactly the order writeTo emits
 * them.
 */
package com.jalmebex.cloud.sync;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One pending cloud transfer kept by SyncTaskStore: its type and the source and target Uris (as
 * UrlTaskService.createIntent takes them).
 */
public class SyncTask {
    public int type;
    public String source;
    public String target;

    public void readFrom(DataInputStream in) throws IOException {
        type = in.readInt();
        // writeUTF rejects null and limits each string to 65535 encoded bytes. source and target
        // must therefore be set and stay within that size.
        source = in.readUTF();
        target = in.readUTF();
    }

    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(type);
        out.writeUTF(source);
        out.writeUTF(target);
    }
}
