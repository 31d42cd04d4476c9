/*
 * Guice module binding one shared executor and the product name read from string resources.
 */
package net.quaritor.mobicontrol.inject;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.quaritor.mobicontrol.common.ConnectionMessages;

/**
 * Binds what the agent's parts share: the product name and the executor for background work.
 */
public class AppModule extends AbstractModule {
    @Override
    protected void configure() {
        // toInstance makes every injection get this same cached pool, which creates threads on
        // demand and reuses idle ones.
        bind(ExecutorService.class).toInstance(Executors.newCachedThreadPool());
    }

    @Provides
    @ProductName
    String provideProductName(final Context context) {
        return context.getString(ConnectionMessages.app_name);
    }
}
