/*
 * Extends the inherited lockdown enable/apply chain so that, after each step, the voice dialer
 * feature is applied as well. Failures of that feature are logged and swallowed, so they never
 * interrupt the lockdown step.
 */
package net.quaritor.mobicontrol.lockdown;

import android.os.Bundle;

import com.google.common.base.Optional;
import com.google.inject.Inject;

import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.MessageException;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.lockdown.menu.MenuItem;

/**
 * Reads the profile and, for the menu items with the auto-launch flag set, sends an
 * apply_configuration message to launch the applicable applications
 */
@Managed
@Lifecycle({
        @EventName("net.quaritor.mobicontrol.lockdown.autolaunch"),
        @EventName("net.quaritor.mobicontrol.service.startup")})
public class AutoLaunchListener implements MessageReceiver {
    private final ProfileProvider profileProvider;
    private final MessageBus messageBus;
    private final Logger logger;

    private boolean readyForAutoLaunch;
    private boolean initialized;

    @Inject
    public AutoLaunchListener(ProfileProvider profileProvider, MessageBus messageBus, Logger logger) {
        this.profileProvider = profileProvider;
        this.messageBus = messageBus;
        this.logger = logger;
    }

    /**
     * Read the profile and process the menu items, if profile is present
     */
    public void autoLaunch() {
        readyForAutoLaunch = false;
        initialized = false;

        Optional<LockdownProfile> profile = Optional.fromNullable(profileProvider.getProfile());
        if(profile.isPresent()) {
            logger.info("[AutoLaunchListener][autoLaunch] profile [%s]", profile.get().getName());
            for(MenuItem item: profile.get().getMenuItems()) {
                processMenuItem(item);
            }
        }
    }

    /**
     * Send messages only for applications that have an autoLaunch flag
     * @param item that is one of the application in profile
     */
    private void processMenuItem(MenuItem item) {
        logger.info("[AutoLaunchListener][processMenuItem]Processing menuItem: " + item);

        if(item.isAutoLaunch()) {
            Bundle messageBundle = new Bundle();
            messageBundle.putString("uri", item.getUri());

            messageBus.sendMessage(Message.create(
                    "net.quaritor.mobicontrol.lockdown.autolaunch",
                    "apply_configuration",
                    messageBundle));
        }
    }

    @Override
    public void receive(Message message) throws MessageException {
        logger.debug("[AutoLaunchListener][receive] Message:%s , Action:%s", message, message.getAction());
        logger.debug("[AutoLaunchListener][receive] readyForAutoLaunch:%s , Initialization:%s", readyForAutoLaunch,
                initialized);

        if ("net.quaritor.mobicontrol.lockdown.autolaunch".equals(message.getTarget())) {
            if ("activate_auto_lunch".equals(message.getAction())) {
                if (initialized && readyForAutoLaunch) {
                    autoLaunch();
                } else {
                    readyForAutoLaunch = true;
                }
            } else if ("resume".equals(message.getAction())) {
                if (readyForAutoLaunch) {
                    autoLaunch();
                }
            }
        } else if ("net.quaritor.mobicontrol.service.startup".equals(message.getTarget())) {
            initialized = true;
        }
    }
}
