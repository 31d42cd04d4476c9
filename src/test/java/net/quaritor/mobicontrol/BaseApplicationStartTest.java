/*
 * Robolectric tests of BaseApplication start-up. One test restarts the application with an extra
 * Guice module. It checks that a stored setting survives the restart and that lifecycle messages
 * reach a recording receiver in send order. The other test checks that an unknown script command
 * reports failure.
 */
package net.quaritor.mobicontrol;

import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.google.inject.Singleton;

import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;
import net.quaritor.mobicontrol.profile.remote.ServiceConfiguration;
import net.quaritor.mobicontrol.script.CommandStatus;
import net.quaritor.mobicontrol.script.ScriptExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static net.quaritor.mobicontrol.BaseApplication.LIFECYCLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

// The loader's choice among one tag and by filter is tested through the program's modules in
// PermissionTest (SDK) and ScannerTest (maker).
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationStartTest {
    /**
     * This is listed first in the annotation below but expected fourth among the recorded events,
     * so the test checks send order, not declaration order.
     */
    private static final String SERVICE_STARTUP = "net.quaritor.mobicontrol.service.startup";

    @Managed
    public abstract static class Recorder {
        /**
         * Filled by ClassRecorder's two methods and read directly by the test.
         */
        final List<String> events = new ArrayList<>();

        /**
         * A method-level subscription to four targets. A target listed neither here nor on the
         * class, such as the "other" message sent in the test, is expected to go unrecorded.
         */
        @Lifecycle({@EventName(SERVICE_STARTUP), @EventName(LIFECYCLE + "post_startup"),
                @EventName(LIFECYCLE + "startup"), @EventName(LIFECYCLE + "pre_startup")})
        abstract void onEvent(Message message);
    }

    /**
     * The class-level subscription adds pre_shutdown. Both receive and onEvent append the target,
     * so either delivery path records it.
     */
    @Lifecycle(@EventName(LIFECYCLE + "pre_shutdown"))
    public static class ClassRecorder extends Recorder implements MessageReceiver {
        @Override
        void onEvent(final Message message) {
            events.add(message.getTarget());
        }

        @Override
        public void receive(final Message message) {
            events.add(message.getTarget());
        }
    }

    public static class RecorderModule extends AbstractModule {
        @Override
        protected void configure() {
            // A singleton, so the instance the test fetches after the restart is the one that
            // receives the events.
            bind(Recorder.class).to(ClassRecorder.class).in(Singleton.class);
        }
    }

    @Test
    public void restartKeepsSettingsAndDeliversLifecycleEventsInOrderByDestination() {
        final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        // The value is written through the first injector and read through the new one after
        // start, which shows that it outlives the restart.
        BaseApplication.getInjector().getInstance(ServiceConfiguration.class).setEndpoint("https://ds.example/tasks");
        // The copy has one extra slot, so BaseApplication.MODULES itself stays unchanged.
        final Class<?>[] modules = Arrays.copyOf(BaseApplication.MODULES, BaseApplication.MODULES.length + 1);
        modules[modules.length - 1] = RecorderModule.class;
        app.start(modules);
        final Injector injector = BaseApplication.getInjector();
        assertEquals("https://ds.example/tasks", injector.getInstance(ServiceConfiguration.class).getEndpoint().get());
        final Recorder recorder = injector.getInstance(Recorder.class);
        // Nothing is recorded right after start; the events are expected only once the main looper
        // is idled.
        assertTrue(recorder.events.isEmpty());

        injector.getInstance(MessageBus.class).sendMessage(Message.create("net.quaritor.mobicontrol.other", ""));
        // onTerminate leads to pre_shutdown, and the idle then runs every queued delivery before
        // the assertion.
        app.onTerminate();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(LIFECYCLE + "pre_startup", LIFECYCLE + "startup", LIFECYCLE + "post_startup",
                SERVICE_STARTUP, LIFECYCLE + "pre_shutdown"), recorder.events);
    }

    @Test
    public void unknownScriptCommandFails() {
        // An unknown command name is expected to give the FAILED status rather than an exception.
        assertEquals(CommandStatus.FAILED, BaseApplication.getInjector().getInstance(ScriptExecutor.class)
                .execute("no_such_command 1").getStatus());
    }
}
