/*
 * An enum of folder kinds; Unknown is the only one without a bundled icon.
 */
package com.jalmebex.ui.backup.foldermap;

/**
 * Folder categories that get a bundled icon; Unknown for folders mapped to a package.
 */
public enum AppType {
    Unknown, SDCard, Camera, Picture, Video, Download, Screenshot, Bluetooth, Wallpaper
}
