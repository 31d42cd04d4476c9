package net.quaritor.mobicontrol.event;

import com.google.inject.Singleton;

/**
 * The agent's in-process event bus: {@code post} hands an object to the {@code @Subscribe}
 * methods of the registered listeners.
 */
@Singleton
public class EventBus extends com.google.common.eventbus.EventBus {
}
