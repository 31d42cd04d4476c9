/*
 * Forwards Android's password-changed callback to the bus as a DEVICE_ADMINISTRATOR_PASSWORD_SET
 * message with an empty payload.
 */
package net.quaritor.mobicontrol.admin;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;

/**
 * The agent's device administrator; Android activates it (res/xml/device_admin.xml) and tells it
 * when the device password is set, which goes on the bus.
 */
public class AdminReceiver extends DeviceAdminReceiver {

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        // Android creates this receiver itself, not Guice, so it reaches the bus through the
        // static injector, which Application.onCreate has built by then.
        BaseApplication.getInjector().getInstance(MessageBus.class)
                .sendMessage(Message.create("net.quaritor.mobicontrol.DEVICE_ADMINISTRATOR_PASSWORD_SET", ""));
    }
}
