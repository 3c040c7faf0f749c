/*
 * A BaseFragment subclass that adds only lastSelectedPath, a static field shared by every
 * instance, so its value carries from one page to the next.
 */
package com.jalmebex.ui.gallery;

/**
 * A gallery page that can search its folder; the text last searched for is kept for the next
 * search dialog.
 */
public class ScrollController extends BaseFragment {

    public static String lastSelectedPath;
}
