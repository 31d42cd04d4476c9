/*
 * The kiosk screen sends auto-launch messages through the message bus when it is created and each
 * time it resumes.
 */
package net.quaritor.mobicontrol.lockdown.kiosk;

import android.app.Activity;
import android.os.Bundle;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;

/**
 * The kiosk home screen. Its start and each return to it tell auto-launch that the kiosk is up.
 */
public class KioskActivity extends Activity {

    /**
     * The message name both sends use; only the action differs.
     */
    private static final String AUTOLAUNCH = "net.quaritor.mobicontrol.lockdown.autolaunch";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ConnectionMessages.app_name);
        // Sent after super.onCreate, once per activity instance.
        send("activate_auto_lunch");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every return to the screen, including the first one right after creation.
        send("resume");
    }

    private static void send(final String action) {
        // The activity is not injected, so the bus is taken from the application's injector on
        // each call.
        BaseApplication.getInjector().getInstance(MessageBus.class).sendMessage(Message.create(AUTOLAUNCH, action));
    }
}
