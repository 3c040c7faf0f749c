/*
 * Callback for content-change event codes; ObserverManager treats false as unhandled.
 */
package com.cmcm.cloud.observer;

public interface ContentChangeListener {

	public boolean onContentChange(int event);
}
