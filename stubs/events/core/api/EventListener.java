package events.core.api;

/** Stand-in for the event-bus library's listener. */
public interface EventListener {
    void onEventReceived(Event event);
}
