package com.cmcm.quickpic.stats;

import com.cmcm.cloud.common.report.BaseReport;

/**
 * The report row of the folder aggregation: how many folders were merged away and where from.
 */
public class AggregationFolderHelper extends BaseReport {
    private static AggregationFolderHelper instance;

    public AggregationFolderHelper() {
        setTableName("cmqp_aggregation_folder");
    }

    public static synchronized AggregationFolderHelper getInstance() {
        if (instance == null) {
            instance = new AggregationFolderHelper();
        }
        return instance;
    }

    public AggregationFolderHelper setDelFolders(int count) {
        set("del_folders", count);
        return this;
    }

    public AggregationFolderHelper setSource(int source) {
        set("source", source);
        return this;
    }

    public void commit() {
        report();
    }
}
