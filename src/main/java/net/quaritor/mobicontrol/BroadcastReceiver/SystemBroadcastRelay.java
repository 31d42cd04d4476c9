/*
 * Bridges Android broadcasts to the MessageBus: once the startup event arrives, register
 * subscribes this receiver at runtime, and each delivered Intent is wrapped in a Bundle and sent
 * to the destination mapped from its action.
 */
package net.quaritor.mobicontrol.BroadcastReceiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.common.collect.ImmutableMap;
import com.google.inject.Inject;

import net.quaritor.mobicontrol.messagebus.EventName;
import net.quaritor.mobicontrol.messagebus.Lifecycle;
import net.quaritor.mobicontrol.messagebus.Managed;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;

/**
 * Puts the system's package and user-present broadcasts on the bus, each under its destination, with the Intent
 * under {@link BaseBroadcastListener#BROADCAST_MESSAGE} and a package's name under "package".
 * It registers itself at startup, as Android 8 and later hand these broadcasts to no manifest
 * receiver of an app that targets their level.
 */
@Managed
public class SystemBroadcastRelay extends android.content.BroadcastReceiver {
    /**
     * Maps each subscribed action to its bus destination; the key set also builds the package
     * filter, so a new entry here is both subscribed and routed.
     */
    private static final ImmutableMap<String, String> DESTINATIONS = ImmutableMap.of(
            Intent.ACTION_PACKAGE_REMOVED, "Messages.Destinations.BROADCAST_PACKAGE_UNINSTALLED",
            Intent.ACTION_PACKAGE_CHANGED, "Messages.Destinations.BROADCAST_PACKAGE_CHANGED",
            Intent.ACTION_PACKAGE_ADDED, "net.quaritor.mobicontrol.PACKAGE_INSTALLED",
            Intent.ACTION_USER_PRESENT, "net.quaritor.mobicontrol.BroadcastReceiver.USER_PRESENT");

    private final Context context;
    private final MessageBus messageBus;

    @Inject
    public SystemBroadcastRelay(Context context, MessageBus messageBus) {
        this.context = context;
        this.messageBus = messageBus;
    }

    @Lifecycle(@EventName("net.quaritor.mobicontrol.lifecycle.startup"))
    public void register() {
        final IntentFilter filter = new IntentFilter();
        for (String action : DESTINATIONS.keySet()) {
            filter.addAction(action);
        }
        // With a data scheme set, the filter matches only Intents that carry a package: URI, which
        // rules out USER_PRESENT; the second registration below catches that action.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle data = new Bundle();
        data.putParcelable(BaseBroadcastListener.BROADCAST_MESSAGE, intent);
        // Package broadcasts carry package:<name>, so package:com.example.app puts com.example.app
        // under "package"; USER_PRESENT has no data.
        if (intent.getData() != null) {
            data.putString("package", intent.getData().getSchemeSpecificPart());
        }
        messageBus.sendMessage(new Message(DESTINATIONS.get(intent.getAction()), intent.getAction(), data));
    }
}
