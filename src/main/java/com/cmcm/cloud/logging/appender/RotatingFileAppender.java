/*
 * File appender that keeps at most two log files, prefix_1 and prefix_2, in getDir(). Each grows
 * to 524288 bytes (512 KiB); once both are full they rotate. open selects a file and opens an
 * append stream, write formats one line into it, and close releases the stream. Each line is
 * timestamp, " [LEVEL] ", then "[pid-tid] " only at a debug-or-lower threshold, then the message
 * and the tag. All instances share one date formatter, guarded by the class lock.
 */
package com.cmcm.cloud.logging.appender;

import com.cmcm.cloud.logging.core.ScrollController;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class RotatingFileAppender extends LogAppender {
    /**
     * SimpleDateFormat is not thread-safe, which is why formatTime takes the class lock.
     */
    private static SimpleDateFormat dateFormat;
    protected String dir = null;
    protected final String prefix;
    protected OutputStream stream = null;

    static {
        try {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        } catch (Throwable th) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
    }

    protected RotatingFileAppender(ScrollController config) {
        setLevel(3000);
        String str = config.getLogPrefix();
        // A null or empty prefix becomes "android_log_", and "cloud" becomes "cloud_". Files are
        // then named prefix plus 1 or 2.
        this.prefix = (str == null || str.length() == 0 ? "android_log" : str) + "_";
    }

    private static synchronized String formatTime(long time) {
        String format;
        synchronized (RotatingFileAppender.class) {
            // A time of 0 or less means "now"; appendTimestamp always passes 0.
            Date date = time > 0 ? new Date(time) : new Date();
            format = dateFormat.format(date);
        }
        return format;
    }

    protected void writeRecord(int level, String tag, String message, int pid, int tid, OutputStream output) {
        // The writer is flushed but never closed, so the caller's stream stays open.
        PrintWriter writer = new PrintWriter(output);
        if (writer != null) {
            StringBuilder line = new StringBuilder();
            appendTimestamp(line);
            appendLevel(line, level);
            // Process and thread ids are written only when the threshold is 2000 or lower, that is
            // while logging is started.
            if (getLevel() <= 2000) {
                appendRange(line, pid, tid);
            }
            appendText(line, message);
            if (tag != null) {
                appendTagged(line, tag);
            }
            writer.println(line.toString());
            writer.flush();
        }
    }

    protected void appendTimestamp(StringBuilder sb) {
        String time = "";
        try {
            // If formatting fails, the line simply starts with an empty timestamp.
            time = formatTime(0L);
        } catch (Exception e) {
        }
        sb.append(time);
    }

    public String getDir() {
        return this.dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    /**
     * Returns null when no directory is set or it cannot be created; open then reports failure.
     */
    private File selectLogFile() {
        File logFile = null;
        if (getDir() != null) {
            File dir = new File(getDir());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (dir.exists()) {
                int index = 1;
                // The first file still under the size limit wins. With _1 at 600000 bytes and _2
                // at 100 bytes, index 2 is chosen. If both are full, index ends at 3 and rotation
                // runs.
                while (index <= 2 && (logFile = indexedFile(index)) == null) {
                    index++;
                }
                if (index > 2) {
                    return rotateFiles();
                }
                return logFile;
            }
            return null;
        }
        return null;
    }

    private File indexedFile(int index) {
        File file = new File(getDir(), this.prefix + index);
        // A file that does not exist yet counts as usable, so a fresh directory starts with _1.
        if (!file.exists() || (file.exists() && file.length() < 524288)) {
            return file;
        }
        return null;
    }

    private File rotateFiles() {
        // Deletes _1, then renames _2 to _1. The returned _2 no longer exists, and the append
        // stream creates it empty.
        for (int index = 1; index <= 2; index++) {
            File file = new File(getDir(), this.prefix + index);
            if (index == 1) {
                file.delete();
            } else {
                File renTarget = new File(getDir(), this.prefix + (index - 1));
                file.renameTo(renTarget);
            }
        }
        return new File(getDir(), this.prefix + "2");
    }

    @Override
    public boolean open() {
        try {
            File logFile = selectLogFile();
            if (logFile != null) {
                // An existing stream is reused even if a different file was just selected. A new
                // file only takes effect after close has cleared the stream.
                if (this.stream == null) {
                    this.stream = new FileOutputStream(logFile, true);
                }
                return true;
            }
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void close() {
        if (this.stream != null) {
            try {
                this.stream.close();
                // The field is cleared only when close succeeds; after an IOException the old
                // stream stays referenced.
                this.stream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void write(int level, String tag, String message, int pid, int tid) {
        try {
            // Records below the threshold, or written while no stream is open, are dropped
            // silently.
            if (this.stream != null && level >= getLevel()) {
                writeRecord(level, tag, message, pid, tid, this.stream);
                this.stream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
