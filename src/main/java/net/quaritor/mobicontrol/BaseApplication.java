/*
 * Boots the agent: onCreate picks the module classes that suit this device, instantiates them,
 * adds a module binding the platform services, and builds one Guice injector kept in a static
 * field for code that Android creates itself. It then walks every binding, registers each distinct
 * @Managed class's instance on the MessageBus under the event names its Lifecycle annotations
 * give, and only afterwards sends the four startup events, so every listener is in place before
 * the first one fires. Later configuration changes and termination are forwarded to the bus as
 * messages.
 */
package net.quaritor.mobicontrol;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

import com.google.inject.AbstractModule;
import com.google.inject.Binding;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.spi.LinkedKeyBinding;

import net.quaritor.mobicontrol.admin.AdminModule;
import net.quaritor.mobicontrol.appcontrol.AppControlModule;
import net.quaritor.mobicontrol.debugreport.DebugReportModule;
import net.quaritor.mobicontrol.debugreport.WatermarkModule;
import net.quaritor.mobicontrol.email.EmailModule;
import net.quaritor.mobicontrol.enterprise.EnterpriseModule;
import net.quaritor.mobicontrol.hardware.scanner.HoneywellScannerModule;
import net.quaritor.mobicontrol.hardware.scanner.MotorolaScannerModule;
import net.quaritor.mobicontrol.hardware.scanner.ZebraScannerModule;
import net.quaritor.mobicontrol.inject.AppModule;
import net.quaritor.mobicontrol.lockdown.LockdownModule;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;
import net.quaritor.mobicontrol.module.DeviceModelFilter;
import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.module.ModuleFlag;
import net.quaritor.mobicontrol.module.ModuleOptions;
import net.quaritor.mobicontrol.module.ModuleVersion;
import net.quaritor.mobicontrol.module.VendorFilter;
import net.quaritor.mobicontrol.orientation.ConfigurationEvents;
import net.quaritor.mobicontrol.packager.PackageProcessorModule;
import net.quaritor.mobicontrol.packager.PackagerModule;
import net.quaritor.mobicontrol.packager.ZebraPackageProcessorModule;
import net.quaritor.mobicontrol.permission.Android60PermissionModule;
import net.quaritor.mobicontrol.permission.PermissionControlModule;
import net.quaritor.mobicontrol.profile.ProfileModule;
import net.quaritor.mobicontrol.script.ScriptModule;
import net.quaritor.mobicontrol.storage.database.DatabaseProvider;
import net.quaritor.mobicontrol.storage.sql.DatabaseHelper;
import net.quaritor.mobicontrol.ui.models.UiModule;
import net.quaritor.mobicontrol.vpn.AmazonVpnModule;
import net.quaritor.mobicontrol.vpn.GenericVpnModule;
import net.quaritor.mobicontrol.vpn.KyoceraVpnModule;
import net.quaritor.mobicontrol.vpn.LgVpnModule;
import net.quaritor.mobicontrol.vpn.SamsungVpnModule;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The agent's Application: loads the modules that fit this device into the one injector, creates
 * the {@link Managed} objects, registers them on the bus and sends the lifecycle events.
 */
public class BaseApplication extends Application {
    /**
     * Prefix of the lifecycle event names; the pre_shutdown message in onTerminate is built from
     * it too.
     */
    static final String LIFECYCLE = "net.quaritor.mobicontrol.lifecycle.";
    /**
     * Sent one after another in array order by start, only once every managed object has been
     * registered.
     */
    static final String[] STARTUP_EVENTS = {LIFECYCLE + "pre_startup", LIFECYCLE + "startup",
            LIFECYCLE + "post_startup", "net.quaritor.mobicontrol.service.startup"};

    // The program's modules, one a line.
    static final Class<?>[] MODULES = {
            ProfileModule.class,
            AppControlModule.class,
            LockdownModule.class,
            AdminModule.class,
            ScriptModule.class,
            PackagerModule.class,
            PackageProcessorModule.class,
            ZebraPackageProcessorModule.class,
            HoneywellScannerModule.class,
            MotorolaScannerModule.class,
            ZebraScannerModule.class,
            PermissionControlModule.class,
            Android60PermissionModule.class,
            UiModule.class,
            EnterpriseModule.class,
            AppModule.class,
            DebugReportModule.class,
            WatermarkModule.class,
            EmailModule.class,
            GenericVpnModule.class,
            SamsungVpnModule.class,
            LgVpnModule.class,
            AmazonVpnModule.class,
            KyoceraVpnModule.class,
    };

