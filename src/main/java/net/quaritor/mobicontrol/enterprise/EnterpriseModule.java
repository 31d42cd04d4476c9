package net.quaritor.mobicontrol.enterprise;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

/**
 * Binds the companion enterprise service's status holder, one for the whole agent.
 */
public class EnterpriseModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(EnterpriseStatusHelper.class).in(Singleton.class);
    }
}
