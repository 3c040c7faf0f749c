/*
 * Three slide states for this package: idle, moving left and moving right.
 */
package com.jalmebex.ui.backup.widget;

/**
 * 滚动方向
 *
 */
enum SlideDirection {
	IDLE, GOING_LEFT, GOING_RIGHT;
}
