/*
 * A plain mutable pair, filled from one row of the folder_package table.
 */
package com.jalmebex.ui.backup.foldermap;

/**
 * One row of the folder_package table: a folder and the package that owns it.
 */
class FolderPackageRow {
    String folder;
    String packageName;
}