    /**
     * Null until start runs; getInjector and the lifecycle callbacks below assume onCreate has
     * already built it.
     */
    private static Injector injector;

    public static Injector getInjector() {
        return injector;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls Application.onCreate before creating any activity, service or receiver of
        // the app, so those components can rely on the injector existing.
        start(MODULES);
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Each configuration change becomes a bus message built by ConfigurationEvents, so
        // listeners need no reference to this Application.
        injector.getInstance(MessageBus.class).sendMessage(ConfigurationEvents.createConfigurationEvent(configuration));
    }

    @Override
    public void onTerminate() {
        // Sent before super.onTerminate so listeners run while the Application is still intact.
        injector.getInstance(MessageBus.class).sendMessage(Message.create(LIFECYCLE + "pre_shutdown", ""));
        super.onTerminate();
    }

    void start(final Class<?>... moduleClasses) {
        final Application application = this;
        // loadModules returns an ArrayList, so the platform module can be appended to it.
        final List<Module> modules = loadModules(moduleClasses);
        modules.add(new AbstractModule() {
            @Override
            protected void configure() {
                // Supplies the objects only the Application can provide; Application and Context
                // both resolve to this same instance.
                bind(Application.class).toInstance(application);
                bind(Context.class).toInstance(application);
                bind(PackageManager.class).toInstance(getPackageManager());
                bind(NotificationManager.class).toInstance((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
                bind(LocalBroadcastManager.class).toInstance(LocalBroadcastManager.getInstance(application));
                bind(DatabaseProvider.class).to(DatabaseHelper.class);
            }
        });
        // A binding conflict or missing dependency among the chosen modules makes Guice throw a
        // CreationException here, which aborts onCreate.
        injector = Guice.createInjector(modules);
        final MessageBus bus = injector.getInstance(MessageBus.class);
        final Set<Class<?>> managed = new HashSet<>();
        for (Binding<?> binding : injector.getBindings().values()) {
            // For bind(X).to(Y) the annotation is read from Y, the class actually built; every
            // other binding is checked by its own key type.
            final Class<?> type = binding instanceof LinkedKeyBinding
                    ? ((LinkedKeyBinding<?>) binding).getLinkedKey().getTypeLiteral().getRawType()
                    : binding.getKey().getTypeLiteral().getRawType();
            // managed.add lets a class reached through several keys register only once;
            // getInstance on a linked key returns the target's instance.
            if (type.isAnnotationPresent(Managed.class) && managed.add(type)) {
                register(injector.getInstance(binding.getKey()), bus);
            }
        }
        // Sending only after the loop means every managed object, for example SystemBroadcastRelay
        // waiting on startup, is already listening.
        for (String event : STARTUP_EVENTS) {
            bus.sendMessage(Message.create(event, ""));
        }
    }

    /**
     * Keeps the modules that load by default and whose filters fit this device; of the modules of
     * one feature tag, the one with the most fitting filters (the first on a tie).
     */
    static List<Module> loadModules(final Class<?>[] moduleClasses) {
        // Keyed by feature tag, or by class name for untagged modules so each of those is its own
        // group; LinkedHashMap keeps the order in which a key first appeared, even when a later
        // class replaces its value.
        final Map<String, Class<?>> chosen = new LinkedHashMap<>();
        final Map<String, Integer> fits = new HashMap<>();
        for (Class<?> moduleClass : moduleClasses) {
            final FeatureTag tag = moduleClass.getAnnotation(FeatureTag.class);
            final String key = tag == null ? moduleClass.getName() : tag.value();
            final int fit = fit(moduleClass);
            // Strict > keeps the earlier class on a tie. Example: in one tag, a module without
            // filters scores 0 and a later one with a matching ModuleVersion and VendorFilter
            // scores 2 and replaces it; if that vendor did not match it would score -1 and the
            // first would stay.
            if (fit >= 0 && (!fits.containsKey(key) || fit > fits.get(key))) {
                chosen.put(key, moduleClass);
                fits.put(key, fit);
            }
        }
        final List<Module> modules = new ArrayList<>();
        for (Class<?> moduleClass : chosen.values()) {
            try {
                // Needs a no-argument constructor, which may be non-public thanks to
                // setAccessible; any reflective failure aborts startup with the class name as the
                // message.
                final Constructor<?> constructor = moduleClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                modules.add((Module) constructor.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(moduleClass.getName(), e);
            }
        }
        return modules;
    }

    /** The number of the module's filters, or -1 if it is off or one does not fit this device. */
    private static int fit(final Class<?> moduleClass) {
        final ModuleOptions options = moduleClass.getAnnotation(ModuleOptions.class);
        final ModuleFlag flag = moduleClass.getAnnotation(ModuleFlag.class);
        final ModuleVersion version = moduleClass.getAnnotation(ModuleVersion.class);
        final VendorFilter vendor = moduleClass.getAnnotation(VendorFilter.class);
        final DeviceModelFilter model = moduleClass.getAnnotation(DeviceModelFilter.class);
        // && binds tighter than ||, so each null check pairs with its own test, and an absent
        // annotation never disqualifies.
        if (options != null && !options.loadByDefault() || flag != null && !flag.value()
                || version != null && Build.VERSION.SDK_INT < version.min()
                || vendor != null && !vendor.value().isManufacturerOf(Build.MANUFACTURER)
                || model != null && !model.value().isDevice(Build.MANUFACTURER)) {
            return -1;
        }
        // ModuleOptions and ModuleFlag only gate; each present and passing version, vendor or
        // model filter adds one, so scores run from 0 to 3.
        return (version == null ? 0 : 1) + (vendor == null ? 0 : 1) + (model == null ? 0 : 1);
    }

    /**
     * Registers the object for the events of its class's {@link Lifecycle} (to its receive) and of
     * its methods' (to the method), superclasses included.
     */
    private static void register(final Object managed, final MessageBus bus) {
        // A class-level Lifecycle requires the object to implement MessageReceiver; otherwise the
        // cast throws ClassCastException and startup fails.
        final Lifecycle onClass = managed.getClass().getAnnotation(Lifecycle.class);
        if (onClass != null) {
            for (EventName event : onClass.value()) {
                bus.registerListener(event.value(), (MessageReceiver) managed);
            }
        }
        // Name plus parameter types, such as "onStart[]", identify a signature; walking from the
        // subclass upward keeps an annotated override and skips the superclass's annotated method
        // of the same signature, so one event does not reach it twice.
        final Set<String> seen = new HashSet<>();
        for (Class<?> c = managed.getClass(); c != null; c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                final Lifecycle lifecycle = method.getAnnotation(Lifecycle.class);
                // The null check short-circuits first, so unannotated methods never enter seen; an
                // override without Lifecycle leaves the superclass's annotated method registered,
                // and Method.invoke dispatches virtually, running the override.
                if (lifecycle == null || !seen.add(method.getName() + Arrays.toString(method.getParameterTypes()))) {
                    continue;
                }
                // Allows private and protected handlers, including those in superclasses.
                method.setAccessible(true);
                final MessageReceiver receiver = new MessageReceiver() {
                    @Override
                    public void receive(final Message message) {
                        try {
                            // Zero-parameter handlers ignore the message; any other handler gets
                            // it as its single argument, so it must take exactly one parameter
                            // that accepts a Message or invoke throws IllegalArgumentException.
                            if (method.getParameterTypes().length == 0) {
                                method.invoke(managed);
                            } else {
                                method.invoke(managed, message);
                            }
                        } catch (InvocationTargetException e) {
                            // Unwraps the reflective wrapper so the handler's own exception
                            // becomes the cause, with the method named in the message.
                            throw new IllegalStateException(method.toString(), e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(method.toString(), e);
                        }
                    }
                };
                for (EventName event : lifecycle.value()) {
                    bus.registerListener(event.value(), receiver);
                }
            }
        }
    }
}
