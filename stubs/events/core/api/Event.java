package events.core.api;

/** Stand-in for the event-bus library's event type. */
public class Event {
}
