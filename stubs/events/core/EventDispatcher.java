/*
 * Keeps one shared per-channel listener registry, adding each listener at most once; no method
 * here delivers events.
 */
package events.core;

import events.core.api.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the event-bus library's dispatcher: listeners registered per channel name. The app
 * only registers and unregisters; nothing in it posts events.
 */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final Map<String, List<EventListener>> channels = new HashMap<String, List<EventListener>>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String channel, EventListener listener) {
        List<EventListener> listeners = channels.get(channel);
        if (listeners == null) {
            listeners = new ArrayList<EventListener>();
            channels.put(channel, listeners);
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(String channel, EventListener listener) {
        List<EventListener> listeners = channels.get(channel);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
