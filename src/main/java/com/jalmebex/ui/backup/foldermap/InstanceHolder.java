/*
 * Holds one AppIconLoader, which is created when the JVM first initialises this class.
 */
package com.jalmebex.ui.backup.foldermap;

class InstanceHolder {
    static final AppIconLoader instance = new AppIconLoader();
}
