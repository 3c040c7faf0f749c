/*
 * Interface with no methods.
 */
package com.jalmebex.ui.backup.widget;

public interface PhotoTrimListener {
}
