/*
 * Rows gather in one static list for the process; getInstance ignores its arguments, and getRows
 * returns a new filtered list.
 */
package com.cmcm.common.kinfoc;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the kinfoc reporting SDK's manager. Instead of uploading, it keeps every reported
 * row (table name and field string) in memory, where a test or the start command reads it with
 * getRows, and logs it to logcat under "kinfoc".
 */
public class KinfocManager {

    private static final List<String[]> ROWS = new ArrayList<String[]>();
    private static KinfocManager instance;

    private KinfocManager() {
    }

    public static synchronized KinfocManager getInstance(Context context, boolean mainProcess) {
        if (instance == null) {
            instance = new KinfocManager();
        }
        return instance;
    }

    /**
     * Rows are kept from the first report on, so configuring and starting change nothing here.
     */
    public void setConfig(KinfocConfig config) {
    }

    public void start() {
    }

    public static void reportData(String tableName, String data) {
        synchronized (ROWS) {
            ROWS.add(new String[] {tableName, data});
        }
        Log.i("kinfoc", tableName + " " + data);
    }

    /**
     * The field strings of the rows reported to this table so far, oldest first.
     */
    public static List<String> getRows(String tableName) {
        List<String> rows = new ArrayList<String>();
        synchronized (ROWS) {
            for (String[] row : ROWS) {
                if (row[0].equals(tableName)) {
                    rows.add(row[1]);
                }
            }
        }
        return rows;
    }
}
