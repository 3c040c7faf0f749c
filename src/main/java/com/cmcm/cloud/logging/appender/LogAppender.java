/*
 * Base appender with a minimum-level threshold and helpers that build log lines in pieces. Level
 * codes are 1000 verbose, 2000 debug, 3000 info and 4000 error. The threshold starts at 0, so a
 * fresh subclass accepts every level until setLevel is called.
 */
package com.cmcm.cloud.logging.appender;

public abstract class LogAppender {
    private int level;

    public abstract void close();

    public abstract boolean open();

    public abstract void write(int level, String tag, String message, int pid, int tid);

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }

    public boolean isLoggable(int level) {
        // A record passes when its code is at least the threshold; with a threshold of 3000, 4000
        // passes and 2000 does not.
        return level >= this.level;
    }

    protected String levelName(int level) {
        // Any code other than the four known ones yields an empty name, for example " [] " from
        // appendLevel.
        String levelStr = "";
        switch (level) {
            case 1000:
                levelStr = "VERBOSE";
                break;
            case 2000:
                levelStr = "DEBUG";
                break;
            case 3000:
                levelStr = "INFO";
                break;
            case 4000:
                levelStr = "ERROR";
                break;
        }
        return levelStr;
    }

    protected void appendLevel(StringBuilder sb, int level) {
        sb.append(" [").append(levelName(level)).append("] ");
    }

    protected void appendRange(StringBuilder sb, int pid, int tid) {
        sb.append("[").append(pid).append("-").append(tid).append("] ");
    }

    protected void appendText(StringBuilder sb, String msg) {
        sb.append(msg);
    }

    protected void appendTagged(StringBuilder sb, String tag) {
        sb.append(" [ ").append(tag).append(" ] ");
    }
}
