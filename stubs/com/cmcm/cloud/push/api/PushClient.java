/*
 * Listeners are keyed by channel number as text and matched exactly to a message's channel id;
 * re-registering replaces.
 */
package com.cmcm.cloud.push.api;

import android.content.Context;

import com.cmcm.cloud.push.PushHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the push SDK's client (the SDK and GCM are not served): keeps the settings it is
 * given and the listener registered per channel, and hands each message it receives to the
 * listener of the message's channel while push is on.
 */
public class PushClient {

    private PushConfig config;
    private final Map<String, PushMessageListener> listeners = new HashMap<String, PushMessageListener>();

    public synchronized void init(Context context, PushConfig config) {
        this.config = config;
    }

    public synchronized void registerListener(Context context, PushMessageListener listener, int channel) {
        listeners.put(String.valueOf(channel), listener);
    }

    /**
     * Where GCM's messages come in. Returns whether a listener took the message.
     */
    public boolean onMessage(PushMessage msg) {
        PushMessageListener listener;
        synchronized (this) {
            listener = listeners.get(msg.getChannelId());
        }
        if (listener == null || !PushHelper.getInstance().isPushEnabled()) {
            return false;
        }
        listener.onPushMessage(msg);
        return true;
    }
}
