/*
 * Base activity that registers with the shared EventDispatcher on the "ui" channel and relays
 * received events to the UI thread, where subclasses override onEvent. Registration happens in
 * onCreate and is dropped in onDestroy; with autoRegister on, it is also dropped in onPause and
 * renewed in onResume.
 */
package com.jalmebex.ui.backup.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import events.core.EventDispatcher;
import events.core.api.Event;
import events.core.api.EventListener;

public class BaseActivity extends Activity implements EventListener {
	boolean autoRegister = true;
	boolean messagesEnabled = true;

	public Handler handler = new MessageHandler(this);

	/**
	 * Subclasses return true to consume a message, so MessageHandler skips default handling.
	 */
	protected boolean interceptMessage(Message message) {
		return false;
	}

	@Override
	public final void onEventReceived(Event event) {
		// The event is handed to ActivityEventRunnable and run on the UI thread, whatever thread
		// delivered it.
		runOnUiThread(new ActivityEventRunnable(this, event));
	}

	protected void onEvent(Event event) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        EventDispatcher.getInstance().register("ui", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
        if (autoRegister) {
        	EventDispatcher.getInstance().unregister("ui", this);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
        if (autoRegister) {
        	EventDispatcher.getInstance().register("ui", this);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        EventDispatcher.getInstance().unregister("ui", this);
	}

	/**
	 * Only affects onPause and onResume; with false the activity stays registered from onCreate
	 * until onDestroy.
	 */
	protected void setAutoRegister(boolean autoRegister) {
		this.autoRegister = autoRegister;
	}
}
