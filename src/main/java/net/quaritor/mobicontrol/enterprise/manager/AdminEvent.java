package net.quaritor.mobicontrol.enterprise.manager;

/**
 * Codes of events, related to Enterprise features of the framework.
 * Cannot be extended or edited.
 */
public enum AdminEvent {
    /**
     * Device Administration was removed.
     */
    EVENT_DEVICE_ADMIN_DISABLED(0),
    /**
     * Device Administration was granted.
     */
    EVENT_DEVICE_ADMIN_ENABLED(1);

    /**
     * These codes must match the type values the service sends, because fromNativeCode maps by
     * them.
     */
    private final int eventCode;

    AdminEvent(final int code) {
        eventCode = code;
    }

    /**
     * Maps request code from native World.
     *
     * @param code value to get event
     * @return corresponding object from {@link AdminEvent}
     * @throws IllegalArgumentException if bad code was received
     */
    static AdminEvent fromNativeCode(final int code) {
        // This is a linear scan, which is fine for two values. Example: 1 gives
        // EVENT_DEVICE_ADMIN_ENABLED.
        for (AdminEvent event : AdminEvent.values()) {
            if (event.eventCode == code) {
                return event;
            }
        }
        // Any code without a constant, e.g. 2, ends here.
        throw new IllegalArgumentException("Bad argument passed!");
    }
}
