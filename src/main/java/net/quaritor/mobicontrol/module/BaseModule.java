/*
 * Abstract Guice module whose helpers return string-keyed map binders; each subclass adds entries,
 * and Guice merges them into one injected map per value type.
 */
package net.quaritor.mobicontrol.module;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;

import net.quaritor.mobicontrol.pendingaction.fragment.FragmentActivator;
import net.quaritor.mobicontrol.script.command.BaseApplyCommand;

/**
 * The base of the agent's modules: gives them the map bindings that several modules add to.
 */
public abstract class BaseModule extends AbstractModule {

    /** The "apply &lt;name&gt;" script commands by name. */
    protected MapBinder<String, BaseApplyCommand> getApplyCommandBinder() {
        // Several modules may call this for the same types; their entries join one Map<String,
        // BaseApplyCommand>, and a key bound twice fails unless duplicates are permitted.
        return MapBinder.newMapBinder(binder(), String.class, BaseApplyCommand.class);
    }

    /** The fragments that carry out pending actions, by pending action type. */
    protected MapBinder<String, FragmentActivator> getPendingActionWorkerBinder() {
        return MapBinder.newMapBinder(binder(), String.class, FragmentActivator.class);
    }
}
