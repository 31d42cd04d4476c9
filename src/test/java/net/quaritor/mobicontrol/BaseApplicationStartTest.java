package net.quaritor.mobicontrol;

import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.Singleton;
import com.google.inject.name.Names;

import net.quaritor.mobicontrol.device.VendorType;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.Message2;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;
import net.quaritor.mobicontrol.module.FeatureTag;
import net.quaritor.mobicontrol.module.ModuleVersion;
import net.quaritor.mobicontrol.module.VendorFilter;
import net.quaritor.mobicontrol.settings.SettingsKey;
import net.quaritor.mobicontrol.settings.SettingsStorage;
import net.quaritor.mobicontrol.settings.SettingsValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationStartTest {
    private static final String PRE_SHUTDOWN = "net.quaritor.mobicontrol.lifecycle.pre_shutdown";
    private static final SettingsKey KEY = SettingsKey.create("VPN", "AccountCount");

    @Managed
    public abstract static class Recorder {
        final List<String> events = new ArrayList<>();

        @Lifecycle({@EventName("net.quaritor.mobicontrol.lifecycle.pre_startup"),
                @EventName("net.quaritor.mobicontrol.lifecycle.startup"),
                @EventName("net.quaritor.mobicontrol.lifecycle.post_startup"),
                @EventName("net.quaritor.mobicontrol.service.startup")})
        abstract void onEvent(Message2 message);
    }

    @Lifecycle(@EventName(PRE_SHUTDOWN))
    public static class FittingRecorder extends Recorder implements MessageReceiver {
        @Override
        void onEvent(final Message2 message) {
            events.add(message.getTarget());
        }

        @Override
        public void receive(final Message2 message) {
            events.add(message.getTarget());
        }
    }

    @FeatureTag("recorder")
    public static class FallbackModule extends AbstractModule {
        @Override
        protected void configure() {
            bind(Recorder.class).to(FittingRecorder.class);
        }
    }

    @FeatureTag("recorder")
    @ModuleVersion(min = 1)
    public static class FittingModule extends AbstractModule {
        @Override
        protected void configure() {
            bind(Recorder.class).to(FittingRecorder.class).in(Singleton.class);
        }
    }

    @VendorFilter(VendorType.ZEBRA)
    public static class ZebraModule extends AbstractModule {
        @Override
        protected void configure() {
            bind(String.class).annotatedWith(Names.named("vendor")).toInstance("zebra");
        }
    }

    @Test
    public void startLoadsFittingModulesAndDeliversLifecycleEventsByDestination() {
        final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper();
        app.start(FallbackModule.class, FittingModule.class, ZebraModule.class);
        final Injector injector = BaseApplication.getInjector();
        // Both "recorder" modules bind Recorder: loading both would fail; the singleton shows which.
        final Recorder recorder = injector.getInstance(Recorder.class);
        assertTrue(recorder == injector.getInstance(Recorder.class));
        assertNull(injector.getExistingBinding(Key.get(String.class, Names.named("vendor"))));
        assertTrue(recorder.events.isEmpty());

        injector.getInstance(MessageBus.class).sendMessage(Message2.create("net.quaritor.mobicontrol.other", ""));
        app.onTerminate();
        ShadowLooper.idleMainLooper();
        final List<String> expected = new ArrayList<>(Arrays.asList(BaseApplication.STARTUP_EVENTS));
        expected.add(PRE_SHUTDOWN);
        assertEquals(expected, recorder.events);

        injector.getInstance(SettingsStorage.class).setValue(KEY, SettingsValue.fromString("2"));
        app.start();
        assertEquals(2, (int) BaseApplication.getInjector().getInstance(SettingsStorage.class).getValue(KEY).getInteger().get());
    }
}
