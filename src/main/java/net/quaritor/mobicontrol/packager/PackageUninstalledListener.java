/*
 * Listens for package removal broadcasts. For a real uninstall it clears the pending uninstall
 * request for that package and posts a PACKAGE_UNINSTALLED message on the bus carrying the package
 * name. Intents without data, with another action, or flagged as part of a replacement are
 * ignored.
 */
package net.quaritor.mobicontrol.packager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.BroadcastReceiver.BaseBroadcastListener;
import net.quaritor.mobicontrol.appcontrol.GenericProgramControlProcessor;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;

@Lifecycle(
        @EventName("Messages.Destinations.BROADCAST_PACKAGE_UNINSTALLED"))
public class PackageUninstalledListener extends BaseBroadcastListener {

    private final MessageBus messageBus;
    private final Logger logger;
    private final GenericProgramControlProcessor programControlProcessor;

    @Inject
    public PackageUninstalledListener(Context context,
                                      MessageBus messageBus,
                                      Logger logger,
                                      GenericProgramControlProcessor programControlProcessor) {
        super(context);

        this.messageBus = messageBus;
        this.logger = logger;
        this.programControlProcessor = programControlProcessor;
    }

    @Override
    protected void onProcess(Context context, Intent intent) {
        logger.debug("[PackageUninstalledListener][onProcess] Got intent: %s", intent);

        if (intent.getData() != null) {
            // For a data URI such as package:com.example.app the scheme-specific part is
            // com.example.app.
            String packageName = intent.getData().getSchemeSpecificPart();

            // A removal that is part of an update leaves the package installed.
            if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                    && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                // The user's uninstall request for the package is done.
                programControlProcessor.cleanupUninstallationRequest(packageName);
                // Runs only after the request cleanup has returned.
                sendUninstalledEvent(packageName);
            }
        }
    }

    /**
     * Uses an empty destination and puts the name under the key "package".
     */
    private void sendUninstalledEvent(final String packageName) {
        Bundle data = new Bundle();
        data.putString("package", packageName);
        Message message = new Message("net.quaritor.mobicontrol.PACKAGE_UNINSTALLED", "", data);
        messageBus.sendMessage(message);
    }
}
