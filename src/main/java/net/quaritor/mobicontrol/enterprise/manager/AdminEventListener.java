package net.quaritor.mobicontrol.enterprise.manager;

/**
 * World-to-Java handler of events of device administration framework.
 */
public interface AdminEventListener {
    /**
     * Called on the callback's thread with an already decoded event, never null.
     */
    void onEvent(AdminEvent event);
}
