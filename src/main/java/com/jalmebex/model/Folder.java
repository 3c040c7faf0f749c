/*
 * Parcelable model that carries a folder and its file list across an intent. writeToParcel and
 * CREATOR must write and read the fields in the same order: path, name, kind, size, time, the file
 * count, then type, time and name for each file.
 */
package com.jalmebex.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A folder handed to the gallery in an intent extra: its path, name, kind, size and time, and
 * the files to show (type char, time, name).
 */
public class Folder implements Parcelable {

    public final String path;
    public final String name;
    public final int kind;
    public final long size;
    public final long time;
    /**
     * Starts empty and is filled by addFile, both by callers and when the folder is read back from
     * a parcel.
     */
    public final ArrayList<File> files = new ArrayList<>();

    /**
     * This nested File shadows java.io.File inside Folder. Its constructor is package-private, so
     * outside code adds files through addFile.
     */
    public static class File {
        public final char type;
        /**
         * This time is an int while the folder's time is a long, so file times travel as 32-bit
         * values.
         */
        public final int time;
        public final String name;

        File(char type, int time, String name) {
            this.type = type;
            this.time = time;
            this.name = name;
        }
    }

    public Folder(String path, String name, int kind, long size, long time) {
        this.path = path;
        this.name = name;
        this.kind = kind;
        this.size = size;
        this.time = time;
    }

    public void addFile(char type, int time, String name) {
        files.add(new File(type, time, name));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(path);
        out.writeString(name);
        out.writeInt(kind);
        out.writeLong(size);
        out.writeLong(time);
        // The count tells createFromParcel how many file records follow.
        out.writeInt(files.size());
        for (File file : files) {
            // The char is widened to an int here and cast back to a char when read.
            out.writeInt(file.type);
            out.writeInt(file.time);
            out.writeString(file.name);
        }
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads happen in the same order the
            // fields were written.
            Folder folder = new Folder(in.readString(), in.readString(), in.readInt(), in.readLong(), in.readLong());
            // A count of 0 or less adds no files.
            for (int n = in.readInt(); n > 0; n--) {
                folder.addFile((char) in.readInt(), in.readInt(), in.readString());
            }
            return folder;
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
