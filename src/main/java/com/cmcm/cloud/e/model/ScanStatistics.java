/*
 * ScanStatusBase extended with four public int counters, which the inherited writeToParcel does
 * not write.
 */
package com.cmcm.cloud.e.model;

public class ScanStatistics extends ScanStatusBase {
    public int scanned;
    public int total;
    public int skipped;
    public int threats;
}
