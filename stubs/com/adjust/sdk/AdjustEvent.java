package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's event (an analytics service, not reachable here), created by
 * EventUtils through reflection.
 */
public class AdjustEvent {
    private final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    @Override
    public String toString() {
        return eventToken;
    }
}
