package net.quaritor.mobicontrol;

import android.app.Application;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;

/**
 * The agent's Application: builds the one injector of the program when Android starts it.
 */
public class BaseApplication extends Application {

    private static Injector injector;

    public static Injector getInjector() {
        return injector;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final Application application = this;
        injector = Guice.createInjector(new AbstractModule() {
            @Override
            protected void configure() {
                bind(Application.class).toInstance(application);
            }
        });
    }
}
