/*
 * Singleton appender that sends records to Android logcat. Its tag is "KLog." plus the level name,
 * and its line is "[pid-tid] message" followed by the tag in brackets. Its threshold starts at
 * info (3000), and open and close do nothing.
 */
package com.cmcm.cloud.logging.appender;

import android.util.Log;

public class LogcatAppender extends LogAppender {
    public static final LogcatAppender INSTANCE = new LogcatAppender();

    private LogcatAppender() {
        setLevel(3000);
    }

    @Override
    public boolean open() {
        return true;
    }

    @Override
    public void close() {
    }

    @Override
    public boolean isLoggable(int level) {
        // Verbose has an extra path: at threshold 2000 a 1000 record passes through the second
        // clause even though 1000 < 2000.
        return level >= getLevel() || (level == 1000 && 2000 >= getLevel());
    }

    @Override
    public void write(int level, String tag, String message, int pid, int tid) {
        // The first branch picks the logcat priority from the level. The else branch repeats the
        // verbose exception from isLoggable so that write agrees with it.
        if (level >= getLevel()) {
            String line = format(tag, message, pid, tid);
            String tagstr = tagFor(level);
            if (level >= 4000) {
                Log.e(tagstr, line);
            } else if (level >= 3000) {
                Log.i(tagstr, line);
            } else if (level >= 2000) {
                Log.d(tagstr, line);
            } else {
                Log.v(tagstr, line);
            }
        } else if (level == 1000 && 2000 >= getLevel()) {
            String line2 = format(tag, message, pid, tid);
            String tagstr2 = tagFor(level);
            Log.v(tagstr2, line2);
        }
    }

    private String format(String tag, String message, int pid, int tid) {
        StringBuilder line = new StringBuilder();
        appendRange(line, pid, tid);
        appendText(line, message);
        if (tag != null) {
            appendTagged(line, tag);
        }
        return line.toString();
    }

    private String tagFor(int level) {
        return "KLog." + levelName(level);
    }
}
