/*
 * Holds the shared prefix for report tables whose names do not spell it.
 */
package com.cmcm.cloud.core.report;

/**
 * Prefix of the report tables that are not written out in full; the others spell it
 * ("cmqp_cmcloud", "cmqp_notify", ...).
 */
public class ReportConfig {
    public static final String tablePrefix = "cmqp_";
}
