/*
 * A subclass sets the table name and fields. report() then runs the five hooks in a fixed order,
 * formats the map, passes the row to KinfocManager and clears it.
 */
package com.cmcm.cloud.common.report;

import com.cmcm.common.kinfoc.KinfocManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One report row: a table name and its fields, handed to the reporting SDK as
 * "name=value&name=value..." in the order the fields were first set.
 *
 * Subclasses set fields in their setters or in a fill hook (fillParams, fillReportData, fillData,
 * beforeReport or onReport, whichever name the subclass uses), which runs right before the row is
 * sent. report(), send() and submit() all send the row; set() and put() both set a field. After a
 * row is sent, reset() runs, so the next row of the same instance starts from the defaults.
 */
public abstract class BaseReport {

    private String tableName;
    /**
     * LinkedHashMap keeps first-insertion order. Setting an existing name again replaces its value
     * but keeps its place: a=1, b=2, then a=3 gives a=3&b=2.
     */
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    protected void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * Numbers are written in decimal; a null value is written as an empty string.
     */
    public void set(String name, Object value) {
        fields.put(name, value == null ? "" : String.valueOf(value));
    }

    public void put(String name, Object value) {
        set(name, value);
    }

    /**
     * Starts a new row: the fields are cleared and the subclass defaults set.
     */
    protected void init() {
        reset();
    }

    /**
     * Clears every field; subclasses put their defaults back after calling this.
     */
    public void reset() {
        // tableName is not cleared, so it carries over to the next row.
        fields.clear();
    }

    /**
     * Sizes in bytes are reported in kilobytes.
     */
    protected long toReportSize(long size) {
        // Integer division truncates: 1536 bytes gives 1, and 1023 gives 0.
        return size / 1024;
    }

    protected void fillParams() {
    }

    protected void fillReportData() {
    }

    protected void fillData() {
    }

    protected void beforeReport() {
    }

    protected void onReport() {
    }

    public void report() {
        fillParams();
        fillReportData();
        fillData();
        beforeReport();
        onReport();
        // Values are joined as given, without escaping, so a value holding & or = goes into the
        // row unchanged. A null tableName is passed through as is.
        KinfocManager.reportData(tableName, formatRow());
        // Because of this reset, a second report() without new sets sends only what the hooks
        // fill.
        reset();
    }

    public void send() {
        report();
    }

    public void submit() {
        report();
    }

    private String formatRow() {
        StringBuilder row = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (row.length() > 0) {
                row.append('&');
            }
            row.append(field.getKey()).append('=').append(field.getValue());
        }
        return row.toString();
    }
}
