/*
 * Describes one database file: its name, a former name, its schema version and its tables.
 */
package com.cmcm.cloud.dao.sqlite;

import java.util.List;

/**
 * One database file: its name, the older name it is renamed from, its version and its table
 * classes (each with a constructor taking a Context).
 */
public interface DbConfig {
    String getDbName();

    String getBackupDbName();

    int getVersion();

    List getTables();
}
