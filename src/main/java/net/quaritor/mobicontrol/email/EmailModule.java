/*
 * Guice module that binds the Exchange processor service and its listener as singletons, so every
 * injection point in one injector shares one instance of each.
 */
package net.quaritor.mobicontrol.email;

import com.google.inject.AbstractModule;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.email.exchange.processor.ExchangeProcessorService;
import net.quaritor.mobicontrol.email.exchange.processor.ExchangeProcessorServiceListener;

/**
 * Binds the Exchange processor and the listener that hands it the bus's Exchange messages.
 */
public class EmailModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(ExchangeProcessorService.class).in(Singleton.class);
        bind(ExchangeProcessorServiceListener.class).in(Singleton.class);
    }
}
