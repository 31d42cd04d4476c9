/*
 * Declaring both MapBinders with no entries still lets the two maps be injected, empty until
 * another module adds to them. Guice rejects two entries under one key unless duplicates are
 * permitted.
 */
package net.quaritor.mobicontrol.script;

import com.google.inject.AbstractModule;
import com.google.inject.multibindings.MapBinder;

import net.quaritor.comm.client.connection.ConnectionStateProvider;
import net.quaritor.mobicontrol.ds.message.DsMessageForwarder;
import net.quaritor.mobicontrol.script.command.BaseApplyCommand;

/**
 * Core bindings: the script command maps (other modules add their commands by name, apply commands under
 * the same key and value types), the server link and the forwarding of DsMessages to it.
 */
public class ScriptModule extends AbstractModule {
    @Override
    protected void configure() {
        MapBinder.newMapBinder(binder(), String.class, ScriptCommand.class);
        MapBinder.newMapBinder(binder(), String.class, BaseApplyCommand.class);
        // Untargetted bindings make the injector resolve these classes' constructors when it is
        // created.
        bind(ConnectionStateProvider.class);
        bind(DsMessageForwarder.class);
    }
}
